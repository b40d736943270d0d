/*
 * A full-size LinearLayout that inflates a three-button layout and reports each tap to one
 * registered listener as index 1, 2 or 3. Both constructors inflate the content first and then
 * wire the buttons, because the button lookups search the inflated content view. Taps made while
 * no listener is set are ignored.
 */
package com.garnetix.migu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelronex.gdt.R;

import java.util.Timer;

@SuppressLint("Instantiatable")
public class Buy3G4GLayout extends LinearLayout {

    public static final String ARG_TITLE = "buy_title";
    public static final String ARG_MESSAGE = "buy_message";

    private View contentView;

    private Button btn1;
    private Button btn2;
    private Button btn3;

    private Context c;

    private OnButtonClickListener onButtonClickListener = null;

    Timer timer = new Timer();

    public Buy3G4GLayout(Context context) {
        super(context);
        setContentLayout();
        dealLogicAfterInitView();
    }

    public Buy3G4GLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        c = context;
        setContentLayout();
        dealLogicAfterInitView();
    }

    /**
     * Only one listener is kept: a new call replaces the previous one, and null turns callbacks
     * off.
     */
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The content is inflated without a parent and then added with MATCH_PARENT params so it fills
     * this layout; contentView must be assigned here before dealLogicAfterInitView looks up the
     * buttons.
     */
    public void setContentLayout() {
        contentView = inflate(getContext(), R.layout.layout_buy3g4g, null);
        setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(lp);
        addView(contentView);

    }

    /**
     * Each click handler reads the listener at tap time, so a listener set after construction
     * still receives taps; the indexes are fixed per button, btn_1 gives 1, btn_2 gives 2 and
     * btn_3 gives 3.
     */
    public void dealLogicAfterInitView() {

        btn1 = (Button) contentView.findViewById(R.id.btn_1);
        btn1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (onButtonClickListener != null) {
                    onButtonClickListener.onItemSelected(1);
                }
            }
        });

        btn2 = (Button) contentView.findViewById(R.id.btn_2);
        btn2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (onButtonClickListener != null) {
                    onButtonClickListener.onItemSelected(2);
                }
            }
        });

        btn3 = (Button) contentView.findViewById(R.id.btn_3);
        btn3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (onButtonClickListener != null) {
                    onButtonClickListener.onItemSelected(3);
                }
            }
        });

    }

    public void onClickEvent(View v) {

    }

    /**
     * Callback receiving the 1-based index of the tapped button.
     */
    public interface OnButtonClickListener {

        public void onItemSelected(int index);
    }

}
