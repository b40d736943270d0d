/*
 * Lists EpgBean records from the "attention" database and lets the user switch into an edit mode
 * to select and delete them. selectedPos is one set shared with UserEpgAdapter; picks from the
 * adapter callback and, in edit mode, from item clicks both go through toggleFileSelected and
 * setFileSelected, which update the delete label count and refresh the list. Deleting removes each
 * selected bean from myUserList and from the database, clears the set and leaves edit mode through
 * setCancel. db must be created in dealLogicBeforeInitView before dealLogicAfterInitView reads
 * from it.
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
import com.garnetix.migu.adapter.UserEpgAdapter;
import com.garnetix.migu.bean.EpgBean;
import com.garnetix.migu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

//我的关注:
public class MyAttentionActivity extends BaseActivity implements AdapterView.OnItemClickListener, UserEpgAdapter.OnItemSelectedListener{

	/**
	 * Edit-mode flag: set when the delete icon opens edit mode and cleared by setCancel.
	 * onItemClick acts only while it is true.
	 */
	private boolean isForUpload = false;
	private ImageButton ib_delete;
	private Button btn_cancel;
	private TextView back;
	private TextView user_all,user_delete;
	private ImageView iv_line;
	private DbUtils db;
	/**
	 * The same list instance handed to the adapter, so removals show after notifyDataSetChanged.
	 */
	private List<EpgBean> myUserList;
	private ListView lv_my;
	private UserEpgAdapter m_UserAdapter;
	/**
	 * Membership uses EpgBean's equals and hashCode, so the same record can be selected only once.
	 */
	private final HashSet<EpgBean> selectedPos = new HashSet<EpgBean>();
	private final String TAG = "MyAttentionActivity";

	@Override
	public void setContentLayout() {
		setContentView(R.layout.my_attention_view);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobileAppTracker.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobileAppTracker.onPause(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		db  = DbUtils.create(MyAttentionActivity.this, "attention");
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
		lv_my.setOnItemClickListener(this);

		// 编辑模式的控件默认隐藏
		(findViewById(R.id.user_ll)).setVisibility(View.GONE);
		user_all.setVisibility(View.GONE);
		user_delete.setVisibility(View.GONE);
		iv_line.setVisibility(View.GONE);
	}

	@Override
	public void dealLogicAfterInitView() {


		try {
			// A read failure is logged and leaves myUserList null, which the check below turns
			// into an empty list.
			myUserList = db.findAll(EpgBean.class);
		} catch (DbException e) {
			e.printStackTrace();
			MobileAppTracker.trackError(TAG+"  dealLogicAfterInitView:"+e.toString(), e, MyAttentionActivity.this);
		}
		if(myUserList == null){
			myUserList =  new ArrayList<EpgBean>();
		}
		m_UserAdapter = new UserEpgAdapter(MyAttentionActivity.this, myUserList);
		m_UserAdapter.setOnItemSelectedListener(this);

		// The adapter gets this set itself, so changes made here show in the adapter after the
		// next refresh.
		m_UserAdapter.setSelectedPos(selectedPos); // Init the reference  passed around by reference
		//设置listview的适配器
		lv_my.setAdapter(m_UserAdapter);

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.back:
			finish();
			break;
		case R.id.user_delete:
			// Edit mode opens only when the list has items; otherwise a toast is shown and nothing
			// changes.
			if (m_UserAdapter.getCount() == 0) {
				ToastUtils.showToast(MyAttentionActivity.this, "您没有预约的节目");
			} else {
				isForUpload = true;
				m_UserAdapter.setMode(isForUpload);
				ib_delete.setVisibility(View.GONE);
				(findViewById(R.id.user_ll)).setVisibility(View.VISIBLE);
				btn_cancel.setVisibility(View.VISIBLE);
				user_all.setVisibility(View.VISIBLE);
				user_delete.setVisibility(View.VISIBLE);
				iv_line.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.user_cancel:
			setCancel();
			break;
		case R.id.user_all:
			if (m_UserAdapter.getCount() == 0) {
				ToastUtils.showToast(MyAttentionActivity.this, "您没有关注节目");
			} else {
				// Adds every item; the set ignores ones already selected, so 5 items with 2
				// already picked give "删除(5)".
				for (int i = 0; i < m_UserAdapter.getCount(); i++) {
					setFileSelected(m_UserAdapter.getItem(i), true);
				}
			}

			break;
		case R.id.user_deleted:
			if(selectedPos.size() == 0){
				ToastUtils.showToast(MyAttentionActivity.this,"您没有选中任何预约");
			}else{
				// Each bean leaves the list first. If its database delete throws, the error is
				// logged and the loop goes on, so that record is gone from the screen but stays in
				// the database.
				for(EpgBean mb:selectedPos){
					myUserList.remove(mb);
					try {
						db.delete(mb);
					} catch (DbException e) {
						e.printStackTrace();
						MobileAppTracker.trackError(TAG+"  onClickEvent:"+e.toString(), e, MyAttentionActivity.this);
					}
				}
				// Cleared before setCancel so the label it rebuilds reads "删除(0)".
				selectedPos.clear();
				setCancel();
			}

			break;
		default:
			break;
		}
	}

	// 退出编辑模式
	private void setCancel() {
		isForUpload = false;
		m_UserAdapter.setMode(isForUpload);
		ib_delete.setVisibility(View.VISIBLE);
		(findViewById(R.id.user_ll)).setVisibility(View.GONE);
		btn_cancel.setVisibility(View.GONE);
		user_all.setVisibility(View.GONE);
		user_delete.setVisibility(View.GONE);
		iv_line.setVisibility(View.GONE);
		// The count comes from the current set. Cancel alone does not clear it, so cancelling with
		// 2 picked keeps "删除(2)" and those items stay selected when edit mode opens again.
		user_delete.setText("删除"+"("+selectedPos.size()+")");

		if (m_UserAdapter != null) {
			m_UserAdapter.notifyDataSetChanged();
		}
	}
	void toggleFileSelected(EpgBean po) {
		// Flips the item's membership: selected becomes unselected and the reverse.
		setFileSelected(po, !selectedPos.contains(po));
	}
	void setFileSelected(EpgBean po, boolean selected) {
		if (selected){
			selectedPos.add(po);
			user_delete.setText("删除"+"("+selectedPos.size()+")");
		} else{
			selectedPos.remove(po);
			user_delete.setText("删除"+"("+selectedPos.size()+")");
		}
		if (m_UserAdapter != null) {
			m_UserAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemSelected(EpgBean myUserBean) {
		toggleFileSelected(myUserBean);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object p =parent.getItemAtPosition(position);
		// Ignored outside edit mode and for any item that is not an EpgBean.
		if (p instanceof  EpgBean  && isForUpload) {
			EpgBean  selectedFile = (EpgBean) p;
			toggleFileSelected(selectedFile);
		}

	}

}
