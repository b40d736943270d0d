/*
 * Shows the signed-in user's points balance, a list of redeemable goods with advertisement rows
 * above them, and links to the rules, invite and history screens. The goods list comes from one
 * cargo request whose reply is handled by the activity's own onComplete. The balance starts from
 * the cached score and is refreshed by a user-info request on every resume. Tapping a good stores
 * it in GlobalConstants.CUR_CARGOBEAN, which the confirm dialog, the validation-code dialog and
 * the final exchange call all read. A good flagged as new claims a gift directly; any other good
 * goes through a confirm dialog, then a request that may return an SMS prompt, then a code
 * submission that updates the balance.
 */
package com.garnetix.migu.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.adapter.MyIntegralListAdapter;
import com.garnetix.migu.api.API;
import com.garnetix.migu.bean.BugUpResponse;
import com.garnetix.migu.bean.CargoADVBean;
import com.garnetix.migu.bean.CargoBean;
import com.garnetix.migu.bean.CargoResponse;
import com.garnetix.migu.bean.ExchangeIntegralBean;
import com.garnetix.migu.bean.ExchangeIntegralValidationBean;
import com.garnetix.migu.bean.ExchangeIntegralValidationResponse;
import com.garnetix.migu.bean.UserLoginResponse;
import com.garnetix.migu.http.ResponseListener;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.HttpRequestAsyncTask.OnCompleteListener;
import com.garnetix.migu.network.Request;
import com.garnetix.migu.network.RequestMaker;
import com.garnetix.migu.parser.ExchangeIntegralValidationParser;
import com.garnetix.migu.utils.GlobalConstants;
import com.garnetix.migu.utils.ImageLoaderUtil;
import com.garnetix.migu.utils.SharedPrefHelper;
import com.garnetix.migu.utils.ToastUtils;
import com.garnetix.migu.view.ExchangeIntegrealDialog;
import com.garnetix.migu.view.ValidationCodeDialog;
import com.garnetix.migu.widget.CToast;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 我的积分主页面
 */
public class MyIntegralActivity extends BaseActivity implements OnCompleteListener {

