/*
 * Abstract schema callback that holds a version and two identity hashes. Subclasses create, drop,
 * open, upgrade, downgrade and validate the schema on an SQLite connection and report the result
 * as a flag plus an optional message.
 */
package app.schema

import androidx.sqlite.SQLiteConnection

abstract class SchemaCallback(
    val version: Int,
    val identityHash: String,
    val legacyIdentityHash: String
) : SchemaHooks {
    
    abstract fun createAllTables(db: SQLiteConnection)

    abstract fun dropAllTables(db: SQLiteConnection)

    abstract fun onCreate(db: SQLiteConnection)

    abstract fun onOpen(db: SQLiteConnection)

    abstract fun onUpgrade(db: SQLiteConnection)

    abstract fun onDowngrade(db: SQLiteConnection)

    abstract fun validateSchema(db: SQLiteConnection): ValidationResult

    class ValidationResult(
        val isValid: Boolean,
        val message: String?
    )
}
