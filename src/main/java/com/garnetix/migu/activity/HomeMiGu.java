/*
 * Hosts the app's four main tabs as fragments inside one content frame and switches between them
 * from a bottom navigation bar. Each navigation button is tagged with its star ImageView and a
 * two-digit file number, and showStar uses these to swap the button for a themed image loaded from
 * disk. mFormerTag names the fragment currently shown, so each switch hides it and then adds or
 * shows the target in one transaction. Startup can also schedule a delayed login prompt through a
 * Handler and fetch a prompt text from the server. A double press of back exits the process.
 */
package com.garnetix.migu.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.Constants;
import com.garnetix.migu.bean.MediaDedailResponse;
import com.garnetix.migu.fragment.LiveFragment;
import com.garnetix.migu.fragment.MeFragment;
import com.garnetix.migu.fragment.RecommendFragment;
import com.garnetix.migu.fragment.RecordedFragment;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.Request;
import com.garnetix.migu.network.ServerInterfaceDefinition;
import com.garnetix.migu.parser.MediaDedailParser;
import com.garnetix.migu.utils.ActivityUtil;
import com.garnetix.migu.utils.FileUtils;
import com.garnetix.migu.utils.NetworkUtil;
import com.garnetix.migu.utils.SharedPrefHelper;

import java.io.File;
import java.util.ArrayList;

public class HomeMiGu extends BaseActivity {

    /**
     * Window in milliseconds within which a second back press exits instead of showing the toast
     * again.
     */
    private static final long TIME_DIFF      = 2000;
    private static final String RECOMMEND_TAG = "recommendfragment";
    private static final String LIVE_TAG      = "livefragment";
    private static final String RECORDED_TAG  = "recordedfragment";
    private static final String ME_TAG      = "mefragment";
    /**
     * Ids of every registered navigation button, in registration order; clickSwitchContent walks
     * this list to select one and deselect the rest.
     */
    private ArrayList<Integer> buttonids;
    /**
     * Tag of the fragment now visible; it must always name a fragment already added, because the
     * next switch hides it by this tag.
     */
    private String mFormerTag;

    private RecommendFragment mRecommendFragment;
    private LiveFragment mLiveFragment;
    private RecordedFragment mRecordedFragment;
    private MeFragment mMeFragment;
    private long exitTime;
    /**
     * Static, so the last values set by setLiveCurrentItem and setVodCurrentItem outlive any
     * single instance of this activity.
     */
    public static String LIVETAG = "";
    public static String MEDIATAG = "";
    SharedPrefHelper spf;
    /**
     * Message code for the delayed login prompt, used both when posting it and when removing it.
     */
    private final int LONGINALERT = 1000;

    /**
     * 将点击的button映射到Fragment
     * 
     * @param id
     */
    private void mapNaviToFragment(int id) {
        // Registration must run before any call to showStar or clickSwitchContent for this id,
        // since both read the tags set here and the list filled here.
        buttonids.add(id);
        View view = findViewById(id);
        view.setOnClickListener(this);
        view.setSelected(false);
        switch (id) {
        case R.id.navi_item_recommend:
            // The untagged slot holds the star ImageView, while the slot keyed by the button's own
            // id holds the number that names the star image, for example navi_item_live gets "02",
            // later read as starPath/02.png.
            view.setTag(findViewById(R.id.navigate_star_01));
            view.setTag(R.id.navi_item_recommend, "01");
            break;
        case R.id.navi_item_live:
            view.setTag(findViewById(R.id.navigate_star_02));
            view.setTag(R.id.navi_item_live, "02");
            break;
        case R.id.navi_item_recorded:
            view.setTag(findViewById(R.id.navigate_star_03));
            view.setTag(R.id.navi_item_recorded, "03");
            break;
        case R.id.navi_item_me:
            view.setTag(findViewById(R.id.navigate_star_04));
            view.setTag(R.id.navi_item_me, "04");
            break;

        default:
            break;
        }
    }

    public void setLive() {
        clickSwitchContent(findViewById(R.id.navi_item_live));
    }

    public void setVod() {
        clickSwitchContent(findViewById(R.id.navi_item_recorded));
    }

    public void updateMeFragment(boolean isMe){
        showStar(R.id.navi_item_me, isMe);
    }
    