    private ListView exchange_list;
    private TextView my_score;
    private RequestMaker requestMaker;
    private SharedPrefHelper spfs;
    private MyIntegralListAdapter mAdapter;
    private ExchangeIntegrealDialog mDialog;
    /**
     * Starts empty and is replaced by the list in each successful cargo reply.
     */
    private List<CargoBean> listCargoBeans = new ArrayList<CargoBean>();
    private CargoADVBean advBean;
    /**
     * Stays null until the first successful cargo reply; its size is the number of advertisement
     * rows at the top of the list.
     */
    private List<CargoADVBean> advBeans;
    private ImageView userinfo_userhead_img;
    private ScrollView integral_scroll;
    /**
     * Rebuilt for each SMS prompt, so it always refers to the most recent code dialog.
     */
    private ValidationCodeDialog mValidationCodeDialog;
    /**
     * The one custom toast currently kept; each new success message hides it before showing a
     * replacement.
     */
    private CToast mCToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_my_integral);
    }

    @Override
    public void dealLogicBeforeInitView() {
        spfs = SharedPrefHelper.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a balance changed elsewhere is fetched again.
        requestIntegral();
        MobileAppTracker.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobileAppTracker.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides any custom toast still showing from an exchange reply once this screen is no
        // longer visible.
        if (mCToast != null) {
            mCToast.hide();
        }
    }

    @Override
    public void initView() {
        my_score = (TextView) findViewById(R.id.my_score);
        userinfo_userhead_img = (ImageView) findViewById(R.id.userinfo_userhead_img);
        integral_scroll = (ScrollView) findViewById(R.id.integral_scroll);

        TextView back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(this);
        my_score.setOnClickListener(this);
        TextView invite_explain = (TextView) findViewById(R.id.invite_explain);
        invite_explain.setOnClickListener(this);
        findViewById(R.id.invite_friends_btn).setOnClickListener(this);
        findViewById(R.id.look_detail_btn).setOnClickListener(this);
        exchange_list = (ListView) findViewById(R.id.exchange_list);
        exchange_list.setOnItemClickListener(exchangeItemListener);

        // 滚动至顶部
        integral_scroll.post(new Runnable() {
            public void run() {
                integral_scroll.smoothScrollTo(0, 0);
            }
        });

        // Shows the cached score at once, or "0" when none is stored; requestIntegral replaces it
        // when the server replies.
        if (spfs.getUserScore() != null) {
            my_score.setText(spfs.getUserScore() + "");
        }
        else {
            my_score.setText("0");
        }
    }

    @Override
    public void dealLogicAfterInitView() {
        // 头像
        if (!TextUtils.isEmpty(spfs.getUserHeadPic())) {
            ImageLoaderUtil.displayImg(spfs.getUserHeadPic(), userinfo_userhead_img);
        }
        // Built once and reused for every good that is not new; its confirm button runs
        // myShureListener and its cancel button runs myCancelListener.
        mDialog = new ExchangeIntegrealDialog(MyIntegralActivity.this, myShureListener, myCancelListener);

        // Loads the goods list; the reply arrives in this activity's onComplete.
        request();
    }

    /**
     * The adapter places advertisement rows first, so positions below advBeans.size() are ads and
     * later positions are offset into the goods list. Example: with 2 ads, tapping position 5
     * selects listCargoBeans.get(3). With no ad list, the position indexes the goods directly.
     */
    private OnItemClickListener exchangeItemListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int positon, long arg3) {

            if (advBeans != null && positon < advBeans.size()) {// 广告条
                advBean = advBeans.get(positon);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // Opens the ad's click URL in whatever app handles a VIEW intent for it.
                Uri content_url = Uri.parse(advBean.getClickUrl());
                intent.setData(content_url);
                startActivity(intent);
            } else { // 积分列表
                if (advBeans != null) {
                    GlobalConstants.CUR_CARGOBEAN = listCargoBeans.get(positon - advBeans.size());
                }
                else {
                    GlobalConstants.CUR_CARGOBEAN = listCargoBeans.get(positon);
                }

                // "1" selects the new-user gift path, which claims at once with no confirm dialog
                // and no code.
                if (GlobalConstants.CUR_CARGOBEAN.getIs_new().equals("1")) {
                    // 新人送权益
                    requestNewGift();
                } else {
                    // 其他积分商品，弹框
                    mDialog.show();
                }
            }
        }
    };
    /**
     * Asks the server to start exchanging CUR_CARGOBEAN. On result 0 the confirm dialog closes. A
     * reply carrying a validation bean opens a code dialog with its SMS text and flag; a reply
     * without one just refreshes the score. Any other result shows resultNote and leaves the
     * confirm dialog open.
     */
    private OnClickListener myShureListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            showProgressDialog();
            Request mRequest = requestMaker
                            .getExchangeValidationCode(MyIntegralActivity.this, userid, GlobalConstants.CUR_CARGOBEAN.getCargoId());
            HttpRequestAsyncTask hat = new HttpRequestAsyncTask();
            hat.execute(mRequest);
            hat.setOnCompleteListener(new OnCompleteListener<ExchangeIntegralValidationResponse>() {

                @Override
                public void onComplete(ExchangeIntegralValidationResponse result, String resultString) {
                    
                    Log.i("DEBUG_LC", "THIS IS-->00:") ;
                    if (result != null) {
                        ExchangeIntegralValidationResponse cResponse = result;
                        if (cResponse.result == 0) {
                            // Hides the previous custom toast so messages replace each other
                            // instead of stacking.
                            if (mCToast != null) {
                                mCToast.hide();
                            }
                            mCToast = CToast.makeText(getApplicationContext(), result.resultNote, 3500);
                            mCToast.show();
                        }
                        else {
                            ToastUtils.showLongToast(MyIntegralActivity.this, result.resultNote);
                        }

                        if (cResponse.result == 0) {
                            mDialog.dismiss();

                            ExchangeIntegralValidationBean eivb = cResponse.exBean;
                            ExchangeIntegralBean exIntBean = cResponse.exIntBean;

                            if (eivb != null) {
                                // Closes any earlier code dialog before the reference is replaced,
                                // so no old dialog is left on screen.
                                if(mValidationCodeDialog != null) mValidationCodeDialog.dismiss();
                                mValidationCodeDialog = new ValidationCodeDialog(MyIntegralActivity.this,
                                                mValidationCodeListener, myValidationCancelListener);
                                mValidationCodeDialog.setDes(new SpannableStringBuilder(eivb.getSmsInfo()));
                                // The flag is kept on the dialog because the code submission sends
                                // it back together with the code.
                                mValidationCodeDialog.setSmsFlag(eivb.getSmsFlag());
                                mValidationCodeDialog.show();
                            } else {
                                requestIntegral();
                            }
                        }

                    } else {
                        ToastUtils.showToast(MyIntegralActivity.this, "网络错误，请检查网络！");
                    }
                    // Runs on every path, including a null reply, so the progress dialog never
                    // stays up.
                    dismissProgressDialog();
                }

            });
        }
    };

    private OnClickListener myCancelListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            mDialog.dismiss();
        }
    };

    /**
     * The score text and the detail button both open the history screen. The score passed there is
     * the text shown now, which that screen displays as is.
     */
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.invite_explain:
            Intent intent = new Intent(MyIntegralActivity.this, MyIntegralRuleActivity.class);
            startActivity(intent);
            break;
        case R.id.my_score:
        case R.id.look_detail_btn:// 积分详情
            Intent deIntent = new Intent(MyIntegralActivity.this, MyIntegralDetailActivity.class);
            deIntent.putExtra("user_score", my_score.getText().toString());
            startActivity(deIntent);
            break;
        case R.id.invite_friends_btn:// 邀请好友
            Intent invIntent = new Intent(MyIntegralActivity.this, MyIntegralInviteActivity.class);
            startActivity(invIntent);
            break;
        default:
            break;
        }
    }

    /**
     * Requests the goods list for userid with fixed arguments. It also assigns requestMaker, which
     * requestIntegral and the confirm handler reuse.
     */
    private void request() {
        showProgressDialog();
        requestMaker = RequestMaker.getInstance();
        Request request = requestMaker.getCargoList(this, userid, "1", "10");
        HttpRequestAsyncTask hat = new HttpRequestAsyncTask();
        hat.execute(request);
        hat.setOnCompleteListener(this);
    }

    /**
     * Handles the goods list reply. On result 0 both lists are replaced and a new adapter is built
     * over them, so the ad-row offset used by exchangeItemListener matches what is shown. A null
     * result is treated as a network failure.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onComplete(Object result, String resultString) {
        if (result != null) {
            CargoResponse cResponse = (CargoResponse) result;
            if (cResponse.result == 0) {
                listCargoBeans = cResponse.cargoBeans;
                advBeans = cResponse.cargoAdvBeans;

                mAdapter = new MyIntegralListAdapter(this, listCargoBeans, advBeans);
                exchange_list.setAdapter(mAdapter);
            } else {
                ToastUtils.showLongToast(this, cResponse.resultNote);
            }

        } else {
            Toast.makeText(this, "网络错误,请检查网络！", 2000).show();
        }
        dismissProgressDialog();
    }

    /**
     * Claims the new-user gift for userid; the reply goes to mNewgiftComplete.
     */
    private void requestNewGift() {

        showProgressDialog();
        requestMaker = RequestMaker.getInstance();
        Request request = requestMaker.getNewGift(this, userid);
        HttpRequestAsyncTask hat = new HttpRequestAsyncTask();
        hat.execute(request);
        hat.setOnCompleteListener(mNewgiftComplete);

    }

    /**
     * Success is judged by errCode, not result. On 0 the goods list is reloaded through request();
     * any other code shows the server's resultNote.
     */
    private OnCompleteListener<BugUpResponse> mNewgiftComplete = new OnCompleteListener<BugUpResponse>() {
        @Override
        public void onComplete(BugUpResponse result, String resultString) {
            BugUpResponse response = (BugUpResponse) result;
            if (response != null) {

                if (response.errCode == 0) {
                    Toast.makeText(MyIntegralActivity.this, "礼包领取成功", 2000).show();
                    request();
                } else {
                    Toast.makeText(MyIntegralActivity.this, response.resultNote, 2000).show();
                }

            } else {
                Toast.makeText(MyIntegralActivity.this, "网络错误", 2000).show();
            }

            dismissProgressDialog();

        }
    };

    /**
     * Fetches user info only to refresh the score. The server score is stored and shown whenever
     * the reply carries one.
     */
    private void requestIntegral() {
        showProgressDialog();
        // Uses the requestMaker that request() assigns.
        Request request = requestMaker.getUserinfo(this, userid);
        HttpRequestAsyncTask hat = new HttpRequestAsyncTask();
        hat.execute(request);
        hat.setOnCompleteListener(new OnCompleteListener<UserLoginResponse>() {
            @Override
            public void onComplete(UserLoginResponse result, String resultString) {
                if (result != null) {
                    UserLoginResponse uResponse = result;

                    if (uResponse.result == 0) {
                        if (uResponse.mLoginBean.getUserScore() != null) {
                            spfs.setUserScore(uResponse.mLoginBean.getUserScore());
                            my_score.setText(spfs.getUserScore() + "");
                        }
                    }
                } else {
                    // A non-zero result is dropped silently; only a null reply shows this message.
                    Toast.makeText(MyIntegralActivity.this, "网络错误,请检查网络！", 2000).show();
                }
                dismissProgressDialog();
            }

        });
    }

    /**
     * Closes the code dialog without sending a code.
     */
    final OnClickListener myValidationCancelListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            mValidationCodeDialog.dismiss();
        }
    };

    /**
     * Sends the code that the dialog stores as the clicked view's tag, with the good's id and the
     * dialog's SMS flag; a tag that is not a String sends nothing. On result 0, a reply with
     * another validation bean opens a new code dialog. A reply without one closes the code dialog,
     * shows the exchanged balance if the reply carries it, then refreshes from the server.
     */
    final OnClickListener mValidationCodeListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            Object tag = arg0.getTag();
            if (tag instanceof String) {
                showProgressDialog();

                API.getIntegralExchangeGoods(MyIntegralActivity.this, userid, GlobalConstants.CUR_CARGOBEAN.getCargoId(),
                                mValidationCodeDialog.getSmsFlag(), (String) tag,
                                new ResponseListener<ExchangeIntegralValidationResponse>() {

                                    @Override
                                    public void onResponse(ExchangeIntegralValidationResponse result) {
                                        Log.i("DEBUG_LC", "THIS IS-->00:") ;
                                        if (result != null) {
                                            Log.i("DEBUG_LC", "THIS IS-->11:") ;
                                            ExchangeIntegralValidationResponse cResponse = result;
                                            if (cResponse.result == 0) {
                                                if (mCToast != null) {
                                                    mCToast.hide();
                                                }
                                                mCToast = CToast.makeText(getApplicationContext(), result.resultNote, 3500);
                                                mCToast.show();
                                            }
                                            else {
                                                ToastUtils.showLongToast(MyIntegralActivity.this, result.resultNote);
                                            }

                                            if (cResponse.result == 0) {
                                                mDialog.dismiss();

                                                ExchangeIntegralValidationBean eivb = cResponse.exBean;
                                                ExchangeIntegralBean exIntBean = cResponse.exIntBean;

                                                if (eivb != null) {
                                                    if(mValidationCodeDialog != null) mValidationCodeDialog.dismiss();
                                                    mValidationCodeDialog = new ValidationCodeDialog(MyIntegralActivity.this,
                                                                    mValidationCodeListener, myValidationCancelListener);
                                                    mValidationCodeDialog.setDes(new SpannableStringBuilder(eivb.getSmsInfo()));
                                                    mValidationCodeDialog.setSmsFlag(eivb.getSmsFlag());
                                                    mValidationCodeDialog.show();
                                                } else {
                                                    Log.d("DEBUG DISMIASS", "mValidationCodeDialog.dismiss() called!");
                                                    mValidationCodeDialog.dismiss();

                                                    //更新我的迷豆中我的积分
                                                    if(cResponse.exIntBean != null){
                                                        // Shows the balance returned by the exchange at
                                                        // once; requestIntegral below overwrites it if the
                                                        // user-info reply carries a score.
                                                        spfs.setUserScore(cResponse.exIntBean.getExIntegral());
                                                        my_score.setText(spfs.getUserScore() + "");
                                                    }

                                                    requestIntegral();
                                                }
                                            }

                                        } else {
                                            ToastUtils.showToast(MyIntegralActivity.this, "网络错误，请检查网络！");
                                        }
                                        dismissProgressDialog();
                                    }

                                    @Override
                                    public void onError(VolleyError _e) {
                                        dismissProgressDialog();
                                        ToastUtils.showToast(MyIntegralActivity.this, "网络错误，请检查网络！");
                                    }

                                    @Override
                                    public ExchangeIntegralValidationResponse responseParser(NetworkResponse response) {
                                        String jsonString;
                                        try {
                                            jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                                        } catch (UnsupportedEncodingException e) {
                                            jsonString = new String(response.data);
                                            e.printStackTrace();
                                        }
                                        ExchangeIntegralValidationParser jsonParser = new ExchangeIntegralValidationParser();
                                        return jsonParser.parse(jsonString);
                                    }
                                });

            }
        }
    };

    /**
     * Back finishes the activity and reports the key as handled. Other keys return false without
     * calling super, so they are reported as not handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            finish();
            result = true;
            break;
        default:
            break;
        }
        return result;
    }
}
