/*
 * Shows a quit confirmation dialog with OK and Cancel buttons and a fixed message. Pressing OK
 * runs loginOutNet, which calls destroyAll; that posts a runnable on the dialog's own Handler, and
 * the runnable asks AppActivityManager's shared instance to run destroyActivity.
 */
package com.pelronex.gdt.ui.login;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.pelronex.gdt.common.AppActivityManager;
import com.pelronex.gdt.common.view.BaseDialog;

public class LoginOutDialog extends BaseDialog {
    private Context ctx;
    private SharedPreferences.Editor editor;
    /**
     * new Handler() binds to the looper of the thread that builds the dialog, so the dialog must
     * be constructed on a looper thread, normally the UI thread, and the posted runnable later
     * runs there.
     */
    private Handler handler = new Handler();

    private SharedPreferences loginSharePref;

    View.OnClickListener outListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loginOutNet();
        }
    };

    public LoginOutDialog(Context context) {
        super(context);
        ctx = context;
        loginSharePref = context.getSharedPreferences("loginUserInfo",
                Context.MODE_PRIVATE);
        editor = loginSharePref.edit();
        setTitle(R.string.action_quit);
        setContentView(R.layout.login_out_dialog);

        setBtn1Visible(true);
        setBtn2Visible(true);
        setAutoDismiss1(true);

        setBtn1Text(R.string.base_dialog_ok);
        setBtn2Text(R.string.base_dialog_cancel);

        TextView outText = (TextView) findViewById(R.id.toast_content_text);
        outText.setText(R.string.login_out_text);

        // Only button 1 (OK) gets a listener here; Cancel keeps whatever behaviour BaseDialog
        // gives it.
        setBtn1ClickListener(outListener);
    }

    private void loginOutNet() {
        destroyAll();
    }
    //延迟500毫秒调用
    protected void destroyAll() {
        // Posting lets onClick return before destroyActivity runs, rather than calling it inside
        // the click.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppActivityManager.getActivityInstance().destroyActivity();
            }
        }, 500L);
    }

    private void destroyNotice() {
        NotificationManager notificationManager = (NotificationManager) ctx
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
