/*
 * Data access for the quotes_my_car table, which stores car series entries per city with dealer
 * ids, prices and a new-price flag. Every method takes the shared lock from DBOpenHelper, gets a
 * database from the helper, and unlocks in finally; rows are mapped to and from QuotesMyCarModel
 * by QuotesMyCarHelper. The insert paths call isExist first to avoid storing a second row for the
 * same id and city pair, and isExist locks again, which the reentrant lock allows on the holding
 * thread. Six of the nine methods close the database afterwards; isExist, updateCarInfo and
 * hasNewPrice leave it open.
 */
package com.android.cybcarinsurance.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.android.cybcarinsurance.models.QuotesMyCarModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class QuotesMyCarDatabase {
    /**
     * Table and column names are read by DBOpenHelper to build the schema and by QuotesMyCarHelper
     * to map cursors and ContentValues.
     */
    public static String TABLE_NAME = "quotes_my_car";

    public static String C_ID = "id";

    public static String C_CS_NAME = "csName";

    public static String C_TYPE = "type";

    public static String C_DUSTRIBUTORID = "distributorIds";//经销商ID

    public static String C_CURRENT_PRICE = "currentPrice";//现在价格

    public static String C_HAS_NEW_PRICE = "hasNewPrice";//有新价格

    public static String C_NEW_PRICE = "newPrice";//最新价格

    public static String C_PIC = "pic";

    public static String C_CITY = "city";

    private static QuotesMyCarDatabase QUOTES_MY_CAR_DATABASE = null;

    private Context mContext;

    private DBOpenHelper mDbOpenHelper;

    /**
     * The helper's lock instance, so this DAO shares one lock with anything else that takes it
     * from the helper.
     */
    private ReentrantLock mLock = null;

    private QuotesMyCarDatabase(Context c) {
        this.mContext = c;
        mDbOpenHelper = DBOpenHelper.instance(c);
        mLock = mDbOpenHelper.getLock();
    }

    /**
     * Lazy singleton; the context passed by the first call is the one kept.
     */
    public static synchronized QuotesMyCarDatabase newInstance(Context context) {
        if (QUOTES_MY_CAR_DATABASE == null) {
            QUOTES_MY_CAR_DATABASE = new QuotesMyCarDatabase(context);
        }
        return QUOTES_MY_CAR_DATABASE;
    }

    /**
     * 查找所有本地的车系型号
     */
    public ArrayList<QuotesMyCarModel> getQuotesMyCars() {
        // Stays null when the table is empty or the query fails, so callers get null rather than
        // an empty list.
        ArrayList<QuotesMyCarModel> quotesMyCarArray = null;
        String sql = "select * from " + TABLE_NAME;
        QuotesMyCarModel quotesMy = null;
        Cursor c = null;
        mLock.lock();
        SQLiteDatabase db = null;
        try {
            db = mDbOpenHelper.getReadableDatabase();
            c = db.rawQuery(sql, null);
            if (c != null && c.getCount() > 0) {
                quotesMyCarArray = new ArrayList<QuotesMyCarModel>();
                while (c.moveToNext()) {
                    quotesMy = QuotesMyCarHelper.builderQuotesMyCarModel(mContext, c);
                    quotesMyCarArray.add(quotesMy);
                }
            }
        } catch (Exception e) {
            Log.e("quotes my car", "getQuotesMyCars error");
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
            mLock.unlock();
        }
        return quotesMyCarArray;
    }

    // 存储 车系
    public boolean insertQuotesMyCarModel(QuotesMyCarModel quotesMyCarModel) {
        boolean result = true;
        mLock.lock();
        SQLiteDatabase db = null;
        QuotesMyCarModel qm;
        try {
            db = mDbOpenHelper.getWritableDatabase();
            // isExist takes the same lock again; ReentrantLock allows this because the current
            // thread already holds it.
            qm = isExist(quotesMyCarModel.getCsId(), quotesMyCarModel.getCityName());
            if (qm == null) {
                // The table declares no unique key, so the isExist check, not CONFLICT_IGNORE, is
                // what prevents duplicate id and city rows.
                db.insertWithOnConflict(TABLE_NAME, null, QuotesMyCarHelper.getContentValues(quotesMyCarModel), SQLiteDatabase.CONFLICT_IGNORE);
            } else {
                // For an existing row only distributorIds is overwritten; the prices, flag and
                // picture keep their stored values.
                updateCarInfo(quotesMyCarModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (db != null) {
                db.close();
            }
            mLock.unlock();
        }

        return result;
    }

    public QuotesMyCarModel isExist(int csId, String city) {
        mLock.lock();
        Cursor cursor = null;
        QuotesMyCarModel qm = null;
        SQLiteDatabase db = null;
        try {
            db = mDbOpenHelper.getReadableDatabase();
            String sql = "select * from " + TABLE_NAME + " where " + C_ID + "=?  and "
                    + C_CITY + "=? ";
            // csId is bound as text; if several rows match, the loop keeps the last one.
            cursor = db.rawQuery(sql, new String[]{csId + "", city});
            while (cursor.moveToNext()) {
                qm = QuotesMyCarHelper.builderQuotesMyCarModel(mContext, cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mLock.unlock();
        }
        return qm;
    }

    public boolean deleteById(int id) {
        mLock.lock();
        SQLiteDatabase db = null;
        try {
            db = mDbOpenHelper.getWritableDatabase();
            // Deletes every row with this id, across all cities.
            String sql = "delete from " + TABLE_NAME + " where " + C_ID + "=" + id;
            db.execSQL(sql);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally {
            if (db != null) {
                db.close();
            }
            mLock.unlock();
        }

        return true;
    }

    /**
     * 删除所有的记录
     */
    public boolean deleteAll() {
        mLock.lock();
        SQLiteDatabase db = null;
        try {
            db = mDbOpenHelper.getWritableDatabase();
            String sql = "delete from " + TABLE_NAME;
            db.execSQL(sql);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally {
            if (db != null) {
                db.close();
            }
            mLock.unlock();
        }

        return true;
    }

    public boolean updateCar(int carId, String currentPrice) {
        mLock.lock();
        SQLiteDatabase db = null;
        try {
            db = mDbOpenHelper.getWritableDatabase();
            // Sets the current price and clears hasNewPrice for every city row with that id; for
            // example, updateCar(12, "15.8") marks all id 12 rows as having no new price.
            String sql = "update " + TABLE_NAME + " set " + C_CURRENT_PRICE + " = ?," + C_HAS_NEW_PRICE + "='0'" + " where " + C_ID + " =?";
            db.execSQL(sql, new Object[]{currentPrice, carId});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (db != null) {
                db.close();
            }
            mLock.unlock();
        }
        return true;
    }


    public boolean updateCarInfo(QuotesMyCarModel qm) {
        mLock.lock();
        boolean result = true;
        try {
            String sql = "UPDATE " + TABLE_NAME + " SET "
                    + C_DUSTRIBUTORID + "=? WHERE " + C_ID + "=?  and "
                    + C_CITY + "= ?";
            // Bind order follows the three placeholders: distributor ids, id, then city.
            Object[] bindArgs = new Object[]{qm.getDistributorIds(), qm.getCsId(),
                    qm.getCityName()};
            SQLiteDatabase db = mDbOpenHelper.getWritableDatabase();
            db.execSQL(sql, bindArgs);

        } catch (Exception e) {
            result = false;
        } finally {
            mLock.unlock();
        }
        return result;
    }

    public boolean insertCarList(List<QuotesMyCarModel> dataList) {//9个字段
        mLock.lock();
        StringBuffer buf = new StringBuffer();
        // Column order here must match the bindString positions 1 to 9 below.
        buf.append("insert into " + TABLE_NAME + " (" +
                C_ID + "," +
                C_CS_NAME + "," +
                C_TYPE + "," +
                C_DUSTRIBUTORID + "," +
                C_CURRENT_PRICE + "," +
                C_HAS_NEW_PRICE + "," +
                C_NEW_PRICE + "," +
                C_PIC + "," +
                C_CITY + ")");
        buf.append(" values(?,?,?,?,?,?,?,?,?)");

        SQLiteDatabase db = null;
        try {
            db = mDbOpenHelper.getWritableDatabase();
            // All inserts commit together; an exception skips setTransactionSuccessful, so
            // endTransaction rolls the whole batch back.
            db.beginTransaction();
            SQLiteStatement stat = db.compileStatement(buf.toString());
            for (QuotesMyCarModel qms : dataList) {
                // Rows already stored for that id and city are skipped without being updated,
                // unlike insertQuotesMyCarModel.
                if (isExist(qms.getCsId(), qms.getCityName()) == null) {
                    // bindString rejects null, so distributorIds and newPrice are replaced with ""
                    // here; a null in any other field throws and rolls back the batch.
                    stat.bindString(1, qms.getCsId() + "");
                    stat.bindString(2, qms.getCsName());
                    stat.bindString(3, qms.getType());
                    stat.bindString(4, qms.getDistributorIds() == null ? "" : qms.getDistributorIds());
                    stat.bindString(5, qms.getCurrentPrice());
                    // The flag is stored as "1" or "0" text, the same encoding QuotesMyCarHelper
                    // reads and writes.
                    stat.bindString(6, qms.isHasNewPrice() ? "1" : "0");
                    stat.bindString(7, qms.getNewPrice() == null ? "" : qms.getNewPrice());
                    stat.bindString(8, qms.getCsPic());
                    stat.bindString(9, qms.getCityName());
                    stat.executeInsert();
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("currentPoint", e + "");
            e.printStackTrace();
            return false;
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
            mLock.unlock();
        }
        return true;
    }

    /**
     * Returns true if any row is flagged; a failed query also returns false.
     */
    public boolean hasNewPrice() {
        boolean result = false;
        mLock.lock();
        Cursor c = null;
        try {
            // The column's text affinity makes the literal 1 compare as '1', so it matches the
            // stored "1" flags.
            String sql = "select * from " + TABLE_NAME + " where " + C_HAS_NEW_PRICE + "=1";
            SQLiteDatabase db = mDbOpenHelper.getReadableDatabase();
            c = db.rawQuery(sql, null);
            if (c.getCount() > 0) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            mLock.unlock();
        }

        return result;
    }
}
