/*
 * Shows the star styles fetched from the server in a grid and lets the user pick one.
 * dealLogicAfterInitView starts request, and mOnCompleteListener puts a built-in default entry at
 * index 0, binds the grid and highlights the style saved in shared preferences. Tapping index 0
 * turns star use off, broadcasts that change and closes the screen. Any other entry opens
 * StarDetailActivity, and onActivityResult then highlights the style that screen returns. starList
 * and adapter are only set after a successful response, and onActivityResult relies on both.
 */
package com.garnetix.migu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.adapter.StarGridviewAdapter;
import com.garnetix.migu.adapter.UserEpgAdapter;
import com.garnetix.migu.bean.BaseResponse;
import com.garnetix.migu.bean.EpgBean;
import com.garnetix.migu.bean.StarBean;
import com.garnetix.migu.bean.StarResponse;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.Request;
import com.garnetix.migu.network.RequestMaker;
import com.garnetix.migu.utils.SharedPrefHelper;

import java.util.List;

public class StarListActivity extends BaseActivity implements UserEpgAdapter.OnItemSelectedListener, AdapterView.OnItemClickListener{

	private GridView mGridview;
	private StarGridviewAdapter adapter;
	/**
	 * Holds the server list with the default entry put at index 0, so grid positions and list
	 * indexes match.
	 */
	private List<StarBean> starList;
	/**
	 * Only page 1 of 10 items is ever requested, because neither value changes in this class.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	
	@Override
	public void setContentLayout() {		
		setContentView(R.layout.activity_starlist);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobileAppTracker.onResume(this);		
	}

	@Override
	protected void onPause() {	
		super.onPause();
		MobileAppTracker.onPause(this);		
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		mGridview = (GridView) findViewById(R.id.star_gridview);
		TextView back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		request();			
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void request() {
		RequestMaker mRequestMaker = RequestMaker.getInstance();
		// userid is not declared here and comes from the base class; the page values go to the
		// server as the strings "1" and "10".
		Request request = mRequestMaker.getStarList(this,userid, String.valueOf(pageNo), String.valueOf(pageSize));
		HttpRequestAsyncTask hat = new HttpRequestAsyncTask();
		hat.execute(request);
		hat.setOnCompleteListener(mOnCompleteListener);
	}
	
	private HttpRequestAsyncTask.OnCompleteListener<BaseResponse> mOnCompleteListener = new HttpRequestAsyncTask.OnCompleteListener<BaseResponse>() {

		@Override
		public void onComplete(BaseResponse result, String resultString) {
			// Any result other than a non-null one with errCode 0 is ignored, which leaves the
			// grid empty with no message.
			if (result != null && result.errCode == 0) {
				// The cast assumes the star-list request always yields a StarResponse.
				StarResponse response = (StarResponse) result;
				starList = response.starList;
				addDefaultStyle(starList);
				
				adapter = new StarGridviewAdapter(StarListActivity.this, starList);
				mGridview.setAdapter(adapter);
				mGridview.setOnItemClickListener(StarListActivity.this);
                SharedPrefHelper spf = SharedPrefHelper.getInstance(StarListActivity.this);
                // With a saved star, the first entry with the same id is checked and return leaves
                // the callback. If no id matches, nothing is checked. For example, server [A(id
                // "5"), B(id "7")] becomes [default, A, B], and a saved id "7" checks position 2.
                if (spf.getIsUseStar()){
                    for (int i = 0; i < starList.size(); i++) {
                        if (spf.getStarID().equals(starList.get(i).getStarId())) {
                            adapter.setCheckPosition(i);
                            return;
                        }
                    }
                }else {
                    adapter.setCheckPosition(0);
                }
			}

		}
	};

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.back:
				finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemSelected(EpgBean myUserBean) {
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is always the default entry added by addDefaultStyle.
		if (position == 0) {
            SharedPrefHelper.getInstance(StarListActivity.this).setUseStar(false);
            Intent intent = new Intent("com.garnetix.migu.update.star");
            intent.putExtra("show", false);
            // The extra show=false tells receivers of this action that no star style is in use.
            sendBroadcast(intent);
			finish();
		}
		else {
			StarBean starBean = (StarBean) parent.getItemAtPosition(position);
			MobileAppTracker.trackEvent(starBean.getTitle(), "", "明星作伴",0, this);
			Intent intent = new Intent(StarListActivity.this,StarDetailActivity.class);
			intent.putExtra("starBean", starBean);
			// The returned style is handled in onActivityResult, which does not check the request
			// code.
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * 添加原味风格item
	 * @param starList 明星风格列表
	 */
	private void addDefaultStyle(List<StarBean> starList){
		StarBean starBean = new StarBean();
		starBean.setStarId("0");
		starBean.setTitle("默认风格");
		starBean.setContent("官方");
		starBean.setSmaillPic("");
		starBean.setBigPic("");
		starBean.setZipFile("");
		starBean.setClicks("");
		starBean.setDownzipFile("");
		// Inserting at 0 shifts every server item one place up, so the list from the response must
		// be modifiable.
		starList.add(0, starBean);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			StarBean starBean = (StarBean) data.getSerializableExtra("starBean");
			if (starBean != null) {
				/**
				 * 明星风格设置成功后，选中当前设置风格位置
				 */
				String starId = starBean.getStarId();
				for (int i = 0; i < starList.size(); i++) {
					// The returned id is matched against starList, and break keeps the first match
					// only.
					if (starId.equals(starList.get(i).getStarId())) {
						adapter.setCheckPosition(i);
						break;
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
