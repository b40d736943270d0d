/*
 * Adapter that fills a list with either channel rows or program rows, chosen by the mode given to
 * setType, from one shared list of beans whose element type must match that mode. getView sends
 * each row to getChannelView or getProgramView; both reuse recycled rows through cached holder
 * objects and load posters asynchronously with Universal Image Loader. The play button on a
 * program row starts a live or on-demand player, depending on the mode. The two inner listeners
 * toggle a channel's favorite state, posting the change to the server on a pool thread and
 * notifying the handler, or open a channel's detail screen.
 */
package com.pelronex.gdt.ui.tvision;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronex.gdt.common.Config;
import com.pelronex.gdt.R;
import com.pelronex.gdt.bean.ProgramBean;
import com.pelronex.gdt.bean.TvisionChannelBean;
import com.pelronex.gdt.common.ThreadPoolFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelronex.gdt.ui.home.RecommendDetailActivity;
import com.pelronex.gdt.ui.player.TVPlayerActivity;
import com.pelronex.gdt.ui.player.VodPlayerActivity;
import com.pelronex.gdt.util.DateUtils;
import com.garnetix.migu.utils.DialogUtil;
import com.pelronex.gdt.util.HttpUtil;
import com.pelronex.gdt.util.NetworkUtil;
import com.pelronex.gdt.util.StringUtil;
import com.pelronex.gdt.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TvisionAdapter extends BaseAdapter {
	private List<Object> channelListData;
	private Context ctx;
	private String userId;
	private DisplayImageOptions options;
	private String nowDate;
	private Handler handler;
	/**
	 * Starts as DATA_TYPE_IDLE; getView treats every value other than DATA_TYPE_CHANNEL, including
	 * -1 and DATA_TYPE_WORLDCUP, as program rows.
	 */
	private int mType = -1;
	public static final int DATA_TYPE_CHANNEL = 0;
	public static final int DATA_TYPE_PROGRAM = 1;
	public static final int DATA_TYPE_WORLDCUP = 2;
	public static final int DATA_TYPE_IDLE = -1;

	/**
	 * Read only by TVImageListener, which forwards it as the "nowDate" extra, so it must be set
	 * before a poster tap.
	 */
	public void setNowDate(String date) {
		nowDate = date;
	}

	public void setType(int aType) {
		mType = aType;
	}

	/**
	 * The list is stored as given, so later changes to it show up only after notifyDataSetChanged
	 * is called.
	 */
	public TvisionAdapter(final Context context, List<Object> obj,
						  final DisplayImageOptions options, String uuid, Handler listHandler) {
		this.ctx = context;
		this.channelListData = obj;
		this.options = options;
		this.userId = uuid;
		this.handler = listHandler;
	}

	@Override
	public int getCount() {
		return channelListData.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getType() {
		return mType;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are cast to ProgramBean or TvisionChannelBean by mode, so changing the mode without
		// replacing the list contents causes a ClassCastException.
		return getType() == DATA_TYPE_CHANNEL ? getChannelView(position, convertView, parent)
				: getProgramView(position, convertView, parent);
	}

	public View getProgramView(final int position, View convertView,
							   ViewGroup parent) {
		ProgramHolder holder = null;
		// A recycled view is assumed to come from the program layout, because its tag is cast to
		// ProgramHolder.
		if (convertView == null) {
			holder = new ProgramHolder();
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.tvision_program_item, null);
			holder.programName = (TextView) convertView
					.findViewById(R.id.tvision_program_name);
			holder.channelName = (TextView) convertView
					.findViewById(R.id.tvision_channel_name);
			holder.totalTime = (TextView) convertView
					.findViewById(R.id.tvision_program_time);
			holder.poster = (ImageView) convertView
					.findViewById(R.id.tvision_program_image);
			holder.play = (ImageView) convertView
					.findViewById(R.id.tvision_program_play);
			// One listener serves every row; it finds the row through the tag set below.
			holder.play.setOnClickListener(mOnClickPlayListener);
			convertView.setTag(holder);
		} else {
			holder = (ProgramHolder) convertView.getTag();
		}
		ProgramBean bean = (ProgramBean) channelListData.get(position);
		holder.programName.setText(bean.getProgramName());
		holder.channelName.setText(bean.getTvName());
		// The text is whatever DateUtils.stringToTime returns for the runtime string, followed by
		// " 分钟"; a result of 45 gives "45 分钟".
		holder.totalTime.setText(new StringBuilder(String
				.valueOf(DateUtils.stringToTime(bean.getRuntime())))
				.append(" 分钟").toString());
		// Reset on every bind, so a recycled button points at its new row and not at the one it
		// last showed.
		holder.play.setTag(position);
		ImageLoader.getInstance().displayImage(bean.getImgUrl(), holder.poster,
				options, null);
		return convertView;
	}

	View.OnClickListener mOnClickPlayListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Parses back the position stored by getProgramView.
			int position = Integer.valueOf(v.getTag().toString());
			ProgramBean bean = (ProgramBean)channelListData.get(position);
			Intent intent;
			// Only program mode goes to the live player, keyed by channel id; every other mode
			// plays the bean's video URL in VodPlayerActivity.
			if(mType == DATA_TYPE_PROGRAM){
				intent = new Intent(ctx, TVPlayerActivity.class);
				intent.putExtra("channel_id", bean.getTvId());
				intent.putExtra("title", bean.getProgramName());
			}else{
				intent = new Intent(ctx, VodPlayerActivity.class);
				intent.putExtra("title", bean.getProgramName());
				intent.putExtra("url",bean.getVideoUrl());
				
			}
			ctx.startActivity(intent);
		}
	};

	private View getChannelView(final int position, View convertView,
								ViewGroup parent) {
		ChannelHolder holder = null;
		if (convertView == null) {
			holder = new ChannelHolder();
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.tvision_channel_adapter, null);

			holder.id = (TextView) convertView
					.findViewById(R.id.tvision_recomm_id);
			holder.name = (TextView) convertView
					.findViewById(R.id.tvision_recomm_name);
			holder.channelName = (TextView) convertView
					.findViewById(R.id.tvision_recomm_channel_name);
			holder.recommTime = (TextView) convertView
					.findViewById(R.id.tvision_recomm_time);

			holder.poster = (ImageView) convertView
					.findViewById(R.id.tvision_recomm_image);

			holder.alert = (ImageView) convertView
					.findViewById(R.id.tvision_recomm_alert_timer);
			// The holder is cached on the row, so later binds skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ChannelHolder) convertView.getTag();
		}
		TvisionChannelBean bean = (TvisionChannelBean) channelListData
				.get(position);

		holder.id.setText(bean.getChannelid());
		holder.name.setText(bean.getEpgname());
		holder.channelName.setText(bean.getChannelname());

		// Shows the range as start and end joined by a dash, e.g. "19:00" and "20:00" give
		// "19:00-20:00".
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append(bean.getStarttime()).append("-").append(bean.getEndtime());
		holder.recommTime.setText(sBuffer.toString());

		String tvPoster = bean.getChannelpic();

		ImageLoader.getInstance().displayImage(tvPoster, holder.poster,
				options, null);

		return convertView;
	}

	// 收藏频道
	class SelectListener implements View.OnClickListener {
		/**
		 * One map per listener, filled with uid when created; cid and ctype are overwritten on
		 * each click.
		 */
		private int position;
		private Map<String, String> sendParams = new HashMap<String, String>();

		public SelectListener(int position) {
			this.position = position;
			sendParams.put("uid", userId);
		}

		@Override
		public void onClick(View view) {
			// Searches for the entry at position; if none exists, no request is sent, but the
			// toast and handler message still go out.
			for (int index = 0; index < channelListData.size(); index++) {
				if (position != index) {
					continue;
				}
				TvisionChannelBean bean = (TvisionChannelBean) channelListData
						.get(index);
				sendParams.put("cid", bean.getChannelid());
				// Toggles fav: "2" becomes "1", and any other value, null included, becomes "2";
				// the ctype sent always equals the new fav value.
				if ("2".equals(bean.getFav())) {
					sendParams.put("ctype", "1");
					bean.setFav("1");
				} else {
					sendParams.put("ctype", "2");
					bean.setFav("2");
				}
				sendUrlToFav(sendParams);
				break;
			}
			// The toast follows the view's selected state, not the bean's fav value, and this
			// method does not change that state.
			if (!view.isSelected()) {
				ToastUtil.showToast(ctx, "频道已收藏");
			} else {
				ToastUtil.showToast(ctx, "取消收藏");
			}
			Message message = new Message();
			// Integer.MIN_VALUE is the what code the handler receives after every click.
			message.what = Integer.MIN_VALUE;
			handler.sendMessage(message);
		}
	}

	/**
	 * Caches the views of one tvision_channel_adapter row.
	 */
	static class ChannelHolder {
		TextView id;
		TextView name;
		TextView channelName;
		TextView recommTime;
		ImageView poster;
		ImageView alert;
	}

	/**
	 * Caches the views of one tvision_program_item row.
	 */
	static class ProgramHolder {
		TextView programName;
		TextView channelName;
		TextView totalTime;
		ImageView poster;
		ImageView play;
	}

	// 发送要订阅的频道到服务器
	private void sendUrlToFav(final Map<String, String> sendParams) {
		// Connectivity is checked on the calling thread; with no connection a dialog is shown and
		// the change is not sent, though the bean's fav value has already been flipped.
		if (NetworkUtil.isConnectionAvailable(ctx)) {
			ThreadPoolFactory.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					// The parameters are joined onto the endpoint URL, and the POST is sent with
					// no other arguments.
					String url = Config.SERVER_URL + "/submitchannelfav/";
					try {
						url = StringUtil.joinStringBuffer(url, sendParams);
						String resultData = HttpUtil.postHttpClient(url, null,
								null);
						JSONObject jsonData = new JSONObject(resultData);
						// A status other than "1" only logs the server's info text. Any exception,
						// such as a parse failure or a missing key, is printed and swallowed, so
						// the user gets no feedback.
						if (!jsonData.get("status").toString().equals("1")) {
							String infoMessage = jsonData.get("info")
									.toString();
							Log.d("infoMessage", infoMessage);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			DialogUtil.showTipDialog(ctx, ctx.getResources().getString(
					R.string.network_check), ctx.getResources().getString(
					R.string.network_check_fail));
		}
	}

	class TVImageListener implements android.view.View.OnClickListener {
		private String channelId;

		public TVImageListener(String channelid) {
			this.channelId = channelid;
		}

		@Override
		public void onClick(View view) {
			// Only channel mode can be handled, because every element is cast to
			// TvisionChannelBean.
			if (getType() != DATA_TYPE_CHANNEL) {
				return;
			}
			// Opens the first bean whose channel id matches; if none matches, nothing happens.
			for (Object bean : channelListData) {
				TvisionChannelBean tbean = (TvisionChannelBean) bean;
				if (!channelId.equals(tbean.getChannelid())) {
					continue;
				}

				// ctx must be an Activity for the cast to succeed; the detail screen is started
				// for a result with request code Integer.MAX_VALUE.
				Intent intent = new Intent(ctx, RecommendDetailActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putParcelable("home_recomm_bean", tbean);
				mBundle.putString("nowDate", nowDate);
				mBundle.putBoolean("selFlagKey", false);
				intent.putExtras(mBundle);
				((Activity) ctx).startActivityForResult(intent,
						Integer.MAX_VALUE);
				break;
			}
		}
	}
}
