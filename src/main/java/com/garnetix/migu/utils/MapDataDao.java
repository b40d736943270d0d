/*
 * Reads and writes two kinds of rows through one SQLiteDatabase supplied by the caller: shop map
 * points (latitude, longitude, shop info) and program time entries identified by epg_id. Every
 * method takes the table name, so one DAO can serve any table with the matching column layout. The
 * read methods take cursor columns by position rather than by name, so the order of a table's
 * columns decides which field gets which value. insertData closes the shared database when it
 * ends, so this instance cannot be used for further calls after a non-empty insert.
 */
package com.garnetix.migu.utils;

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

    public MapDataDao(SQLiteDatabase database){
        this.database = database;
    }

    /**
     * Replaces the whole table with the given list inside one transaction, deleting every row and
     * then inserting one row per bean. An empty list leaves both the table and the open database
     * untouched, and a null list throws.
     */
    public void insertData(List<ShopMapBean> mShopLists, String tableName) {

            System.out.println(tableName+"进入instet方法了!!!");

            if (!mShopLists.isEmpty()) {
                //启动事务
                database.beginTransaction();
                System.out.println(tableName+"数据库启动!!!");

                try {
                    //清空数据库
                    deleteData(tableName);
                    //重新插入数据
                    for (ShopMapBean typeBean : mShopLists) {
                        ContentValues cv = new ContentValues();
                        cv.put("map_mLat", typeBean.getLatitude());
                        cv.put("map_mLon", typeBean.getLongitude());
                        cv.put("map_address", typeBean.getShopinfo());
                        // SQLiteDatabase.insert returns -1 on a failed row instead of throwing, so
                        // one bad row does not stop the remaining rows from being committed.
                        database.insert(tableName, null, cv);
                    }
                    // If an exception leaves the loop before this mark, endTransaction rolls back
                    // both the delete and the inserts, and the table keeps its old rows.
                    database.setTransactionSuccessful();
                }  finally {
                    //结束事务
                    database.endTransaction();

                    // Runs on both success and failure, so every non-empty insert closes the
                    // database.
                    baseClose();
                }
            }
    }

    private void deleteData(String tableName) {
        // A null where clause removes every row in the table.
        database.delete(tableName, null, null);

        System.out.println(tableName+"数据库被删除!!!");
    }

    //从数据库中查找数据
    public List<ShopMapBean> findAllBusinessType(String tableName) {
        // Returns every row of the table as a ShopMapBean, or an empty list when the table has no
        // rows.
        List<ShopMapBean> typeBeanList = new ArrayList<>();

        Cursor mCursor = database.query(tableName, null, null, null, null, null, null);
        if (mCursor != null && mCursor.getCount() > 0) {

            mCursor.moveToFirst();
            //游标遍历直到结束
            while (!mCursor.isAfterLast()) {
                ShopMapBean typeBean = new ShopMapBean();
                // Position 0 is not read, so positions 1 to 3 must hold the latitude, longitude
                // and info columns in that order.
                typeBean.setLatitude(mCursor.getString(1));
                typeBean.setLongitude(mCursor.getString(2));
                typeBean.setShopinfo(mCursor.getString(3));
                typeBeanList.add(typeBean);
                mCursor.moveToNext();

            }
        }
        //释放资源关闭游标
        if (mCursor != null) {
            mCursor.close();
        }
        return typeBeanList;

    }
    //向数据库插入时间数据
    public void insertTimeData(String timeDate, String epgId, String epgName,String timeCreat,String channelId,String imageUrl,String channelName,String channelImageUrl ,String tableName) {


        // Inserts one row of eight string fields and does not check whether a row with the same
        // epg_id already exists.
        System.out.println(tableName+"进入insertTimeData方法了!!!");


            //启动事务
            database.beginTransaction();
            System.out.println(tableName+"数据库启动!!!");

            try {
                database.setTransactionSuccessful();
                    ContentValues cv = new ContentValues();
                    cv.put("time_date", timeDate);
                    cv.put("epg_id", epgId);
                    cv.put("epg_name", epgName);
                    cv.put("time_creat",timeCreat);
                    cv.put("channel_id", channelId);
                    cv.put("image_url", imageUrl);
                    cv.put("channel_name", channelName);
                    cv.put("channel_image_url", channelImageUrl);
                    database.insert(tableName, null, cv);
            }  finally {
                //结束事务
                database.endTransaction();
            }
    }
    /**
     * Deletes only the rows whose epg_id equals the argument, which is bound as a parameter.
     * Unlike insertData, this leaves the database open.
     */
    public void deleteTimeData(String tableName,String epgId) {
        String where="epg_id=?";
        String[] whereValue={epgId};
        System.out.println("删除epgid:"+epgId);
        database.delete(tableName, where, whereValue);

        System.out.println(tableName+"数据库被删除!!!");
    }
    public void baseClose(){

        database.close();
    }


    public List<TimeBean> findAllTime(String tableName) {
        List<TimeBean> typeBeanList = new ArrayList<>();
        // The current date in yyyy-MM-dd form is the value that time_creat must match exactly.
        String formatDateTime = DateUtil.dateToStringFormat(new Date(), "yyyy-MM-dd");
        String selection="time_creat = ?";
        String[] selectionArgs={formatDateTime};

        // Rows whose time_creat text holds any other day, or a different format, are not returned.
        Cursor mCursor = database.query(tableName, null,selection, selectionArgs, null, null, null);
        // moveToFirst is false for an empty result, so the loop is skipped and an empty list is
        // returned.
        if (mCursor != null && mCursor.moveToFirst()) {
            //游标遍历直到结束
            while (!mCursor.isAfterLast()) {
                TimeBean typeBean = new TimeBean();
                // Only positions 1 to 4 are read here, so the channel and image fields stay unset,
                // unlike in findAll.
                typeBean.setTimeDate(mCursor.getString(1));
                typeBean.setEpgId(mCursor.getString(2));
                typeBean.setEpgName(mCursor.getString(3));
                typeBean.setTimeCreat(mCursor.getString(4));
                typeBeanList.add(typeBean);

                mCursor.moveToNext();

            }

        }
        if(mCursor!=null)
        {
            mCursor.close();
        }
        return typeBeanList;

    }


    public List<TimeBean> findById(String tableName,String id) {
        List<TimeBean> typeBeanList = new ArrayList<>();
        // SQLite column names are case-insensitive, so EPG_ID matches the epg_id column written by
        // insertTimeData.
        String selection="EPG_ID = ?";
        String[] selectionArgs={id};

        Cursor mCursor = database.query(tableName, null,selection, selectionArgs, null, null, null);
        if (mCursor != null && mCursor.moveToFirst()) {
            //游标遍历直到结束
            while (!mCursor.isAfterLast()) {
                TimeBean typeBean = new TimeBean();
                typeBean.setTimeDate(mCursor.getString(1));
                typeBean.setEpgId(mCursor.getString(2));
                typeBean.setEpgName(mCursor.getString(3));
                typeBean.setTimeCreat(mCursor.getString(4));
                typeBeanList.add(typeBean);

                mCursor.moveToNext();

            }

        }
        if(mCursor!=null)
        {
            mCursor.close();
        }
        return typeBeanList;

    }

    public  List<TimeBean> findAll(String tableName) {

        List<TimeBean> typeBeanList = new ArrayList<>();

        // Returns every row with all eight fields read from positions 1 to 8, with no date filter.
        Cursor mCursor = database.query(tableName, null, null, null, null, null, null);
        if (mCursor != null&& mCursor.moveToFirst()) {
            //游标遍历直到结束
            while (!mCursor.isAfterLast()) {
                TimeBean typeBean = new TimeBean();
                typeBean.setTimeDate(mCursor.getString(1));
                typeBean.setEpgId(mCursor.getString(2));
                typeBean.setEpgName(mCursor.getString(3));
                typeBean.setTimeCreat(mCursor.getString(4));
                typeBean.setChannelId(mCursor.getString(5));
                typeBean.setImageUrl(mCursor.getString(6));
                typeBean.setChannelName(mCursor.getString(7));
                typeBean.setChannelImageUrl(mCursor.getString(8));
                typeBeanList.add(typeBean);

                mCursor.moveToNext();

            }

        }
        if(mCursor!=null)
        {
            mCursor.close();
        }
        return typeBeanList;

    }




}
