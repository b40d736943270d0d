/*
 * Shows a TV home screen: a horizontal row of tab titles above a ViewPager, with one ListView per
 * entry of channelTypes. Each tab index i owns its own type id, data list, adapter and footer
 * TextView, and the shared field table says which tab is current. Tab 0 loads from the
 * channel-list API on a thread pool and parses the reply in dataHandler. Every other tab loads
 * through GetAsyncTask into ProgramData. Both paths end by sending Integer.MIN_VALUE to
 * listHandler, which closes the progress dialog and refreshes the current tab's adapter. Further
 * pages of 10 are requested when a list is scrolled to its footer.
 */
package com.pelronex.gdt.ui.tvision;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelronex.gdt.common.Config;
import com.pelronex.gdt.R;
import com.pelronex.gdt.bean.ProgramBean;
import com.pelronex.gdt.bean.ProgramData;
import com.pelronex.gdt.bean.TvisionChannelBean;
import com.pelronex.gdt.common.AppActivityManager;
import com.pelronex.gdt.common.ThreadPoolFactory;
import com.pelronex.gdt.common.UILApplication;
import org.json.simple.JSONValue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pelronex.gdt.common.util.MapToObjectUtil;
import com.pelronex.gdt.common.view.BaseActivity;
import com.pelronex.gdt.http.GetAsyncTask;
import com.pelronex.gdt.ui.home.RecommendDetailActivity;
import com.garnetix.migu.utils.DialogUtil;
import com.pelronex.gdt.util.HttpUtil;
import com.pelronex.gdt.util.NetworkUtil;
import com.pelronex.gdt.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*****************************************************************
 * 电视主页
 ******************************************************************/