    /**
     * Marks the tapped button selected with its star and clears the others, then hides the former
     * fragment and shows the target, adding it under its tag the first time. Tapping the current
     * tab hides and shows the same fragment in one transaction. Only the recommend tab also calls
     * resume on its fragment. The result is always true.
     */
    private boolean clickSwitchContent(View view) {
        int id = view.getId();
        int size = buttonids.size();
        for (int i=0; i < size; i++) {
            int curId = buttonids.get(i);
            if (curId == id) {
                findViewById(id).setSelected(true);
                showStar(id, true);
            } else {
                findViewById(curId).setSelected(false);
                showStar(curId, false);
            }
        }
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        // Hiding by mFormerTag before it is reassigned below is what keeps only one fragment
        // visible at a time.
        mTransaction.hide(getSupportFragmentManager().findFragmentByTag(mFormerTag));

        switch (id) {
        case R.id.navi_item_recommend:
            MobileAppTracker.trackEvent("首页", "", "导航按钮", 0, this);
            mFormerTag = RECOMMEND_TAG;
            // isAdded decides between show and add, so each fragment is added to content_frame at
            // most once per activity instance; adding again would insert a duplicate.
            if (mRecommendFragment.isAdded()) {
                mTransaction.show(mRecommendFragment).commit();
                mRecommendFragment.resume();
            } else {
                mTransaction.add(R.id.content_frame, mRecommendFragment, RECOMMEND_TAG).commit();
            }
            break;
        case R.id.navi_item_live:
            MobileAppTracker.trackEvent("直播", "", "导航按钮", 0, this);
            mFormerTag = LIVE_TAG;
            if (mLiveFragment.isAdded()) {
                mTransaction.show(mLiveFragment).commit();
            } else {
                mTransaction.add(R.id.content_frame, mLiveFragment, LIVE_TAG).commit();
            }
            break;
        case R.id.navi_item_recorded:
            MobileAppTracker.trackEvent("点播", "", "导航按钮", 0, this);
            mFormerTag = RECORDED_TAG;
            if (mRecordedFragment.isAdded()) {
                mTransaction.show(mRecordedFragment).commit();
            } else {
                mTransaction.add(R.id.content_frame, mRecordedFragment, RECORDED_TAG).commit();
            }
            break;
        case R.id.navi_item_me:
            MobileAppTracker.trackEvent("我的", "", "导航按钮", 0, this);
            mFormerTag = ME_TAG;
            if (mMeFragment.isAdded()) {
                mTransaction.show(mMeFragment).commit();
            } else {
                mTransaction.add(R.id.content_frame, mMeFragment, ME_TAG).commit();
            }
            break;
        default:
            break;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // handler is null when no prompt was scheduled in initView; otherwise a pending prompt is
        // removed so it cannot fire after destruction.
        if (handler != null) {
            handler.removeMessages(LONGINALERT);
        }
        super.onDestroy();
    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.main_content_frame_demo);
        // The prompt text request starts as soon as the layout is set; its result only reaches
        // resultTxt when the response arrives.
        requestMedia(userid);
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
        spf = SharedPrefHelper.getInstance(this);
        buttonids = new ArrayList<Integer>();

    }

    @Override
    public void initView() {
        mRecommendFragment = RecommendFragment.getInstance();
        mLiveFragment = LiveFragment.getInstance();
        mRecordedFragment = RecordedFragment.getInstance();
        mMeFragment = MeFragment.getInstance();

        mapNaviToFragment(R.id.navi_item_recommend);
        mapNaviToFragment(R.id.navi_item_live);
        mapNaviToFragment(R.id.navi_item_recorded);
        mapNaviToFragment(R.id.navi_item_me);

        // The recommend tab is added directly here, so mFormerTag holds a valid tag before the
        // first click reaches clickSwitchContent.
        mFormerTag = RECOMMEND_TAG;
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content_frame, mRecommendFragment, RECOMMEND_TAG).commit();
        findViewById(R.id.navi_item_recommend).setSelected(true);
        showStar(R.id.navi_item_recommend, true);

