/*
 * Shows the points a user has earned by inviting friends and lets them share an invite link
 * through WeChat (chat or timeline), Weibo or SMS. Once the views are bound,
 * dealLogicAfterInitView fetches the per-channel share texts into shareInfoBeans and requests the
 * first page of ten invite entries, whose listener fills the points label and the list. Each share
 * path builds its text through getShareInfo, which falls back to built-in defaults when the
 * fetched list has no entry for that channel. It builds its link through getShareHtml, which tags
 * the link with the channel id and userid. An SMS share, or a Weibo response reporting success, is
 * then reported back to the server through executeAfterShareSuccess.
 */
package com.garnetix.migu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelronex.gdt.R;
import com.pelronex.gdt.wxapi.WXEntryActivity;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.garnetix.migu.ThreadPoolFactory;
import com.garnetix.migu.adapter.MyInviteListAdapter;
import com.garnetix.migu.bean.InviteResponse;
import com.garnetix.migu.bean.InviteStateBean;
import com.garnetix.migu.bean.ShareInfoBean;
import com.garnetix.migu.bean.ShareInfoResponse;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.Request;
import com.garnetix.migu.network.RequestMaker;
import com.garnetix.migu.utils.FileUtils;
import com.garnetix.migu.utils.Util;

import java.util.Iterator;
import java.util.List;

/**
 * 积分活动的具体界面
 */
public class MyIntegralInviteActivity extends BaseActivity implements IWeiboHandler.Response {

    /**
     * 微信分享到朋友圈
     */
    private static final String SHARE_TO_WEIXINQUAN = "1";
    /**
     * 微信分享到微信朋友
     */
    private static final String SHARE_TO_WEIXIN = "2";
    /**
     * 分享到微博
     */
    private static final String SHARE_TO_WEIBO = "3";
    /**
     * 短信分享
     */
    private static final String SHARE_TO_MESSAGE = "4";

    /**
     * Only shareWeixinTo reads this, and it overwrites the value first, so the initial text is
     * never sent.
     */
    private String mShareMsg = "测试分享";

    /**
     * 邀请列表
     */
    private ListView invite_list;
    /**
     * 积分显示
     */
    private TextView tv_integral;

    /**
     * Recreated by initWeiXinShare on every WeChat share tap; both WeChat share methods call that
     * first, before reading this field.
     */
    private IWXAPI api;

    /**
     * Stays null until shareToWeiBo creates it on a Weibo tap; sendSingleMessage then uses it to
     * send the request.
     */
    private IWeiboShareAPI mWeiboShareAPI = null;

