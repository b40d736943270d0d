/*
 * Shows a confirmation dialog describing the item held in GlobalConstants.CUR_CARGOBEAN: its name,
 * its integral value with a fixed suffix, an HTML description and an optional image. show() runs
 * in a fixed order: inflate and look up the views, attach the caller's ok and close listeners,
 * fill the views from the shared bean, then build and display the dialog. The bean must be set
 * before show(), since initValues reads it directly each time.
 */
package com.garnetix.migu.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garnetix.migu.utils.GlobalConstants;

public class ExchangeIntegrealDialog {
    private Context context;
    private View.OnClickListener myShureListener = null;
    private View.OnClickListener myCancelListener = null;

    private LinearLayout layout;
    private Dialog mdialog;
    private Button tv_shure;
    private Button tv_cancel;

    private TextView tvCostName;
    private TextView tvIntegral;
    private TextView tvDesc;

    private ImageView imageView;

    public ExchangeIntegrealDialog(Context context, View.OnClickListener myShureListener,
            View.OnClickListener myCancelListener) {
        this.context = context;
        this.myShureListener = myShureListener;
        this.myCancelListener = myCancelListener;
    }

    private void initview() {
        layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.exchange_integral_dialog, null);
        tvCostName = (TextView) layout.findViewById(R.id.exchange_integral_dialog_name);
        tvIntegral = (TextView) layout.findViewById(R.id.exchange_integral_dialog_integral);
        tvDesc = (TextView) layout.findViewById(R.id.exchange_integral_dialog_desc);
        imageView = (ImageView) layout.findViewById(R.id.exchange_integral_dialog_img);
    }

    private void initValues() {
        tvCostName.setText(GlobalConstants.CUR_CARGOBEAN.getCost_name());
        // The value is concatenated with the suffix, so an integral of 500 is shown as "500积分".
        tvIntegral.setText(GlobalConstants.CUR_CARGOBEAN.getIntegral() + "积分");
        // Html.fromHtml renders tags in the description, so markup appears as styled text instead
        // of literally.
        tvDesc.setText(Html.fromHtml(GlobalConstants.CUR_CARGOBEAN.getCost_desc()));

        // The image is loaded only for a non-null, non-empty URL; otherwise the ImageView keeps
        // what the layout gives it.
        if (GlobalConstants.CUR_CARGOBEAN.getImg_url() != null && GlobalConstants.CUR_CARGOBEAN.getImg_url().length() != 0) {
            ImageLoader.getInstance().displayImage(GlobalConstants.CUR_CARGOBEAN.getImg_url(), imageView);
        }

    }

    private void setListener() {

        tv_shure = (Button) layout.findViewById(R.id.ok_btn);
        tv_cancel = (Button) layout.findViewById(R.id.close_btn);

        tv_shure.setOnClickListener(myShureListener);
        tv_cancel.setOnClickListener(myCancelListener);

    }

    private void createDialog() {

        // A dialog still open from an earlier show() is closed before its reference is replaced.
        if (mdialog != null)
            mdialog.dismiss();
        mdialog = new Dialog(context, R.style.shadow_dialog);
        // Touches outside the dialog do not close it.
        mdialog.setCanceledOnTouchOutside(false);
        mdialog.setContentView(layout);
        mdialog.getWindow().setGravity(Gravity.CENTER);
        setWindowPadding(20, 20);
        mdialog.show();
        // The identity check stops the dismissal of an older dialog, already replaced by a later
        // show(), from clearing the reference to the newer one.
        mdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mdialog == dialog)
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
        }
    }

    /**
     * Must run after mdialog is created. The first argument becomes the left padding and the
     * second the right, so 20 and 20 give 20 px on each side; the window is then made full width
     * with height wrapping its content.
     */
    protected void setWindowPadding(int wdith, int height) {
        Window win = mdialog.getWindow();
        win.getDecorView().setPadding(wdith, 0, height, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
    }
}
