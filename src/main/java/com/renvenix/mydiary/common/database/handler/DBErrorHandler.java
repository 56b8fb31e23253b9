/*
 * Supplies an Android DatabaseErrorHandler whose onCorruption callback receives the SQLiteDatabase
 * reported as corrupt.
 */
package com.renvenix.mydiary.common.database.handler;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

public class DBErrorHandler implements DatabaseErrorHandler {
    @Override
    public void onCorruption(SQLiteDatabase dbObj) {
    }
}
