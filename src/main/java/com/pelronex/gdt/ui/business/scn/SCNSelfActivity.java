/*
 * Shows a question-and-answer list from the server as an expandable list. Each group row is a
 * question title, and its single child is the answer, rendered as HTML. onCreate records the
 * screen height, wires the list to an adapter backed by mQABeanDate, then starts the fetch. A
 * pooled worker posts the request, turns each JSON array element into a QABean and hands the batch
 * to listHandler. The handler appends the batch on the main thread and refreshes the adapter. An
 * expand listener keeps at most one group open, and the list divider is 10 px only while every
 * group is collapsed.
 */
package com.pelronex.gdt.ui.business.scn;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelronex.gdt.common.Config;
import com.pelronex.gdt.R;
import com.pelronex.gdt.bean.QABean;
import com.pelronex.gdt.common.AppActivityManager;
import com.pelronex.gdt.common.FinishListener;
import com.pelronex.gdt.common.ThreadPoolFactory;
import org.json.simple.JSONValue;
import com.pelronex.gdt.common.util.MapToObjectUtil;
import com.pelronex.gdt.common.view.BaseActivity;
import com.garnetix.migu.utils.DialogUtil;
import com.pelronex.gdt.util.HttpUtil;
import com.pelronex.gdt.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商用自服务 
 */

public class SCNSelfActivity extends BaseActivity {
	
	/**
     * 声明控件
     */
    private ExpandableListView mElBusiSelfQaList;

    /**
     * 声明变量
     */
    //列表的data
    private List<QABean> mQABeanDate = new ArrayList<QABean>();
    //列表的adapter
    private BusiSelfQaListAdapter mAdapter;
    //等待数据载入对话框
    private ProgressDialog progressDialog = null;
    /**
     * Used by the adapter's getChildView; it is assigned in onCreate before setupView attaches the
     * adapter, so it is set before any child row is inflated.
     */
    public LayoutInflater inflater;
    /**
     * 加载获取列表的handler
     */
    private Handler listHandler = new Handler() {
        // Runs on the main thread. The worker posts what 16 with the parsed beans; they are added
        // to mQABeanDate here, just before the adapter is refreshed.
        public void handleMessage(Message msg) {
            // Only code 16 is handled; any other message is ignored.
            switch (msg.what) {
                case 16:
                    // The dialog was created in getQaList before the worker started, so it exists
                    // by the time code 16 arrives.
                    progressDialog.dismiss();
                    if (msg.obj != null) {
                        mQABeanDate.addAll((List<QABean>) msg.obj);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    
    /**
     * 记录分辨率
     */
    private int metricNum = 0;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the app-wide activity list before the layout and title bar
        // are set.
        AppActivityManager.getActivityInstance().addActivityToList(this);
        setContentLeftRight(R.layout.busi_scn_self, R.string.busi_scn_self,
                R.drawable.back_selector, new FinishListener(this), 0, null);
        inflater = LayoutInflater.from(this);
        // 获取分辨率
        DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics( dm); 
        // Only the pixel height is kept; getGroupView compares it with 1280 to choose the title
        // row height.
        metricNum = dm.heightPixels;
        // 初始化
        setupView();
        // 获取数据
        getQaList();
    }
    
    // 初始化
    private void setupView() {
        mElBusiSelfQaList = (ExpandableListView) this
                .findViewById(R.id.el_busiself_qalist);
        // 设置关闭箭头标记
        mElBusiSelfQaList.setGroupIndicator(null);
        // The adapter reads mQABeanDate directly, which starts empty, so the list shows no rows
        // until the handler appends the fetched beans.
        mAdapter = new BusiSelfQaListAdapter();
        mElBusiSelfQaList.setAdapter(mAdapter);
        // 监听扩展列表事件
        mElBusiSelfQaList
                .setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                    @Override
                    public void onGroupExpand(int groupPosition) {
                        // 只保留当前展开的组，收起其他组

                        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                            // Every group except the one just opened is collapsed; for example,
                            // opening group 3 while group 1 is open collapses group 1.
                            if (groupPosition != i) {
                                mElBusiSelfQaList.collapseGroup(i);
                            }
                        }
                    }
                });
    }
    
