/*
 * Builds a DBHelper from the context, the name constans and banbei, and offers one operation that
 * empties table metab.
 */
package com.rendatia.hsjt.dbBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库工具类
 * 
 */

public class DBTools {
	private static int banbei = 1;
	private DBHelper helper;
	private static String name = "constans";
	private SQLiteDatabase db;
	private static final String table = "metab";

	public DBTools(Context context) {

		helper = new DBHelper(context, name, banbei);
	}


	/**
	 * 删除表中所有数据
	 * 
	 */
	public void deleteTab() {

		db = helper.getWritableDatabase();
		// A null where-clause deletes every row, and each call opens and then closes the database.
		db.delete(table, null, null);
		db.close();

	}

}
