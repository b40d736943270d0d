/*
 * Shows a confirmation dialog displaying a phone number prefixed with "+86 ", with ok and close
 * buttons wired to the caller's listeners. show() inflates the layout and fills in the number,
 * attaches the listeners, then creates and displays the dialog. dismiss() does nothing before
 * show() or once the dialog has closed, because the dismiss listener clears the reference.
 */
package com.garnetix.migu.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronex.gdt.R;

public class RegisterSendMsgDialog {

    private Context context;
    private View.OnClickListener myShureListener = null;
    private View.OnClickListener myCancelListener = null;

    private LinearLayout layout;
    private Dialog mdialog;
    private Button tv_shure;
    private Button tv_cancel;

    private TextView tv_phonenum;

    /**
     * Used as given; string concatenation turns a null number into the text "+86 null".
     */
    private String phoneNum;

    public RegisterSendMsgDialog(Context context, View.OnClickListener myShureListener,
            View.OnClickListener myCancelListener, String phoneNum) {
        this.context = context;
        this.myShureListener = myShureListener;
        this.myCancelListener = myCancelListener;
        this.phoneNum = phoneNum;
    }

    private void initview() {
        layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.register_send_msg_dialog, null);
        tv_phonenum = (TextView) layout.findViewById(R.id.dialog_phonenumber);
        // The prefix is added here at display time, so phoneNum is expected without a country
        // code, e.g. "13800000000" shows as "+86 13800000000".
        tv_phonenum.setText("+86 " + phoneNum);
    }

    private void setListener() {

        tv_shure = (Button) layout.findViewById(R.id.ok_btn);
        tv_cancel = (Button) layout.findViewById(R.id.close_btn);

        tv_shure.setOnClickListener(myShureListener);
        tv_cancel.setOnClickListener(myCancelListener);

    }

    private void createDialog() {
        mdialog = new Dialog(context, R.style.playing_dialog);
        // A touch outside closes the dialog, and the dismiss listener then clears mdialog.
        mdialog.setCanceledOnTouchOutside(true);
        mdialog.setContentView(layout);
        mdialog.getWindow().setGravity(Gravity.CENTER);
        mdialog.show();
        mdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Reset so a later dismiss() skips the already-closed dialog.
                mdialog = null;
            }
        });
    }

    public void show() {
        initview();
        setListener();
        createDialog();
    }

    public void dismiss() {
        if (mdialog != null) {
            mdialog.dismiss();
        }
    }
}
