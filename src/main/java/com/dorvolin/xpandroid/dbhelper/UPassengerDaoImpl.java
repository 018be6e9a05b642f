/*
 * Writes and reads rows of T_UsuallyPassenger through a database handle supplied by the caller,
 * mapping each row to a UsuallyPassenger. Failures are logged through L and turned into a false
 * result or a short list instead of being thrown, so callers must check what they get back.
 */
package com.dorvolin.xpandroid.dbhelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorvolin.xpandroid.po.UsuallyPassenger;
import com.dorvolin.xpandroid.utils.L;

import java.util.ArrayList;
import java.util.List;

public class UPassengerDaoImpl {
	private static String tag = "UPassengerDaoImpl";

	/**
	 * Binds the seven getter values as ? arguments in column order. Returns true only if execSQL
	 * ran without throwing, so a duplicate NAME or a null in a NOT NULL column gives false.
	 */
	public boolean addPassenger(SQLiteDatabase db, UsuallyPassenger up) {
		boolean success = false;
		String sql = "INSERT INTO T_UsuallyPassenger(MEMBER,NAME,PHONE,IDTYPE,IDNO,PASSENGERTYPE,BIRTHDAY) VALUES(?,?,?,?,?,?,?);";
		Object[] args = { up.getMember(), up.getName(), up.getPhone(),
				up.getIdType(), up.getIdNo(), up.getPassengerType(),
				up.getBirthday() };
		try {
			db.execSQL(sql, args);
			// Closes the caller's handle only after a successful insert; when execSQL throws, this
			// line is skipped and the handle stays open.
			db.close();
			success = true;
		} catch (Exception e) {
			L.e(tag, "插入常用乘机人出错|" + e.toString());
		}
		return success;
	}

	public List<UsuallyPassenger> queryUPassenger(SQLiteDatabase db) {
		List<UsuallyPassenger> list = new ArrayList<UsuallyPassenger>();
		// An exception keeps the rows read so far, so the list may be partial, but it is never
		// null. The cursor is closed either way.
		Cursor cursor = null;
		try {
			String sql = "SELECT * FROM T_UsuallyPassenger";
			cursor = db.rawQuery(sql, null);
			while (cursor != null && cursor.moveToNext()) {
				list.add(parseUPassenger(cursor));
			}
		} catch (Exception e) {
			L.e(tag, "查询常用乘机人出错|" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Reads by position, which relies on SELECT * returning columns in CREATE TABLE order; index
	 * 0, MEMBER, is not copied into the object.
	 */
	private UsuallyPassenger parseUPassenger(Cursor cursor) {
		UsuallyPassenger up = new UsuallyPassenger();
		up.setName(cursor.getString(1));
		up.setPhone(cursor.getString(2));
		up.setIdType(cursor.getString(3));
		up.setIdNo(cursor.getString(4));
		up.setPassengerType(cursor.getString(5));
		up.setBirthday(cursor.getString(6));
		return up;
	}
}
