/*
 * Collects user feedback and submits it to the server. The button listener hides the keyboard and
 * fills a shared parameter map with the sex choice, the required detail text, and the optional
 * phone and name. The user id loaded in onCreate is already in that map. sendUrlToServer posts the
 * map to /submitfeedback/ on the thread pool, then shows the server's "info" text and closes the
 * screen. A failed request shows a toast, and having no connection shows a tip dialog.
 */
package com.pelronex.gdt.ui.personal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.pelronex.gdt.common.Config;
import com.pelronex.gdt.R;
import com.pelronex.gdt.common.AppActivityManager;
import com.pelronex.gdt.common.FinishListener;
import com.pelronex.gdt.common.ThreadPoolFactory;
import com.pelronex.gdt.common.view.BaseActivity;
import com.garnetix.migu.utils.DialogUtil;
import com.pelronex.gdt.util.HttpUtil;
import com.pelronex.gdt.util.NetworkUtil;
import com.pelronex.gdt.util.StringUtil;
import com.pelronex.gdt.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeekBackActivity extends BaseActivity{
    private Button saveBtn;
    private RadioGroup sexRadioGroup;
    /**
     * Stays 0 until the user checks a radio button, which sends the default "2" as the sex value.
     */
    private int radioId=0;
    private EditText detailEdit;
    private EditText phoneEdit;
    private EditText nameEdit;
    /**
     * Lives as long as the activity and is never cleared. Each submit overwrites keys, but a phone
     * or name put in on an earlier tap stays in the map even if the field is later left blank.
     */
    private Map<String, String> params = new HashMap<String, String>();
    private RadioGroup.OnCheckedChangeListener radioListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            radioId =checkedId;
        }
    };
    private View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the soft keyboard's state; when the keyboard is open, as it
            // usually is while typing, this closes it before submitting.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            // The women button maps to "1". Every other id, including 0 when nothing was picked,
            // maps to "2".
            if(radioId==R.id.sex_radio_women){
                params.put("usexual","1");
            }else{
                params.put("usexual","2");
            }
            String detailStr=detailEdit.getText().toString();
            // The detail must contain a non-whitespace character. For example, "   " trims to ""
            // and triggers the pers_check_detail toast. Accepted text is sent untrimmed.
            if(!"".equals(detailStr.trim())&& detailStr!=null){
                String phoneStr=phoneEdit.getText().toString();
                String nameStr=nameEdit.getText().toString();
                // Phone and name are only added when they are non-blank after trimming.
                if(!"".equals(phoneStr.trim())&&phoneStr!=null){
                    params.put("utel",phoneStr);
                }
                if(!"".equals(nameStr.trim())&&nameStr!=null){
                    params.put("uname",nameStr);
                }
                params.put("ucontent",detailStr);
                sendUrlToServer();
            }else{
                ToastUtil.showToast(FeekBackActivity.this,R.string.pers_check_detail);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getActivityInstance().addActivityToList(this);
        setContentLeftRight(R.layout.pers_feedback, R.string.pers_feedback,
                R.drawable.back_selector,
                new FinishListener(this),
                0, null);
        // "userIdParam" in "userInfo" is the key RegistThread writes. Before registration
        // succeeds, an empty uid is sent.
        SharedPreferences sharedPres = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        params.put("uid",sharedPres.getString("userIdParam", ""));
        initWidget();
    }
    private void initWidget() {
        detailEdit = (EditText) findViewById(R.id.detail_fd_edit);
        phoneEdit = (EditText) findViewById(R.id.pers_fd_phone);
        nameEdit = (EditText) findViewById(R.id.pers_fd_name);
        saveBtn = (Button) findViewById(R.id.fb_save_btn);
        saveBtn.setOnClickListener(btnListener);
        sexRadioGroup = (RadioGroup) findViewById(R.id.sex_radio_group);
        sexRadioGroup.setOnCheckedChangeListener(radioListener);
    }
    protected void sendUrlToServer(){
        if(NetworkUtil.isConnectionAvailable(this)){
            // The HTTP call runs on a pool thread. Toasts and finish() go back through
            // runOnUiThread because they must run on the main thread.
            ThreadPoolFactory.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String url=Config.SERVER_URL + "/submitfeedback/";
                    try {
                        String resultData = HttpUtil.postHttpClient(
                                StringUtil.joinStringBuffer(
                                        url, params), null, null);
                        JSONObject jsonData = new JSONObject(resultData);
                        // A missing "info" key or any HttpUtil failure lands in the catch and
                        // shows network_check_fail. A parsed reply always closes the screen,
                        // whatever its status.
                        final String infoMessage=jsonData.get("info").toString();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(FeekBackActivity.this,infoMessage);
                                finish();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(FeekBackActivity.this,R.string.network_check_fail);
                            }
                        });
                    }
                }
            });
        }else{
            // The click listener runs on the UI thread, so this Handler belongs to the main looper
            // and the dialog appears after the current click finishes.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.showTipDialog(FeekBackActivity.this,getString(R.string.network_check),
                            getString(R.string.network_check_fail));
                }
            });
        }
    }
}
