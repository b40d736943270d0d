/*
 * Shows the user's saved on-demand and live items from the local "collect" database in two lists,
 * and lets the user open one or delete a selection. dealLogicAfterInitView needs db from
 * dealLogicBeforeInitView and the list views from initView before it loads both tables into
 * adapters. The isForUpload flag switches both lists between playing and selecting. Two hash sets
 * hold the picks, and the delete label shows their combined count. Deleting removes the picks from
 * the lists and the database, then setCancel restores normal mode.
 */
package com.garnetix.migu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.garnetix.migu.adapter.LiveCollectAdapter;
import com.garnetix.migu.adapter.UserCollectAdapter;
import com.garnetix.migu.bean.ChannelBean;
import com.garnetix.migu.bean.LiveChannelBean;
import com.garnetix.migu.bean.UserBean;
import com.garnetix.migu.utils.ToastUtils;
import com.garnetix.migu.widget.CustomListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The three interface callbacks below are left empty; the lists and adapters are given separate
 * listener objects instead.
 */
public class MyCollectActivity extends BaseActivity implements UserCollectAdapter.OnVodItemSelectedListener, AdapterView.OnItemClickListener,LiveCollectAdapter.OnLiveItemSelectedListener {

	private CustomListView lv_my;
	private CustomListView user_livelist;

	private List<UserBean> myUserList;	
	private List<LiveChannelBean> myLiveBeanList;

	private UserCollectAdapter m_UserAdapter;
	private LiveCollectAdapter m_liveAdapter;
	private Button btn_cancel;
	private TextView back;
	private TextView user_delete;
	private TextView user_all;
	private ImageButton ib_delete;
	private ImageView iv_line;

	private DbUtils db;

	/**
	 * True while the lists are in selection mode, where item taps toggle selection instead of
	 * starting playback; set in onClickEvent, cleared in setCancel.
	 */
	private boolean isForUpload = false;

