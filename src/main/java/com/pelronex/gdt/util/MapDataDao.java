/*
 * Reads and writes two kinds of rows in a SQLiteDatabase given by the caller, with the table named
 * on each call: shop map points (latitude, longitude, address) and program schedule entries keyed
 * by epg_id. insertData replaces a table's contents in one transaction and then closes the
 * database, so no other call may follow it on the same instance; the schedule methods leave the
 * database open. The find methods read columns by position, so they depend on the table's column
 * order, and each returns an empty list when nothing matches.
 */
package com.pelronex.gdt.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garnetix.migu.bean.ShopMapBean;
import com.garnetix.migu.bean.TimeBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MapDataDao {

	private SQLiteDatabase database;

	public MapDataDao(SQLiteDatabase mdatabase) {
		database = mdatabase;
	}

	/**
	 * 添加数据
	 * 
	 * @param list
	 * @param table
	 */
	public void insertData(List<ShopMapBean> list, String table) {
		System.out.println(table + "进入instet方法了!!!");
		// An empty list returns at once and leaves the table and the database untouched. Otherwise
		// the delete and all the inserts commit together, or roll back together if one throws
		// before setTransactionSuccessful.
		if (!list.isEmpty()) {
			database.beginTransaction();
			System.out.println(table + "数据库启动!!!");
			try {

				deleteData(table);
				for (ShopMapBean item : list) {
					ContentValues cv = new ContentValues();
					cv.put("map_mLat", item.getLatitude());
					cv.put("map_mLon", item.getLongitude());
					cv.put("map_address", item.getShopinfo());
					database.insert(table, null, cv);
				}
				database.setTransactionSuccessful();

			} finally {
				database.endTransaction();
				// The database is closed even when an insert throws, after endTransaction.
				baseClose();
			}
		}
	}

	// 在做一次查询之前删除所有信息
	private void deleteData(String table) {

		// A null where clause and null args delete every row in the table.
		database.delete(table, null, null);
		System.out.println(table + "数据库被删除!!!");
	}

	/**
	 * 查询全部商户类型
	 */
	public List<ShopMapBean> findAllBusinessType(String table) {
		List<ShopMapBean> list = new ArrayList<ShopMapBean>();

		Cursor cur = database.query(table, null, null, null, null, null, null);
		if (cur == null || cur.getCount() == 0) {
			if (cur != null) {
				cur.close();
			}
			return list;
		}

		for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
			ShopMapBean shopBean = new ShopMapBean();
			// Positions 1 to 3 are read and position 0 is skipped, so the table must hold
			// latitude, longitude and address in that order right after its first column.
			shopBean.setLatitude(cur.getString(1));
			shopBean.setLongitude(cur.getString(2));
			shopBean.setShopinfo(cur.getString(3));
			list.add(shopBean);
		}
		cur.close();

		return list;
	}

	/**
	 * 添加时间安排
	 */
	public void insertTimeData(String time_date, String id, String name, String time_creat, String channel_id,
			String image_url, String channel_name, String channel_image_url, String table) {
		System.out.println(table + "进入insertTimeData方法了!!!");
		database.beginTransaction();
		System.out.println(table + "数据库启动!!!");
		try {

			database.setTransactionSuccessful();

			// Each field is stored as text under its column name; time_creat is the value
			// findAllTime matches against.
			ContentValues cv = new ContentValues();

			cv.put("time_date", time_date);
			cv.put("epg_id", id);
			cv.put("epg_name", name);
			cv.put("time_creat", time_creat);
			cv.put("channel_id", channel_id);
			cv.put("image_url", image_url);
			cv.put("channel_name", channel_name);
			cv.put("channel_image_url", channel_image_url);
			database.insert(table, null, cv);

		} finally {
			database.endTransaction();
			// 此处不关闭数据库
		}
	}

	// 按节目id删除时间安排
	public void deleteTimeData(String table, String id) {
		String where = "epg_id=?";
		String[] whereValue = { id };
		System.out.println("删除epgid:" + id);
		// The id is bound as a parameter and matched as a value, and every row with that epg_id is
		// removed.
		database.delete(table, where, whereValue);
		System.out.println(table + "数据库被删除!!!");
	}

	public void baseClose() {

		database.close();
	}

	/**
	 * 查询当天时间
	 */
	public List<TimeBean> findAllTime(String table) {
		List<TimeBean> list = new ArrayList<TimeBean>();
		// Only rows whose time_creat text equals the string DateUtil builds from the current date
		// with the pattern yyyy-MM-dd are returned, so entries must have been saved in that same
		// form.
		String data = DateUtil.dateToStringFormat(new Date(), "yyyy-MM-dd");
		String selection = "time_creat = ?";
		String[] selectionArgs = { data };
		Cursor cur = database.query(table, null, selection, selectionArgs, null, null, null);
		if (cur != null && cur.moveToFirst()) {
			for (; !cur.isAfterLast(); cur.moveToNext()) {
				TimeBean timeBean = new TimeBean();
				// Only positions 1 to 4 are filled, so the channel fields stay unset; findAll
				// reads all eight.
				timeBean.setTimeDate(cur.getString(1));
				timeBean.setEpgId(cur.getString(2));
				timeBean.setEpgName(cur.getString(3));
				timeBean.setTimeCreat(cur.getString(4));

				list.add(timeBean);
			}
		}
		if (cur != null) {
			cur.close();
		}

		return list;
	}

	/**
	 * 根据id查询当前节目
	 */
	public List<TimeBean> findById(String table, String id) {
		List<TimeBean> list = new ArrayList<TimeBean>();
		// SQLite column names ignore case, so EPG_ID matches the epg_id column.
		String selection = "EPG_ID = ?";
		String[] selectionArgs = { id };
		Cursor cur = database.query(table, null, selection, selectionArgs, null, null, null);
		if (cur != null && cur.moveToFirst()) {
			for (; !cur.isAfterLast(); cur.moveToNext()) {
				TimeBean timeBean = new TimeBean();
				timeBean.setTimeDate(cur.getString(1));
				timeBean.setEpgId(cur.getString(2));
				timeBean.setEpgName(cur.getString(3));
				timeBean.setTimeCreat(cur.getString(4));

				list.add(timeBean);
			}
		}
		if (cur != null) {
			cur.close();
		}

		return list;
	}

	/**
	 * 查询所有时间节目
	 */
	public List<TimeBean> findAll(String table) {
		List<TimeBean> list = new ArrayList<TimeBean>();

		Cursor cur = database.query(table, null, null, null, null, null, null);
		if (cur != null && cur.moveToFirst()) {
			for (; !cur.isAfterLast(); cur.moveToNext()) {
				TimeBean timeBean = new TimeBean();
				// Positions 1 to 8 are read in the same order as the eight fields insertTimeData
				// puts.
				timeBean.setTimeDate(cur.getString(1));
				timeBean.setEpgId(cur.getString(2));
				timeBean.setEpgName(cur.getString(3));
				timeBean.setTimeCreat(cur.getString(4));
				timeBean.setChannelId(cur.getString(5));
				timeBean.setImageUrl(cur.getString(6));
				timeBean.setChannelName(cur.getString(7));
				timeBean.setChannelImageUrl(cur.getString(8));
				list.add(timeBean);
			}
		}
		if (cur != null) {
			cur.close();
		}

		return list;
	}
}
