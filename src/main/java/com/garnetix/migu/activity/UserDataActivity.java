/*
 * Edits the signed-in user's profile: nickname, an optional new password and an avatar. The avatar
 * flow is: tap the image, pick from the gallery (request 1301), crop to a 120x120 JPEG file
 * (CROP_BIG_PICTURE), then decode, show and upload it. A successful upload puts the URL in
 * mLoginBean and the file name in imageFileName, and the commit request sends both with the
 * nickname and password. After a successful edit the values go to shared preferences and a
 * login-success broadcast is sent. This activity's own receiver for that action then finishes it.
 * cropImageUri is kept in the saved instance state, so it survives if the activity is recreated
 * while the crop screen is open.
 */
package com.garnetix.migu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garnetix.migu.bean.BaseResponse;
import com.garnetix.migu.bean.UserLoginBean;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.Request;
import com.garnetix.migu.network.RequestMaker;
import com.garnetix.migu.utils.ImageLoaderUtil;
import com.garnetix.migu.utils.SharedPrefHelper;
import com.garnetix.migu.utils.StringUtils;
import com.garnetix.migu.utils.ToastUtils;
import com.garnetix.migu.utils.uploadimage.FormFile;
import com.garnetix.migu.utils.uploadimage.UpLoadImageHelper;
import com.garnetix.migu.utils.uploadimage.UpLoadingImageResponse;

import java.io.File;

public class UserDataActivity extends BaseActivity{
	/**
	 * Request code for the crop screen; onActivityResult uses it to tell a crop result from a
	 * gallery pick (1301).
	 */
	public static final int CROP_BIG_PICTURE = 3024;
	private ImageView image_cancel_number;
	private ToggleButton togglebtn_see_password;
	private TextView tv_back;
	private Button commit_userdata;
	private EditText userdata_password;
	private TextView userdata_phoneNum;
	private ImageView userdata_head_bg;
	private EditText userdata_nic_name;
	private RequestMaker mRequestMaker;
	/**
	 * Built empty here; the nickname is set on commit and the avatar URL when an upload succeeds.
	 * It is then broadcast as a whole.
	 */
	private UserLoginBean mLoginBean;
	private SharedPrefHelper spfs;
	private UpLoadImageHelper mLoadImageHelper;
	/**
	 * Destination file of the pending crop, read back when the crop result arrives.
	 */
	private Uri cropImageUri;
	/**
	 * Stays null until an avatar upload succeeds, and is sent as is in the edit request.
	 */
	private String imageFileName;


	@Override
	public void setContentLayout() {
		setContentView(R.layout.userdata);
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
		mLoginBean = new UserLoginBean();
		spfs = SharedPrefHelper.getInstance(this);
		mRequestMaker = RequestMaker.getInstance();
		mLoadImageHelper = UpLoadImageHelper.getInstance(this);
		// Paired with unregisterReceiver in onDestroy. The same action is broadcast by this screen
		// after a successful edit.
		registerReceiver(mBroadcastReceiver, new IntentFilter("com.garnetix.migu.login.success"));
	}

