/*
 * Converts between quotes_my_car rows and QuotesMyCarModel in both directions, using the column
 * names declared in QuotesMyCarDatabase. The read side builds a model from the cursor's current
 * row, and the write side fills ContentValues for insertWithOnConflict; both encode the new-price
 * flag as "1" or "0" text.
 */
package com.android.cybcarinsurance.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.android.cybcarinsurance.models.QuotesMyCarModel;

public class QuotesMyCarHelper {

    /**
     * Reads only the cursor's current row, so the caller must have moved the cursor onto a row
     * first.
     */
    public static QuotesMyCarModel builderQuotesMyCarModel(Context context, Cursor c) {
        QuotesMyCarModel quotesMyCarModel = new QuotesMyCarModel();
        quotesMyCarModel.setCsId(c.getInt(c.getColumnIndex(QuotesMyCarDatabase.C_ID)));
        quotesMyCarModel.setCsName(c.getString(c.getColumnIndex(QuotesMyCarDatabase.C_CS_NAME)));
        quotesMyCarModel.setDistributorIds(c.getString(c.getColumnIndex(QuotesMyCarDatabase.C_DUSTRIBUTORID)));
        quotesMyCarModel.setType(c.getString(c.getColumnIndex(QuotesMyCarDatabase.C_TYPE)));
        quotesMyCarModel.setCurrentPrice(c.getString(c.getColumnIndex(QuotesMyCarDatabase.C_CURRENT_PRICE)));
        // Any stored value other than "0" reads as true, so "1" becomes true.
        quotesMyCarModel.setHasNewPrice(c.getString(c.getColumnIndex(QuotesMyCarDatabase.C_HAS_NEW_PRICE)).equals("0") ? false : true);
        quotesMyCarModel.setNewPrice(c.getString(c.getColumnIndex(QuotesMyCarDatabase.C_NEW_PRICE)));
        quotesMyCarModel.setCsPic(c.getString(c.getColumnIndex(QuotesMyCarDatabase.C_PIC)));
        quotesMyCarModel.setCityName(c.getString(c.getColumnIndex(QuotesMyCarDatabase.C_CITY)));

        return quotesMyCarModel;
    }

    public static ContentValues getContentValues(QuotesMyCarModel quotesMyCarModel) {
        ContentValues values = new ContentValues();
        // csId goes in as an int here while insertCarList binds it as a string; the id column's
        // integer affinity stores "12" and 12 alike as the integer 12.
        values.put(QuotesMyCarDatabase.C_ID, quotesMyCarModel.getCsId());
        values.put(QuotesMyCarDatabase.C_CS_NAME, quotesMyCarModel.getCsName());
        values.put(QuotesMyCarDatabase.C_DUSTRIBUTORID, quotesMyCarModel.getDistributorIds());
        values.put(QuotesMyCarDatabase.C_TYPE, quotesMyCarModel.getType());
        values.put(QuotesMyCarDatabase.C_CURRENT_PRICE, quotesMyCarModel.getCurrentPrice());
        values.put(QuotesMyCarDatabase.C_HAS_NEW_PRICE, quotesMyCarModel.isHasNewPrice() ? "1" : "0");
        values.put(QuotesMyCarDatabase.C_NEW_PRICE, quotesMyCarModel.getNewPrice());
        values.put(QuotesMyCarDatabase.C_PIC, quotesMyCarModel.getCsPic());
        values.put(QuotesMyCarDatabase.C_CITY, quotesMyCarModel.getCityName());
        return values;
    }

}
