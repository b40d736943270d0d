/*
 * Shows a user's collected items as rows with a title and picture, plus a check button that
 * appears only in select mode. The caller owns the set of selected beans and passes it in with
 * setSelectedPos. Taps on a check button are reported through OnVodItemSelectedListener, and the
 * adapter never edits the set itself. setMode toggles the buttons and redraws.
 */
package com.garnetix.migu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.garnetix.migu.bean.UserBean;

import java.util.List;
import java.util.Set;

/**
 * 用户收藏 
 */
public class UserCollectAdapter extends MiGuBaseAdapter {
	
	private OnVodItemSelectedListener onItemSelectedListener=null;
	private Context mContext;
	private List<UserBean> myUserList;
	/**
	 * Null means nothing is selected; isSelected treats it like an empty set.
	 */
	private Set<UserBean> selectedPos = null;
	
	private boolean isSelectMode = false;		//是否进入选择模式

	public UserCollectAdapter(Context context, List<UserBean> list){
		super(context);
		this.mContext = context;
		this.myUserList = list;
	}
	
	/** 
	 * 实现本接口，当选动作点击后会自动调用 
	 *  
	 */
	public interface OnVodItemSelectedListener {
		public void onItemSelected(UserBean channelBean);
	}

	/** 
	 * 定义事件回调函数 
	 *  
	 */
	public void setOnItemSelectedListener(OnVodItemSelectedListener l) {
		onItemSelectedListener = l;
	}
	
	@Override
	public int getCount() {
		return myUserList.size();
	}

	@Override
	public UserBean getItem(int position) {
		return myUserList == null && myUserList.size() <= 0 ? null:myUserList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		Holder holder = new Holder();

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_collect_item,null);

			holder.userSelected = (ImageView) convertView.findViewById(R.id.user_checkbtn);
			holder.userPic = (ImageView) convertView.findViewById(R.id.user_image);
			holder.userTitle = (TextView) convertView.findViewById(R.id.user_tv_name);
			holder.userContent = (TextView) convertView.findViewById(R.id.user_content);
			holder.userChannel = (TextView) convertView.findViewById(R.id.user_channel);
 
			convertView.setTag(holder); 
		} else { 
			holder = (Holder) convertView.getTag();
		}
		
		// The channel and content views are hidden in every row, as this list fills only the title
		// and picture.
		holder.userChannel.setVisibility(View.INVISIBLE);
		holder.userTitle.setText(getItem(position).getTitle());
		holder.userContent.setVisibility(View.INVISIBLE);	
	
		if (isSelectMode) {
			holder.userSelected.setVisibility(View.VISIBLE);
		} else {
			holder.userSelected.setVisibility(View.GONE);
		}
		
		// The check icon is set even outside select mode, so it is already right when
		// setMode(true) shows the buttons.
		if (isSelected(getItem(position))) {
			holder.userSelected.setBackgroundResource(R.drawable.checked_yes);
		} else {
			holder.userSelected.setBackgroundResource(R.drawable.checked_no);
		}
		
		// 将接口实现并赋值 
		if(onItemSelectedListener!=null) {
			holder.userSelected.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					onItemSelectedListener.onItemSelected(getItem(position));
				}		
			});			 
		}
		display(holder.userPic,getItem(position).getPicImage());
		return convertView;
	}
	
	public void setMode(boolean mode) {
		isSelectMode = mode;
		notifyDataSetChanged();
	}
	
	protected boolean isSelected(UserBean po) {
		// Membership is decided by the set's contains, so for hashed sets it follows UserBean's
		// equals and hashCode.
		if ((selectedPos != null) && selectedPos.contains(po)) {
			return true;
		} else {
			return false;
		}
	}
	
	public void setSelectedPos(Set<UserBean> selectedPos) {
		// Only the reference is stored and nothing is redrawn. Later changes the caller makes to
		// the same set show on the next redraw, such as one triggered by setMode or
		// notifyDataSetChanged.
		this.selectedPos = selectedPos;
	}
	
	private class Holder {
		private ImageView userSelected,userPic;
		private TextView userTitle,userContent,userChannel;
	}
}
