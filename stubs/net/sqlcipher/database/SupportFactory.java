// Stand-in for SQLCipher's net.sqlcipher.database.SupportFactory. SQLCipher's native library cannot load
// under Robolectric, the app's host, so this factory hands the database on to androidx.sqlite's
// FrameworkSQLiteOpenHelperFactory (plain framework SQLite: no encryption). The passphrase and the hook
// are kept as given; the hook's preKey and postKey run when each connection is configured, which is
// where SQLCipher keys the database, before the open helper's own callbacks.
package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportFactory implements SupportSQLiteOpenHelper.Factory {
    private final byte[] passphrase;
    private final SQLiteDatabaseHook hook;
    private final FrameworkSQLiteOpenHelperFactory delegate = new FrameworkSQLiteOpenHelperFactory();

    public SupportFactory(byte[] passphrase, SQLiteDatabaseHook hook) {
        // The passphrase is kept but never used or zeroed here. SQLCipher's SupportFactory keys
        // the database with it and, by default, clears the array after the first open.
        this.passphrase = passphrase;
        this.hook = hook;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        SupportSQLiteOpenHelper.Configuration hooked = new SupportSQLiteOpenHelper.Configuration(
                configuration.context,
                configuration.name,
                new HookedCallback(configuration.callback, hook),
                configuration.useNoBackupDirectory,
                configuration.allowDataLossOnRecovery);
        // Connections are plain framework SQLite, so a database file that SQLCipher encrypted
        // cannot be opened through this factory.
        return delegate.create(hooked);
    }

    private static final class HookedCallback extends SupportSQLiteOpenHelper.Callback {
        private final SupportSQLiteOpenHelper.Callback callback;
        private final SQLiteDatabaseHook hook;

        HookedCallback(SupportSQLiteOpenHelper.Callback callback, SQLiteDatabaseHook hook) {
            super(callback.version);
            this.callback = callback;
            this.hook = hook;
        }

        @Override
        public void onConfigure(SupportSQLiteDatabase db) {
            if (hook != null) {
                SQLiteDatabase database = new SQLiteDatabase(db);
                hook.preKey(database);
                hook.postKey(database);
            }
            callback.onConfigure(db);
        }

        @Override
        public void onCreate(SupportSQLiteDatabase db) {
            callback.onCreate(db);
        }

        @Override
        public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
            callback.onUpgrade(db, oldVersion, newVersion);
        }

        @Override
        public void onDowngrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
            callback.onDowngrade(db, oldVersion, newVersion);
        }

        @Override
        public void onOpen(SupportSQLiteDatabase db) {
            callback.onOpen(db);
        }

        @Override
        public void onCorruption(SupportSQLiteDatabase db) {
            callback.onCorruption(db);
        }
    }
}
