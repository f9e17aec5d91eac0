/*
 * Extensions that run one SQL statement on a connection and raise SQLException with an error code
 * and an optional message.
 */
package db.sql

import android.database.SQLException
import androidx.sqlite.SQLiteConnection

/**
 * exec sql
 */
fun SQLiteConnection.execute(sql: String) {
    prepare(sql).use { it.step() }
}

/**
 * throw SQL error
 */
fun throwError(errorType: Int, errorString: String?): Nothing {
    throw SQLException(
        "Error code: $errorType" +
                "${if (errorString != null) ", message: $errorString" else ""}"
    )
}
