/*
 * Creates the SQLite tables tupian and duanzi, which share the same post columns except that
 * tupian also has imgURL. Static helpers then clear a table, check whether a table exists or has
 * rows, run a query into a list of maps, or return a cursor on a table's first or last row.
 * executeQuery, getFirstItem and getLastItem call tabbleIsExist first and give null when the table
 * is absent.
 */
package com.example.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SQLiteHelper extends SQLiteOpenHelper {

	/**
	 * id is unique but not a primary key, so SQLite allows several rows whose id is NULL.
	 */
	private final static String CREATE_PIC_TABLE_SQL = "create table if not exists tupian(id integer(11) unique , info varchar(200) not null, top integer(11) not null ,  down integer(11)  not null,  title varchar(50) not null ,  time varchar(50)  not null,  type char(20)  not null,  imgURL varchar(200) not null , commCount integer(11)  not null) ;";
	private final static String CREATE_TEXT_TABLE_SQL = "create table if not exists  duanzi(id integer(11) unique , info varchar(200) not null, top integer(11) not null ,  down integer(11)  not null,  title varchar(50) not null ,  time varchar(50)  not null,  type char(20)  not null,  commCount integer(11)  not null); ";

	public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public SQLiteHelper(Context context, String name, int version) {

		this(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// The tables are dropped before they are created, so onCreate always starts from empty
		// tables.
		db.execSQL("drop table if exists duanzi;");
		db.execSQL("drop table if exists tupian");

		db.execSQL(CREATE_TEXT_TABLE_SQL);
		db.execSQL(CREATE_PIC_TABLE_SQL);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only logs, so an upgrade keeps the existing tables as they are.
		System.out.println("------------OnUpdate Called-------------"
				+ "oldVersion----> " + oldVersion);

	}

	/**
	 * 给定Cursor并且给定对应的列名，获取对应的数据
	 * 
	 * @param cs
	 * @param columnName
	 * @return
	 */
	public static String getString(Cursor cs, String columnName) {

		// Reads the cursor's current row, so the caller must already have moved the cursor onto a
		// row; a cursor with no rows gives null.
		return ((cs.getCount() == 0) ? null : cs.getString(cs
				.getColumnIndex(columnName)));
	}

	/**
	 * 清空数据表
	 * @param db 操作的数据库对象
	 * @param tableName 数据表的名字
	 * @return 0 清空成功，1 表名为空，2 数据库对象为null
	 */
	public static int clearTableData(SQLiteDatabase db, String tableName) {
		if (db != null) {
			if (tableName == null || "".equals(tableName)) {
				return 1;
			} else {
				// endTransaction commits only if setTransactionSuccessful was reached; otherwise
				// it rolls back and the exception propagates.
				db.beginTransaction();
				try {
					String sql = "delete from " + tableName + ";";
					db.execSQL(sql);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
				return 0;
			}
		} else {
			return 2;
		}
	}

	/**
	 * 判断表是否存在
	 * @param db
	 * @param tableName
	 * @return
	 */
	public static boolean tabbleIsExist(SQLiteDatabase db, String tableName) {
		boolean result = false;
		if (tableName == null || tableName.trim() == "") {
			return false;
		}

		Cursor cursor = null;
		try {
			// 查询sqlite_master中该名字的表的数量
			String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";

			// The name is bound as an argument after trimming, so " duanzi " matches the table
			// duanzi.
			cursor = db.rawQuery(sql, new String[] { tableName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}

			}

		} catch (Exception e) {
		} finally {

			// Any query error is swallowed and reported as false.
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * 判断是否有数据
	 * @param db
	 * @param tableName
	 * @return
	 */
	public static boolean hasData(SQLiteDatabase db, String tableName) {
		boolean b;

		// The table name is joined into the SQL with no existence check, so a missing table makes
		// rawQuery throw.
		String sql = "select * from  "+tableName+";";
		Cursor cs = db.rawQuery(sql, null);

		if (cs.moveToNext()) {
			cs.close();

			b = true;
		} else {
			cs.close();
			b = false;
		}
		return b;

	}

	/**
	 * 执行查找的sql语句
	 * @param db
	 * @param tableName
	 * @param sql
	 * @param nameParams
	 * @return
	 */
	public static List<Map<String, Object>> executeQuery(SQLiteDatabase db,
			String tableName, String sql, String[] nameParams) {

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		// A missing table gives null, while an existing empty table gives an empty list.
		if (tabbleIsExist(db, tableName)) {

			Map<String, Object> map;
			// sql runs exactly as given, with no bound arguments; tableName is used only for the
			// existence check.
			Cursor cs = db.rawQuery(sql, null);
			String[] names = cs.getColumnNames();
			while (cs.moveToNext()) {
				map = new HashMap<String, Object>();
				for (int i = 0; i < cs.getColumnCount(); i++) {

					// Column i is stored under nameParams[i], so nameParams needs at least as many
					// entries as the query has columns.
					map.put(nameParams[i], getString(cs, names[i]));

				}
				list.add(map);
			}
			cs.close();
			// The database is closed as well, so the caller cannot keep using this handle
			// afterwards.
			db.close();

		} else {
			return null;
		}

		return list;

	}

	/**
	 * 获取数据库表的第一条数据
	 * @param db
	 * @param tableName
	 * @return 如果不存在表或者表中没有数据，则返回null，否则返回cursor
	 */
	public static Cursor getFirstItem(SQLiteDatabase db, String tableName) {

		Cursor cursor;

		if (tabbleIsExist(db, tableName)) {

			String sql = "select *  from  " + tableName + " ;";
			// The cursor is returned open, positioned on the first row; the caller must close it.
			cursor = db.rawQuery(sql, null);

			System.out.println(cursor.isClosed() + "   " + cursor.getPosition()
					+ "  " + cursor.getCount());
			// On a fresh cursor moveToNext lands on row 0; an empty result closes the cursor and
			// returns null.
			if (cursor.moveToNext() && cursor.getCount() != 0) {
				String[] names = cursor.getColumnNames();
				for (int i = 0; i < cursor.getColumnCount(); i++) {

					System.out.println(getString(cursor, names[i]) + "|"
							+ names[i]);

				}

			} else {
				cursor.close();
				cursor = null;
			}
		} else {
			cursor = null;
		}
		return cursor;

	}

	/**
	 * 获取数据库表的最后一条数据
	 * @param db
	 * @param tableName
	 * @return 如果不存在表或者表中没有数据，则返回null，否则返回cursor
	 */
	public static Cursor getLastItem(SQLiteDatabase db, String tableName) {
		Cursor cursor;

		if (tabbleIsExist(db, tableName)) {

			String sql = "select *  from  " + tableName + " ;";
			cursor = db.rawQuery(sql, null);

			System.out.println(cursor.isClosed() + "   " + cursor.getPosition()
					+ "  " + cursor.getCount());
			// The cursor is left on the last row in select order (the query has no ORDER BY); the
			// caller must close it.
			if (cursor.moveToLast() && cursor.getCount() != 0) {
				String[] names = cursor.getColumnNames();
				for (int i = 0; i < cursor.getColumnCount(); i++) {

					System.out.println(getString(cursor, names[i]) + "|"
							+ names[i]);

				}

			} else {
				cursor.close();
				cursor = null;
			}
		} else {
			cursor = null;
		}
		return cursor;

	}

}
