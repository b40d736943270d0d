/*
 * Shows a confirmation dialog whose text comes from the "message" intent extra and reports the
 * user's choice as the activity result. When "only_ok" is true the OK button is hidden and the
 * close button is relabelled as a confirm button, leaving a single button.
 */
package com.garnetix.migu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;

public class LLBConfirmActivity extends Activity implements View.OnClickListener{
    private Button mOK;
    private Button mClose;
    private TextView mMessage;
    private boolean mOnlyOk = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.busi_gumi_dialog_confirm);        
        mOK = (Button)findViewById(R.id.ok_btn);
        mClose = (Button)findViewById(R.id.close_btn);
        mMessage = (TextView)findViewById(R.id.message);
        mMessage.setText(getIntent().getStringExtra("message"));
        mOnlyOk = getIntent().getBooleanExtra("only_ok", false);
        if(mOnlyOk){
            mOK.setVisibility(View.GONE);
            mClose.setText("确定");
        }
        mOK.setOnClickListener(this);
        mClose.setOnClickListener(this);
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
    public void onClick(View arg0) {
        switch (arg0.getId()) {
        case R.id.ok_btn:
            // Only the OK button sets RESULT_OK; the close button finishes without setting a
            // result, so the caller receives the default canceled result.
            setResult(RESULT_OK);
            break;
        }
        finish();
    }
    
}