	@Override
	public void initView() {
		tv_back = (TextView) findViewById(R.id.back);
		userdata_head_bg = (ImageView)findViewById(R.id.userdata_head_bg);
		userdata_head_bg.setOnClickListener(selectImgListener);
		userdata_nic_name = (EditText)findViewById(R.id.userdata_nickname);
		userdata_phoneNum = (TextView)findViewById(R.id.userdata_phonenum);
		userdata_password  = (EditText) findViewById(R.id.userdata_new_password);
		image_cancel_number = (ImageView)findViewById(R.id.image_cancel_number);
		image_cancel_number.setOnClickListener(this);
		togglebtn_see_password = (ToggleButton) findViewById(R.id.togglebtn_see_password);
		commit_userdata = (Button) findViewById(R.id.commit_userdata);
		commit_userdata.setOnClickListener(this);
		StringUtils.setToggleBtnListener(togglebtn_see_password, userdata_password);
		// Fields are filled from shared preferences; empty values leave the layout's defaults in
		// place.
		if (!TextUtils.isEmpty(spfs.getUserHeadPic())) {
			ImageLoaderUtil.displayImg(spfs.getUserHeadPic(),userdata_head_bg);
		}
		if (!TextUtils.isEmpty(spfs.getUserNicName())) {
			userdata_nic_name.setText(spfs.getUserNicName());
		}
		if (!TextUtils.isEmpty(spfs.getUserName())) {
			userdata_phoneNum.setText(spfs.getUserName());
		}
		if (!TextUtils.isEmpty(spfs.getUserHeadPic())) {
			ImageLoaderUtil.displayImg(spfs.getUserHeadPic(),userdata_head_bg);
		}
		tv_back.setOnClickListener(this);
	}



	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.image_cancel_number:
			// This button clears the nickname field, despite the local variable's name.
			String phoneNum = userdata_nic_name.getText().toString().trim();
			if (!TextUtils.isEmpty(phoneNum)) {
				userdata_nic_name.setText("");
			}
			break;
		case R.id.commit_userdata:
			requestAnewUserdata();
			break;

