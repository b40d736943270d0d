/*
 * A detail page for one promotion, received as the Parcelable extra "home_union_bean". setupView
 * turns each check flag equal to "2" into an action button (hall map, SMS, phone, online) and
 * fills up to four image slots in a fixed order. It also loads the poster image and fetches the
 * detail HTML into a WebView. initPlayer shows a video entry only when the bean has a play URL.
 * The activity is the Callback of its own Handler; OnlineDialog posts its server reply to that
 * handler, and the reply is shown as a toast.
 */
package com.pelronex.gdt.ui.union;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelronex.gdt.common.Config;
import com.pelronex.gdt.R;
import com.pelronex.gdt.bean.PromotionBean;
import com.pelronex.gdt.common.AppActivityManager;
import com.pelronex.gdt.common.FinishListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelronex.gdt.common.view.BaseActivity;
import com.pelronex.gdt.ui.base.map.HomeMapActivity;
import com.pelronex.gdt.ui.business.scn.CheckTellDialog;
import com.pelronex.gdt.ui.player.VodPlayerActivity;
import com.pelronex.gdt.util.StringUtil;
import com.pelronex.gdt.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * FileName:UnionDetailActivity
 * </pre>
 */
public class UnionDetailActivity extends BaseActivity implements Handler.Callback{
	
	private PromotionBean mPromotionBean;
	/**
	 * Created during field initialisation on the UI thread, so it uses the main looper; messages
	 * sent from OnlineDialog's worker thread are handled there in handleMessage.
	 */
	private Handler handler = new Handler(this);
	