        boolean isLogin = spf.getIsLogin();
        boolean isAlert = spf.getIsAlert();
        // The prompt is scheduled two seconds after start only for a user who is logged out and
        // has not turned the alert off. Otherwise handler is cleared, which onDestroy checks
        // before removing messages.
        if (!isLogin && isAlert){
            handler.sendEmptyMessageDelayed(LONGINALERT, 2000);
        } else {
            handler = null;
        }
    }

    @Override
    public void dealLogicAfterInitView() {
     // 处理来自外部的intent
        ActivityUtil.handlePushMessage(this, getIntent());
    }

    @Override
    public void onClickEvent(View v) {
        if (clickSwitchContent(v)) {

        }
    }
    
    /**
     * With isShow true, the button is hidden and its star image shown only when stars are enabled
     * and the star path is non-empty and exists; if any check fails nothing changes and the plain
     * button stays visible. With isShow false, the button is shown again and the star image is
     * cleared to transparent.
     */
    private void showStar(int tabId, boolean isShow) {
        if (isShow) {
            if (spf.getIsUseStar() && !TextUtils.isEmpty(spf.getStarPath()) && FileUtils.isFileExists(spf.getStarPath())) {
                // INVISIBLE rather than GONE keeps the button's space in the bar, so the star
                // image can be drawn in its place.
                findViewById(tabId).setVisibility(View.INVISIBLE);
                ImageView imageView = (ImageView) findViewById(tabId).getTag();
                String num = (String) findViewById(tabId).getTag(tabId);
                String path = spf.getStarPath() + File.separator + num + ".png";
                Bitmap bitmap = FileUtils.getSdcardImage(path);
                imageView.setImageBitmap(bitmap);
            }

        } else {
            findViewById(tabId).setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) findViewById(tabId).getTag();
            imageView.setImageDrawable(getResources().getDrawable(
                    android.R.color.transparent));
        }
    }

    /**
     * 给直播界面设定position
     * 
     * @param view
     */
    public void setLiveCurrentItem(View view) {
        LIVETAG = (String) view.getTag();
        LiveFragment.getInstance().setCurrentItem();
    }

    /**
     * 给点播界面设定position
     * 
     * @param view
     */
    public void setVodCurrentItem(View view) {
        MEDIATAG = (String) view.getTag();
        RecordedFragment.getInstance().setCurrentItem();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // exitTime starts at zero, so the first press always shows the toast. For example, a press
        // at 10000 ms stores 10000; a press at 11500 ms differs by 1500, at most 2000, and exits,
        // while one at 12500 ms differs by 2500 and shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 双击退出
            if (System.currentTimeMillis() - exitTime > TIME_DIFF) {
                Toast.makeText(HomeMiGu.this, "再按一次退出", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Covers intents delivered to an existing instance; dealLogicAfterInitView handles the
        // intent the activity was started with.
        ActivityUtil.handlePushMessage(this, intent);
        super.onNewIntent(intent);
    }
    
    /**
     * Created when the activity is constructed, so it is non-null until initView clears it.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case LONGINALERT:
                // Removing other queued copies before showing means one firing opens only one
                // dialog.
                handler.removeMessages(LONGINALERT);
                showAlert();
                break;
            default:
                break;
            }
            
        }
        
    };
    
    private void showAlert(){
        LayoutInflater inflaterDl = LayoutInflater.from(this);
        View layout = inflaterDl.inflate(R.layout.login_alert, null);

        final AlertDialog alert = new AlertDialog.Builder(this).create();
        // The custom layout is put into the window after show, because show builds the dialog's
        // default content and would otherwise replace it.
        alert.show();
        Window window = alert.getWindow();
        window.setContentView(layout);
        // 为取消按钮设置点击监听事件
        Button btnCancel = (Button) layout.findViewById(R.id.alert_cancel_btn);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        // 为确认按钮添加事件,跳转到登录界面
        Button btnOK = (Button) layout.findViewById(R.id.alert_rigist_btn);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeMiGu.this, LoginFirstActivity.class);
                startActivity(intent);
                
                alert.dismiss();
            }
        });
        CheckBox cb = (CheckBox) layout.findViewById(R.id.alert_check);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked box stores false, so later startups skip scheduling the prompt.
                spf.setIsAlert(!isChecked);
            }           
        });
    }
/**
 * Builds a request whose JSON body is cmd indexPromptText with params deviceType 1, the given user
 * id, the current mobile network type and the operator id, to be parsed by MediaDedailParser.
 */
public Request getExitTxt(Context context, String userid){
    String cmd = "indexPromptText";
    MediaDedailParser jsonParser = new MediaDedailParser();

    JSONObject jo = new JSONObject();
    jo.put("cmd", cmd);
    JSONObject params = new JSONObject();
    params.put("deviceType", 1);
    params.put("userId", userid);
    params.put("netId", NetworkUtil.getMobileNetworkType(this));
    params.put("operId", Constants.OPERID);

    jo.put("params", params);
    Request mMediaDetailRequest = new Request(ServerInterfaceDefinition.OPT_,
            jo.toJSONString(), jsonParser);
    return mMediaDetailRequest;
}

private void requestMedia(String userid) {
    HttpRequestAsyncTask hat = new HttpRequestAsyncTask();
    hat.execute(getExitTxt(this, userid));
    hat.setOnCompleteListener(new HttpRequestAsyncTask.OnCompleteListener<Object>() {

        @Override
        public void onComplete(Object result, String resultString) {
            // A null result leaves resultTxt unchanged; otherwise the response's resultNote is
            // stored.
            if (result != null) {
                MediaDedailResponse mMediaDedailResponse = (MediaDedailResponse) result;
                resultTxt = mMediaDedailResponse.resultNote;
            }
        }
    });
}
}
