/*
 * Shows a list of MyUserBean rows, each with a picture, title, description and video type, plus an
 * optional check image on each row for multi-select. setMode turns the check images on or off and
 * redraws. setSelectedPos hands in the set that decides which rows show the checked drawable. A
 * tap on a check image reports that row's bean to OnItemSelectedListener, which is left to change
 * that set.
 */
package com.garnetix.migu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.garnetix.migu.bean.MyUserBean;

import java.util.List;
import java.util.Set;

public class MyUserAdapter extends MiGuBaseAdapter {
	private Context mContext;
	private List<MyUserBean> myUserList;
	/**
	 * Held by reference, not copied, so changes the caller makes to this set show on the next
	 * redraw; while it is null no row counts as selected.
	 */
	private Set<MyUserBean> selectedPos = null;
	private boolean isSelectMode = false;
	private OnItemSelectedListener onItemSelectedListener = null;

	public MyUserAdapter(Context context, List<MyUserBean> myUserList) {
		super(context);
		mContext = context;
		this.myUserList = myUserList;
	}
	
	public void setOnItemSelectedListener(
			OnItemSelectedListener onItemSelectedListener) {
		this.onItemSelectedListener = onItemSelectedListener;
	}

	@Override
	public int getCount() {
		return myUserList.size();
	}

	@Override
	public MyUserBean getItem(int position) {
		return myUserList == null || myUserList.size() <= 0 ? null
				: myUserList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder holder = new Holder();
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.my_record_item, null);
			holder.userSelected = (ImageView) view
					.findViewById(R.id.user_checkbtn);
			holder.userPic = (ImageView) view.findViewById(R.id.user_image);

			holder.userTitle = (TextView) view.findViewById(R.id.user_tv_name);
			holder.userContent = (TextView) view
					.findViewById(R.id.user_content);
			holder.userChannel = (TextView) view.findViewById(R.id.user_channel);
			holder.userType = (TextView) view.findViewById(R.id.user_time);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// INVISIBLE rather than GONE keeps the channel field's space in the row layout, so the
		// other fields stay where they are.
		holder.userChannel.setVisibility(View.INVISIBLE);
		holder.userContent.setText(getItem(position).getDescription());
		holder.userType.setText(getItem(position).getVideoType());
		holder.userTitle.setText(getItem(position).getTitle());
		
		if (isSelectMode) {
			holder.userSelected.setVisibility(View.VISIBLE);
		}else {
			holder.userSelected.setVisibility(View.GONE);
		}
		
		if (isSelected(getItem(position))) {
			holder.userSelected.setBackgroundResource(R.drawable.checked_yes);
		}else {
			holder.userSelected.setBackgroundResource(R.drawable.checked_no);
		}
		
		// The click listener is attached only if a listener was already set when this row is
		// bound; rows bound before setOnItemSelectedListener get none until they are redrawn.
		if (onItemSelectedListener != null) {
			holder.userSelected.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onItemSelectedListener.onItemSelected(getItem(position));
				}
			});
		}
		

		display(holder.userPic, getItem(position).getPicImage());
		return view;
	}

	private class Holder {
		private ImageView userPic;
		private ImageView userSelected;
		private TextView userTitle;
		private TextView userContent;
		private TextView userChannel;
		private TextView userType;
	}
	
	/**
	 * Redraws every row so the check images appear (VISIBLE) or drop out of the layout (GONE) at
	 * once.
	 */
	public void setMode(boolean mode) {
		isSelectMode = mode;
		notifyDataSetChanged();
	}
	
	/**
	 * Membership goes through Set.contains, so MyUserBean's equals and hashCode decide which rows
	 * show checked_yes.
	 */
	protected boolean isSelected(MyUserBean po){
		return selectedPos != null && selectedPos.contains(po);
	}

	/**
	 * Does not redraw; call setMode or notifyDataSetChanged afterwards for the check images to
	 * update.
	 */
	public void setSelectedPos(Set<MyUserBean> selectedPos) {
		this.selectedPos = selectedPos;
	}
	
	public interface OnItemSelectedListener {
		void onItemSelected(MyUserBean myUserBean);
	}

}