	/**
	 * 页面创建加载一次
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppActivityManager.getActivityInstance().addActivityToList(this);
		
		setContentLeftRight(R.layout.union_detail, R.string.item_tab_union, R.drawable.back_selector, new FinishListener(this), 0, null);
		// Every later step dereferences this bean, so the starting intent must carry it.
		mPromotionBean = getIntent().getParcelableExtra("home_union_bean");
		setupView();
		initPlayer();
	}
	
	/**
	 * 初始化播放视频
	 */
	private void initPlayer(){
	    LinearLayout union_detail_play = (LinearLayout)findViewById(R.id.union_detail_play);
	    String playUrl = mPromotionBean.getPlayUrl();
	    // The URL is stored as the view's tag, and the click listener reads it back from the
	    // clicked view.
	    union_detail_play.setTag(playUrl);
	    if (TextUtils.isEmpty(playUrl)) {
	        union_detail_play.setVisibility(View.GONE);
	    } else {
	        union_detail_play.setVisibility(View.VISIBLE);
	        union_detail_play.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                String url = v.getTag().toString();
	                Intent intent = new Intent(UnionDetailActivity.this, VodPlayerActivity.class);
	                intent.putExtra("url", url);
	                startActivity(intent);
	            }
	        });
	    }
	}
	
	private void setupView() {
		LinearLayout unionLay = (LinearLayout) findViewById(R.id.union_detail_lay);
		ImageView image01 = (ImageView) findViewById(R.id.union_image_btn01);
		ImageView image02 = (ImageView) findViewById(R.id.union_image_btn02);
		ImageView image03 = (ImageView) findViewById(R.id.union_image_btn03);
		ImageView image04 = (ImageView) findViewById(R.id.union_image_btn04);
		List<String> views = new ArrayList<String>();
		// Flags are tested in a fixed order, so the slots always follow it; for example, SMS and
		// online set alone put SMS in image01 and online in image02.
		if("2".equals(mPromotionBean.getMapcheck())){
			//按如下顺序排列：定位查找营业厅、短信办理、电话咨询、网上办理
			views.add("bmap");
		}
		if("2".equals(mPromotionBean.getSmscheck())){
			views.add("sms");
		}
		if("2".equals(mPromotionBean.getCallcheck())){
			views.add("tell");
		}
		if("2".equals(mPromotionBean.getOnlinecheck())){
			views.add("line");
		}
		
		// Three flags fill image01 to image03 and hide image04. One or two flags hide
		// union_detail_lay, and one flag also hides image02. With no flags set, the default case
		// leaves every slot as inflated.
		switch (views.size()) {
		case 1:
			setBackgroundImage(views.get(0), image01);
			image02.setVisibility(View.INVISIBLE);
			unionLay.setVisibility(View.GONE);
			break;
		case 2:
			setBackgroundImage(views.get(0), image01);
			setBackgroundImage(views.get(1), image02);
			unionLay.setVisibility(View.GONE);
			break;
		case 3:
			setBackgroundImage(views.get(0), image01);
			setBackgroundImage(views.get(1), image02);
			setBackgroundImage(views.get(2), image03);
			image04.setVisibility(View.INVISIBLE);
			break;
		case 4:
			setBackgroundImage(views.get(0), image01);
			setBackgroundImage(views.get(1), image02);
			setBackgroundImage(views.get(2), image03);
			setBackgroundImage(views.get(3), image04);
			break;
		default:
			break;
		}
		
		/**
		 * 设置联盟业务活动海报
		 */
		ImageView ivUnionDetailPoster = (ImageView) findViewById(R.id.iv_uniondetail_poster);
		// No DisplayImageOptions are passed here, so the loader's configured defaults apply,
		// unlike the list page.
		ImageLoader.getInstance().displayImage(mPromotionBean.getPropic(), ivUnionDetailPoster);
		
		/**
		 * 获取活动详情
		 */
		WebView wvUnionDetailDetail = (WebView) findViewById(R.id.wv_uniondetail_webdetail);
		wvUnionDetailDetail.getSettings().setJavaScriptEnabled(true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("bid", mPromotionBean.getProid());
		params.put("type", "2");//type=2是集团联盟
		//请稍候
		final ProgressDialog progressDialog = ProgressDialog.show(this, null, getString(R.string.data_loading), true, true); 
		// bid and type go into the query string of the getbizcontent URL, which the WebView loads
		// directly.
		wvUnionDetailDetail.loadUrl(StringUtil.joinStringBuffer(Config.SERVER_URL + "/getbizcontent/", params));
		// The progress dialog closes after a fixed 1000 ms whatever the page's load state; because
		// it was created cancelable, the user can also dismiss it earlier.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
		 
			}
		}, 1000);
	}

	/**
	 * @param tag
	 * @param iv
	 *            设置业务办理方式图片
	 */
	private void setBackgroundImage(String tag, ImageView iv) {
		// Tags come only from the four strings added in setupView; any other tag would leave the
		// view unchanged.
		if (tag.equals("bmap")) {
			iv.setBackgroundResource(R.drawable.app_search_hall_selector);
			iv.setOnClickListener(mapListener);
		} else if (tag.equals("sms")) {
			iv.setBackgroundResource(R.drawable.app_discount_selector);
			iv.setOnClickListener(smsListener);
		} else if (tag.equals("tell")) {
			iv.setBackgroundResource(R.drawable.app_phoneing_selector);
			iv.setOnClickListener(callListener);
		} else if (tag.equals("line")) {
			iv.setBackgroundResource(R.drawable.app_buy_online_selector);
			iv.setOnClickListener(onlineListener);
		}
	}

	private View.OnClickListener mapListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			Intent intentMap = new Intent(UnionDetailActivity.this, HomeMapActivity.class);
			// The constant-first equals keeps a null comid safe, and null falls into the "2"
			// branch.
			if("1".equals(mPromotionBean.getComid())){
				intentMap.putExtra("hallKey", "1");//移动
			}else{
				intentMap.putExtra("hallKey", "2");//其他
			}
			startActivity(intentMap);
		}
	};
	
	private View.OnClickListener smsListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			//弹出对话框
			SMSDialog smsDialog = new SMSDialog(UnionDetailActivity.this, mPromotionBean);
			smsDialog.show();
		}
	};
	
	private View.OnClickListener callListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			//弹出对话框
			CheckTellDialog dialog = new CheckTellDialog(UnionDetailActivity.this, mPromotionBean.getTelcall());
			dialog.show();
		}
	};
	
	private View.OnClickListener onlineListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			//弹出对话框
			OnlineDialog dialog = new OnlineDialog(UnionDetailActivity.this, mPromotionBean, handler);
			dialog.show();
		}
	};

	@Override
	public boolean handleMessage(Message msg) {
		//整理数据
		String infoMes = msg.getData().getString("infoMessage");
		ToastUtil.showToast(this, infoMes);
		// Returning false lets the Handler's own handleMessage run as well; a Handler built from a
		// Callback does nothing further there.
		return false;
	}
}
