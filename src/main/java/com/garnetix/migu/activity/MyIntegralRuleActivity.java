/*
 * Shows the points-rule text fetched from the server in four labels. After initView binds the
 * labels and the back button, dealLogicAfterInitView opens a progress dialog and requests
 * explanation type "3". The listener fills the labels on success, shows the server's note or a
 * network error otherwise, and closes the dialog in every case. The back button and the Back key
 * both finish the activity.
 */
package com.garnetix.migu.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.bean.InviteExplainBean;
import com.garnetix.migu.bean.InviteExplainResponse;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.Request;
import com.garnetix.migu.network.RequestMaker;

/**
 * 积分规则
 */
public class MyIntegralRuleActivity extends BaseActivity {

    /**
     * 要显示的内容
     */
    private TextView explain1, explain2, explain3, explain4;
    /**
     * 获取邀请说明的回调
     */
    private HttpRequestAsyncTask.OnCompleteListener<InviteExplainResponse> mExplainInfoComplete
            = new HttpRequestAsyncTask.OnCompleteListener<InviteExplainResponse>() {

        @Override
        public void onComplete(InviteExplainResponse result, String resultString) {

            if (result != null) {
                if (result.errCode == 0) {
                    InviteExplainBean explainBean = result.inviteExplainBean;
                    // The four contents map in order onto explain1 through explain4.
                    explain1.setText(explainBean.getContent1());
                    explain2.setText(explainBean.getContent2());
                    explain3.setText(explainBean.getContent3());
                    explain4.setText(explainBean.getContent4());
                } else {
                    Toast.makeText(MyIntegralRuleActivity.this, result.resultNote, 2000)
                            .show();
                }
            } else {
                Toast.makeText(MyIntegralRuleActivity.this, "网络错误", 2000).show();
            }
            // 关闭缓存loading框
            dismissProgressDialog();
        }
    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_my_integral_rule);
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
        TextView back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(this);

        explain1 = (TextView) findViewById(R.id.explain_one);
        explain2 = (TextView) findViewById(R.id.explain_two);
        explain3 = (TextView) findViewById(R.id.explain_three);
        explain4 = (TextView) findViewById(R.id.explain_four);
    }

    @Override
    public void dealLogicAfterInitView() {
        requestExplainInfo();
    }

    @Override
    public void onClickEvent(View view) {

        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 请求活动说明
     */
    private void requestExplainInfo() {
        // 打开缓存loading框
        showProgressDialog();
        // The dialog opened just above is closed only by mExplainInfoComplete, whatever the
        // result.
        Request request = RequestMaker.getInstance().getExplainInfo(
                this,
                "3");
        HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
        mHttpRequestAsyncTask.execute(request);
        mHttpRequestAsyncTask.setOnCompleteListener(mExplainInfoComplete);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back is consumed and finishes the screen; other keys return false without reaching
        // the superclass handler.
        boolean consume = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            consume = true;
            finish();
        }
        return consume;
    }
}