		default:
			break;
		}
	}

	private void requestAnewUserdata() {
		String userNicName = userdata_nic_name.getText().toString().trim();
		String userPass = userdata_password.getText().toString().trim();
		// Only the nickname is set here; the avatar URL is set earlier by the upload callback.
		mLoginBean.setUserNicName(userNicName);

		RequestMaker mRequestMaker = RequestMaker.getInstance();
		// imageFileName is null if no avatar was uploaded on this screen, and userPass may be
		// empty.
		Request request = mRequestMaker.getEditUserInfo(this,userid,userNicName,imageFileName,userPass);

		HttpRequestAsyncTask hat = new HttpRequestAsyncTask();
		hat.execute(request);
		hat.setOnCompleteListener(mEditUserdataCompleteListener);
	}


	public void reFreshUser() {
		// Backslashes in the stored avatar URL become forward slashes before display; nothing
		// happens if no URL is set.
		String or_url = mLoginBean.getHeadPic();
		if(or_url!=null){
			String url = mLoginBean.getHeadPic().replace("\\", "/");
			ImageLoader.getInstance()
			.displayImage(url, userdata_head_bg);
		}
	}

	private HttpRequestAsyncTask.OnCompleteListener<BaseResponse> mEditUserdataCompleteListener = new HttpRequestAsyncTask.OnCompleteListener<BaseResponse>() {

		@Override
		public void onComplete(BaseResponse result, String resultString) {
			// errCode 0 means success. The avatar is stored only if one was uploaded, and the
			// password only if one was typed.
			if (result.errCode == 0) {
				ToastUtils.showToast(UserDataActivity.this, "修改成功");
				if (!TextUtils.isEmpty(mLoginBean.getHeadPic())) {
					spfs.setUserHeadPic(mLoginBean.getHeadPic());
				}
				spfs.setUserNicName(mLoginBean.getUserNicName());

				String userPass = userdata_password.getText().toString().trim();
				if (!TextUtils.isEmpty(userPass)) {
					spfs.setUserPassward(userPass);
				}
				dismissProgressDialog();
				Intent intent = new Intent("com.garnetix.migu.login.success");
				// setPackage limits delivery to receivers in this app. The receiver below then
				// finishes this screen.
				intent.setPackage(getPackageName());
				intent.putExtra("mLoginBean", mLoginBean);
				sendBroadcast(intent);
			}
			else {
				ToastUtils.showToast(UserDataActivity.this, result.resultNote);
			}
		}
	};

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {		

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast with this action closes the screen, including the one this screen
			// sends after saving.
			if (intent.getAction().equals("com.garnetix.migu.login.success")) {
				finish();
			}
		}
	};

	private View.OnClickListener selectImgListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent i = new Intent(
		    		Intent.ACTION_PICK,
		    		MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		    // The picked image arrives in onActivityResult under request code 1301.
		    startActivityForResult(i, 1301);
		}
	};

  private void initImg(String picturePath) {
    Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
		// decodeFile gives null when the file cannot be read as an image; then only a toast is
		// shown and nothing is uploaded.
		if (bitmap == null) {
			Toast.makeText(UserDataActivity.this, "未获取到图片信息",
					Toast.LENGTH_SHORT).show();
		} else {

			userdata_head_bg.setImageBitmap(bitmap);
			// The substring keeps the leading slash, so "/sdcard/shafamovie/icon/123.jpg" gives
			// "/123.jpg".
			String fileNameString = picturePath.substring(picturePath.lastIndexOf("/"));
			FormFile formFile = new FormFile("upload", picturePath,
					fileNameString);
			mLoadImageHelper.upLoadingImage(mRequestMaker.getUserImg(userid),
					formFile,
					new UpLoadImageHelper.OnUploadImageCompleteListener() {

						@Override
						public void onUploadImageSuccess(
								UpLoadingImageResponse response) {
							// The upload fills the avatar URL and file name that
							// requestAnewUserdata sends. A commit made before this callback runs
							// goes without the new avatar.
							mLoginBean.setHeadPic(response.mLoadImageBean.getFileUrl());
							imageFileName = response.mLoadImageBean.getFileName();
							Toast.makeText(UserDataActivity.this,
									"上传成功！",
									Toast.LENGTH_SHORT).show();

						}

						@Override
						public void onUploadImageFailed() {

							Toast.makeText(UserDataActivity.this,
									"上传失败！",
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
	  super.onActivityResult(requestCode, resultCode, data);
	  // A gallery pick is sent straight to the crop screen, and the returned file Uri is
	  // remembered for the crop result.
	  if (requestCode == 1301 &&data!= null) {
      Uri selectedImage = data.getData();
      String[] filePathColumn = {MediaStore.Images.Media.DATA};
      Cursor cursor = getContentResolver().query(selectedImage,
              filePathColumn, null, null, null);
      cursor.moveToFirst();
      cursor.close();
	    // Asks for a square 120 by 120 crop.
	    cropImageUri = cropImageUri(selectedImage, 120, 120, CROP_BIG_PICTURE);
	  }else if (requestCode == CROP_BIG_PICTURE) {
		  // A crop result is read from the Uri saved when the crop screen was launched, not from
		  // the returned intent.
		  initImg(cropImageUri.getPath());
	  }
  }
  private Uri cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
      // mkdirs creates the icon folder and any missing parents on external storage.
      File file = new File(Environment.getExternalStorageDirectory()
              + "/shafamovie/icon");
      if (!file.exists()) {
          file.mkdirs();
      }
      File file1 = new File(Environment.getExternalStorageDirectory()
              + "/shafamovie/icon/" + System.currentTimeMillis() + ".jpg");
      Uri desUri = Uri.fromFile(file1);

      Intent intent = new Intent("com.android.camera.action.CROP");
      intent.setDataAndType(uri, "image/*");
      intent.putExtra("crop", "true");
      intent.putExtra("aspectX", 1);
      intent.putExtra("aspectY", 1);
      intent.putExtra("outputX", outputX);
      intent.putExtra("outputY", outputY);
      intent.putExtra("scale", true);
      intent.putExtra("output", desUri);
      // The crop screen writes to desUri and returns no bitmap data; the cropped image is read
      // back from that file.
      intent.putExtra("return-data", false);
      intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
      intent.putExtra("noFaceDetection", true);
      startActivityForResult(intent, requestCode);
      return desUri;
  }


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the crop destination so the crop result can still be found if the activity is
		// recreated.
		outState.putParcelable("cropImageUri", cropImageUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		cropImageUri = savedInstanceState.getParcelable("cropImageUri");
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, matching the registration in
		// dealLogicBeforeInitView.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
}
