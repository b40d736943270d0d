/*
 * Shows a star's large picture and a single button that either downloads the star's zip package
 * or, once it is present, selects the star. On start, the button is switched to select mode if the
 * zip already exists in the download folder. A download runs through DownloadManager; its finish
 * callback posts message 2 to mHandler. onDownLoadSuccess then unzips into a folder named by the
 * zip name without extension, stores that path and enables selection. Selecting saves the star to
 * shared preferences, broadcasts an update and returns the intent as the result before closing.
 */
package com.garnetix.migu.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.bean.StarBean;
import com.garnetix.migu.download.manager.DownloadManager;
import com.garnetix.migu.download.manager.DownloadTask;
import com.garnetix.migu.download.manager.DownloadTaskListener;
import com.garnetix.migu.utils.FileUtils;
import com.garnetix.migu.utils.ImageLoaderUtil;
import com.garnetix.migu.utils.LogUtil;
import com.garnetix.migu.utils.SharedPrefHelper;
import com.garnetix.migu.utils.ToastUtils;
import com.garnetix.migu.utils.ZipUtil;

import java.io.File;
import java.net.MalformedURLException;

public class StarDetailActivity extends BaseActivity {
	private StarBean starBean;
	private TextView star_download;
	/**
	 * True once the zip exists or has been unpacked; it switches the button from downloading to
	 * selecting.
	 */
	private boolean isDownLoad=false;
	private DownloadManager mDownloadManager;
	private final String TAG = "StarDetailActivity";
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_stardetail);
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
		// The rest of the screen assumes the starting intent carries a StarBean under "starBean".
		starBean = (StarBean) getIntent().getSerializableExtra("starBean");
		ImageView star_big = (ImageView) findViewById(R.id.star_big);
		ImageView image_close = (ImageView) findViewById(R.id.star_close);
		star_download = (TextView) findViewById(R.id.star_download);
		ImageLoaderUtil.displayImg(starBean.getBigPic(), star_big,true);
		star_download.setOnClickListener(this);
		image_close.setOnClickListener(this);
		// The tag carries the bean to the click handler, which reads it back when starting a
		// download.
		star_download.setTag(starBean);
		}
	@Override
	public void dealLogicAfterInitView() {
		// The manager receives mHandler, which is already set because field initializers run
		// before this lifecycle call.
		mDownloadManager =new DownloadManager(this,mHandler) ;
		// 判断压缩包是否已经下载
		String path=FileUtils.getDownloadSavePath(StarDetailActivity.this)+File.separator+starBean.getZipFile();
		// Checks for the zip itself, not the unpacked folder.
		if (FileUtils.isFileExists(path)) {
			star_download.setText("选Ta");
			isDownLoad=true;
		}
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.star_close:
			finish();
			break;
			case R.id.star_download:
				try {
					if(isDownLoad){
						ToastUtils.showToast(StarDetailActivity.this,"已选中");
						SharedPrefHelper spf=SharedPrefHelper.getInstance(getApplicationContext());
						// Stores the star's id, name and unpacked folder path; the folder path
						// comes from getFilePath, the same rule onDownLoadSuccess uses when
						// unpacking.
						spf.setUseStar(true);
						spf.setStarID(starBean.getStarId());
						spf.setStarName(starBean.getTitle());
						spf.setStarPath(getFilePath(starBean.getZipFile()));
						//选择后的处理
						Intent intent=new Intent("com.garnetix.migu.update.star");
						intent.putExtra("show", true);
						intent.putExtra("starBean", starBean);
						sendBroadcast(intent);
						// The same intent serves as the broadcast and as the activity result, so
						// both carry "show" and the StarBean.
						setResult(RESULT_OK,intent);
						finish();

					}else{
					// Disabled so repeated taps cannot queue more downloads; onDownLoadSuccess
					// enables the button again.
					view.setClickable(false);
					star_download.setText("下载中...");
					StarBean starBean=(StarBean) view.getTag();
					String url=starBean.getDownzipFile();
					String savePath=FileUtils.getDownloadSavePath(getApplicationContext());
					DownloadTask task=new DownloadTask(this,mDownloadManager,url,starBean.getZipFile(),savePath,mDownloadTaskListener);
					mDownloadManager.addTask(task);
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
					MobileAppTracker.trackError("StarDetailActivity onClickEvent:"+e.toString(),e,StarDetailActivity.this);
				}
			break;
		default:
			break;
		}
	}
	private DownloadTaskListener mDownloadTaskListener = new DownloadTaskListener() {

		@Override
		public void updateProcess(DownloadTask task) {

		}

		@Override
		public void resumedDownload(DownloadTask task) {

		}

		@Override
		public void queuedTask(DownloadTask task) {

		}

		@Override
		public void preDownload(DownloadTask task) {

		}

		@Override
		public void pausedDownload(DownloadTask task) {

		}

		@Override
		public void finishProcess(DownloadTask task) {

		}

		@Override
		public void finishDownload(DownloadTask task) {
			// 下载完成后的处理交给mHandler
			LogUtil.log("finishDownload");
			sendMessage(2, task);
		}

		@Override
		public void errorDownload(DownloadTask task, Throwable error) {

		}

		@Override
		public void deletedDownload(DownloadTask task) {

		}

	};
	private void sendMessage(int what, DownloadTask task) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = task;
		// The Handler is bound to the thread that built the activity, so onDownLoadSuccess updates
		// views there, whatever thread the download callback runs on.
		mHandler.sendMessage(msg);
	}
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				onDownLoadSuccess(msg);
				break;
			default:
				break;
			}
			// The default case ignores every message code except 2.
			super.handleMessage(msg);
		}

	};

	private void onDownLoadSuccess(Message msg) {
		try {
			DownloadTask task = (DownloadTask) msg.obj;
			star_download.setText("完成");
			star_download.setClickable(true);
			File file = new File(getFilePath(task.getFileName()));
			if(!file.exists()){
			// mkdir creates only the last folder level, so it relies on the download folder
			// already existing.
			file.mkdir();
			}
			// 压缩文件解压之前会创建一个同名文件夹
			ZipUtil.UnZipFolder(task.getFilePath(), file.getPath());
			SharedPrefHelper spf=SharedPrefHelper.getInstance(getApplicationContext());
			spf.setStarPath(file.getPath());
			// Any failure while unpacking is only logged and tracked; the button still says "完成",
			// but isDownLoad stays false.
			isDownLoad=true;

		} catch (Exception e) {
			e.printStackTrace();
			MobileAppTracker.trackError("StarDetailActivity onDownLoadSuccess:"+e.toString(),e,StarDetailActivity.this);
		}
	}

	private String getFilePath(String fileName) {
		// Result is the download folder plus the file name passed through
		// FileUtils.getFileNameNoEx, with no trailing separator.
		return FileUtils.getDownloadSavePath(getApplicationContext()) + File.separator + FileUtils.getFileNameNoEx(fileName);
	}
}
