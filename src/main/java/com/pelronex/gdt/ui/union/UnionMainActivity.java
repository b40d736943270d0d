/*
 * A paged list of promotions. onCreate wires the list and requests page 1; scrolling to the bottom
 * and stopping requests the next page. A pool thread fetches the getpromotionlist page and turns
 * each element of its "data" array into a PromotionBean. It sends the batch to listHandler, which
 * appends it to the shared list, clears isLoading, dismisses the progress dialog and refreshes the
 * adapter. Tapping a row opens UnionDetailActivity with that bean.
 */
package com.pelronex.gdt.ui.union;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelronex.gdt.common.Config;
import com.pelronex.gdt.R;
import com.pelronex.gdt.bean.PromotionBean;
import com.pelronex.gdt.common.AppActivityManager;
import com.pelronex.gdt.common.ThreadPoolFactory;
import org.json.simple.JSONValue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelronex.gdt.common.util.MapToObjectUtil;
import com.pelronex.gdt.common.view.BaseActivity;
import com.garnetix.migu.utils.DialogUtil;
import com.pelronex.gdt.util.HttpUtil;
import com.pelronex.gdt.util.NetworkUtil;
import com.pelronex.gdt.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <pre>
 * FileName:UnionMainActivity
 * Description:UnionMainActivity业务联盟添加
 * </pre>
 */
public class UnionMainActivity extends BaseActivity{
	
	private LayoutInflater inflater;
	private DisplayImageOptions mOptions;
	private PromotionlistViewAdapter mPromotionlistViewAdapter;
	/**
	 * Appended to only inside listHandler on the UI thread; its size drives both the page
	 * calculation and the adapter.
	 */
	private List<PromotionBean> mPromotionDate = new ArrayList<PromotionBean>();
	private ListView mLVPromotionlist;
	private int listPage;
	private int listSingleRecords;
	private ProgressDialog progressDialog = null;
	 /**
	* 页面创建加载一次
	*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppActivityManager.getActivityInstance().addActivityToList(this);
		
		setContentLeftRight(R.layout.union_main, R.string.item_tab_union, 0, null, 0, null);
		inflater = LayoutInflater.from(this);
		setupView();
		
		// A placeholder is used while loading and for empty URIs, a separate image on failure, and
		// results are cached both in memory and on disc.
		mOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.home_epg_default)
				  .showImageForEmptyUri(R.drawable.home_epg_default)
				  .showImageOnFail(R.drawable.home_default)
				  .cacheInMemory(true)
				  .cacheOnDisc(true)
				  .build();
		
		// false marks the first load, which shows the progress dialog and asks for page 1.
		getNetData(Boolean.FALSE);
	}
	
	/**
	 * 页面布局
	 */
	private void setupView() {
		mLVPromotionlist = (ListView) findViewById(R.id.lv_union_promotionlist);
		mPromotionlistViewAdapter = new PromotionlistViewAdapter();
		mLVPromotionlist.setAdapter(mPromotionlistViewAdapter);
		mLVPromotionlist.setOnItemClickListener(new PromotionlistItemClickListener());
		mLVPromotionlist.setOnScrollListener(mPromotionScrollListener);
	}

	private void getNetData(boolean flag) {
		if (NetworkUtil.isConnectionAvailable(UnionMainActivity.this)) {
			//请稍候
			if(!flag){
			progressDialog = ProgressDialog.show(this, null, getString(R.string.data_loading), true, true); 
			}
			getpromotionlist(flag);
		} else {
			//没有网络
			DialogUtil.showTipDialog(getParent(), getString(R.string.network_check), getString(R.string.network_check_fail));
		}
	}
	
