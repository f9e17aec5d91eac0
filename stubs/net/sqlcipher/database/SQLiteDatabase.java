// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase. SQLCipher's native library cannot
// load under Robolectric, the app's host, so the database is the framework's SQLite (see SupportFactory)
// and this class wraps it for the members the app calls: loadLibs, getBytes and rawExecSQL.
package net.sqlcipher.database;

import android.content.Context;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SQLiteDatabase {
    private final SupportSQLiteDatabase database;

    SQLiteDatabase(SupportSQLiteDatabase database) {
        this.database = database;
    }

    /** SQLCipher loads its native libraries here; the framework SQLite needs nothing loaded. */
    public static void loadLibs(Context context) {
    }

    /** The passphrase characters as UTF-8 key bytes. */
    public static byte[] getBytes(char[] data) {
        if (data == null || data.length == 0) return null;
        ByteBuffer encoded = StandardCharsets.UTF_8.encode(CharBuffer.wrap(data));
        return Arrays.copyOfRange(encoded.array(), encoded.position(), encoded.limit());
    }

    /**
     * Runs one SQL statement as given, whether or not it returns rows. SQLite ignores PRAGMAs it does
     * not know, such as SQLCipher's cipher settings.
     */
    public void rawExecSQL(String sql) {
        // SQLCipher runs the statement natively. Here it goes through a framework query, whose
        // cursor runs the statement only when moveToFirst steps it.
        try (Cursor cursor = database.query(sql)) {
            cursor.moveToFirst();
        }
    }
}
