/*
 * Shows a paged list of business offers fetched from the server, with a header view above the
 * rows. onCreate wires up the list and adapter and asks for the first page, and stopping a scroll
 * at the last row asks for the next one. initListNetData posts the HTTP request to a pool thread,
 * and dataHandler parses the JSON reply on the main thread, appends beans to the list shared with
 * the adapter, and signals handleMessage to dismiss the progress dialog and refresh. isLoading and
 * the server's total count gate requests so one runs at a time and paging stops once all records
 * are held. Tapping a row opens the detail screen for the bean with that row's id.
 */
package com.pelronex.gdt.ui.business.ihome;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelronex.gdt.common.Config;
import com.pelronex.gdt.R;
import com.pelronex.gdt.bean.BusiBean;
import com.pelronex.gdt.common.AppActivityManager;
import com.pelronex.gdt.common.FinishListener;
import com.pelronex.gdt.common.ThreadPoolFactory;
import org.json.simple.JSONValue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pelronex.gdt.common.util.MapToObjectUtil;
import com.pelronex.gdt.common.view.BaseActivity;
import com.pelronex.gdt.ui.business.scn.SCNBusiDetailActivity;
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

@SuppressWarnings("deprecation")
public class IhomeBusiActivity extends BaseActivity implements Handler.Callback{
	/**
	 * Shared by reference with the adapter; only dataHandler appends to it.
	 */
	private List<BusiBean> listDatas = new ArrayList<BusiBean>();
	private IhomeAdapter homeAdapter;
	/**
	 * listPage and listSingleRecords are recomputed from the list size before each request,
	 * assuming pages of ten; counts holds the server's allcount and stays 0 until a successful
	 * reply.
	 */
	private int listPage = 0;
	private int listSingleRecords = 0;
	private int counts = 0;
	private Handler listHandler = new Handler(this);
	/**
	 * Set when a request is queued and cleared as soon as any reply reaches dataHandler, parsed or
	 * not.
	 */
	private boolean isLoading = false;
	private ProgressDialog progressDialog = null;
	private DisplayImageOptions options;
	@SuppressWarnings("unchecked")
	private Handler dataHandler = new Handler(){
		public void handleMessage(Message msg) {
			// Cleared first so a failed or non-success reply does not block later page requests.
			isLoading = false;
			String resultData = msg.getData().getString("busiResultData");
			try {
				JSONObject jsonData=new JSONObject(resultData);
				String successFlag = jsonData.get("status").toString();
				// Any status other than "1" drops the reply and leaves the list unchanged.
				if(!successFlag.equals("1")){ 
					if(progressDialog != null) progressDialog.dismiss();
					return;
				}
				// The stored total lets initListNetData stop requesting once the list size reaches
				// it.
				counts = Integer.parseInt(jsonData.get("allcount").toString());
				String jsonMessage = jsonData.get("data").toString();
				JSONArray messageArray = new JSONArray(jsonMessage);
				if (messageArray.length() != 0 || messageArray != null) {
					for (int i = 0; i < messageArray.length(); i++) {
					  BusiBean bean = new BusiBean();
					  MapToObjectUtil.mapToObject(bean, (Map<String, Object>)JSONValue.parse(String.valueOf(messageArray.get(i))));
					  listDatas.add(bean);
          }
        }
				homeAdapter.notifyDataSetChanged();
				// Integer.MIN_VALUE is the code that handleMessage looks for to dismiss the dialog
				// and refresh again.
				listHandler.sendEmptyMessage(Integer.MIN_VALUE);
	    } catch (Exception e) {
	    	if(progressDialog != null) progressDialog.dismiss();
	    	homeAdapter.notifyDataSetChanged();
	    	// The isFinishing check keeps a dialog from being shown on an activity that is
	    	// closing.
	    	if(!isFinishing()) DialogUtil.showTipDialog(IhomeBusiActivity.this, IhomeBusiActivity.this.getString(R.string.network_check), IhomeBusiActivity.this.getString(R.string.network_check_fail));
		    e.printStackTrace();
	    }
			super.handleMessage(msg);
		}

		
	};

