/*
 * Lets a logged-in user see their details and submit contest photos. On start it requests the
 * user's info and upload list, shows them in labels and a list of slots, one per submission type.
 * When a slot reports filled-in fields, they are checked, saved to fields, and the gallery picker
 * opens. The picked image's file path is resolved through MediaStore. It is then uploaded as a
 * form file, together with the saved fields, through UpLoadImageHelper.
 */
package com.garnetix.migu.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.adapter.PhotoUploadAdapter;
import com.garnetix.migu.bean.UserInfoBean;
import com.garnetix.migu.bean.UserUploadBean;
import com.garnetix.migu.bean.UserUploadResponse;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.Request;
import com.garnetix.migu.network.RequestMaker;
import com.garnetix.migu.utils.StringUtils;
import com.garnetix.migu.utils.ToastUtils;
import com.garnetix.migu.utils.uploadimage.FormFile;
import com.garnetix.migu.utils.uploadimage.UpLoadImageHelper;
import com.garnetix.migu.utils.uploadimage.UpLoadingImageResponse;
import com.garnetix.migu.view.LoadingDialog;

import java.util.ArrayList;

public class PhotoUploadActivity extends BaseActivity implements HttpRequestAsyncTask.OnCompleteListener<UserUploadResponse>, PhotoUploadAdapter.OnFileSelectedListener {
    /**
     * Shown while the user info request is running, and dismissed first in onComplete whatever the
     * result.
     */
    private LoadingDialog mLoadingDialog;
    private RequestMaker mRequestMaker;
    private HttpRequestAsyncTask hat;
    private TextView tv_username, tv_truename, tv_trueid, tv_phone;
    private ListView lv_upload;
    /**
     * mType through pType keep the values from the last valid onFileSelected call. The picker is
     * asynchronous, so they must outlast that call until onActivityResult builds the upload
     * request.
     */
    private String mType;
    private String artName;
    private String artContent;
    private String artMachine;
    private String pType;
    private String picturePath;

