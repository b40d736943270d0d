/*
 * Shows a grid page for one photo category, with a title passed in by the caller. The "title"
 * intent extra is read before the views are built and applied to the header if present. The back
 * button closes the screen. The upload branch sends users to login or to the upload screen, based
 * on whether mUserBean is set.
 */
package com.garnetix.migu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;

public class PhotoMoreActivity extends BaseActivity {

    private GridView gv_content;
    private TextView back, title;
    private String str_title;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.theam_more_view);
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
        // Read here, before initView, so that initView can apply it. If the extra is missing the
        // layout's default title is kept.
        str_title = getIntent().getStringExtra("title");
    }

    @Override
    public void initView() {
        title = (TextView) findViewById(R.id.theam_more_title);
        if (str_title != null)
            title.setText(str_title);
        findViewById(R.id.back).setOnClickListener(this);
        gv_content = (GridView) findViewById(R.id.photo_more_gridview);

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
                // Sends the user to login when mUserBean is null, and to the upload screen
                // otherwise.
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