public class TvisionMainActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

    /**
     * Used to inflate each list's header and footer views, so it must be set before
     * initTitleWidgets runs.
     */
    private LayoutInflater inflater;
    /**
     * Built with this activity as its Callback, so its messages reach handleMessage; it is also
     * handed to every adapter.
     */
    private Handler listHandler;
    private HorizontalScrollView tvScroller;
    private LinearLayout menuLinerLayout;
    private ViewPager viewPager;
    private List<ListView> viewLists;
    private DisplayImageOptions options;
    /**
     * Index of the selected tab, shared by the pager, the menu, the scroll listener and both
     * loaders. sendUrlToData reads it to choose the API and the list to page.
     */
    private int table = 0;
    /**
     * User id read from the "userInfo" preferences, with an empty string by default. It is sent as
     * the uid parameter of channel-list requests and passed to every adapter.
     */
    private String uuid;
    /**
     * Query parameters for the latest channel-list request. They are rebuilt on the caller's
     * thread and then read by the pool thread that builds the URL.
     */
    private Map<String, String> params;
    /**
     * Date string taken from the channel-list reply. It is given to the adapters and to the detail
     * page.
     */
    private String nowDate;

    // 频道类型
    private String[][] channelTypes = {
            {"999", "直播频道"},
            {"110201", "电视剧"},
            {"110202", "电影"},
            {"110203", "儿童"},
            {"110204", "体育"},
            {"110205", "文娱"}, 
            {"110206", "新闻"}, 
            {"110207", "音乐"}, 
            {"110208", "科教"}, 
            {"110209", "社会"}, 
            {"110210", "其它"}
    };

    /**
     * Data list for each tab, keyed by tab index. The same list object is passed to that tab's
     * adapter, so loaders append here and then call notifyDataSetChanged.
     */
    private Map<Integer, List<Object>> listDatas = new HashMap<Integer, List<Object>>();
    /**
     * Adapter for each tab, keyed by the same index as listDatas and viewLists.
     */
    private Map<Integer, TvisionAdapter> listAdapters = new HashMap<Integer, TvisionAdapter>();
    
    // 当前页
    private int listPage = 0;
    // 多余的条数
    private int listSingleRecords = 0;
    // 当前类型频道总条数
    private int counts = 0;
    /**
     * Stays null until the first sendUrlToData call with flag false shows a dialog. Later calls
     * replace it.
     */
    private ProgressDialog progressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The steps below run in order: the image options must exist before the adapters are built
        // in initTitleWidgets, and the lists must exist before initViewPager hands them to the
        // pager.
        super.onCreate(savedInstanceState);
        
        // 添加到activtiy管理类
        AppActivityManager.getActivityInstance().addActivityToList(this);
        // 设置主体内容
        this.setContentLeftRight(R.layout.tvision_main, 
                         R.string.item_tab_tvision, 0, null, 0, null);
        
        // Preferences are opened in mode 0, which is private to the app.
        SharedPreferences userPref = getSharedPreferences("userInfo", 0);
        uuid = userPref.getString("userIdParam", "");
        userPref.getString("channelType", "");
        
        inflater = LayoutInflater.from(this);
        listHandler = new Handler(this);
        
        // 初始化Image Loader
        UILApplication.initImageLoader(this);
        
        // 初始化Image Option
        initImageOptions();
        
        // 初始化菜单按钮与数据列表
        initTitleWidgets(channelTypes);
        
        // 初始化ViewPager以及为其设置adapter
        initViewPager();
        
        // 加载当前菜单的数据并设置选中状态
        initSelectMenu(table, false);
        
        //设置ViewPager显示的面板
        viewPager.setCurrentItem(0);
    }
    
    /**
     * 设置详情页监听
     */
    private AdapterView.OnItemClickListener channelOnItemClickListener = new AdapterView.OnItemClickListener() {

        // Only tab 0's list gets this listener, which is why it always reads listDatas.get(0).
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // Position 0 is the header view and position size+1 is the footer, so only 1..size are
            // items. For example, with 5 items, positions 1 to 5 open a detail page and positions
            // 0 and 6 do nothing.
            if (position < 1 || position > listDatas.get(0).size()) {
                return;
            }
            Intent intent = new Intent(TvisionMainActivity.this, RecommendDetailActivity.class);
            Bundle mBundle = new Bundle();
            // 列表含一个头部视图，所以位置减一
            mBundle.putParcelable("home_recomm_bean", (TvisionChannelBean) listDatas.get(0).get(position - 1));
            // The detail page gets the same nowDate that the list was drawn with.
            mBundle.putString("nowDate", nowDate);
            mBundle.putBoolean("selFlagKey", false);
            intent.putExtras(mBundle);
            // 跳转到频道详情页
            startActivityForResult(intent, Integer.MAX_VALUE);
        }
    };
    /**
     * 为ViewPager监听设置事件
     */
    private ViewPager.OnPageChangeListener viewPagerListener = new ViewPager.OnPageChangeListener() {

        // Scroll-state and scroll-offset events are not used.
        @Override
        public void onPageScrollStateChanged(int arg0) {
            
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            
        }

        @Override
        public void onPageSelected(int item) {
            // Updates table first, so that selectMenu and the later request use the new tab's list
            // and API.
            table = item;
            listAdapters.get(table).notifyDataSetChanged();
            selectMenu(table, false);
        }
    };
    
    /**
     * listview滑动监听
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        
        // The state below is shared by every ListView, because all of them use this one listener
        // instance.
        boolean isLastRow = false;
        public int lastItem = 0;
        public int totalItem = 0;

        public void onScroll(AbsListView view, int firstVisiableItem,
                int visiableItemCount, int totalCounts) {
            
        }

        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                // totalItem counts adapter items only. The ListView also has a header and a
                // footer, so its positions run from 0 to totalItem+1.
                totalItem = listAdapters.get(table).getCount();
                // If the list is idle again at the same last position as the previous idle, no new
                // request is made; only the footer text is updated.
                if (lastItem == view.getLastVisiblePosition()) {
                    // Tab 0 knows its total from counts. The other tabs have no total and decide
                    // they are on the last page from the item count alone, fewer than 10 meaning
                    // a single short page.
                    if (table == 0 && counts == totalItem) {
                        // For tab 0, counts comes from the server's allcount, so equal sizes mean
                        // everything has been loaded.
                        mListFooterView[table].setText("已经是最后一页");
                    } else if(totalItem > 0 && totalItem < 10) {
                        mListFooterView[table].setText("已经是最后一页");
                    } else {
                        mListFooterView[table].setText("正在加载数据...");
                    }
                } else {
                    // Remembers the new last visible position, so that a repeated idle at the same
                    // spot takes the branch above.
                    lastItem = view.getLastVisiblePosition();
                    // The footer sits at position totalItem+1. For example, with 20 items the
                    // footer is position 21, so reaching it starts a request for page 3.
                    isLastRow = (lastItem == totalItem + 1);
                    if (isLastRow) {
                        if (table == 0 && counts == totalItem) {
                            mListFooterView[table].setText("已经是最后一页");
                        } else {
                            // flag true marks a next-page load: no progress dialog is shown, and
                            // the next page number is requested.
                            scollerSendUrl(table, true);
                        }
                    }
                }
            }
        }
    };
    
    /**
     * 处理返回的数据
     */
    private GetAsyncTask.OnHttpCompletedListener mOnHttpCompletedListener = new GetAsyncTask.OnHttpCompletedListener() {

        // onCompleted runs with either a ProgramData result or null. A null result only closes the
        // dialog and may set the empty-data footer.
        public void onCompleted(Object data) {
            // mProgramTable was captured when the request started. A reply for a tab that is no
            // longer selected is dropped, so it cannot be appended to the wrong list.
            if (mProgramTable != table) {
                return;
            }
            if (data != null) {
                ProgramData programData = (ProgramData) data;
                ArrayList<ProgramBean> list = programData.getData();
                
                // This branch is taken when the reply has items or the tab already has items. "No
                // data" is shown only when both are empty.
                if ((list != null && list.size() != 0) || listDatas.get(table).size() != 0) {
                    // On tabs other than 0, a response shorter than one page (fewer than 10 items)
                    // marks the footer as the last page.
                    if (list != null && list.size() < 10 && table > 0) {
                        mListFooterView[table].setText("已经是最后一页");
                    }
                } else {
                    mListFooterView[table].setText("暂无数据");
                }
                
                //把从服务端获得的数据，放入到制定的容器中，给ListView列表绑定
                if (list != null) for (ProgramBean p : list) {
                    // Items are appended to the tab they were requested for; a reply that arrives
                    // after a tab switch was dropped above.
                    listDatas.get(table).add(p);
                }
                // Lets handleMessage close the dialog and refresh this tab's adapter with the
                // appended items.
                listHandler.sendEmptyMessage(Integer.MIN_VALUE);
            } else {
                // On a null result, the dialog is closed here because no refresh message is sent.
                progressDialog.dismiss();
                if (listDatas.get(table).size() == 0) {
                    mListFooterView[table].setText("暂无数据");
                }
            }
        }
    };

    /**
     * The program request in flight. getProgramList cancels it before starting another.
     */
    GetAsyncTask mProgramTask;
    /**
     * The tab that mProgramTask was started for. onCompleted compares it with table.
     */
    int mProgramTable;
    /**
     * One footer per tab, at the same index as the tab. The scroll listener and loaders show the
     * paging state in its text.
     */
    TextView[] mListFooterView = null;
    
    /**
     * 处理返回的数据
     */
    private Handler dataHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            // The JSON text put in by getChannelList's worker; it may be null if the HTTP call
            // returned nothing.
            String resultData = message.getData().getString("JSONStringMessage");
            try {
                JSONObject jsonData = new JSONObject(resultData);
                // Only status "1" is handled as success. Any other status just closes the dialog.
                if (jsonData.get("status").toString().equals("1")) {
                    // allcount is the total for tab 0. sendUrlToData and the scroll listener
                    // compare it with the list size to find the last page.
                    counts = Integer.parseInt(jsonData.get("allcount").toString());
                    nowDate = jsonData.getString("nowdate").toString();
                    String jsonMessage = jsonData.get("data").toString();
                    JSONArray messageArray = new JSONArray(jsonMessage);
                    
                    if (messageArray.length() == 0 && messageArray == null) {
                        
                    } else {
                        for(int i=0; i<messageArray.length();i++){
                            TvisionChannelBean bean = new TvisionChannelBean();
                            // Each array element is turned back into text and parsed with
                            // json-simple into a Map. MapToObjectUtil then fills the bean from
                            // that map.
                            MapToObjectUtil.mapToObject(bean, (Map) JSONValue.parse(String.valueOf(messageArray.get(i))));
                            // Parsed items always go into the list of tab 0, the only tab served
                            // by the channel-list API.
                            listDatas.get(0).add(bean);
                        }
                    }
                    // 展示数据
                    TvisionAdapter channelAdapter = listAdapters.get(0);
                    channelAdapter.setNowDate(nowDate);
                    channelAdapter.setType(0);
                    channelAdapter.notifyDataSetChanged();
                    // Sends the same refresh message as the program loader, which closes the
                    // dialog.
                    listHandler.sendEmptyMessage(Integer.MIN_VALUE);
                } else {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
        };
    };

    /**
     * 响应回调处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        // The request code is not checked; any result with RESULT_OK goes through this
        // replacement.
        if(resultCode == RESULT_OK){
            // The detail page returns the updated bean under the same key it was opened with.
            TvisionChannelBean bean = (TvisionChannelBean) data.getExtras().getParcelable("home_recomm_bean");
            List<Object> lists = listDatas.get(table);
            Object type = lists.get(0);
            String listBeanChannelId;
            // Only lists of channel beans are searched, which means tab 0's data; other tabs hold
            // ProgramBean items.
            if(type instanceof TvisionChannelBean){
                int len = lists.size();
                for(int i = 0; i  < len; i++ ){
                    TvisionChannelBean chanelBean = (TvisionChannelBean) lists.get(i);
                    listBeanChannelId = chanelBean.getChannelid();
                    if(listBeanChannelId.equals(bean.getChannelid())){
                        // Removing and then adding at index i swaps in the returned bean at the
                        // same list position. The loop stops after the first channel id that
                        // matches.
                        listDatas.get(table).remove(i);
                        listDatas.get(table).add(i, bean);
                        listHandler.sendEmptyMessage(Integer.MIN_VALUE);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 初始化menu菜单以及列表
     */
    private void initTitleWidgets(String[][] channelTypes) {
        // Builds, for each tab index i, the data list, adapter, menu entry, ListView and footer,
        // all at the same index that later code uses for lookups.
        viewLists = new ArrayList<ListView>();
        tvScroller = (HorizontalScrollView)findViewById(R.id.tvision_main_scroller);
        menuLinerLayout = (LinearLayout)findViewById(R.id.tvision_main_menu);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        tvParams.gravity = Gravity.CENTER;
        
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageParams.gravity = Gravity.BOTTOM;
        imageParams.bottomMargin = 2;
        
        LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        menuLinerLayoutParames.gravity = Gravity.CENTER;
        // Each menu entry has 10 px of margin on its left and right inside the scroll strip.
        menuLinerLayoutParames.setMargins(10, 0, 10, 0);
        
        // Sized from channelTypes so that mListFooterView[table] is valid for every tab.
        mListFooterView = new TextView[channelTypes.length];
        if (channelTypes != null && channelTypes.length != 0) {
            
            for (int i=0; i<channelTypes.length; i++) {
                // 创建一个list对象
                List<Object> tvBean = new ArrayList<Object>();
                //给ListView绑定适配器,第一个参数为Activity
                TvisionAdapter tvAdapter = new TvisionAdapter(this, tvBean, options, uuid, listHandler);
                //为每个列表添加数据列表
                listDatas.put(i, tvBean);
                listAdapters.put(i, tvAdapter);
                
                LinearLayout layout = new LinearLayout(this);
                TextView tvMenu = new TextView(this);
                tvMenu.setLayoutParams(tvParams);
                tvMenu.setGravity(Gravity.CENTER);
                tvMenu.setText(channelTypes[i][1]);
                tvMenu.setTextSize(16f);
                tvMenu.setTextColor(getResources().getColor(R.color.home_tv_channel));
                
                ImageView iv = new ImageView(this);
                iv.setLayoutParams(imageParams);
                
                layout.setLayoutParams(tvParams);
                layout.setOrientation(LinearLayout.VERTICAL);
                // The tag holds the tab index, and onClick reads it back to switch pages.
                layout.setTag(i);
                layout.setClickable(true);
                // setMenuBackGround relies on this child order: the title at 0 and the indicator
                // image at 1.
                layout.addView(tvMenu,0);
                layout.addView(iv,1);
                layout.setOnClickListener(this);
                menuLinerLayout.addView(layout,i,menuLinerLayoutParames);
                ListView lv = initListView(tvAdapter);
                viewLists.add(i, lv);
                // Passing a null parent to inflate leaves the footer without layout params from a
                // parent; addFooterView then places it below the adapter rows.
                mListFooterView[i] = (TextView) inflater.inflate(R.layout.list_footer_view,null);
                lv.addFooterView(mListFooterView[i]);
                if (i  == 0) {
                    viewLists.get(i).setOnItemClickListener(channelOnItemClickListener);
                }
            }
        }
    }

    /**
     * 初始化每个模块ListView
     */
    private ListView initListView(TvisionAdapter tvAdapter) {
        
        // This header takes list position 0, which is why item positions elsewhere are shifted by
        // one.
        View flushView = inflater.inflate(R.layout.busi_scn_busi_header, null);
        ListView tvList = new ListView(this);
        
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        listParams.topMargin = 5;
        tvList.setLayoutParams(listParams);
        tvList.setDivider(this.getResources().getDrawable(R.color.home_divider_color));
        tvList.setDividerHeight(10);
        tvList.setSelector(R.drawable.hide_listview_yellow_selector);
        tvList.setCacheColorHint(getResources().getColor(R.color.home_divider_color));
        tvList.addHeaderView(flushView);
        tvList.setAdapter(tvAdapter);
        // Every list shares the single scrollListener instance.
        tvList.setOnScrollListener(scrollListener);
        
        return tvList;
    }

    /**
     * 初始化viewPager
     */
    private void initViewPager() {
        viewPager = (ViewPager)findViewById(R.id.tvision_main_viewpager);
        
        PagerAdapter pagerAdapter = new PagerAdapter() {
            
            @Override
            public boolean isViewFromObject(View view, Object obj) {
                // The page key is the ListView itself, as instantiateItem returns it.
                return view == obj;
            }
            
            @Override
            public int getCount() {
                return viewLists.size();
            }
            
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The pager removes a ListView when it falls out of range and adds it back in
                // instantiateItem, so list state lives in listDatas and listAdapters.
                container.removeView(viewLists.get(position));
            }
            
            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }
            
            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(viewLists.get(position));
                return viewLists.get(position);
            }
        };
        
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(viewPagerListener);
    }

    /**
     * 获取数混中的的数据
     */
    @SuppressWarnings("unchecked")
    private String[][] initChannelTitles(String channelDatas) {
        try {
            String[][] types = null;
            JSONArray jsonArrays = new JSONArray(channelDatas);
            if (jsonArrays.length() == 0 && jsonArrays == null) {
                
            } else {
                types = new String[jsonArrays.length()][2];
                for (int i=0; i<jsonArrays.length(); i++) {
                    Map<String, String> arrayValue = (Map<String, String>)JSONValue.parse(jsonArrays.getString(i));
                    types[i][0] = arrayValue.get("sortid").toString();
                    types[i][1] = arrayValue.get("sortname").toString();
                }
            }
            return types;
        } catch (JSONException e) {
            e.printStackTrace();
        }
          return null;
    }
    
    
    /**
     * 初始化加载图片配置
     */
    private void initImageOptions() {
        // Shows the EPG default image while loading and for an empty URI, and a different default
        // image when loading fails. Results are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.home_epg_default)
                .showImageForEmptyUri(R.drawable.home_epg_default)
                .showImageOnFail(R.drawable.home_default)
                .cacheInMemory(true)
                .cacheOnDisc(true).build();
    }
    
    /**
     * 设置被选中menu背景图片
     */
    private void setMenuBackGround(int tag) {
        // Styles every menu entry: the entry at index tag is highlighted and scrolled into view,
        // and all others are reset.
        for (int k=0; k < menuLinerLayout.getChildCount(); k++) {
            LinearLayout layout = (LinearLayout)menuLinerLayout.getChildAt(k);
            TextView menuText = (TextView)layout.getChildAt(0);
            ImageView iv = (ImageView)layout.getChildAt(1);
            if (k == tag) {
                menuText.setTextColor(getResources().getColor(R.color.home_tv_name));
                iv.setImageResource(R.drawable.busi_tab_up_pressed);
                layout.setSelected(true);
                if (k == 0) {
                    // Scrolls so that one entry's width stays visible to the left of the selected
                    // one. Every entry after the first scrolls an extra 30 px further.
                    tvScroller.smoothScrollTo(layout.getLeft() - layout.getWidth(), 0);
                } else {
                    tvScroller.smoothScrollTo(layout.getLeft() - layout.getWidth() - 30, 0);                    
                }
            } else {
                iv.setImageResource(R.drawable.busi_tab_up);
                menuText.setTextColor(getResources().getColor(R.color.home_tv_channel));
                layout.setSelected(false);
            }
        }
    }

    /**
     * 模块menu被选中发送网络请求
     */
    private void initSelectMenu(int table, boolean flag) {
        // sendUrlToData reads the field table, not this parameter, to choose the API and list.
        // Callers pass the same value.
        sendUrlToData(channelTypes[table][0], flag);
        setMenuBackGround(table);
    }

    /**
     * 切换menu时发送网络请求
     */
    private void selectMenu(final int tag, final boolean flag) {
        
        // The load and the highlight are posted to run after the current callback returns. A tab
        // that already has data is not fetched again.
        new Handler().post(new Runnable() {
            
            @Override
            public void run() {
                for (int i=0; i<channelTypes.length; i++) {
                    if (tag == i) {
                        List<Object>list = listDatas.get(tag);
                        if (list == null || list.isEmpty()) {
                            sendUrlToData(channelTypes[i][0], flag);
                        }
                        setMenuBackGround(tag);
                        break;
                    }
                }
            }
        });
    }

    /**
     * 模块menu被选中发送网络请求
     */
    private void scollerSendUrl(int tag, boolean flag) {
        // Forces a request for the tab at index tag, even if its list already has data; flag says
        // whether it is a next page.
        for (int i=0; i<channelTypes.length; i++) {
            if (tag == i) {
                sendUrlToData(channelTypes[i][0], flag);
                break;
            }
        }
    }

    /**
     * 获取接口返回频道列表各类型推荐
     */
    private void getChannelList(final String channelType, final boolean flag) {
        params = new HashMap<String, String>();
        params.put("uid", uuid);
        
        //判断是否是下一页，是则加一，否则为第一页
        if(flag){
            // listPage was set by sendUrlToData from the list size. For example, 10 items gives
            // listPage 1, so page 2 is requested.
            params.put("p", String.valueOf(listPage + 1));
            Log.i("ReadPageActivity", "page = " + String.valueOf(listPage + 1));
        } else {
            params.put("p", String.valueOf(1));
            Log.i("ReadPageActivity", "page = " + String.valueOf(1));
        }
        
        params.put("sid", channelType);
        
        ThreadPoolFactory.getInstance().execute(new Runnable() {
            
            @Override
            public void run() {
                // Runs on a pool thread. The reply goes back through dataHandler, so parsing and
                // UI updates happen on the handler's thread.
                String url = Config.SERVER_URL + "/getchannellist/";
                url = StringUtil.joinStringBuffer(url, params);
                String resultData = HttpUtil.postHttpClient(url, null, null);
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("JSONStringMessage", resultData);
                message.setData(bundle);
                dataHandler.sendMessage(message);
            }
        });
    }

    /**
     * 获取接口返回首页各类型推荐
     */
    private void getProgramList(String programType, final boolean flag) {
        if (programType != null) {
            // Pages are 10 items long, matching the pageSize in the URL and the size/10 maths in
            // sendUrlToData.
            int cpage = 1;
            // 判断是否是下一页，是则加一，否则为第一页
            if(flag){
                cpage = listPage + 1;
            }
            Log.i("ReadPageActivity", "page = " + cpage);
            // 拼接url
            String request = Config.SERVER_LIVE + "/epgiis/epgMessage!doProgramTypeMsg.action?" +
                    "programTypeCode=" + programType +
                    "&page=" + cpage + 
                    "&playType=22"+ 
                    "&pageSize=" + 10 + 
                    "&typeCode=110199" + 
                    "&terminalType=100"+
                    "&photoType=100004-400-225";           
            // Cancelling the earlier task keeps only the latest program request running.
            if (mProgramTask != null) {
                mProgramTask.cancel(true);
            }
            
            // 给我们的HTTP请求，设置了一个返回数据的解析类，这个例子是ProgramData
            mProgramTable = table;
            mProgramTask = new GetAsyncTask(this, ProgramData.class, request);
            mProgramTask.setOnHttpCompletedListener(mOnHttpCompletedListener);
            mProgramTask.execute();
        }
    }

    /**
     * 判断请求条件
     */
    private void sendUrlToData(String typeid, boolean flag) {
        // Without a connection, no request is sent and only a tip dialog is shown.
        if (NetworkUtil.isConnectionAvailable(this)) {
            // Next-page loads (flag true) show no dialog, so the list stays usable while the
            // footer shows loading.
            if(!flag){
                progressDialog = ProgressDialog.show(this, null, this.getString(R.string.data_loading), true, true);
            }
            // The page to fetch comes from how many items the current tab already holds.
            int page = listDatas.get(table).size();
            listPage = page/10;
            listSingleRecords = page%10;
            // A request is made only when the list is a whole number of pages and, if a total is
            // known, not yet complete. For example, 20 items gives a request for page 3; 23 items
            // means a short last page and no request; with counts 20 and 20 items, nothing is
            // requested.
            if (listSingleRecords == 0 && (counts == 0 || counts != page)) {
                if (table == 0) {
                    getChannelList(typeid,flag);
                } else {
                    getProgramList(typeid,flag);
                }
            } else {
                progressDialog.dismiss();
            }
        } else {
            DialogUtil.showTipDialog(this, this.getString(R.string.network_check),
                    this.getString(R.string.network_check_fail));
        }
    }

    /**
     * 加载全部数据时取消进度
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Integer.MIN_VALUE is the refresh code used by both loaders and by onActivityResult.
        if (msg.what == Integer.MIN_VALUE) {
            progressDialog.dismiss();
            TvisionAdapter adapter = listAdapters.get(table);
            adapter.setNowDate(nowDate);
            // Type 0 is used for tab 0's channel beans and type 1 for the program tabs' items.
            if(table == 0){
                adapter.setType(0);
            } else {
                adapter.setType(1);
            }
            adapter.notifyDataSetChanged();
        }
        // Returning false reports the message as unhandled by this callback.
        return false;
    }

    /***
     * 响应所点击的menu
     */
    public void onClick(View view) {
        int tag = (Integer) view.getTag();
        // Tapping the current tab does nothing. Otherwise setCurrentItem changes the page, and
        // onPageSelected then loads the tab's data and highlights it.
        if (table != tag) {
            table = tag;
            viewPager.setCurrentItem(table);
        }
    }
}