	/**
	 * Picks for each list, kept as sets so a bean selected twice (as select-all can do) is counted
	 * once; the two sizes summed are the number in the delete label.
	 */
	private final HashSet<UserBean> selectedPos = new HashSet<UserBean>();
	private final HashSet<LiveChannelBean> LiveSelectedPos = new HashSet<LiveChannelBean>();
	private final String TAG = "MyCollectActivity";
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.my_collect_view);
	}

	//程序重新回到前台时，调用此函数
	@Override
	protected void onResume() {  
	    super.onResume();  
	    MobileAppTracker.onResume(this);  
	}  
	//程序转入后台运行时，调用此函数
	@Override
	protected void onPause() {
	    super.onPause();
	    MobileAppTracker.onPause(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Opens the database named "collect"; db must exist before dealLogicAfterInitView reads
		// from it and before any delete.
		db = DbUtils.create(this, "collect");
	}
	
	@Override
	public void initView() {
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);

		ib_delete = (ImageButton) findViewById(R.id.user_delete);
		btn_cancel = (Button) findViewById(R.id.user_cancel);
		lv_my = (CustomListView) findViewById(R.id.user_mylist);
		user_livelist=(CustomListView) findViewById(R.id.user_livelist);
		user_all = (TextView) findViewById(R.id.user_all);
		user_delete = (TextView) findViewById(R.id.user_deleted);
		iv_line = (ImageView) findViewById(R.id.user_line);
		user_all.setOnClickListener(this);
		user_delete.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		ib_delete.setOnClickListener(this);
		lv_my.setOnItemClickListener(mVodClickListener);
		user_livelist.setOnItemClickListener(mLiveClickListener);
		
		// Starts in normal mode: the edit bar, select-all, delete text and divider stay hidden
		// until the delete icon is pressed.
		findViewById(R.id.user_ll).setVisibility(View.GONE);
		user_all.setVisibility(View.GONE);
		user_delete.setVisibility(View.GONE);
		iv_line.setVisibility(View.GONE);
	}

	/**
	 * Handles taps on the on-demand list. In selection mode it toggles the tapped bean; otherwise
	 * it copies title, media id, play URL and picture into a ChannelBean, logs the event and opens
	 * VODSmallPlayerActivity. Items that are not UserBean are ignored.
	 */
	private android.widget.AdapterView.OnItemClickListener mVodClickListener = new android.widget.AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Object item = arg0.getItemAtPosition(arg2);

			if (item instanceof UserBean) {
				if (isForUpload) {			
					UserBean selectedFile = (UserBean) item;
					toggleFileSelected(selectedFile);

				} else {

					UserBean selectedFile = (UserBean) item;
					ChannelBean channelBean = new ChannelBean();
					String title = selectedFile.getTitle();
					String tag = selectedFile.getTag();
					channelBean.setTitle(title);
					channelBean.setMediaId(selectedFile.getMediaId());
					channelBean.setPlayUrl(selectedFile.getPlayUrl());
					channelBean.setPicImage(selectedFile.getPicImage());
					
					String videoWebChannel = getResources().getString(R.string.my_collect);
					
					MobileAppTracker.trackEvent(title, "点播收藏",  videoWebChannel,  0 , MyCollectActivity.this)  ;    
					
					Intent intent = new Intent(MyCollectActivity.this,
							VODSmallPlayerActivity.class);
					intent.putExtra("channelBean", channelBean);					
					// The channel label is sent with "///" appended, and the bean's tag travels
					// separately as videoTag.
					intent.putExtra("videoWebChannel", videoWebChannel + "///" );
					intent.putExtra("videoTag", tag );
					startActivity(intent);
				}

			}
		}
	};
	
	/**
	 * Same flow as the on-demand handler, but the LiveChannelBean itself is passed as the extra
	 * and the event is named after its playing channel name.
	 */
	private android.widget.AdapterView.OnItemClickListener mLiveClickListener = new android.widget.AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Object item = arg0.getItemAtPosition(arg2);

			if (item instanceof LiveChannelBean) {
				if (isForUpload) {			
					LiveChannelBean selectedFile = (LiveChannelBean) item;
					toggleLiveFileSelected(selectedFile);

				} else {

					LiveChannelBean selectedFile = (LiveChannelBean) item;
					
					String videoWebChannel = getResources().getString(R.string.my_collect);			
					MobileAppTracker.trackEvent(selectedFile.getChannelPlayingName(), "直播收藏",  videoWebChannel ,  0 , MyCollectActivity.this)  ;    
					
					Intent intent = new Intent(MyCollectActivity.this,LIVESmallScreenActivity.class);
					intent.putExtra("liveChannelBean", selectedFile);					
					intent.putExtra("videoWebChannel", videoWebChannel + "///");
					startActivity(intent);
				}

			}
		}
	};

	@Override
	public void dealLogicAfterInitView() {
		try {
			// If a query throws, the error is logged and that list may stay null; the null checks
			// below replace any null with an empty list so the adapters and count checks always
			// have a list.
			myUserList = db.findAll(UserBean.class);
			myLiveBeanList = db.findAll(LiveChannelBean.class);
		} catch (DbException e) {
			e.printStackTrace();
			MobileAppTracker.trackError(TAG + "  dealLogicAfterInitView:" + e.toString(), e, this);
		}
		if (myUserList == null)
			myUserList = new ArrayList<UserBean>();
		if (myLiveBeanList == null)
			myLiveBeanList = new ArrayList<LiveChannelBean>();		
		m_UserAdapter = new UserCollectAdapter(this, myUserList);
		// Ticks inside an adapter row route to the same toggle as a tap in selection mode.
		m_UserAdapter.setOnItemSelectedListener(new UserCollectAdapter.OnVodItemSelectedListener() {//添加监听
			@Override
			public void onItemSelected(UserBean myUserBean) {
				toggleFileSelected(myUserBean);
			}
		});
		// The adapter is handed the selection set so it can draw each row's selected state;
		// notifyDataSetChanged after each change redraws it.
		m_UserAdapter.setSelectedPos(selectedPos);
		lv_my.setAdapter(m_UserAdapter);
		
		m_liveAdapter = new LiveCollectAdapter(this, myLiveBeanList);
		m_liveAdapter.setOnItemSelectedListener(new LiveCollectAdapter.OnLiveItemSelectedListener() {

			@Override
			public void onItemSelected(LiveChannelBean myLiveChannelBean) {		
				toggleLiveFileSelected(myLiveChannelBean);
				
			}
		});
		m_liveAdapter.setSelectedPos(LiveSelectedPos);
		user_livelist.setAdapter(m_liveAdapter);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// R.id.user_delete is the delete icon (ib_delete), which only enters selection mode; the
		// text button that actually deletes is R.id.user_deleted.
		case R.id.user_delete:
			if (m_UserAdapter.getCount() == 0&&m_liveAdapter.getCount()==0) {
				ToastUtils.showToast(MyCollectActivity.this, "您没有收藏的节目");
				return;
			}
			isForUpload = true;
			m_UserAdapter.setMode(isForUpload);
			m_liveAdapter.setMode(isForUpload);
			ib_delete.setVisibility(View.GONE);
			findViewById(R.id.user_ll).setVisibility(View.VISIBLE);
			btn_cancel.setVisibility(View.VISIBLE);
			user_all.setVisibility(View.VISIBLE);
			user_delete.setVisibility(View.VISIBLE);
			iv_line.setVisibility(View.VISIBLE);
			break;
		case R.id.user_cancel:
			setCancel();
			break;
		case R.id.user_all:
			// Select-all adds every row of both lists: with 3 on-demand and 2 live items the label
			// reads 删除(5), and pressing it again still gives 5 because the sets ignore duplicates.
			if (m_UserAdapter.getCount() == 0&&m_liveAdapter.getCount()==0) {
				ToastUtils.showToast(MyCollectActivity.this, "您没有收藏的节目");
				return;
			}
			for (int i = 0; i < m_UserAdapter.getCount(); i++) {
				UserBean mb = (UserBean) m_UserAdapter.getItem(i);
				setFileSelected(mb, true);
			}
			for (int i = 0; i < m_liveAdapter.getCount(); i++) {
				LiveChannelBean mb = (LiveChannelBean) m_liveAdapter.getItem(i);
				setLiveFileSelected(mb, true);
			}
			break;
		case R.id.user_deleted:
			if (selectedPos.size() == 0&&LiveSelectedPos.size()==0) {
				ToastUtils.showToast(MyCollectActivity.this, "您没有选中任何收藏");
				return;
			}
			// The sets are only read here and cleared after both loops, so removing from the lists
			// does not disturb iteration; a failed database delete is logged and the loop moves on
			// to the next pick.
			Iterator<UserBean> it = selectedPos.iterator();
			while(it.hasNext()){
				UserBean mb = it.next();
				myUserList.remove(mb);
				try {
					db.delete(mb);
				} catch (DbException e) {
					e.printStackTrace();
					MobileAppTracker.trackError(TAG + " UserBean onClickEvent:" + e.toString(), e, this);
				}
			}
			Iterator<LiveChannelBean> Live = LiveSelectedPos.iterator();
			while(Live.hasNext()){
				LiveChannelBean mb = Live.next();
				myLiveBeanList.remove(mb);
				try {
					db.delete(mb);
				} catch (DbException e) {
					e.printStackTrace();
					MobileAppTracker.trackError(TAG + " LiveChannelBean onClickEvent:" + e.toString(), e, this);
				}
			}
			// Clearing before setCancel makes the label it writes read 删除(0).
			selectedPos.clear();
			LiveSelectedPos.clear();
			setCancel();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemSelected(UserBean myUserBean) {
		
	}

	/**
	 * Not registered on either list, which use mVodClickListener and mLiveClickListener, so it
	 * stays empty.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

	@Override
	public void onItemSelected(LiveChannelBean myLiveChannelBean) {
		
	}
	
	/**
	 * Leaves selection mode and hides the edit bar without clearing the sets, so Cancel keeps the
	 * picks and the label still shows their count when the bar reopens.
	 */
	private void setCancel() {
		isForUpload = false;
		m_UserAdapter.setMode(isForUpload);
		m_liveAdapter.setMode(isForUpload);
		ib_delete.setVisibility(View.VISIBLE);
		findViewById(R.id.user_ll).setVisibility(View.GONE);
		btn_cancel.setVisibility(View.GONE);
		user_all.setVisibility(View.GONE);
		user_delete.setVisibility(View.GONE);
		iv_line.setVisibility(View.GONE);
		user_delete.setText("删除" + "(" + (selectedPos.size() +LiveSelectedPos.size()) + ")");
		if (m_UserAdapter != null&&m_liveAdapter!=null){
			m_UserAdapter.notifyDataSetChanged();
			m_liveAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Flips membership: a picked bean is dropped, an unpicked one added.
	 */
	void toggleFileSelected(UserBean po) {
		setFileSelected(po, !selectedPos.contains(po));
	}

	/**
	 * Each change rewrites the label with the sum of both sets, e.g. 2 on-demand plus 1 live picks
	 * gives 删除(3), and redraws only the on-demand list.
	 */
	void setFileSelected(UserBean po, boolean selected) {
		if (selected) {
			selectedPos.add(po);
			
			user_delete.setText("删除" + "(" + (selectedPos.size()+ LiveSelectedPos.size()) + ")");

		} else {
			selectedPos.remove(po);
			user_delete.setText("删除" + "(" + (selectedPos.size()+ LiveSelectedPos.size()) + ")");
		}

		if (m_UserAdapter != null) {
			m_UserAdapter.notifyDataSetChanged();
		}
	}
	
	void toggleLiveFileSelected(LiveChannelBean lcb) {
		setLiveFileSelected(lcb, !LiveSelectedPos.contains(lcb));
	}

	/**
	 * Mirror of setFileSelected for the live set; the label still counts both sets, and only the
	 * live list is redrawn.
	 */
	void setLiveFileSelected(LiveChannelBean po, boolean selected) {
		if (selected) {
			LiveSelectedPos.add(po);
			
			user_delete.setText("删除" + "(" + (selectedPos.size()+ LiveSelectedPos.size()) + ")");

		} else {
			LiveSelectedPos.remove(po);
			user_delete.setText("删除" + "(" + (selectedPos.size()+ LiveSelectedPos.size()) + ")");
		}

		if (m_liveAdapter != null) {
			m_liveAdapter.notifyDataSetChanged();
		}
	}
}