	private Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			// Integer.MIN_VALUE is the only code handled; page results are sent with it in
			// getpromotionlist.
			case Integer.MIN_VALUE:
				// message.obj is always the List<PromotionBean> built by the worker, which is why
				// this unchecked cast holds.
				mPromotionDate.addAll((List<PromotionBean>) message.obj);
				isLoading = false;
				progressDialog.dismiss();
				mPromotionlistViewAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Holds the server's "allcount" from the last successful reply; it stays 0 until one arrives.
	 */
	private int counts = 0;
	/**
	 * volatile because the worker thread clears it while the UI thread reads it; it keeps a second
	 * page request from starting while one is in flight.
	 */
	private volatile boolean isLoading = false;
	/**
	 * 活动数据，每页10条
	 */
	private void getpromotionlist(final boolean flag) {
		if (isLoading) {
			return;
		}
		// Pages hold 10 items. With 20 loaded, listPage is 2 and the remainder is 0, so page 3 is
		// requested. With 25 loaded, the remainder is 5 and nothing is fetched.
		listPage = mPromotionDate.size() / 10;
		listSingleRecords = mPromotionDate.size() % 10; 
			
			if(listSingleRecords == 0){
				
			// A request goes out before the first reply, or while the loaded count differs from
			// allcount. For example, with allcount 20 and 20 loaded, loading stops.
			if(counts==0||(counts!=mPromotionDate.size())){	
				
			isLoading = true;
			ThreadPoolFactory.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					String url = Config.SERVER_URL + "/getpromotionlist/";
					Map<String, String> sendParams = new HashMap<String, String>();
					if(flag){
					// Scroll loads ask for listPage+1; a first load always asks for page 1.
					sendParams.put("p", String.valueOf(listPage+1));
					}else{
					sendParams.put("p", String.valueOf(1));	
					}
					try {
						String resultData = HttpUtil.postHttpClient(StringUtil.joinStringBuffer(url, sendParams), null, null);
						JSONObject jsonData = new JSONObject(resultData);
						// When status is not "1", the info text is only logged and loading is
						// reset; no message is sent, so the list stays unchanged.
						if(!jsonData.get("status").toString().equals("1")){
						String infoMessage = jsonData.get("info").toString();
						isLoading = false;
						progressDialog.dismiss();
						Log.d("infoMessage", infoMessage);
						}else{
							counts = Integer.parseInt(jsonData.get("allcount").toString());
							String jsonMessage = jsonData.get("data").toString();
							JSONArray messageArray = new JSONArray(jsonMessage);
							List<PromotionBean> pageData = new ArrayList<PromotionBean>();
							// An empty array still sends an empty pageData, so listHandler still
							// clears isLoading and dismisses the dialog.
							if(messageArray.length()==0||messageArray==null){
								
							}else{
								for (int i = 0; i < messageArray.length(); i++) {
								        PromotionBean bean = new PromotionBean();
								        // Each element is re-serialised with String.valueOf and
								        // parsed by json-simple into a Map, which is then applied
								        // to the new bean by MapToObjectUtil.mapToObject.
								        Map<String, String> tmap = (Map<String, String>) JSONValue.parse(String.valueOf(messageArray.get(i)));
								        MapToObjectUtil.mapToObject(bean,tmap);
								        pageData.add(bean);
								}
							}
						Message message = new Message();
		                message.what = Integer.MIN_VALUE;
		                message.obj = pageData;
		                // Any earlier page result still queued with the same code is dropped
		                // before this one is posted.
		                listHandler.removeMessages(message.what);
		                listHandler.sendMessage(message);
						}
					} catch(Exception e){
						e.printStackTrace();
						isLoading = false;
						progressDialog.dismiss();
						}	
				}
			});
		
			}else{
				// No request is made because the list already matches allcount, so only the dialog
				// is closed.
				progressDialog.dismiss();
			}
			
			}else{
				// A partial last page means there is nothing more to fetch.
				progressDialog.dismiss();
			}	
	}
    
	class PromotionlistViewAdapter extends BaseAdapter implements ListAdapter {

		@Override
		public int getCount() {
			return mPromotionDate.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the index rather than the bean; the click listener reads mPromotionDate
			// directly instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int postion, View convertView, ViewGroup parent) {
			View view;
			Holder holder;

			// Rows are inflated once and their child views cached in a Holder tag, so recycled
			// rows skip the findViewById lookups.
			if (null == convertView) {
				holder = new Holder();
				view = inflater.inflate(R.layout.union_promotionlist_item, null);
				holder.ivPromotionPoster = (ImageView) view.findViewById(R.id.iv_union_promotion);
				holder.tvPromotionName = (TextView) view.findViewById(R.id.tv_promotion_item_title);
				holder.tvPromotionVaildDate = (TextView) view.findViewById(R.id.tv_promotion_item_vailddate);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (Holder) view.getTag();
			}
			
			PromotionBean bean = (PromotionBean) mPromotionDate.get(postion);
			ImageLoader.getInstance().displayImage(bean.getPropic(), holder.ivPromotionPoster, mOptions);
			holder.tvPromotionName.setText(bean.getProname());
			holder.tvPromotionVaildDate.setText(bean.getUpdatetime());

			return view;
		}

		class Holder {
			ImageView ivPromotionPoster;
			TextView tvPromotionName;
			TextView tvPromotionVaildDate;
		}
	}
	
	class PromotionlistItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			Intent intent = new Intent(UnionMainActivity.this,UnionDetailActivity.class);
			// The cast requires PromotionBean to be Parcelable, matching the getParcelableExtra
			// read in UnionDetailActivity.
			intent.putExtra("home_union_bean", (Parcelable) mPromotionDate.get(arg2));
			startActivity(intent);
		}
		
	}
	
	private AbsListView.OnScrollListener mPromotionScrollListener = new AbsListView.OnScrollListener() {
		boolean isLastRow = false;
		int firstItem = 0;
		@Override
		public void onScroll(AbsListView view, int firstVisiableItem,
				int visiableItemCount, int totalCounts) {
			firstItem = firstVisiableItem;
			// isLastRow becomes true once the last item is visible; onScroll never sets it back to
			// false, only a triggered load does.
			if (totalCounts > 0
					&& (firstVisiableItem + visiableItemCount == totalCounts)) {
				isLastRow = true;
			}
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			//滚动到底部停止时加载下一页
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isLastRow) {
				isLastRow = false;
				getNetData(Boolean.TRUE);
			}
		}
	};
}
