/*
 * Manages a SQLite file, knownDeviceData.db at schema version 1, whose one table deviceAuthRecords
 * maps a uuid text primary key to an authdata blob. The open handle and the isOpen flag are
 * static, so all instances share them.
 */
package app.vallavex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.platform2.Database;

import app.cymeren.WhisperLog;

import java.io.ByteArrayOutputStream;

import limits.LimitStream;

import streams.StreamSource;

public class DeviceAuthDatabase extends SQLiteOpenHelper implements Database {
    public static SQLiteDatabase database = null;
    public static boolean isOpen = false;

    static {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        StreamSource source = new StreamSource(stream);
        new LimitStream(source, -1L);
    }

    public DeviceAuthDatabase(Context context) {
        super(context, "knownDeviceData.db", (SQLiteDatabase.CursorFactory) null, 1);
        isOpen = false;
    }

    /**
     * Reopens from scratch: any existing handle is closed first, then a writable one is taken and
     * capped at 10485760 bytes (10 MiB). On any exception the error is logged and isOpen is not
     * set to true.
     */
    public synchronized void open() {
        try {
            if (database != null) {
                close();
            }
            database = getWritableDatabase();
            database.setMaximumSize(10485760);
            isOpen = true;
        } catch (Exception e) {
            WhisperLog.logSevere("AuthDataStorageProviderImpl", "Error occured attempting to open databse", e);
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE deviceAuthRecords( uuid TEXT PRIMARY KEY,authdata BLOB )");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        // Any version change drops the table, so every stored record is lost before the table is
        // recreated.
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS deviceAuthRecords");
        sQLiteDatabase.execSQL("CREATE TABLE deviceAuthRecords( uuid TEXT PRIMARY KEY,authdata BLOB )");
    }
}
