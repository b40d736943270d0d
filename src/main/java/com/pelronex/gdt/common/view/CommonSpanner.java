/*
 * Builds a drop-down field: an EditText with a selector icon, plus a PopupWindow that lists datas
 * through CommonSpannerAdapter. The main constructor stores the handler, data, enabled flag, popup
 * width and row layout before initHandlerWedget inflates the field and initPopuWindow builds the
 * popup, which reads those fields. Tapping the icon shows the popup below the field when flag is
 * true and switches to the pressed icon. Dismissal by an outside touch or by dismiss() restores
 * the normal icon. The adapter receives the handler, and setEditTextSelect writes a chosen entry
 * into the text.
 */
package com.pelronex.gdt.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelronex.gdt.R;

public class CommonSpanner extends LinearLayout {

	private LinearLayout spannerParent;
	private EditText spannerEdit;
	private ImageView spannerSelect;
	private Context ctx;
	private String[] datas;

	public CommonSpanner(Context context, Handler handler, String[] datas, boolean flag, int picwidth, int resource) {
		super(context, null);
		this.ctx = context;
		this.handler = handler;
		this.datas = datas;
		this.flag = flag;
		this.pwidth = picwidth;
		this.layoutId = resource;
		initHandlerWedget();
	}

	/**
	 * Leaves the field, icon and popup unset; only the other constructor builds them.
	 */
	public CommonSpanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private PopupWindow selectPopupWindow = null;// 弹出框
	private ListView listSelect;// popwindow模式
	private CommonSpannerAdapter spannerAdapter;
	private Handler handler;// popwindow的选择
	/**
	 * When false, tapping the icon does nothing, so the list cannot be opened.
	 */
	private boolean flag;
	/**
	 * Popup width in pixels; the popup's height wraps the list.
	 */
	private int pwidth;// popwindow的大小
	private int layoutId;

	private void initHandlerWedget() {
		// 下拉控件初始化
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View view = inflater.inflate(R.layout.spanner_layout, null);
		this.addView(view);
		spannerParent = (LinearLayout) view.findViewById(R.id.spanner_parent_layout);
		spannerEdit = (EditText) view.findViewById(R.id.spanner_edit);
		spannerSelect = (ImageView) view.findViewById(R.id.spanner_select);
		spannerSelect.setBackgroundResource(R.drawable.input_spanner_select);
		spannerSelect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (flag)
					popupWindwShowing(spannerParent);// 显示
			}
		});
		initPopuWindow();
	}

	/**
	 * 初始化popupWindow
	 */
	private void initPopuWindow() {
		// 获取下拉选项布局的视图
		Activity act = (Activity) ctx;
		// Casts ctx to Activity, so the first constructor needs an Activity context.
		View popunWindwow = act.getLayoutInflater().inflate(R.layout.spanner_select_options, null);
		listSelect = (ListView) popunWindwow.findViewById(R.id.select_list);
		spannerAdapter = new CommonSpannerAdapter(ctx, handler, datas, layoutId);
		listSelect.setAdapter(spannerAdapter);
		if (selectPopupWindow == null) {
			// 创建一个PopuWidow对象
			selectPopupWindow = new PopupWindow(popunWindwow, pwidth, LinearLayout.LayoutParams.WRAP_CONTENT, true);
			// On older platforms a PopupWindow only reacts to outside touches and the back key
			// when it has a background, so an empty BitmapDrawable is set.
			selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 设置允许在外点击消失
			selectPopupWindow.setOutsideTouchable(true);
			// 允许触摸
			selectPopupWindow.setTouchable(true);
			selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					setSelectImage(R.drawable.input_spanner_select);
				}
			});
		}
		if (selectPopupWindow.isShowing()) {
			dismiss();
		}
	}

	// 弹出PopUpWindow
	private void popupWindwShowing(LinearLayout flag) {
		setSelectImage(R.drawable.input_spanner_select_pressed);
		// Anchors the popup below spannerParent, shifted up 3 pixels so it meets the field edge.
		selectPopupWindow.showAsDropDown(flag, 0, -3);
	}

	/**
	 * Restores the normal icon, as the dismiss listener does after an outside touch.
	 */
	public void dismiss() {
		setSelectImage(R.drawable.input_spanner_select);
		selectPopupWindow.dismiss();
	}

	public void setSelectImage(int pic) {
		spannerSelect.setBackgroundResource(pic);
	}

	public void setEditTextSelect(int pos) {
		// Integer.MAX_VALUE means no selection and clears the text. Any other value indexes datas;
		// for example, pos 1 with datas {"A","B"} shows "B".
		if (pos == Integer.MAX_VALUE)
			spannerEdit.setText("");
		else
			spannerEdit.setText(datas[pos]);
	}

	public void setEditTextCenter() {
		spannerEdit.setGravity(Gravity.CENTER);
	}

}
