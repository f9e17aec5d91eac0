package db.sql

import android.database.SQLException
import db.sql.b_2

/**
 * exec sql
 */
fun b_2.execute(sql: String) {
    t0(sql).use { it.l0() }
}

/**
 * throw SQL error
 */
fun throwError(errorType: Int, errorString: String?): Nothing {
    // The error code is always included; the message is appended only when non-null.
    throw SQLException(
        "Error code: $errorType" +
                "${if (errorString != null) ", message: $errorString" else ""}"
    )
}