    /**
     * Lowest getWXAppSupportAPI value for which onWeixinFriendShare goes on to share to the
     * timeline.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    /**
     * 邀请列表、积分显示的回调
     */
    private HttpRequestAsyncTask.OnCompleteListener<InviteResponse> mInviteCompleteListener
            = new HttpRequestAsyncTask.OnCompleteListener<InviteResponse>() {

        @Override
        public void onComplete(InviteResponse result, String resultString) {

            // Only a non-null response with errCode 0 updates the screen; any other outcome leaves
            // the label and list untouched and shows no message.
            if (result != null && result.errCode == 0) {
                InviteResponse inviteResponse = (InviteResponse) result;
                tv_integral.setText("您已通过邀请好友获得" + inviteResponse.total_score + "积分");
                List<InviteStateBean> inviteStateBeans = inviteResponse.inviteStateBeans;
                // A new adapter replaces any earlier one, so the list always shows just the
                // entries of the latest successful response.
                MyInviteListAdapter adapter = new MyInviteListAdapter(MyIntegralInviteActivity.this,
                        inviteStateBeans);
                invite_list.setAdapter(adapter);
            }
        }
    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_my_integral_invite);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobileAppTracker.onResume(this);
    }

    /**
     * 统计代码调用
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobileAppTracker.onPause(this);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        invite_list = (ListView) findViewById(R.id.invite_list);
        tv_integral = (TextView) findViewById(R.id.tv_integral);

    }

    @Override
    public void dealLogicAfterInitView() {
        // requestShareInfo also assigns requestMaker, which executeAfterShareSuccess dereferences
        // later, so the share requests must start here before any share can be reported.
        initValues();
        initListeners();
    }

    /**
     * 初始化数值
     */
    private void initValues() {

        // 获取分享信息
        requestShareInfo();

        // Page 1 with 10 entries; requestInvite is called only from this line.
        requestInvite("1", "10");
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        TextView share_to_weixinquan = (TextView) findViewById(R.id.share_to_weixinquan);
        TextView share_to_weixin = (TextView) findViewById(R.id.share_to_weixin);
        TextView share_to_sina = (TextView) findViewById(R.id.share_to_sina);
        TextView share_to_message = (TextView) findViewById(R.id.share_to_message);

        share_to_weixinquan.setOnClickListener(this);
        share_to_weixin.setOnClickListener(this);
        share_to_sina.setOnClickListener(this);
        share_to_message.setOnClickListener(this);

        findViewById(R.id.invite_explain).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.invite_explain:
                // 进入活动说明界面
                startActivity(new Intent(MyIntegralInviteActivity.this, InviteExplainActivity.class));
                break;
            case R.id.share_to_weixinquan:
                // 微信分享到朋友圈
                onWeixinFriendShare();
                // Records the timeline channel in the static WXEntryActivity.SHARE_ID; the
                // assignment happens even when the version check fails and nothing is sent.
                WXEntryActivity.SHARE_ID = SHARE_TO_WEIXINQUAN;
                break;
            case R.id.share_to_sina:
                // 新浪分享
                shareToWeiBo();
                break;
            case R.id.share_to_weixin:
                // 微信分享给好友
                onWeixinShare();
                // Records the chat channel the same way; it is set even when WeChat is not
                // installed.
                WXEntryActivity.SHARE_ID = SHARE_TO_WEIXIN;
                break;
            case R.id.share_to_message:
                // 短信分享
                shareToMessage();
                break;
            default:
                break;

        }

    }

    /**
     * 请求邀请列表数据
     *
     * @param pageNo   页码
     * @param pageSize 展示条数
     */
    private void requestInvite(String pageNo, String pageSize) {
        RequestMaker mRequestMaker = RequestMaker.getInstance();
        // userid is not declared in this class and comes from the superclass; page number and size
        // are passed as strings.
        Request request = mRequestMaker.getInviteStateList(MyIntegralInviteActivity.this,
                userid, pageNo, pageSize);
        HttpRequestAsyncTask hat = new HttpRequestAsyncTask();
        hat.execute(request);
        hat.setOnCompleteListener(mInviteCompleteListener);
    }

    private void initWeiXinShare() {
        // Builds a new API handle and registers the app id each time a WeChat share is tapped, so
        // api is assigned before the share methods use it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 微信分享到微信
     */
    private void onWeixinShare() {
        initWeiXinShare();
        // Chat sharing only checks that WeChat is installed, while timeline sharing checks the
        // supported API level instead.
        if (api.isWXAppInstalled()) {
            shareWebToWeixin(false);
        } else {
            Toast.makeText(this, "您的手机没有下载微信，请您下载最新版本！",
                    2000).show();
        }
    }

    /**
     * 微信分享到朋友圈
     */
    private void onWeixinFriendShare() {
        initWeiXinShare();
        if (api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
            shareWebToWeixin(true);
        } else {
            Toast.makeText(this, "您的微信版本不支持分享到朋友圈，请您下载最新版本！",
                    2000).show();
        }
    }

    /**
     * 分享到微信
     *
     * @param isTimeline true为朋友圈，false为好友
     */
    private void shareWeixinTo(boolean isTimeline) {
        mShareMsg = "追剧神器爱家TV，热门综艺电视剧全网更新最快！现在加入还有好礼~";
        WXTextObject textObj = new WXTextObject();
        textObj.text = mShareMsg;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = mShareMsg;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        // Sends plain text rather than a web page; the flag picks the timeline or chat scene, just
        // as in shareWebToWeixin.
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private void shareWebToWeixin(final boolean isTimeline) {
        // Building the message may fetch a picture from pictureUrl, so the work runs on a pool
        // thread rather than the main thread.
        ThreadPoolFactory.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();

                ShareInfoBean shareInfoBean;
                // The two branches differ only in the channel id used to pick the share text and
                // to tag the link.
                if (isTimeline) {
                    shareInfoBean = getShareInfo(SHARE_TO_WEIXINQUAN);
                    webpage.webpageUrl = getShareHtml(SHARE_TO_WEIXINQUAN, userid);
                } else {
                    shareInfoBean = getShareInfo(SHARE_TO_WEIXIN);
                    webpage.webpageUrl = getShareHtml(SHARE_TO_WEIXIN, userid);
                }

                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = shareInfoBean.getTitle();
                msg.description = shareInfoBean.getContent();
                // For the timeline the content text replaces the title, so the title and the
                // description both carry the content.
                if (isTimeline) {
                    msg.title = shareInfoBean.getContent();
                }

                // The bundled icon is the default thumbnail; a fetched picture replaces it only
                // when pictureUrl is set and the fetch returns a bitmap.
                Bitmap thumb = BitmapFactory.decodeResource(
                        MyIntegralInviteActivity.this.getResources(),
                        R.drawable.share_icon);
                if (shareInfoBean.getPictureUrl() != null) {
                    Bitmap bitmap = FileUtils.getPhotoFromServer(shareInfoBean.getPictureUrl());
                    if (bitmap != null) {
                        thumb = bitmap;
                    }
                }

                msg.thumbData = Util.bmpToByteArray(thumb, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Produces "webpage" followed by the current time in milliseconds, so taps in
                // different milliseconds get distinct transactions.
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                // 判断是分享到朋友圈还是分享到微信好友
                req.scene = (isTimeline) ? SendMessageToWX.Req.WXSceneTimeline
                        : SendMessageToWX.Req.WXSceneSession;

                api.sendReq(req);

            }
        });
    }

    /**
     * 获取分享的文本模板。
     *
     * @return 分享的文本模板
     */
    private TextObject getTextObj() {
        // The Weibo text is the channel "3" content followed directly by the invite link, with no
        // separator between them.
        ShareInfoBean shareInfoBean = getShareInfo(SHARE_TO_WEIBO);
        TextObject textObject = new TextObject();
        textObject.text = shareInfoBean.getContent() + getShareHtml(SHARE_TO_WEIBO, userid);
        return textObject;
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID from the Weibo utility identifies each object built; titles and texts are
        // fixed rather than taken from shareInfoBeans.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = "爱家TV追好剧，享好礼！";
        mediaObject.description = "追剧神器爱家TV，热门综艺电视剧全网更新最快！现在加入还有好礼~";

        // 设置缩略图
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
        mediaObject.setThumbImage(thumb);
        mediaObject.actionUrl = getShareHtml(SHARE_TO_WEIBO, userid);
        mediaObject.defaultText = "爱家TV用过都说好！";
        return mediaObject;
    }

    /**
     * Assigned only in requestShareInfo and reused by executeAfterShareSuccess.
     */
    private RequestMaker requestMaker;
    /**
     * 分享信息的回调
     */
    private HttpRequestAsyncTask.OnCompleteListener<ShareInfoResponse> mShareInfoComplete
            = new HttpRequestAsyncTask.OnCompleteListener<ShareInfoResponse>() {

        @Override
        public void onComplete(ShareInfoResponse result, String resultString) {

            // Every outcome ends by dismissing the dialog opened in requestShareInfo; on any error
            // shareInfoBeans stays null, so getShareInfo returns its defaults.
            if (result != null) {
                if (result.errCode == 0) {
                    shareInfoBeans = result.shareInfoBeans;
                } else {
                    Toast.makeText(MyIntegralInviteActivity.this, result.resultNote, 2000)
                            .show();
                }
            } else {
                // 网络出错，提示用户
                Toast.makeText(MyIntegralInviteActivity.this, "网络错误", 2000).show();
            }

            // 关闭缓存loading框
            dismissProgressDialog();
        }
    };
    /**
     * Share texts from the server, looked up by channel id; null until a successful share-info
     * response arrives.
     */
    List<ShareInfoBean> shareInfoBeans;

    /**
     * 获取分享的html
     *
     * @param type   分享方式
     * @param userId 用户id
     * @return 分享的html地址
     */
    public String getShareHtml(String type, String userId) {
        // Plain concatenation: for type "4" and userId "42" the link ends with
        // invite_type=4&invite_byid=42.
        return "http://invite.example:8085/InviteReg?invite_type="
                + type + "&invite_byid=" + userId;
    }

    /**
     * 请求分享的信息
     */
    private void requestShareInfo() {

        // The dialog stays up until mShareInfoComplete runs, whatever the result.
        showProgressDialog();

        requestMaker = RequestMaker.getInstance();
        // Only share type "1" is requested, yet getShareInfo still searches the returned list by
        // each channel's own id.
        Request request = requestMaker.getShareInfo(
                MyIntegralInviteActivity.this,
                "1"); // 分享方式1：分享到朋友圈
        HttpRequestAsyncTask hat = new HttpRequestAsyncTask();
        hat.execute(request);
        hat.setOnCompleteListener(mShareInfoComplete);

    }

    /**
     * 获取相应的分享内容
     *
     * @param shareId 分享编号
     * @return ShareInfoBean
     */
    private ShareInfoBean getShareInfo(String shareId) {
        // Returns the first bean whose shareId equals the requested id; with beans only for "1"
        // and "2", a request for "3" falls through to the default.
        if (shareInfoBeans != null && shareInfoBeans.size() > 0) {
            for (ShareInfoBean shareInfoBean : shareInfoBeans) {
                if (shareInfoBean.getShareId().equals(shareId)) {
                    return shareInfoBean;
                }
            }
        }
        // 如果没有数据使用默认值
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        shareInfoBean.setTitle("爱家TV追好剧，享好礼！");
        shareInfoBean.setContent("追剧神器爱家TV，热门综艺电视剧全网更新最快！现在加入还有好礼~");
        shareInfoBean.setPictureUrl(null);
        shareInfoBean.setShareId(shareId);
        return shareInfoBean;
    }

    private String buildTransaction(final String type) {
        // A null type yields just the millisecond time; otherwise the type is prefixed, so "text"
        // gives "text" plus the time. Two calls in the same millisecond return the same value.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /**
     * 短信分享
     */
    private void shareToMessage() {
        ShareInfoBean shareInfoBean = getShareInfo(SHARE_TO_MESSAGE);
        // Opens the SMS composer by its MIME type, with the channel "4" content plus the invite
        // link as the message body.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("sms_body", shareInfoBean.getContent()
                + getShareHtml(SHARE_TO_MESSAGE, userid));
        intent.setType("vnd.android-dir/mms-sms");
        // The success report below runs right after the composer opens, whether or not a message
        // is actually sent.
        startActivity(intent);
        // 分享成功
        executeAfterShareSuccess(SHARE_TO_MESSAGE);
    }

    /**
     * 分享到微博
     */
    private void shareToWeiBo() {
        // A new Weibo API instance is created and registered on every tap.
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();

        // Only the text flag is true, so the message carries the text object from getTextObj.
        sendSingleMessage(true, false, false, false, false);
    }

    private void sendSingleMessage(boolean hasText, boolean hasImage, boolean hasWebpage,
                                   boolean hasMusic, boolean hasVideo) {

        // 1. 初始化消息
        WeiboMessage weiboMessage = new WeiboMessage();
        // Without hasText the request would go out with no media object at all.
        if (hasText) {
            weiboMessage.mediaObject = getTextObj();
        }

        // 2. 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(request);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Only ERR_OK reports the share to the server; a cancel or failure shows a long toast, and
        // any other code is ignored.
        switch (baseResp.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                Toast.makeText(
                        this,
                        "微博share_success",
                        Toast.LENGTH_LONG).show();
                // 微博分享成功
                executeAfterShareSuccess(SHARE_TO_WEIBO);
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                Toast.makeText(
                        this,
                        "微博share_canceled",
                        Toast.LENGTH_LONG).show();
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                Toast.makeText(
                        this,
                        "share_failed)微博Error Message: " + baseResp.errMsg,
                        Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    /**
     * 当分享成功之后执行该方法
     *
     * @param share_type 分享方式
     */
    private void executeAfterShareSuccess(String share_type) {
        // No listener is attached, so the outcome of the report is neither checked nor shown;
        // requestMaker must already be set by requestShareInfo.
        Request request = requestMaker.executeAfterShareSuccess(
                MyIntegralInviteActivity.this,
                userid, share_type);
        HttpRequestAsyncTask hat = new HttpRequestAsyncTask();
        hat.execute(request);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and closes the screen; every other key returns false without reaching
        // the superclass handler.
        boolean consume = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            consume = true;
            finish();
        }
        return consume;
    }
}