	@Override
  public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  AppActivityManager.getActivityInstance().addActivityToList(this);	
	  setContentLeftRight(R.layout.busi_ihome_list, R.string.busi_scn_meal, R.drawable.back_selector, new FinishListener(this),0,null); 
	  options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.home_epg_default)
	  .showImageForEmptyUri(R.drawable.home_epg_default)
		.showImageOnFail(R.drawable.home_default)
	  .cacheInMemory(true)
	  .cacheOnDisc(true)
	  .build();
	  
	  View flushView = LayoutInflater.from(this).inflate(R.layout.busi_scn_busi_header, null);
    ListView ihomeList = (ListView) findViewById(R.id.busi_ihome_list);
    // The header takes position 0, so list positions are one ahead of listDatas indexes; the click
    // listener sidesteps this by matching on the id text instead of the position.
    ihomeList.addHeaderView(flushView);
    homeAdapter = new IhomeAdapter(this, options, listDatas);
    ihomeList.setAdapter(homeAdapter);
    ihomeList.setOnItemClickListener(itemClickListener);
    ihomeList.setOnScrollListener(scrollListener);
    initListNetData(false);
  }

	private void initListNetData(boolean flag) {
	  if(NetworkUtil.checkNetworkState(this)){
	    if(!flag){
	      // Only the first load shows the cancelable progress dialog; scroll paging passes true
	      // and shows none.
	      progressDialog = ProgressDialog.show(this, null,getString(R.string.data_loading), true, true);
	    }
	    // Example: with 20 beans, listPage is 2 and listSingleRecords 0, so page 3 is requested;
	    // with 25 the remainder 5 means the last page came back short, and no request is made.
	    listPage = listDatas.size()/10;
	    listSingleRecords = listDatas.size() % 10;
	    // Requests only when idle, when the list holds whole pages of ten, and when either no
	    // total is known yet or the list is still below it.
	    if(!isLoading && listSingleRecords == 0 && (counts == 0 || counts != listDatas.size())){
	      isLoading = true;
	      ThreadPoolFactory.getInstance().execute(new Runnable() {
	        @Override
	        public void run() {
	          String url = Config.SERVER_URL + "/getbizlist/";
	          Map<String,String> params = new HashMap<String,String>();
	          params.put("comid", "1");
	          params.put("bizsortid", "2");
	          if(flag){
	            params.put("p", String.valueOf(listPage+1));
	          }else{
	            // A first load always asks for page 1, whatever the list already holds.
	            params.put("p", String.valueOf(1));
	          }
	          // Runs on the pool thread; the reply goes back through dataHandler, which was
	          // created with the activity on the main thread, so parsing and UI updates happen
	          // there.
	          String resultData = HttpUtil.postHttpClient(StringUtil.joinStringBuffer(url, params), null, null);
	          Message message = new Message();
	          Bundle bundle = new Bundle();
	          bundle.putString("busiResultData", resultData);
	          message.setData(bundle);
	          dataHandler.sendMessage(message);
	        }
	      });
	    }else{
	      // Dismisses the first-load dialog when no request is needed, for example because the
	      // list is already complete.
	      if(progressDialog != null) progressDialog.dismiss();
	    }
	  }else{
	    DialogUtil.showTipDialog(this, this.getString(R.string.network_check), this.getString(R.string.network_check_fail));
	  }
	  
  }
	
	private ListView.OnScrollListener scrollListener = new ListView.OnScrollListener() {
		// isLastRow is set while the last item is in view and is used up when scrolling stops.
		boolean isLastRow = false;
		int firstItem = 0;
		@Override
		public void onScroll(AbsListView view, int firstVisiableItem,int visiableItemCount, int totalCounts) {
			firstItem = firstVisiableItem;
			if (totalCounts > 0
					&& (firstVisiableItem + visiableItemCount == totalCounts)) {
					isLastRow = true;
				}
			}
		@Override
		public void onScrollStateChanged(AbsListView sender,int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& isLastRow) {
					// Reset before loading so that one stop at the bottom gives one page request.
					isLastRow = false;
					initListNetData(true);
	      }
			}
		};
		
		
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int sender, long arg3) {
      // A tapped view without an scn_id child gives null and the tap is ignored.
      TextView scnIdView = (TextView) view.findViewById(R.id.scn_id);
			if (scnIdView != null) {
				final String scnessId = scnIdView.getText().toString();
				// The search runs on the main thread after the click returns; the first bean with
				// a matching id is passed on, so duplicate ids resolve to the earliest one.
				new Handler().post(new Runnable() {
					public void run() {
						for(BusiBean bean : listDatas){
							if(scnessId.equals(bean.getId())){
								Intent intent = new Intent(IhomeBusiActivity.this,SCNBusiDetailActivity.class);
								// The bean travels as an Intent extra under scnBusiBeanKey, which
								// the detail screen must read with the same key.
								intent.putExtra("scnBusiBeanKey", bean);
								intent.putExtra("comid", "1");
								startActivity(intent);
								break;
							}
						}
				  }
				});
			}
	  }
	};	

	@Override
  public boolean handleMessage(android.os.Message msg) {
		// Only the code sent by dataHandler is acted on; returning false lets the Handler fall
		// through to its own empty handleMessage.
		if(msg.what == Integer.MIN_VALUE){
			if(progressDialog != null) progressDialog.dismiss();
			homeAdapter.notifyDataSetChanged();
		}
	  return false;
  }
	
}
