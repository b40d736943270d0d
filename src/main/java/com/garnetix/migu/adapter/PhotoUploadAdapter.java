/*
 * Shows three fixed slots of the user's photo uploads. A slot whose UserUploadBean is present
 * shows the uploaded photo with its title, remark, type labels and click count, while a null slot
 * shows an entry form. The form's button gathers the typed title, content and machine text, a
 * category code taken from the slot position and a device code from the radio buttons, and hands
 * them to OnFileSelectedListener. Each view keeps a Holder1 or Holder2 as its tag, and that tag
 * decides whether a recycled view can be reused for a slot.
 */
package com.garnetix.migu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.garnetix.migu.bean.UserUploadBean;

import java.util.ArrayList;

public class PhotoUploadAdapter extends MiGuBaseAdapter {

	private Context context;
	private ArrayList<UserUploadBean> uubs;
	OnFileSelectedListener onFileSelectedListener = null;

	public PhotoUploadAdapter(Context context, ArrayList<UserUploadBean> uubs) {
		super(context);
		this.uubs = uubs;
		this.context = context;
	}

	public void setOnFileSelectedListener(
			OnFileSelectedListener onFileSelectedListener) {
		this.onFileSelectedListener = onFileSelectedListener;
	}

	@Override
	public int getCount() {

		// Always three slots, so the list given to the constructor needs at least three entries,
		// with null for a slot not yet uploaded; getItem indexes it directly.
		return 3;
	}

	@Override
	public UserUploadBean getItem(int position) {

		return uubs.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		Holder1 holder1 = null;
		Holder2 holder2 = null;
		final UserUploadBean uub = getItem(position);

		// Inflate again when there is no view or its tag holds the other holder kind: a null bean
		// needs a Holder2 form and a non-null bean needs a Holder1 summary. Without this check a
		// recycled form could be cast to Holder1 below.
		if (v == null || (uub == null ? !(v.getTag() instanceof Holder2)
				: !(v.getTag() instanceof Holder1))) {
			if (uub == null) {

				// Nothing uploaded at this position yet: show the upload form
				v = LayoutInflater.from(context).inflate(
						R.layout.photo_user_needup, null);
				holder2 = new Holder2();
				holder2.photo_upload_btn = (Button) v
						.findViewById(R.id.photo_upload_btn);
				holder2.photo_upload_ed_content = (EditText) v
						.findViewById(R.id.photo_upload_ed_content);
				holder2.photo_upload_ed_machine = (EditText) v
						.findViewById(R.id.photo_upload_ed_machine);
				holder2.photo_upload_ed_title = (EditText) v
						.findViewById(R.id.photo_upload_ed_title);
				holder2.photo_upload_type_mobile = (RadioButton) v
						.findViewById(R.id.photo_upload_type_mobile);
				holder2.photo_upload_type_camera = (RadioButton) v
						.findViewById(R.id.photo_upload_type_camera);
				v.setTag(holder2);
			} else {
				holder1 = new Holder1();
				v = LayoutInflater.from(context).inflate(
						R.layout.photo_user_uploaded, null);
				holder1.photo_upload_click = (TextView) v
						.findViewById(R.id.photo_upload_tv_click);
				holder1.photo_upload_content = (TextView) v
						.findViewById(R.id.photo_upload_tv_content);
				holder1.photo_upload_img = (ImageView) v
						.findViewById(R.id.photo_upload_image);
				holder1.photo_upload_title = (TextView) v
						.findViewById(R.id.photo_upload_tv_title);
				holder1.photo_upload_types = (TextView) v
						.findViewById(R.id.photo_upload_tv_types);
				holder1.photo_upload_type = (TextView) v
						.findViewById(R.id.photo_upload_tv_type);
				v.setTag(holder1);
			}
		} else {
			// A reused view reaches here only if it was inflated for the same kind of item, form
			// or uploaded.
			if (uub == null) {
				holder2 = (Holder2) v.getTag();
			} else {
				holder1 = (Holder1) v.getTag();
			}
		}

		if (uub != null) {
			holder1.photo_upload_content.setText(uub.getRemark());
			display(holder1.photo_upload_img, uub.getPhotoPic());
			holder1.photo_upload_title.setText(uub.getTitle());
			StringBuilder sb = new StringBuilder();
			StringBuilder sb1 = new StringBuilder();
			// sb builds the combined label for photo_upload_types, so pType "1" with mType "2"
			// gives "类型：相机 美景 ", while sb1 holds only the category word for photo_upload_type; any
			// mType other than "1" or "2" shows 人物.
			sb.append("类型：");
			if (uub.getpType().equals("1")) {
				sb.append("相机 ");
			} else {
				sb.append("手机 ");
			}
			if (uub.getmType().equals("1")) {
				sb.append("美食 ");
				sb1.append("美食 ");
			} else if (uub.getmType().equals("2")) {
				sb.append("美景 ");
				sb1.append("美景 ");
			} else {
				sb.append("人物 ");
				sb1.append("人物 ");
			}
			holder1.photo_upload_type.setText(sb1.toString());
			holder1.photo_upload_types.setText(sb.toString());
			// The builder is emptied and reused for the click-count label, "点赞：" followed by
			// getClicks().
			sb.delete(0, sb.length());
			sb.append("点赞：");
			sb.append(uub.getClicks());
			holder1.photo_upload_click.setText(sb.toString());
		} else {
			// The anonymous listener can only capture a final local, hence this copy of holder2;
			// it reads the form fields when the button is tapped, not when the row is bound.
			final Holder2 holder22 = holder2;
			// If no listener is set at bind time, the button gets no click handler on this bind.
			if (onFileSelectedListener != null) {
				holder2.photo_upload_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						String artName = holder22.photo_upload_ed_title
								.getText().toString();
						String artContent = holder22.photo_upload_ed_content
								.getText().toString();
						String artMachine = holder22.photo_upload_ed_machine
								.getText().toString();
						// The category code follows the slot: positions 0, 1 and 2 send "1", "2"
						// and "3", which the summary view reads back through getmType as 美食, 美景
						// and 人物.
						String p = "1";
						if (position == 0) {
							p = "1";
						} else if (position == 1) {
							p = "2";
						} else if (position == 2) {
							p = "3";
						}
						String mtype = p;

						// The device code defaults to "2". Camera checked gives "1", and because
						// the mobile check runs last it wins if both report checked.
						String t = "2";
						if (holder22.photo_upload_type_camera.isChecked()) {
							t = "1";
						}
						if (holder22.photo_upload_type_mobile.isChecked()) {
							t = "2";
						}
						String pType = t;

						onFileSelectedListener.onFileSelected(mtype, artName,
								artContent, artMachine, pType);
					}
				});
			}
		}
		return v;
	}

	public interface OnFileSelectedListener {
		void onFileSelected(final String mtype,final String artName,final String artContent,final String artMachine,final String pType);
	}

	private static class Holder1 {
		private ImageView photo_upload_img;
		private TextView photo_upload_title;
		private TextView photo_upload_content;
		private TextView photo_upload_types;
		private TextView photo_upload_type;
		private TextView photo_upload_click;
	}

	private static class Holder2 {
		private EditText photo_upload_ed_title;
		private EditText photo_upload_ed_content;
		private EditText photo_upload_ed_machine;
		private RadioButton photo_upload_type_camera;
		private RadioButton photo_upload_type_mobile;
		private Button photo_upload_btn;
	}

}
