/*
 * Keeps one process-wide SQLiteOpenHelper for the "cheyouhui" database at version 15, which
 * creates the quotes_my_car table on first creation and leaves upgrades empty. It also owns a fair
 * ReentrantLock that QuotesMyCarDatabase takes around each of its operations, so the DAO's reads
 * and writes are serialized. getDatabase caches a writable handle and reopens it when it has been
 * closed.
 */
package com.android.cybcarinsurance.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.cybcarinsurance.util.LogUtil;

import java.util.concurrent.locks.ReentrantLock;

public class DBOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "cheyouhui";
    private static final int DATABASE_VERSION = 15;
    private SQLiteDatabase mDatabase;
    /**
     * Fair mode hands the lock to waiting threads in arrival order.
     */
    private final ReentrantLock mReentrantLock = new ReentrantLock(
            true);


    private DBOpenHelper(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public ReentrantLock getLock() {
        return mReentrantLock;
    }

    private static DBOpenHelper sInstance;

    /**
     * Synchronized so two threads cannot each create a helper; the application context is kept, so
     * no Activity is retained by the singleton.
     */
    public synchronized static DBOpenHelper instance(Context context) {
        if (sInstance == null) {
            sInstance = new DBOpenHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    public SQLiteDatabase getDatabase() {
        // Callers close database handles after use, so a closed cached handle is replaced with a
        // fresh writable one.
        if (mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = getWritableDatabase();
        }
        return mDatabase;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.i("DBOpenHelper", " onCreate(SQLiteDatabase db)");
        createTable(db);
    }

    private void createTable(SQLiteDatabase db) {
        createQuotesMyCarTB(db);
    }

    private void createQuotesMyCarTB(SQLiteDatabase db) {
        // Column names come from QuotesMyCarDatabase's static fields; id is integer and the other
        // eight columns are varchar. onCreate runs only when the database file is first created.
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + QuotesMyCarDatabase.TABLE_NAME
                + "("
                + QuotesMyCarDatabase.C_ID + " integer, "
                + QuotesMyCarDatabase.C_DUSTRIBUTORID + " varchar(64), "
                + QuotesMyCarDatabase.C_CS_NAME + " varchar(64), "
                + QuotesMyCarDatabase.C_HAS_NEW_PRICE
                + " varchar(64), "
                + QuotesMyCarDatabase.C_CURRENT_PRICE
                + " varchar(64), "
                + QuotesMyCarDatabase.C_NEW_PRICE + " varchar(64), "
                + QuotesMyCarDatabase.C_PIC
                + " varchar(64), "
                + QuotesMyCarDatabase.C_CITY
                + " varchar(64), "
                + QuotesMyCarDatabase.C_TYPE
                + " varchar(128))");
    }

    /**
     * Empty: raising DATABASE_VERSION leaves an existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
