/*
 * Shows the user's collected live channels, each with a name, a channel logo, a picture of what is
 * playing and a check icon. setMode switches the check icons on or off for selection, and the
 * selected channels come from a Set the caller owns and passes to setSelectedPos. A tap on a check
 * icon hands that row's channel to the OnLiveItemSelectedListener, if one is set. Images are
 * loaded through display from MiGuBaseAdapter.
 */
package com.garnetix.migu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.garnetix.migu.bean.LiveChannelBean;

import java.util.List;
import java.util.Set;

public class LiveCollectAdapter extends MiGuBaseAdapter {

	private Context mContext;
	private List<LiveChannelBean> myUserList;
	private OnLiveItemSelectedListener onItemSelectedListener = null;
	/**
	 * null counts as nothing selected; membership is checked with Set.contains, so
	 * LiveChannelBean's equals and hashCode decide matches.
	 */
	private Set<LiveChannelBean> selectedPos = null;
	private boolean isSelectMode = false;

	public LiveCollectAdapter(Context context, List<LiveChannelBean> myUserList) {
		super(context);
		mContext = context;
		this.myUserList = myUserList;
	}

	public void setOnItemSelectedListener(OnLiveItemSelectedListener onItemSelectedListener) {
		this.onItemSelectedListener = onItemSelectedListener;
	}

	/**
	 * Receives the channel whose check icon was tapped; the adapter itself does not change
	 * selectedPos.
	 */
	public interface OnLiveItemSelectedListener {
		public void onItemSelected(LiveChannelBean po);
	}

	@Override
	public int getCount() {
		return myUserList.size();
	}

	@Override
	public LiveChannelBean getItem(int position) {
		// Returns null for an empty list; otherwise an out-of-range position still throws from
		// List.get.
		return  myUserList== null || myUserList.size() <= 0 ? null : myUserList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder holder = new Holder();
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.my_collect_item, null);
			holder.collect_channel_img = (ImageView)view.findViewById(R.id.collect_channel_img);
			holder.userSelected = (ImageView) view.findViewById(R.id.user_checkbtn);
			holder.userPic = (ImageView) view.findViewById(R.id.user_image);
			holder.userTitle = (TextView) view.findViewById(R.id.user_tv_name);
			holder.userContent = (TextView) view.findViewById(R.id.user_content);
			holder.userChannel = (TextView) view.findViewById(R.id.user_channel);

			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		// Only the title is filled; the channel and content texts are hidden on every bind.
		holder.userChannel.setVisibility(View.INVISIBLE);
		holder.userTitle.setText(getItem(position).getChannelName());
		holder.userContent.setVisibility(View.INVISIBLE);
		if (isSelectMode) {
			// 判断是否在选择模式
			holder.userSelected.setVisibility(View.VISIBLE);
		} else {
			holder.userSelected.setVisibility(View.GONE);
		}
		// The icon's background tracks set membership even when selection mode hides it, so it is
		// correct as soon as the mode turns on.
		if (isSelected(getItem(position))) {
			holder.userSelected.setBackgroundResource(R.drawable.checked_yes);
		} else {
			holder.userSelected.setBackgroundResource(R.drawable.checked_no);
		}
		
		// A new click listener is attached on each bind and captures the final position, so a
		// recycled row reports its current channel.
		if (onItemSelectedListener != null) {
			holder.userSelected.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					onItemSelectedListener.onItemSelected(getItem(position));
				}
			});
		}
        holder.collect_channel_img.setVisibility(View.VISIBLE);
		display(holder.collect_channel_img, getItem(position).getChannelPic());
		display(holder.userPic, getItem(position).getChannelPlayingPic());

		return view;
	}

	/**
	 * Redraws so every visible row shows or hides its check icon at once.
	 */
	public void setMode(boolean mode) {
		this.isSelectMode = mode;
		notifyDataSetChanged();
	}

	/**
	 * Used by getView on each bind to choose between the checked and unchecked backgrounds.
	 */
	protected boolean isSelected(LiveChannelBean po) {
		return selectedPos != null && selectedPos.contains(po);
	}

	/**
	 * Keeps the caller's set without redrawing; its changes appear only after the next
	 * notifyDataSetChanged or setMode call.
	 */
	public void setSelectedPos(Set<LiveChannelBean> selectedPos) {
		this.selectedPos = selectedPos;
	}

	private class Holder {
		private ImageView userSelected, userPic;
		private TextView userTitle, userContent, userChannel;
		private ImageView collect_channel_img;
	}

}