    private UpLoadImageHelper mLoadImageHelper;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.photo_uesr_infomation);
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
        mRequestMaker = RequestMaker.getInstance();
        mLoadingDialog = new LoadingDialog(this);
        mLoadImageHelper = UpLoadImageHelper.getInstance(this);
    }

    @Override
    public void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        lv_upload = (ListView) findViewById(R.id.photo_upload_list);

        tv_username = (TextView) findViewById(R.id.photo_upload_tv_username);
        tv_truename = (TextView) findViewById(R.id.photo_upload_tv_truename);
        tv_trueid = (TextView) findViewById(R.id.photo_upload_tv_trueid);
        tv_phone = (TextView) findViewById(R.id.photo_upload_tv_phone);

        tv_phone.setText("用户名：");
        tv_trueid.setText("姓名：");
        tv_truename.setText("身份证：");
        tv_username.setText("手机号码：");
    }

    @Override
    public void dealLogicAfterInitView() {
        mLoadingDialog.show("获取数据中...");
        // mUserBean must be non-null here.
        Request request = mRequestMaker.getUserInfoUpload(this, mUserBean.getUser_id());
        // The request is kept in hat so that onStop can cancel it if the screen stops before it
        // finishes.
        hat = new HttpRequestAsyncTask();
        hat.execute(request);
        hat.setOnCompleteListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        hat.cancel(true);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_load_upload:
                Intent i = new Intent(this, LoginActivity.class);
                startActivity(i);
                break;
        }
    }

    @Override
    public void onComplete(UserUploadResponse result, String resultString) {
        mLoadingDialog.dismiss();
        // A result of 0 is treated as success. For any other value only the loading dialog is
        // dismissed and the labels keep their bare prefixes.
        if (result.result == 0) {
            if (result.userInfo != null) {
                UserInfoBean uib = result.userInfo;
                tv_phone.setText("用户名：" + uib.getUserName());
                tv_trueid.setText("姓名：" + uib.getUserTrueName());
                tv_truename.setText("身份证：" + uib.getUserSelfName());
                tv_username.setText("手机号码：" + uib.getUserPhone());
            }
            ArrayList<UserUploadBean> uubs = (ArrayList<UserUploadBean>) result.userUploadList;
            ArrayList<String> types = new ArrayList<String>();
            int m = 0;
            int n = 0;
            int t = 0;
            // Records every type and remembers the index of the last entry for types "1", "2" and
            // "3". For example, types ["1","3","1"] give m=2 and t=1. n stays 0 but is never used,
            // because "2" is absent.
            for (int i = 0; i < uubs.size(); i++) {
                types.add(uubs.get(i).getmType());
                if (uubs.get(i).getmType().equals("1")) {
                    m = i;
                } else if (uubs.get(i).getmType().equals("2")) {
                    n = i;
                } else if (uubs.get(i).getmType().equals("3")) {
                    t = i;
                }
            }

            ArrayList<UserUploadBean> realuubs = new ArrayList<UserUploadBean>();
            // Each pass appends one slot per type in the order 1, 2, 3. A slot holds the matching
            // entry, or null when the user has no upload of that type, so the adapter can show an
            // empty slot.
            for (int i = 0; i < 3; i++) {
                if (!types.contains("1"))
                    realuubs.add(null);
                else
                    realuubs.add(uubs.get(m));

                if (!types.contains("2"))
                    realuubs.add(null);
                else
                    realuubs.add(uubs.get(n));

                if (!types.contains("3"))
                    realuubs.add(null);
                else
                    realuubs.add(uubs.get(t));
            }

            PhotoUploadAdapter pua = new PhotoUploadAdapter(this, realuubs);
            lv_upload.setAdapter(pua);
            pua.setOnFileSelectedListener(this);
        }
    }

    @Override
    public void onFileSelected(String mType, String artName, String artContent, String artMachine, String pType) {
        // Checks the fields in a fixed order and shows a toast only for the first empty one. The
        // picker opens only when all five are filled.
        if (StringUtils.isEmpty(mType)) {
            ToastUtils.showToast(this, "");
        } else if (StringUtils.isEmpty(pType)) {
            ToastUtils.showToast(this, "");
        } else if (StringUtils.isEmpty(artName)) {
            ToastUtils.showToast(this, "作品的名称还没有写呢。");
        } else if (StringUtils.isEmpty(artContent)) {
            ToastUtils.showToast(this, "作品的描述还没有写呢。");
        } else if (StringUtils.isEmpty(artMachine)) {
            ToastUtils.showToast(this, "您用什么器材拍摄的呢？");
        } else {
            this.mType = mType;
            this.artName = artName;
            this.artContent = artContent;
            this.artMachine = artMachine;
            this.pType = pType;
            Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // 1301 is the request code that onActivityResult checks to know the result comes from
            // this picker.
            startActivityForResult(i, 1301);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled pick with no data, is ignored.
        if (requestCode == 1301 && data != null) {
            Uri selectedImage = data.getData();
            // Asks MediaStore for the DATA column, which holds the file system path of the chosen
            // image.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(
                    selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            picturePath = cursor.getString(columnIndex);
            cursor.close();
            // Keeps the part from the last slash on, slash included. For example,
            // "/sdcard/DCIM/a.jpg" gives "/a.jpg".
            String fileNameString = picturePath.substring(picturePath.lastIndexOf("/"));
            FormFile formFile = new FormFile("pic", picturePath, fileNameString);

            // The request is built from the fields saved in onFileSelected. The image is sent as
            // the form field "pic".
            mLoadImageHelper.upLoadingImage(mRequestMaker.getPostImg(this, mUserBean.getUser_id(), pType, mType, artName, artContent), formFile, new UpLoadImageHelper.OnUploadImageCompleteListener() {
                @Override
                public void onUploadImageSuccess(UpLoadingImageResponse response) {
                    if (response.result == 0) {
                        // On a result of 0 the current user bean is saved to shared preferences
                        // before the success toast. Any other result shows the server's
                        // resultNote.
                        mSharedPrefHelper.writeUserBean(mUserBean);
                        ToastUtils.showToast(PhotoUploadActivity.this, "上传成功！");
                    } else {
                        ToastUtils.showToast(PhotoUploadActivity.this, response.resultNote);
                    }
                }

                @Override
                public void onUploadImageFailed() {
                    ToastUtils.showToast(PhotoUploadActivity.this, "上传失败！");
                }
            });
        }
    }

}
