/*
 * Shows one category's channel list in a ListView and opens VODSmallPlayerActivity for a tapped
 * item. onActivityCreated shows a progress dialog and runs an HttpRequestAsyncTask with a request
 * built by RequestMaker. onComplete treats the result as a ChannelResponse, stores channelList and
 * attaches a TeaListAdapter and the click listener, or shows a toast on failure. onStop cancels an
 * unfinished task, and onStart reruns it if no list was shown yet.
 */
package com.garnetix.migu.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.activity.VODSmallPlayerActivity;
import com.garnetix.migu.adapter.TeaListAdapter;
import com.garnetix.migu.bean.ChannelBean;
import com.garnetix.migu.bean.ChannelResponse;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.Request;
import com.garnetix.migu.network.RequestMaker;
import com.garnetix.migu.utils.NetUtil;
import com.garnetix.migu.utils.ToastUtils;

import java.util.List;

public class VodFragmentTeaItem extends BaseFragment implements HttpRequestAsyncTask.OnCompleteListener{
	private ListView mListView;
	private String cateId = "128";
	/**
	 * Set only by a successful onComplete and read by the click listener, so it stays null until
	 * the first list arrives.
	 */
	private List<ChannelBean> channelList;
	private RequestMaker mRequestMaker;

	// 请求类
	private HttpRequestAsyncTask hat;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRequestMaker = RequestMaker.getInstance();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_vod_tea_item, null);
		initView(view);
		return view;
	}
	private void initView(View v){
		mListView = (ListView) v
				.findViewById(R.id.vod_tea_listview);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showProgressDialog("数据加载中...");
		// userid and currentPage are inherited fields; cateId, the fixed value 10 and four empty
		// strings complete the request.
		Request request = mRequestMaker.getMediaList(getActivity(),
				userid,String.valueOf(currentPage ),String.valueOf(10), cateId, "", "", "", "");
		hat = new HttpRequestAsyncTask();
		hat.execute(request);
		hat.setOnCompleteListener(this);
	}
	@Override
	public void onClickEvent(View v) {
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onComplete(Object result, String resultString) {
		// A null result is treated as failure; the toast text then depends only on whether a
		// network is available.
		if (result != null) {
			ChannelResponse channelResponse = (ChannelResponse) result;
			channelList = channelResponse.channelList;
			TeaListAdapter mAdapter = new TeaListAdapter(getActivity(),channelList);
			mListView.setOnItemClickListener(onItemClickListener);
			mListView.setAdapter(mAdapter);
		} else {
			if (!NetUtil.isNetworkAvailable(getActivity())) {
				ToastUtils.showToast(getActivity(), "手机网络没有打开，不能获取最新数据");
			} else {
				ToastUtils.showToast(getActivity(), "不能获取最新数据");
			}
		}
		// Runs on both paths, so the dialog shown before the request is closed either way.
		dismissProgressDialog();
	}

	@Override
	public void onStart() {
		super.onStart();
		// A list request that onStop cancelled is sent again.
		if (hat != null && hat.isCancelled() && mListView.getAdapter() == null) {
			// The adapter is set only on success, so a null adapter means the cancelled load never
			// delivered a list.
			showProgressDialog("数据加载中...");
			hat = new HttpRequestAsyncTask();
			hat.execute(mRequestMaker.getMediaList(getActivity(),
					userid,String.valueOf(currentPage ),String.valueOf(10), cateId, "", "", "", ""));
			hat.setOnCompleteListener(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Only a pending or running task is cancelled; a finished one stays uncancelled, so
		// onStart does not reload.
		if (hat.getStatus() == AsyncTask.Status.RUNNING
				|| hat.getStatus() == AsyncTask.Status.PENDING) {
			hat.cancel(true);
		}
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			Intent intent = new Intent(getActivity(),VODSmallPlayerActivity.class); 
			// With no loaded list, the player is started without extras.
			if (channelList != null && channelList.size() > 0) {
				ChannelBean channelBean = channelList.get(position);
				String pageName = getActivity().getResources().getString(
						R.string.main_tab_sy_text);
				MobileAppTracker.trackEvent(channelBean.getTitle(), null, pageName+"_盖碗茶", 0,getActivity());
				Bundle bundle = new Bundle();
				bundle.putSerializable("channelBean", channelBean);
				intent.putExtra("videoWebChannel", pageName+"/盖碗茶//");
				intent.putExtra("videoTag", "盖碗茶");
				intent.putExtras(bundle);
			}
			startActivity(intent);
		}
	};
}
