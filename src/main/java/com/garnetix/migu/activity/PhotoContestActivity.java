/*
 * Hosts the photo contest screen. It is a swipeable ViewPager filled by PhotoFragmentAdapter, with
 * a PageIndicator bound to it. The upload button sends a user with no login (mUserBean is null) to
 * LoginActivity. A logged-in user goes to PhotoUploadActivity, which needs a logged-in user.
 */
package com.garnetix.migu.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.adapter.PhotoFragmentAdapter;
import com.garnetix.migu.widget.PageIndicator;

public class PhotoContestActivity extends BaseActivity {

    private ViewPager pager;
    private PageIndicator pi;
    private TextView back, login;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.theam_activity_view);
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

    }

    @Override
    public void initView() {
        pager = (ViewPager) findViewById(R.id.pager);
        login = (TextView) findViewById(R.id.tv_load_upload);
        login.setOnClickListener(this);
        PhotoFragmentAdapter pfa = new PhotoFragmentAdapter(this, getSupportFragmentManager());
        pager.setAdapter(pfa);
        pi = (PageIndicator) findViewById(R.id.indicator);
        // The indicator is bound after the pager has its adapter, so it can read the page count.
        pi.setViewPager(pager);
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_load_upload:
                // PhotoUploadActivity reads mUserBean.getUser_id() on start, so only a logged-in
                // user is sent there.
                if (mUserBean == null) {
                    Intent i = new Intent(this, LoginActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(this, PhotoUploadActivity.class);
                    startActivity(i);
                }
                break;
        }
    }

}
