/*
 * Builds a World Cup schedule screen that, once inflated, shows a loading dialog and fetches the
 * schedule from Config.SERVER_SCHEDULE with a GetAsyncTask. When the fetch completes it adds, for
 * each day, a title row followed by one clickable row per match. As rows are built, each match is
 * added to mTotalTeam, and its play state, channel id, start time and end time are added to four
 * parallel lists, so all five lists share one index per match. A row's view id is its match id,
 * and the click listener reads the lists at id minus one, so match ids are expected to run from 1
 * in load order. A click either toggles a reminder stored in table_time_info or opens
 * TVPlayerActivity, live or for a replay window.
 */
package com.pelronex.gdt.ui.worldcup;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronex.gdt.common.Config;
import com.pelronex.gdt.R;
import com.pelronex.gdt.bean.ScheduleBean;
import com.pelronex.gdt.bean.ScheduleDetail;
import com.pelronex.gdt.bean.ScheduleTeamList;
import com.pelronex.gdt.http.GetAsyncTask;
import com.pelronex.gdt.ui.player.TVPlayerActivity;
import com.garnetix.migu.utils.DBHelperUtil;
import com.pelronex.gdt.util.DateUtil;
import com.pelronex.gdt.util.DateUtils;
import com.pelronex.gdt.util.MapDataDao;
import com.pelronex.gdt.util.ToastUtil;
import com.zalvilin.util.DateFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class WorldCupArrangementView extends LinearLayout {

	Context context = null;
	private ProgressDialog pd;
	private LayoutInflater inflate;
	
	private DBHelperUtil dbHelper;
	
	private LinearLayout layout;
	
	private MapDataDao dao;

	/**
	 * Days of the schedule as returned by the server; the whole list is replaced when the fetch
	 * completes.
	 */
	private List<ScheduleDetail> mTotalList = new ArrayList<ScheduleDetail>();
	/**
	 * Per-match state: "0" not started, "1" playing, "2" any other status; it is indexed like
	 * mTotalTeam.
	 */
	private List<String> mIsplay = new ArrayList<String>();
	private List<String> mMatchURL = new ArrayList<String>();
	private List<String> mStime = new ArrayList<String>();
	private List<String> mEtime = new ArrayList<String>();
	private List<ScheduleTeamList> mTotalTeam = new ArrayList<ScheduleTeamList>();
	/**
	 * Scanned over exactly 32 entries in addTeamView; position j maps to mFlagID[j], so both
	 * arrays must keep the same order and length.
	 */
	private String[] flag = { "adly.png", "aejly.png", "agt.png", "bh.png",
			"bls.png", "bx.png", "dg.png", "egde.png", "els.png", "fg.png",
			"glby.png", "gsdlj.png", "hdls.png", "hg.png", "hl.png", "jn.png",
			"kldy.png", "kml.png", "ktdw.png", "mg.png", "mxg.png", "nrly.png",
			"pty.png", "rb.png", "rs.png", "wlg.png", "xby.png", "xl.png",
			"ydl.png", "ygl.png", "yl.png", "zl.png" };

	// 32强国旗图片资源ID，与flag数组一一对应
	private int[] mFlagID = { R.drawable.adly, R.drawable.aejly,
			R.drawable.agt, R.drawable.bh, R.drawable.bls, R.drawable.bx,
			R.drawable.dg, R.drawable.egde, R.drawable.els, R.drawable.fg,
			R.drawable.glby, R.drawable.gsdlj, R.drawable.hdls, R.drawable.hg,
			R.drawable.hl, R.drawable.jn, R.drawable.kldy, R.drawable.kml,
			R.drawable.ktdw, R.drawable.mg, R.drawable.mxg, R.drawable.nrly,
			R.drawable.pty, R.drawable.rb, R.drawable.rs, R.drawable.wlg,
			R.drawable.xby, R.drawable.xl, R.drawable.ydl, R.drawable.ygl,
			R.drawable.yl, R.drawable.zl };

	public WorldCupArrangementView(Context context) {
		super(context);
		this.context = context;
	}

	public WorldCupArrangementView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public WorldCupArrangementView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Runs after the XML children exist, which is why arrangement_layout can be found here; the
	 * fetch starts only from this point, so no rows are added before inflation.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		inflate = LayoutInflater.from(context);
		if (!mMatchURL.isEmpty()) {
			mMatchURL.clear();
		}
		//创建数据库帮助类
		dbHelper = new DBHelperUtil(context);
		//找到赛程进度视图
		layout = (LinearLayout) findViewById(R.id.arrangement_layout);
		//显示加载框
		pd = ProgressDialog.show(WorldCupActivity.GACT, null, "加载数据...");
		
		//8秒后关闭加载框
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The dialog may already have been closed when match 60 was added, so it is
				// dismissed only if it is still showing.
				if(pd.isShowing()) {
					pd.dismiss();
				}
			}
		}, 8000);
		
		//获取赛程数据
		GetAsyncTask getscheduletask = new GetAsyncTask(
				context,ScheduleBean.class,
				Config.SERVER_SCHEDULE);
		getscheduletask.setOnHttpCompletedListener(httplistener);
		getscheduletask.execute(new String[0]);
	}
	
	/**
	 * Each day adds its title row and then its match rows, so headers and matches alternate in the
	 * layout in server order.
	 */
	public void addView() {
		int temp = mTotalList.size();
		for (int i = 0; i < temp; i++) {
			addTv(i);
			addTeamView(i);
		}
	}

	/**
	 * Inflates one matchitem row per match of the given day, fills in flags, names, time and
	 * score, sets the state icon, and records the match in the parallel lists.
	 */
	public void addTeamView(int whichDay) {
		int temp = mTotalList.get(whichDay).getTeamList().size();
		List<ScheduleTeamList> mCurrentTeam = mTotalList.get(whichDay)
				.getTeamList();
		for (int i = 0; i < temp; i++) {
			// 解析赛程的每一场比赛的信息
			int flagtemp = -1;
			mTotalTeam.add(mCurrentTeam.get(i));
			LinearLayout lay = (LinearLayout) inflate.inflate(
					R.layout.matchitem, null);
			ImageView im = (ImageView) lay.findViewById(R.id.leftflag);
			// An empty picture name, or one not among the 32 flag names, falls back to
			// default_country; for example, a name equal to flag[3] gives mFlagID[3].
			if (!"".equals(mCurrentTeam.get(i).getTeameLeftPic())) {
				for (int j = 0; j < 32; j++) {
					if (flag[j].equals(mCurrentTeam.get(i).getTeameLeftPic())) {
						flagtemp = j;
						break;
					}
				}
				im.setBackgroundResource(flagtemp >= 0 ? mFlagID[flagtemp] : R.drawable.default_country);
			} else {
				im.setBackgroundResource(R.drawable.default_country);
			}
			//判断比分是否为-1
			if(!"-1".equals(mCurrentTeam.get(i).getTeameLeftScore())) {
				//显示比分布局
				LinearLayout scorelay = (LinearLayout)lay.findViewById(R.id.scorelayout);
				// The score row is made visible only when the left score is not "-1"; the text
				// reads as the left score, " : ", then the right score.
				scorelay.setVisibility(View.VISIBLE);
				//左边队的比分
				TextView tv_leftscore = (TextView)lay.findViewById(R.id.leftteamscore);
				tv_leftscore.setText(mCurrentTeam.get(i).getTeameLeftScore()+" : ");
				//右边队的比分
				TextView tv_rightscore = (TextView)lay.findViewById(R.id.rightteamscore);
				tv_rightscore.setText(mCurrentTeam.get(i).getTeameRightScore());
			}
			// 左边队国家名称
			TextView tv = (TextView) lay.findViewById(R.id.leftcountry);
			tv.setText(mCurrentTeam.get(i).getTeameLeft());
			// 中间第三行的比赛时间
			TextView tv1 = (TextView) lay.findViewById(R.id.middletime);
			tv1.setText(mCurrentTeam.get(i).getTeamePlayTime());
			// 右边队的国家名称
			TextView tv2 = (TextView) lay.findViewById(R.id.rightcountry);
			tv2.setText(mCurrentTeam.get(i).getTeameRight());
			// 右边队的国旗
			ImageView im1 = (ImageView) lay.findViewById(R.id.rightflag);
			if (!"".equals(mCurrentTeam.get(i).getTeameRightPic())) {
				// Reset so that a match found for the left flag does not carry over to the right
				// flag.
				flagtemp = -1;
				for (int j = 0; j < 32; j++) {
					if (flag[j].equals(mCurrentTeam.get(i).getTeameRightPic())) {
						flagtemp = j;
						break;
					}
				}
				im1.setBackgroundResource(flagtemp >= 0 ? mFlagID[flagtemp] : R.drawable.default_country);
			} else {
				im1.setBackgroundResource(R.drawable.default_country);
			}
			// 分割线
			ImageView im3 = (ImageView) lay
					.findViewById(R.id.matchitem_bottom_line);
			im3.setImageResource(R.drawable.worldcup_menu_bg);
			// 监听
			lay.setOnClickListener(listener);
			// 设置每个id，点击时据此索引比赛
			lay.setId(Integer.parseInt(mCurrentTeam.get(i).getId()));
			// 对于每一个child，取得playImage 得到中央图标
			ImageView im2 = (ImageView) lay.findViewById(R.id.middleicon);
			// 如果比赛状态为0，表示比赛未开始
			if ("0".equals(mCurrentTeam.get(i).getTeamePlayStatus())) {
				// 判断是否已经预订过
				if (isReserved(mCurrentTeam, i)) {
					// 是
					im2.setBackgroundResource(R.drawable.worldcup_match_reserve);
				} else {
					// 否
					im2.setBackgroundResource(R.drawable.worldcup_match_waiting);
				}
				// Not-started matches keep their channel id so that a click can check whether a
				// channel is set before adding a reminder.
				mIsplay.add("0");
				mMatchURL.add(mCurrentTeam.get(i).getChannelid());
				mStime.add(mCurrentTeam.get(i).getStime());
				mEtime.add(mCurrentTeam.get(i).getEtime());
			}
			// 如果比赛状态为1，表示比赛已经开始未结束
			else if("1".equals(mCurrentTeam.get(i).getTeamePlayStatus())){
				// 把应该显示的id加入到mMatchURL中
				mIsplay.add("1");
				mMatchURL.add(mCurrentTeam.get(i).getChannelid());
				mStime.add(mCurrentTeam.get(i).getStime());
				mEtime.add(mCurrentTeam.get(i).getEtime());
				im2.setBackgroundResource(R.drawable.worldcup_match_playing);
			}
			else{
				// 其他状态设置为2，点击时按起止时间回看
				mIsplay.add("2");
				// Entries in the other state keep their start and end times, which the click
				// listener turns into the replay window.
				mMatchURL.add(mCurrentTeam.get(i).getChannelid());
				mStime.add(mCurrentTeam.get(i).getStime());
				mEtime.add(mCurrentTeam.get(i).getEtime());
				im2.setBackgroundResource(R.drawable.worldcup_match_playing);
			}
			
			//id为60的比赛加入后，取消显示加载框
			if(Integer.parseInt(mCurrentTeam.get(i).getId())==60) {
				// Closes the loading dialog as soon as the match with id 60 has been added,
				// without waiting for the 8 second timer.
				if(pd.isShowing()) {
					pd.dismiss();
				}
			}
			// 加入
			layout.addView(lay);
		}
	}

	/**
	 * Created on the thread that builds the view, so the delayed dismiss runs on that thread's
	 * looper.
	 */
	private Handler handler = new Handler();
	
	GetAsyncTask.OnHttpCompletedListener httplistener = new GetAsyncTask.OnHttpCompletedListener() {

		@Override
		public void onCompleted(Object data) {
			// A null result adds no rows; the loading dialog is then closed only by the 8 second
			// timer.
			if(data != null) {
				ScheduleBean sch=(ScheduleBean)data;
				mTotalList = sch.getDetail();
				addView();
			}
		}
	};
	
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent in = new Intent();
			// The reminder key is the left team, "VS", then the right team, with no spaces; for
			// example, teams X and Y give "XVSY". isReserved matches the same key against epg_id.
			String str1 = mTotalTeam.get(v.getId() - 1).getTeameLeft()
					+ "VS"
					+ mTotalTeam.get(v.getId() - 1).getTeameRight();
			
			if ("0".equals(mIsplay.get(v.getId() - 1))) {
				// A channel id of "0" means no channel is set, so no reminder is created.
				if ("0".equals(mMatchURL.get(v.getId() - 1))) {
					//频道未设置
					ToastUtil.showToast(context, "频道未设置");
				} else {
					//获得事件数据库
					SQLiteDatabase timedatabase = dbHelper.getWritableDatabase();
					dao = new MapDataDao(timedatabase);
					Cursor cur = timedatabase
							.query("table_time_info", null, null, null, null, null, null);
					// Scans every stored reminder; finding the key means the click cancels that
					// reminder, otherwise a new one is inserted.
					boolean flag1 = false;
					if (cur != null) {
						while (cur.moveToNext()) {
							//数据表里有该事件
							if (str1.equals(cur.getString(cur
									.getColumnIndex("epg_id")))) {
								//从数据表里删除该事件
								dao.deleteTimeData(
										"table_time_info",
										mTotalTeam.get(
												v.getId() - 1)
												.getTeameLeft()
												+ "VS"
												+ mTotalTeam.get(
														v.getId() - 1)
														.getTeameRight());
								//标记为true，跳出循环
								flag1 = true;
								break;
							}
						}
					}
					// On cancel the icon goes back to waiting. On insert, the reminder stores the
					// start as HH:mm and as yyyy-MM-dd, the key in two fields, then the channel
					// id, picture path, channel name and picture path again.
					if (flag1) {
						ToastUtil.showToast(context, "已取消提醒");
						// findViewById checks the view itself first, so looking up the view's own
						// id returns the clicked row.
						LinearLayout lay = (LinearLayout) v
								.findViewById(v.getId());
						lay.findViewById(R.id.middleicon)
								.setBackgroundResource(
										R.drawable.worldcup_match_waiting);
						//关闭数据库
						timedatabase.close();
						cur.close();
					} else {
						//数据表里没有该事件，添加提醒
						dao.insertTimeData(
								DateUtil.dateToStringFormat(
										new Date(DateUtils.string2Timestamp(mTotalTeam
												.get(v.getId() - 1)
												.getStime())), "HH:mm"),
								mTotalTeam
										.get(v.getId() - 1)
										.getTeameLeft()
										+ "VS"
										+ mTotalTeam
												.get(v.getId() - 1)
												.getTeameRight(),
								mTotalTeam.get(
										v.getId() - 1)
										.getTeameLeft()
										+ "VS"
										+ mTotalTeam.get(
												v.getId() - 1)
												.getTeameRight(),
								DateUtil.dateToStringFormat(
										new Date(DateUtils.string2Timestamp(mTotalTeam
												.get(v.getId() - 1)
												.getStime())), "yyyy-MM-dd"),
								mTotalTeam.get(
										v.getId() - 1)
										.getChannelid(),
								mTotalTeam.get(
										v.getId() - 1)
										.getChannelPicPath(),
								mTotalTeam.get(
										v.getId() - 1)
										.getChannelName(),
								mTotalTeam.get(
										v.getId() - 1)
										.getChannelPicPath(),
								"table_time_info");
						//关闭数据库
						timedatabase.close();
						cur.close();
						// Requests an alert one minute before kickoff, using the start timestamp
						// in milliseconds minus 60000.
						Intent intent = new Intent("intent.action.kidbook.ADD_ALERT");
						intent.putExtra("alert_time", new Date(DateUtils.string2Timestamp(mTotalTeam
								.get(v.getId() - 1)
								.getStime())).getTime()-60000);
						context.sendBroadcast(intent);
						LinearLayout lay = (LinearLayout) v
								.findViewById(v.getId());
						//添加提醒图标
						lay.findViewById(R.id.middleicon)
								.setBackgroundResource(
										R.drawable.worldcup_match_reserve);
						ToastUtil.showToast(context, "已添加提醒");
					}
				}
			} else if("1".equals(mIsplay.get(v.getId() - 1))){
				//播放该频道
				in.setClass(context, TVPlayerActivity.class);
				// Live matches pass only the channel id to the player.
				in.putExtra("channel_id", mMatchURL.get(v.getId() - 1));
				context.startActivity(in);
			}else {
				//播放该频道
				in.setClass(context, TVPlayerActivity.class);
				in.putExtra("channel_id", mMatchURL.get(v.getId() - 1));
				// Appending "000" multiplies the stored number by 1000 before Date reads it as
				// milliseconds; for example, "1700000000" becomes 1700000000000.
				Date startTime=new Date(Long.valueOf(mStime.get(v.getId() - 1)+"000"));
				Date endTime=new Date(Long.valueOf(mEtime.get(v.getId() - 1)+"000"));
				in.putExtra("start_time", DateFormat.dateToString(startTime, "yyyy-MM-dd HH:mm:ss"));
				in.putExtra("end_time", DateFormat.dateToString(endTime, "yyyy-MM-dd HH:mm:ss"));
				context.startActivity(in);
			}
		}
	};

	/**
	 * Returns true when table_time_info has a row whose epg_id equals the match's left+VS+right
	 * key; the database is opened and closed on each call, once per not-started match.
	 */
	public boolean isReserved(List<ScheduleTeamList> mCurrentTeam,
			int position) {//当预约的时候为true
		String strtemp = mCurrentTeam.get(position).getTeameLeft()
				+ "VS"
				+ mCurrentTeam.get(position).getTeameRight();
		// 开始检索数据库
		SQLiteDatabase timedatabase = dbHelper.getWritableDatabase();
		dao = new MapDataDao(timedatabase);
		Cursor cur = timedatabase.query("table_time_info", null, null, null,
				null, null, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				if (strtemp.equals(cur.getString(cur.getColumnIndex("epg_id")))) {				
					timedatabase.close();
					cur.close();
					return true;
				}
			}
		}
		timedatabase.close();
		cur.close();
		return false;
	}

	/**
	 * Adds a day header with an opaque light grey background (0xfff5f5f5) and the day's title,
	 * placed before that day's match rows.
	 */
	public void addTv(int position) {
		LinearLayout lay = (LinearLayout) inflate.inflate(R.layout.matchtime,
				null);
		// 设置文字背景
		ImageView bg = (ImageView) lay
				.findViewById(R.id.matchitem_top_bg);
		bg.setBackgroundColor(0xfff5f5f5);
		// 设置当日赛程标题
		TextView tv = (TextView) lay.findViewById(R.id.worldcup_matchtime);
		tv.setText(mTotalList.get(position).getTitle());
		// 将背景加入前端
		layout.addView(lay);
	}
}
