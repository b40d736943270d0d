/*
 * Lists the user's saved programme reminders from the local SQLite table "table_time_info" through
 * MapDataDao. Every onResume reloads the list and sends a message to listHandler. The handler
 * attaches the adapter on first use and refreshes the rows. Each row's timer button deletes that
 * reminder from the database and the list, then sends the same refresh message. Tapping a poster
 * with an image URL looks up the matching TimeBean by epg id and opens RecommendDetailActivity
 * with a HomeRecommendedBean built from it.
 */
package com.pelronex.gdt.ui.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.pelronex.gdt.bean.HomeRecommendedBean;
import com.garnetix.migu.bean.TimeBean;
import com.pelronex.gdt.common.AppActivityManager;
import com.pelronex.gdt.common.FinishListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelronex.gdt.common.view.BaseActivity;
import com.pelronex.gdt.ui.home.RecommendDetailActivity;
import com.garnetix.migu.utils.DBHelperUtil;
import com.pelronex.gdt.util.DateUtil;
import com.garnetix.migu.utils.DialogUtil;
import com.pelronex.gdt.util.MapDataDao;
import com.pelronex.gdt.util.NetworkUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAlertActivity extends BaseActivity implements View.OnClickListener {

    private ListView alertList;
    private LayoutInflater inflater;
    private Map<String, String> params = new HashMap<String, String>();
    private Map<String, String> remindParams = new HashMap<String, String>();
    private MyAlertAdapter myAdapter = null;
    /**
     * Shared by getNetData, the adapter and intoDetailPage. It is replaced on each reload, and the
     * adapter reads it directly.
     */
    List<TimeBean> list;
    private DBHelperUtil dbHelper;
    private MapDataDao dao;
    private DisplayImageOptions options;

    private ProgressDialog progressDialog = null;

    /**
     * Created on the UI thread at field init, so messages are handled on the main looper. msg.what
     * is not inspected; every message means "refresh". Dismissing an already dismissed
     * ProgressDialog does nothing, so the delete path can reuse this handler.
     */
    private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (myAdapter == null) {
                myAdapter = new MyAlertAdapter();
                alertList.setAdapter(myAdapter);
            }
            progressDialog.dismiss();
            myAdapter.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getActivityInstance().addActivityToList(this);

        setContentLeftRight(R.layout.pers_my_alert, R.string.pers_my_subs,
                R.drawable.back_selector, new FinishListener(this), 0, null);
        dbHelper = new DBHelperUtil(this);
        inflater = LayoutInflater.from(this);
        SharedPreferences sharedPres = getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        String uidParams = sharedPres.getString("userIdParam", "");
        params.put("uid", uidParams);
        remindParams.put("uid", uidParams);
        // A pending load or empty URI shows home_epg_default, and a failed load shows
        // home_default. Images are cached in memory and on disc.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.home_epg_default)
                .showImageForEmptyUri(R.drawable.home_epg_default)
                .showImageOnFail(R.drawable.home_default).cacheInMemory(true)
                .cacheOnDisc(true).build();

        View flushView = inflater.inflate(R.layout.busi_scn_busi_header, null);
        alertList = (ListView) findViewById(R.id.my_alert_list);
        // The header is added before any adapter is set, which ListView requires on older platform
        // versions.
        alertList.addHeaderView(flushView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes reminders added or removed on other screens show up
        // here.
        getNetData();
    }

    private void getNetData() {
        // The data comes from the local database, yet the load still needs a connection. Offline,
        // only a tip dialog is shown and the list keeps its last contents.
        if (NetworkUtil.isConnectionAvailable(this)) {
            progressDialog = ProgressDialog.show(this, null,
                    getString(R.string.data_loading), true, true);

            SQLiteDatabase timedatabase = dbHelper.getWritableDatabase();
            dao = new MapDataDao(timedatabase);
            list = dao.findAll("table_time_info");
            // The adapter is created only after list has been assigned, so getCount never sees a
            // null list.
            listHandler.sendEmptyMessage(Integer.MIN_VALUE);

        } else {
            DialogUtil.showTipDialog(this,
                    getString(R.string.network_check),
                    getString(R.string.network_check_fail));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_recomm_image:
                // The tag is the epg id set in getView. Posters without an image URL have no
                // listener, so they never reach here.
                String tag = v.getTag().toString();
                intoDetailPage(tag);
                break;
        }
    }

    private void intoDetailPage(String tag) {
        // Scans for the first bean whose epg id equals the tag and opens its detail page, then
        // stops. If no bean matches, nothing happens.
        for (TimeBean bean : list) {
            HomeRecommendedBean homeRecommendedBean = new HomeRecommendedBean();
            if (!tag.equals(bean.getEpgId())) {
                continue;
            }
            homeRecommendedBean.setChannelid(bean.getChannelId());
            homeRecommendedBean.setChannelname(bean.getChannelName());
            homeRecommendedBean.setStarttime(bean.getTimeDate());
            homeRecommendedBean.setChannelpic(bean.getChannelImageUrl());
            Intent intent = new Intent(MyAlertActivity.this,
                    RecommendDetailActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putParcelable("home_recomm_bean", homeRecommendedBean);
            // Passes today's date as a "yyyy-MM-dd" string.
            mBundle.putString("nowDate",
                    DateUtil.dateToStringFormat(new Date(), "yyyy-MM-dd"));

            mBundle.putBoolean("selFlagKey", true);
            intent.putExtras(mBundle);
            startActivity(intent);

            break;
        }
    }

    class MyAlertAdapter extends BaseAdapter implements ListAdapter {
        private ImageLoader imageLoader = ImageLoader.getInstance();

        public MyAlertAdapter() {
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position rather than the TimeBean; rows are read straight from
            // list instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Standard row recycling: a new row inflates the layout and caches its child views in
            // a Holder stored as the view's tag. A recycled row reads the Holder back.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater
                        .inflate(R.layout.pers_my_alert_adapter, null);
                holder.channelId = (TextView) convertView
                        .findViewById(R.id.my_recomm_id);
                holder.name = (TextView) convertView
                        .findViewById(R.id.my_recomm_name);
                holder.channelName = (TextView) convertView
                        .findViewById(R.id.my_recomm_channel_name);
                holder.recommTime = (TextView) convertView
                        .findViewById(R.id.my_recomm_time);
                holder.poster = (ImageView) convertView
                        .findViewById(R.id.my_recomm_image);
                holder.alert = (ImageButton) convertView
                        .findViewById(R.id.my_recomm_alert_timer);
                holder.remind = (TextView) convertView
                        .findViewById(R.id.my_remind);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            TimeBean bean = list.get(position);
            holder.channelId.setText(bean.getChannelId());
            holder.name.setText(bean.getEpgName());
            holder.channelName.setText(bean.getChannelName());
            new StringBuffer();
            holder.recommTime.setText(bean.getTimeDate());
            // pos and epgId are frozen for the listener. The database row is deleted by epg id,
            // and the in-memory list by index. For example, tapping row index 2 removes
            // list.get(2) and every table row with that epg id, then triggers a refresh.
            final int pos = position;
            final String epgId = bean.getEpgId();
            holder.alert.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SQLiteDatabase timedatabase = dbHelper.getWritableDatabase();
                    dao = new MapDataDao(timedatabase);
                    dao.deleteTimeData("table_time_info", epgId);
                    list.remove(pos);
                    Message message = new Message();
                    message.what = Integer.MIN_VALUE;
                    listHandler.sendMessage(message);
                }
            });

            String homePoster = bean.getImageUrl();
            // Recycled rows must reset the tag and listener, or a row with no image would keep the
            // previous row's click target.
            if (homePoster != null && !"".equals(homePoster)) {
                holder.poster.setTag(bean.getEpgId());
                holder.poster.setOnClickListener(MyAlertActivity.this);
            } else {
                holder.poster.setTag(null);
                holder.poster.setOnClickListener(null);
            }
            // Runs even for a null or empty URL, so the empty-URI default image from options
            // replaces any earlier poster in a recycled row.
            imageLoader.displayImage(homePoster, holder.poster, options, null);

            return convertView;
        }
    }

    /**
     * Holds a row's child views so getView does not repeat findViewById on recycled rows.
     */
    class Holder {

        TextView channelId;
        TextView name;
        TextView channelName;
        TextView recommTime;
        ImageView poster;
        ImageButton alert;
        TextView remind;
    }

}
