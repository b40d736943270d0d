/*
 * Shows a confirm/cancel dialog whose two buttons run the click listeners passed to the
 * constructor. Nothing is built until show(), which inflates the layout, attaches the listeners to
 * the ok and close buttons, then creates and displays the dialog. Each show() inflates a fresh
 * layout and a new Dialog, and dismiss() does nothing while no dialog is held.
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

import com.pelronex.gdt.R;

public class ChangeQualityDialog {
    private Context context;
    /**
     * Stored as given; a null listener leaves that button without a click action.
     */
    private View.OnClickListener myShureListener = null;
    private View.OnClickListener myCancelListener = null;

    private LinearLayout layout;
    private Dialog mdialog;
    private Button tv_shure;
    private Button tv_cancel;

    public ChangeQualityDialog(Context context, View.OnClickListener myShureListener, View.OnClickListener myCancelListener) {
        this.context = context;
        this.myShureListener = myShureListener;
        this.myCancelListener = myCancelListener;
    }

    private void initview() {
        layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.change_qualite_dialog_confirm, null);
    }

    private void setListener() {

        tv_shure = (Button) layout.findViewById(R.id.ok_btn);
        tv_cancel = (Button) layout.findViewById(R.id.close_btn);

        tv_shure.setOnClickListener(myShureListener);
        tv_cancel.setOnClickListener(myCancelListener);

    }

    private void createDialog() {
        mdialog = new Dialog(context, R.style.playing_dialog);
        // A touch outside the dialog cancels it, which also fires the dismiss listener set below.
        mdialog.setCanceledOnTouchOutside(true);
        mdialog.setContentView(layout);
        mdialog.getWindow().setGravity(Gravity.CENTER);
        mdialog.show();
        // Clearing the reference on dismiss makes a later dismiss() call skip the already-closed
        // dialog.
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
        createDialog();
    }

    public void dismiss() {
        if (mdialog != null) {
            mdialog.dismiss();
        }
    }
}
