/*
 * Shows the locally stored watch history as a list, newest first, and lets the user play an entry
 * or delete several. The records are read from the "watchrecord" database when the screen is set
 * up. A tap plays the entry, or, in delete mode, toggles it in selectedPos. The delete button
 * enters that mode and the cancel button leaves it. The select-all and delete actions work on
 * selectedPos, which is shared with the adapter. Deleting removes each selected record from both
 * the list and the database, then returns to normal mode.
 */
package com.garnetix.migu.activity;

import android.content.Intent;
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
import com.garnetix.migu.adapter.UserVodAdapter;
import com.garnetix.migu.bean.ChannelBean;
import com.garnetix.migu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MyRecordActivity extends BaseActivity implements UserVodAdapter.OnItemSelectedListener, AdapterView.OnItemClickListener {

    private DbUtils db;
    private List<ChannelBean> recordList;//观影记录
    private ListView lv_my;
    private TextView back, user_all, user_delete;
    private Button btn_cancel;
    private UserVodAdapter m_UserAdapter;
    private ImageButton ib_delete;
    private ImageView iv_line;

    // 记录文件选中状态的变量
    private final HashSet<ChannelBean> selectedPos = new HashSet<ChannelBean>();
    /**
     * True while the screen is in multi-select delete mode. onItemClick reads it to choose between
     * toggling a selection and playing the video.
     */
    private boolean isForUpload = false;
    private final String TAG = "MyRecordActivity";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.my_record_view);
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
        // The database is opened here because dealLogicAfterInitView and the delete action both
        // use db, so it must exist before either runs.
        db = DbUtils.create(this, "watchrecord");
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
        // The selection bar starts hidden. Only the delete button shows until delete mode is
        // entered.
        findViewById(R.id.user_ll).setVisibility(View.GONE);
        user_all.setVisibility(View.GONE);
        user_delete.setVisibility(View.GONE);
        iv_line.setVisibility(View.GONE);
    }

    @Override
    public void dealLogicAfterInitView() {
        List<ChannelBean> myUserList = null;
        try {
            myUserList = db.findAll(ChannelBean.class);
        } catch (DbException e) {
            e.printStackTrace();
            MobileAppTracker.trackError("MyRecordActivity dealLogicAfterInitView:" + e.toString(), e, MyRecordActivity.this);
        }
        if (myUserList != null) {
            recordList = new ArrayList<ChannelBean>();
            // Copies the rows in reverse, so the last row returned by findAll is shown first. For
            // example, stored rows A, B, C are listed as C, B, A.
            for (int i = myUserList.size() - 1; i >= 0; i--) {
                recordList.add(myUserList.get(i));
            }
            m_UserAdapter = new UserVodAdapter(this, recordList);
            m_UserAdapter.setOnItemSelectedListener(this);
            // The adapter gets the same set this activity changes, so that it can show which rows
            // are selected.
            m_UserAdapter.setSelectedPos(selectedPos);
            lv_my.setAdapter(m_UserAdapter);
        }
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.back://返回键
                finish();
                break;
            case R.id.user_delete:
                // Delete mode is entered only when there is at least one record. This also means
                // the select-all and delete buttons, which appear only in that mode, are reachable
                // only when m_UserAdapter exists.
                if (recordList != null && recordList.size() > 0) {
                    isForUpload = true;
                    m_UserAdapter.setMode(isForUpload);
                    ib_delete.setVisibility(View.GONE);
                    findViewById(R.id.user_ll).setVisibility(View.VISIBLE);
                    btn_cancel.setVisibility(View.VISIBLE);
                    user_all.setVisibility(View.VISIBLE);
                    user_delete.setVisibility(View.VISIBLE);
                    iv_line.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToast(this, "您没有观看记录");
                }

                break;
            case R.id.user_cancel://取消键 
                setCancel();
                break;
            case R.id.user_all://全选
                if (m_UserAdapter.getCount() == 0) {
                    ToastUtils.showToast(this, "您没有观看记录");
                } else {
                    // Each item goes through setFileSelected, so the label count and the adapter
                    // are refreshed for every item. Items already selected are not counted twice.
                    for (int i = 0; i < m_UserAdapter.getCount(); i++) {
                        setFileSelected(m_UserAdapter.getItem(i), true);
                    }
                }
                break;
            case R.id.user_deleted://删除键
                if (selectedPos.size() == 0) {
                    ToastUtils.showToast(this, "您没有选中任何观看记录");
                } else {
                    for (ChannelBean mb : selectedPos) {
                        // Removes the record from recordList, the list given to the adapter, so
                        // the list no longer shows it after setCancel refreshes the view. A failed
                        // database delete is only logged, and the record still disappears from the
                        // screen.
                        recordList.remove(mb);
                        try {
                            db.delete(mb);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    // The set is cleared before setCancel, so the delete label it writes reads as
                    // zero, for example "删除(0)".
                    selectedPos.clear();
                    setCancel();
                }
                break;
        }
    }

    /**
     * Leaves delete mode and restores the normal button layout. Selections are kept unless the
     * caller cleared them first.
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
        user_delete.setText("删除" + "(" + selectedPos.size() + ")");
        if (m_UserAdapter != null)
            m_UserAdapter.notifyDataSetChanged();
    }

    /**
     * 反向选中状态，参数为当前项的对象：如果项被选中则取消选中，反之亦然
     */
    void toggleFileSelected(ChannelBean po) {
        // If po is already in selectedPos it is removed, and otherwise it is added. In both cases
        // setFileSelected updates the label and the list.
        setFileSelected(po, !selectedPos.contains(po));
    }

    /**
     * 设置选中状态,参数为当前项的对象， 选中为true，取消为false
     */
    void setFileSelected(ChannelBean file, boolean isSelected) {
        // 选中时向集合中添加,同时更新选中数
        if (isSelected) {
            selectedPos.add(file);
            user_delete.setText("删除" + "(" + selectedPos.size() + ")");
        }
        // 取消选中时从集合中移除,同时更新选中数
        else {
            selectedPos.remove(file);
            user_delete.setText("删除" + "(" + selectedPos.size() + ")");
        }
        // 刷新适配器,设置是否更改状态为选中
        if (m_UserAdapter != null)
            m_UserAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(ChannelBean file) {
        toggleFileSelected(file);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The instanceof check skips any row whose item is not a ChannelBean, such as a header or
        // footer.
        Object o = parent.getItemAtPosition(position);
        if (o instanceof ChannelBean) {
            ChannelBean selectedFile;
            if (isForUpload) {
                selectedFile = (ChannelBean) o;
                toggleFileSelected(selectedFile);
            } else {
                selectedFile = (ChannelBean) o;
                // In normal mode a tap is logged as a play event and opens the small player. The
                // player gets the record, a source label and the record's video type.
                MobileAppTracker.trackEvent(selectedFile.getTitle(), "", "播放记录", 0, this);
                Intent intent = new Intent(this, VODSmallPlayerActivity.class);
                intent.putExtra("channelBean", selectedFile);
                intent.putExtra("videoWebChannel", "观看记录///");
                intent.putExtra("videoTag", selectedFile.getVideoType());
                startActivity(intent);
            }
        }

    }
}
