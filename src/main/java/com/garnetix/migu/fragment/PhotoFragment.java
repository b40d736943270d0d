/*
 * Fetches a list for the category given by the "type" argument and shows it in a ListView.
 * onCreate turns the zero-based argument into a one-based string. onActivityCreated builds the
 * request through the shared RequestMaker and runs it on an HttpRequestAsyncTask, and onComplete
 * wraps the response in a PhotoListAdapter. onStop cancels the task, and onStart starts a fresh
 * one only when that cancellation left the list without an adapter, so data that already loaded is
 * not fetched again.
 */
package com.garnetix.migu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelronex.gdt.R;
import com.garnetix.migu.adapter.PhotoListAdapter;
import com.garnetix.migu.bean.SiftResponse;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.Request;
import com.garnetix.migu.network.RequestMaker;

public class PhotoFragment extends BaseFragment implements HttpRequestAsyncTask.OnCompleteListener{
	
	private ListView activity_list;
	private String mType = "???";
	private HttpRequestAsyncTask hat;
	private RequestMaker mRequestMaker;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int content = getArguments().getInt("type");
		// The category sent to the server is one more than the argument: type 0 becomes "1", and
		// type 2 becomes "3".
		mType = String.valueOf(content + 1);
		mRequestMaker = RequestMaker.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.theam_fragment_view, container, false);
		getAndSetViews(view);
		return view;
	}


	private void getAndSetViews(View view) {
		activity_list=(ListView) view.findViewById(R.id.activity_list);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Request request = mRequestMaker.getPhoneIndexList(getActivity(),userid,mType);
		hat = new HttpRequestAsyncTask();
		hat.execute(request);
		hat.setOnCompleteListener(this);
	}
	
	@Override
	public void onClickEvent(View v) {
		
	}

	@Override
	public void onComplete(Object result, String resultString) {
		PhotoListAdapter mAdapter = new PhotoListAdapter(getActivity(),(SiftResponse) result);
		activity_list.setAdapter(mAdapter);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		hat.cancel(true);
	}

	@Override
	public void onStart() {
		super.onStart();
		// On the first start, the task from onActivityCreated is running and not cancelled, so
		// nothing is resent. After a stop that interrupted loading, the adapter is still null and
		// the request is repeated.
		if (hat != null && hat.isCancelled() && activity_list.getAdapter() == null) {
			Request request = mRequestMaker.getPhoneIndexList(getActivity(),userid,mType);
			hat = new HttpRequestAsyncTask();
			hat.setOnCompleteListener(this);
			hat.execute(request);
		}
	}

	
}
