/*
 * Shows a dialog in which the user enters a verification code, with an optional title, description
 * and confirm-button text set before show(). The confirm button is routed through this class's own
 * onClick, which puts the trimmed code on the clicked view's tag and then calls the caller's
 * confirm listener; the close button calls the cancel listener directly. setFailTextShow toggles a
 * failure message on the shown dialog, and the SMS flag is only stored and returned for the
 * caller.
 */
package com.garnetix.migu.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronex.gdt.R;

public class ValidationCodeDialog implements View.OnClickListener {

    private Context context;
    private View.OnClickListener myShureListener = null;
    private View.OnClickListener myCancelListener = null;

    private LinearLayout layout;
    private Dialog mdialog;
    private Button tv_shure;
    private Button tv_cancel;
    private TextView tvDesc;
    private TextView tvTitle;
    private TextView tvValidationFail;

    private EditText mValidationCodeEdt;

    /**
     * These stay null unless set, and null keeps the layout's own text; a setter takes effect only
     * at the next show(), since setListener and initValues read the fields there.
     */
    private String mTitle = null;
    private String mConfirm = null;
    private SpannableStringBuilder mDes = null;

    private int mSmsFlag;

    public int getSmsFlag() {
        return mSmsFlag;
    }

    public void setSmsFlag(int mSmsFlag) {
        this.mSmsFlag = mSmsFlag;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setDes(SpannableStringBuilder des) {
        mDes = des;
    }

    public void setConfirm(String con) {
        mConfirm = con;
    }

    /**
     * Has no effect before show() has inflated the views; INVISIBLE rather than GONE keeps the
     * message's space, so the layout does not shift when it appears.
     */
    public void setFailTextShow(boolean show) {
        if (show) {
            if (tvValidationFail != null) {
                tvValidationFail.setVisibility(View.VISIBLE);
            }
        } else {
            if (tvValidationFail != null) {
                tvValidationFail.setVisibility(View.INVISIBLE);
            }
        }

    }

    public ValidationCodeDialog(Context context, View.OnClickListener myShureListener,
            View.OnClickListener myCancelListener) {
        this.context = context;
        this.myShureListener = myShureListener;
        this.myCancelListener = myCancelListener;
    }

    private void initview() {
        layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.validation_code_dialog, null);
        mValidationCodeEdt = (EditText) layout.findViewById(R.id.validation_code_edt);
        tvTitle = (TextView) layout.findViewById(R.id.validation_code_title);
        tvDesc = (TextView) layout.findViewById(R.id.validation_code_dialog_desc);
        tvValidationFail = (TextView) layout.findViewById(R.id.validation_code_fail_tv);
    }

    /**
     * Must run after initview, because it writes into the TextViews found there.
     */
    private void initValues() {
        if (mTitle != null) {
            tvTitle.setText(mTitle);
        }
        if (mDes != null) {
            tvDesc.setText(mDes);
        }
    }

    private void setListener() {

        tv_shure = (Button) layout.findViewById(R.id.ok_btn);
        if (mConfirm != null) {
            tv_shure.setText(mConfirm);
        }
        tv_cancel = (Button) layout.findViewById(R.id.close_btn);

        // The confirm button goes through onClick below so the entered code can be attached before
        // the caller's listener runs.
        tv_shure.setOnClickListener(this);
        tv_cancel.setOnClickListener(myCancelListener);

    }

    private void createDialog() {

        // Closes a dialog left open by an earlier show() before a new one is created.
        if (mdialog != null)
            mdialog.dismiss();
        mdialog = new Dialog(context, R.style.shadow_dialog);
        // Touches outside the dialog do not close it.
        mdialog.setCanceledOnTouchOutside(false);
        mdialog.setContentView(layout);
        mdialog.getWindow().setGravity(Gravity.CENTER);
        setWindowPadding(20, 20);
        mdialog.show();
        mdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                mdialog = null;
            }
        });
    }

    public void show() {
        initview();
        setListener();
        initValues();
        createDialog();

    }

    public void dismiss() {

        if (mdialog != null) {
            mdialog.dismiss();
            Log.d("DEBUG DISMIASS", "mdialog.dismiss();");
        }
    }

    /**
     * Must run after mdialog is created; the first argument becomes the left padding and the
     * second the right, and the window is made full width with height wrapping its content.
     */
    protected void setWindowPadding(int wdith, int height) {
        Window win = mdialog.getWindow();
        win.getDecorView().setPadding(wdith, 0, height, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is attached to this handler, so other ids fall through with no
        // action; without a confirm listener a tap does nothing.
        switch (v.getId()) {
        case R.id.ok_btn:
            if (myShureListener != null) {
                // the entered code is handed to the confirm listener as the view's tag
                v.setTag(mValidationCodeEdt.getText().toString().trim());
                myShureListener.onClick(v);
            }
            break;
        }
    }
}
