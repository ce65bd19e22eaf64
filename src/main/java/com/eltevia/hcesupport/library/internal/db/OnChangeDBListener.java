/*
 * Callback interface whose single method receives an open SQLiteDatabase.
 */
package com.eltevia.hcesupport.library.internal.db;

import android.database.sqlite.SQLiteDatabase;

public interface OnChangeDBListener {
    void onUpgrade(SQLiteDatabase db);
}
