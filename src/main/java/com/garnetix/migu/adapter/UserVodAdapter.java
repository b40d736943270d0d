/*
 * Shows a user's on-demand watch history. Each ChannelBean row has a title, a "观看了" line built
 * from its watch time, a picture, and a check button visible only in select mode. The set of
 * selected beans belongs to the caller and is passed in by reference through setSelectedPos. A tap
 * on a check button is reported through OnItemSelectedListener, and the adapter never edits the
 * set. setMode toggles the buttons and redraws all rows.
 */
package com.garnetix.migu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.garnetix.migu.bean.ChannelBean;
import com.garnetix.migu.utils.DateUtil;

import java.util.List;
import java.util.Set;

/**
 * 用户点播观看记录
 */
public class UserVodAdapter extends MiGuBaseAdapter {

    private OnItemSelectedListener onItemSelectedListener = null;
    private Context mContext;
    private List<ChannelBean> myUserList;
    /**
     * Null counts as no selection in isSelected.
     */
    private Set<ChannelBean> selectedPos = null;

    /**
     * Read on every bind; change it through setMode so the visible rows redraw.
     */
    private boolean isSelectMode = false;        //是否进入选择模式

    public UserVodAdapter(Context context, List<ChannelBean> list) {
        super(context);
        this.mContext = context;
        this.myUserList = list;
    }


    /**
     * 定义事件回调函数
     */
    public void setOnItemSelectedListener(OnItemSelectedListener l) {
        onItemSelectedListener = l;
    }

    @Override
    public int getCount() {
        return myUserList.size();
    }

    @Override
    public ChannelBean getItem(int position) {
        return myUserList == null && myUserList.size() <= 0 ? null : myUserList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder = new Holder();

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_record_item, null);

            holder.userSelected = (ImageView) convertView.findViewById(R.id.user_checkbtn);
            holder.userPic = (ImageView) convertView.findViewById(R.id.user_image);
            holder.userTitle = (TextView) convertView.findViewById(R.id.user_tv_name);
            holder.userContent = (TextView) convertView.findViewById(R.id.user_content);
            holder.userType = (TextView) convertView.findViewById(R.id.user_time);
            holder.userChannel = (TextView) convertView.findViewById(R.id.user_channel);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The channel and content views are hidden in every row; only the title, the watch line
        // and the picture carry data.
        holder.userChannel.setVisibility(View.INVISIBLE);
        // Integer division by 1000 drops the remainder before formatting, e.g. 90500 becomes 90,
        // which DateUtil.generateTime1 then turns into text.
        int time=getItem(position).getWatchTime()/1000;
        // Logs the divided value under the "xm" tag on every bind.
        Log.d("xm","time:"+time);
        holder.userType.setText("观看了" + DateUtil.generateTime1(time));
        holder.userTitle.setText(getItem(position).getTitle());
        holder.userContent.setVisibility(View.INVISIBLE);

        if (isSelectMode) {
            holder.userSelected.setVisibility(View.VISIBLE);
        } else {
            holder.userSelected.setVisibility(View.GONE);
        }

        // Reset on every bind, since a recycled row keeps the previous bean's icon.
        if (isSelected(getItem(position))) {
            holder.userSelected.setBackgroundResource(R.drawable.checked_yes);
        } else {
            holder.userSelected.setBackgroundResource(R.drawable.checked_no);
        }

        // 将接口实现并赋值
        if (onItemSelectedListener != null) {
            holder.userSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onItemSelectedListener.onItemSelected(getItem(position));
                }
            });
        }
        display(holder.userPic, getItem(position).getPicImage());
        return convertView;
    }

    public void setMode(boolean mode) {
        isSelectMode = mode;
        notifyDataSetChanged();
    }

    protected boolean isSelected(ChannelBean po) {
        // Uses the set's contains, so for hashed sets membership follows ChannelBean's equals and
        // hashCode.
        if ((selectedPos != null) && selectedPos.contains(po)) {
            return true;
        } else {
            return false;
        }
    }

    public void setSelectedPos(Set<ChannelBean> selectedPos) {
        // Only the reference is kept and nothing is redrawn, so the caller's later edits to the
        // same set appear on the next redraw.
        this.selectedPos = selectedPos;
    }

    private class Holder {
        private ImageView userSelected, userPic;
        private TextView userTitle, userContent, userType, userChannel;
    }

    /**
     * Receives the bean whose check button was tapped; changing the selection set is left to the
     * implementer.
     */
    public interface OnItemSelectedListener {
        public void onItemSelected(ChannelBean channelBean);
    }
}
