// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabaseHook. SQLCipher's native library cannot
// load under Robolectric, the app's host; see SupportFactory. The hook is called as SQLCipher calls it:
// preKey before the key would be applied and postKey right after, on each open of the database.
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {
    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
