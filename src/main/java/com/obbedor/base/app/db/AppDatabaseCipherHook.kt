/*
 * Supplies the SQLCipher hook given to SupportFactory: nothing runs before keying, and after
 * keying it sets page size, KDF iteration count and the HMAC and KDF algorithms.
 */
package com.obbedor.base.app.db

import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteDatabaseHook

class AppDatabaseCipherHook internal constructor() : SQLiteDatabaseHook {
    override fun preKey(db: SQLiteDatabase?) {
    }

    override fun postKey(db: SQLiteDatabase?) {
        db?.let { sqLiteDatabase ->
            sqLiteDatabase.rawExecSQL("PRAGMA cipher_page_size = 1024")
            sqLiteDatabase.rawExecSQL("PRAGMA kdf_iter = 64000")
            sqLiteDatabase.rawExecSQL("PRAGMA cipher_hmac_algorithm = HMAC_SHA1")
            sqLiteDatabase.rawExecSQL("PRAGMA cipher_kdf_algorithm = PBKDF2_HMAC_SHA1")
        }
    }
}
