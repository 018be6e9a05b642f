/*
 * Creates the local SQLite database file and its single passenger table through SQLiteOpenHelper.
 * The framework calls onCreate only when the file does not exist yet, so changes to the CREATE
 * statement reach only databases created afterwards.
 */
package com.dorvolin.xpandroid.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	private static String name = "xp.db";
	private static int version = 1;

	public DBOpenHelper(Context context) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// NAME is the primary key, so inserting a second row with the same name fails;
		// UPassengerDaoImpl.addPassenger catches that failure and returns false.
		String sql = "CREATE TABLE T_UsuallyPassenger (" + "MEMBER         VARCHAR(20)                 NOT NULL," + "NAME \t\t\tVARCHAR(20) \tprimary key NOT NULL,"
				+ "PHONE \t\t\tVARCHAR(25) \t\t\t\tNOT NULL," + "IDTYPE \t\tVARCHAR(25) \t\t\t\tNOT NULL,"
				+ "IDNO \t\t\tVARCHAR(25) \t\t\t\tNOT NULL," + "PASSENGERTYPE\tVARCHAR(25) \t\t\t\tNOT NULL,"
				+ "BIRTHDAY \t\tVARCHAR(25) )";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