    /**
     * 获取问答列表
     */
    private void getQaList() {
        // With no network, only a tip dialog is shown and no request or progress dialog is
        // started.
        if(NetworkUtil.checkNetworkState(SCNSelfActivity.this)){
            
            // The last argument makes the dialog cancelable by the user; otherwise it is dismissed
            // by the handler, or by the worker on failure.
            progressDialog = ProgressDialog.show(SCNSelfActivity.this, null,
                    this.getString(R.string.data_loading), true, true);
            //获取问答列表数据
            ThreadPoolFactory.getInstance().execute(new Runnable() {
                public void run() {
                    String resultData;
                    List<QABean> beans = new ArrayList<QABean>();
                    try {
                        // Posted with no parameters; the body is expected to be a JSON object with
                        // "status" and "data" fields.
                        resultData = HttpUtil.postHttpClient(Config.SERVER_URL + "/getqalist/", null, null);
                        JSONObject jsonData = new JSONObject(resultData);
                        // Only status "1" counts as success; any other status dismisses the dialog
                        // and leaves the list unchanged.
                        if (jsonData.get("status").toString().equals("1")) {
                            String jsonMessage = jsonData.get("data").toString();
                            JSONArray messageArray = new JSONArray(jsonMessage);
                            if (messageArray.length() != 0 || messageArray != null) {
                                for(int i = 0 ;i < messageArray.length() ; i++){
                                    QABean bean = new QABean();
                                    // Each element is turned into a string, parsed by json-simple
                                    // into a Map, and copied onto the bean's fields by
                                    // MapToObjectUtil.
                                    MapToObjectUtil.mapToObject(bean, (Map<String, Object>)JSONValue.parse(String.valueOf(messageArray.get(i))));
                                    beans.add(bean);
                                }
                            }
                            // Clears any undelivered code-16 message so that only this batch is
                            // queued for the handler.
                            listHandler.removeMessages(16);
                            // The handler was created on the main thread, so the bean list crosses
                            // to that thread here and mQABeanDate is only changed there.
                            listHandler.sendMessage(listHandler.obtainMessage(16, beans));
                        } else {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        // Any network, JSON or cast failure lands here, dismisses the dialog and
                        // leaves the existing list as it was.
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            });
        }else{
            DialogUtil.showTipDialog(SCNSelfActivity.this,
                    getString(R.string.network_check), getString(R.string.network_check_fail));
        }
    }
    
    /**
     * The height is 10 px when no group is expanded and 0 otherwise. For example, if group 2 is
     * open, the loop stops at i=2 with height 0.
     */
    private void updateDividerHeight() {
        int height = 10;
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            if (mElBusiSelfQaList.isGroupExpanded(i)) {
                height = 0;
                break;
            }
        }
        // getGroupView calls this for every title row it builds, so the divider is only set when
        // the value actually changes.
        if (mElBusiSelfQaList.getDividerHeight() != height) {
            mElBusiSelfQaList.setDividerHeight(height);
        }
    }
    
    /**
     * Each bean is one group. Its child count is 1 when the answer text is non-null and 0
     * otherwise.
     */
    class BusiSelfQaListAdapter extends BaseExpandableListAdapter{

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mQABeanDate.get(groupPosition).getQacontent();
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Every id is 0; hasStableIds returns false, so the list does not rely on these ids.
            return 0;
        }

        @Override
        public View getChildView(int position, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            ContentHolder holder;
            // Child rows are recycled: a fresh view gets a holder stored as its tag, and a reused
            // view gets its holder back from the tag.
            if (convertView == null) {
                holder = new ContentHolder();
                convertView = inflater.inflate(
                        R.layout.busi_self_qalist_content, null);
                holder.tvBusiSelfQAContent = (TextView) convertView
                        .findViewById(R.id.tv_busiself_qa_content);
                convertView.setTag(holder);
            } else {
                holder = (ContentHolder) convertView.getTag();
            }
            // The answer text is treated as HTML markup; getChildrenCount only reports a child
            // when this text is non-null.
            holder.tvBusiSelfQAContent.setText(Html.fromHtml(mQABeanDate.get(position).getQacontent()));
            return convertView;
        }
        
        class ContentHolder{
            TextView tvBusiSelfQAContent;
        }
        @Override
        public int getChildrenCount(int groupPosition) {
            // A bean with null content has no child, so expanding its group shows nothing beneath
            // the title.
            return mQABeanDate.get(groupPosition).getQacontent() != null ? 1 : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public int getGroupCount() {
            // The size of mQABeanDate is the number of group rows.
            return mQABeanDate != null ? mQABeanDate.size() : 0;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public View getGroupView(int position, boolean isExpanded,
                View convertView, ViewGroup parent) {
            // A new TextView is built for every call; convertView is not reused for title rows.
            TextView tvBusiSelfQATitle = new TextView(SCNSelfActivity.this);
            // 区分分辨率
            AbsListView.LayoutParams layoutParams = null;
            //1280分辨率
            if(metricNum > 1280){
                // Screens taller than 1280 px get 150 px rows, others 100 px. For example, a
                // height of 1920 gives 150, and exactly 1280 gives 100.
                layoutParams = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.FILL_PARENT, 150);
            }else{
                layoutParams = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.FILL_PARENT, 100);
            }
            
            tvBusiSelfQATitle.setLayoutParams(layoutParams);
            tvBusiSelfQATitle.setGravity(Gravity.CENTER_VERTICAL);
            // The padding, like the row heights, is in raw pixels, not density-independent units.
            tvBusiSelfQATitle.setPadding(90, 0, 0, 0);
            tvBusiSelfQATitle.setTextSize(16.0f);
            tvBusiSelfQATitle.setTextColor(Color.parseColor("#596066"));
            tvBusiSelfQATitle.setSingleLine();
            // The open or closed background follows the group's expanded state, and each branch
            // then updates the shared divider.
            if (isExpanded == true) {
                tvBusiSelfQATitle
                        .setBackgroundResource(R.drawable.bg_busiself_qa_title_open);
                // The divider height is set on the whole list. Any expanded group removes the gap
                // so its content sits directly under it.
                updateDividerHeight();
            } else {
                tvBusiSelfQATitle
                        .setBackgroundResource(R.drawable.bg_busiself_qa_title);
                updateDividerHeight();
            }
            QABean qaBean = mQABeanDate.get(position);
            String content = qaBean.getQatitle();
            // Titles over 16 characters are cut. For example, a 20-character title becomes its
            // first 16 characters plus "...", 19 in all; a 16-character title is left as is.
            if(content.length() > 16){
                content = content.substring(0, 16)+"...";
            }
            tvBusiSelfQATitle.setText(content);
            return tvBusiSelfQATitle;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Answer rows do not respond to selection.
            return false;
        }
        
        class TitleHolder{
            TextView tvBusiSelfQATitle;
        }
        
    }
}
