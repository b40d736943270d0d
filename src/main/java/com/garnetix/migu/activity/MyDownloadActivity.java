/*
 * Lists items saved in the local "download" database and lets the user pick and delete them, using
 * the same layout as the collect screen. dealLogicAfterInitView needs db from
 * dealLogicBeforeInitView and the list from initView before it loads all MyUserBean rows into an
 * adapter given the selection set. The isForUpload flag turns the list into selection mode, where
 * taps and adapter ticks both go through toggleFileSelected; outside that mode taps do nothing.
 * Deleting removes each pick from the list and the database, clears the set and returns to normal
 * mode through setCancel.
 */
package com.garnetix.migu.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.garnetix.migu.adapter.MyUserAdapter;
import com.garnetix.migu.bean.MyUserBean;
import com.garnetix.migu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MyDownloadActivity extends BaseActivity implements MyUserAdapter.OnItemSelectedListener,AdapterView.OnItemClickListener {

	private ListView lv_my;
	private List<MyUserBean> myUserList;
	private MyUserAdapter m_UserAdapter;
	private Button btn_cancel;
	private TextView back;
	private TextView user_delete;
	private TextView user_all;
	private ImageButton ib_delete;
	private ImageView iv_line;

	private DbUtils db;

	private boolean isForUpload = false;

	/**
	 * Picks are kept as a set, so running select-all twice still counts each item once; its size
	 * is the number in the delete label.
	 */
	private final HashSet<MyUserBean> selectedPos = new HashSet<MyUserBean>();
	private final String TAG = "MyDownloadActivity";
	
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
		// Opens the database named "download", separate from the collect screen's database.
		db = DbUtils.create(this, "download");
	}
	
	@Override
	public void initView() {
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);

		ib_delete = (ImageButton) findViewById(R.id.user_delete);
		btn_cancel = (Button) findViewById(R.id.user_cancel);
		lv_my = (ListView) findViewById(R.id.user_mylist);
		user_all = (TextView) findViewById(R.id.user_all);
		user_delete = (TextView) findViewById(R.id.user_deleted);
		iv_line = (ImageView) findViewById(R.id.user_line);
		user_all.setOnClickListener(this);
		user_delete.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		ib_delete.setOnClickListener(this);
		// The activity itself handles taps; see onItemClick.
		lv_my.setOnItemClickListener(this);
		findViewById(R.id.user_ll).setVisibility(View.GONE);
		user_all.setVisibility(View.GONE);
		user_delete.setVisibility(View.GONE);
		iv_line.setVisibility(View.GONE);

	}

	@Override
	public void dealLogicAfterInitView() {
		try {
			// A failed read is logged and leaves the list null, which is then replaced by an empty
			// list so the adapter and count checks work.
			myUserList = db.findAll(MyUserBean.class);
		} catch (DbException e) {
			e.printStackTrace();
			MobileAppTracker.trackError(TAG + " dealLogicAfterInitView:" + e.toString(), e, this);
		}
		if(myUserList==null)
			myUserList= new ArrayList<MyUserBean>();
		m_UserAdapter = new MyUserAdapter(this, myUserList);
		// Adapter ticks arrive in onItemSelected, which toggles the pick.
		m_UserAdapter.setOnItemSelectedListener(this);//添加监听
		m_UserAdapter.setSelectedPos(selectedPos);
		lv_my.setAdapter(m_UserAdapter);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// The delete icon only opens selection mode, and shows a toast instead when there is
		// nothing to delete; the actual deletion is R.id.user_deleted.
		case R.id.user_delete:
			if(m_UserAdapter.getCount()==0){
				ToastUtils.showToast(MyDownloadActivity.this, "您没有下载内容");
				return;
			}	
			isForUpload=true;
			m_UserAdapter.setMode(isForUpload);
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
			if(m_UserAdapter.getCount()==0){
				ToastUtils.showToast(MyDownloadActivity.this, "您没有下载内容");
				return;
			}	
			for(int i=0;i<m_UserAdapter.getCount();i++){
				MyUserBean mb=(MyUserBean) m_UserAdapter.getItem(i);
				setFileSelected(mb, true);
			}
			break;
		case R.id.user_deleted:
			if(selectedPos.size()==0){
				ToastUtils.showToast(MyDownloadActivity.this, "您没有选中任何下载内容");
				return;
			}				
			// The set is only read here and cleared after the loop, so removing from the list does
			// not disturb iteration; a failed database delete is logged and the remaining picks
			// are still deleted.
			for(MyUserBean mb:selectedPos){
				myUserList.remove(mb);
				try {
					db.delete(mb);
				} catch (DbException e) {
					e.printStackTrace();
					MobileAppTracker.trackError(TAG + " onClickEvent:" + e.toString(), e, this);
				}
			}
			selectedPos.clear();
			setCancel();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Leaves selection mode without clearing picks, so Cancel keeps them and the label shows their
	 * count; after a delete the set is already empty and the label reads 删除(0).
	 */
	private void setCancel() {
		isForUpload = false;
		m_UserAdapter.setMode(isForUpload);
		ib_delete.setVisibility(View.VISIBLE);
		findViewById(R.id.user_ll).setVisibility(View.GONE);
		btn_cancel.setVisibility(View.GONE);
		user_all.setVisibility(View.GONE);
		user_delete.setVisibility(View.GONE);
		iv_line.setVisibility(View.GONE);
		user_delete.setText("删除"
				+ "(" + (selectedPos.size()) + ")");
		if (m_UserAdapter != null)
			m_UserAdapter.notifyDataSetChanged();
	}

	void toggleFileSelected(MyUserBean po) {
		setFileSelected(po, !selectedPos.contains(po));
	}

	/**
	 * Adding or removing updates the label, e.g. three picks gives 删除(3), then redraws the rows.
	 */
	void setFileSelected(MyUserBean po, boolean selected) {
		if (selected) {
			selectedPos.add(po);
			user_delete
					.setText("删除" + "(" + selectedPos.size() + ")");
		} else {
			selectedPos.remove(po);
			user_delete
					.setText("删除" + "(" + selectedPos.size() + ")");
		}

		if (m_UserAdapter != null) {
			m_UserAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemSelected(MyUserBean myUserBean) {
		toggleFileSelected(myUserBean);
	}

	/**
	 * Taps matter only in selection mode, where they toggle the tapped MyUserBean; otherwise
	 * nothing happens.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Object item = arg0.getItemAtPosition(arg2);
		if (item instanceof MyUserBean) {
			if (isForUpload) {	
				MyUserBean selectedFile = (MyUserBean) item;
				toggleFileSelected(selectedFile);
			}
		}
	}
}
