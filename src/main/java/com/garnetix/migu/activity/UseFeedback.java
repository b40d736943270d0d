/*
 * Collects user feedback from ten problem checkboxes, a description, a phone model and a contact
 * field, then posts it to the server. On commit, getProblemId turns the checked boxes into a
 * comma-separated id string. validate requires either a checked box or a description, and Submit
 * sends the request with the activity as its completion listener. onComplete shows the server's
 * note and closes the screen only on the success note. sb and ischeck are static, so every
 * instance of this screen shares them; getProblemId resets them before each submit.
 */
package com.garnetix.migu.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.bean.BaseResponse;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.Request;
import com.garnetix.migu.network.RequestMaker;
import com.garnetix.migu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class UseFeedback extends BaseActivity implements HttpRequestAsyncTask.OnCompleteListener<BaseResponse>{
	private EditText phoneModels;
	private EditText phonenumbers;
	private EditText describe;
	private TextView commit;
	private TextView back;
	/**
	 * Each box's id is its place in this list plus one, not its order on screen.
	 */
	private List<CheckBox> checkboxs = new ArrayList<CheckBox>();
	private CheckBox epg_problem;
	private CheckBox cache_problem;
	private CheckBox interrupt_problem;
	private CheckBox install_problem;
	private CheckBox open_problem;
	private CheckBox liveplay_problem;
	private CheckBox play_problem;
	private CheckBox flashback;
	private CheckBox backplay_problem;
	private CheckBox other_problem;
	private String problemIds =null;
	private static StringBuffer  sb = new StringBuffer();
	/**
	 * Ten slots, one per checkbox, so j can never go past the end of the array.
	 */
	private String[] value;
	private static boolean ischeck = false;
	
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.user_feedback);		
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
		phoneModels = (EditText) findViewById(R.id.phone_models);
		phonenumbers = (EditText) findViewById(R.id.phone_numbers);
		describe = (EditText) findViewById(R.id.describe_problem);
		commit = (TextView) findViewById(R.id.commit);
		back = (TextView) findViewById(R.id.back);
		epg_problem = (CheckBox) findViewById(R.id.epg_problem);
		cache_problem = (CheckBox) findViewById(R.id.cache_problem);
		interrupt_problem = (CheckBox) findViewById(R.id.interrupt_problem);
		install_problem = (CheckBox) findViewById(R.id.install_problem);
		open_problem = (CheckBox)findViewById(R.id.open_problem);
		liveplay_problem = (CheckBox) findViewById(R.id.liveplay_problem);
		play_problem = (CheckBox) findViewById(R.id.play_problem);
		flashback = (CheckBox) findViewById(R.id.flashback);
		backplay_problem =(CheckBox) findViewById(R.id.backplay_problem);
		other_problem = (CheckBox) findViewById(R.id.other_problem);
		// In this order the ids are: epg 1, cache 2, interrupt 3, install 4, open 5, liveplay 6,
		// play 7, backplay 8, flashback 9 and other 10. Note that flashback is added after
		// backplay.
		checkboxs.add(epg_problem);
		checkboxs.add(cache_problem);
		checkboxs.add(interrupt_problem);
		checkboxs.add(install_problem);
		checkboxs.add(open_problem);
		checkboxs.add(liveplay_problem);
		checkboxs.add(play_problem);
		checkboxs.add(backplay_problem);
		checkboxs.add(flashback);
		checkboxs.add(other_problem);
		
		commit.setOnClickListener(this);
		back.setOnClickListener(this);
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
		case R.id.commit:
			Submit();
			break;
		default:
			break;
		}
	}
	private void Submit(){
		// Must run before validate, because validate reads the ischeck flag that this call sets.
		getProblemId();
		if (!validate()) {
			return;
		}
		// The phone number field is sent as the contact value, and the phone model field is sent
		// as the system version.
		String contactType = phonenumbers.getText().toString().trim();
		String systemVersion = phoneModels.getText().toString().trim();
		String desStr = describe.getText().toString().trim();
		HttpRequestAsyncTask hat = new HttpRequestAsyncTask();/** 用户反馈接口 **/
		Request request = RequestMaker.getInstance().getUserFeedback(this,userid,problemIds,desStr,systemVersion,contactType);
		hat.execute(request);
		// The request carries userid from the base class, and the reply arrives in onComplete
		// below.
		hat.setOnCompleteListener(this);
	}
	
	private void getProblemId() {
		// 每次提交前重新收集所选问题
		sb.setLength(0);
		ischeck = false;
		problemIds = null;
		value = new String[10];
		int j = 0;
		// i counts every box, checked or not, so each box keeps a fixed id whatever else is
		// selected.
		int i = 1;
		for (CheckBox box : checkboxs) {
			if (box.isChecked()){
				value[j] = String.valueOf(i);
				sb.append(value[j]);
				sb.append(",");  
				j++;
				ischeck = true;
			}
			i++;
		}
		if(ischeck){
			// Drops the trailing comma. Checking boxes 1, 3 and 10 gives "1,3,10". With none
			// checked, problemIds stays null and that null is sent as problemId.
			problemIds = sb.toString().substring(0,sb.length() - 1);
		}
		
	}
	private boolean validate() {
		boolean result = true;
		String desStr = describe.getText().toString().trim();
		// The form passes if either a box is checked or the trimmed description is non-empty. It
		// fails only when both are missing.
		if(desStr.equals("") && !ischeck){
			ToastUtils.showToast(this, "请选择问题或填写问题描述");
			result = false;
		}
		return result;
	}

	@Override
	public void onComplete(BaseResponse result, String resultString) {
		// A null result means there is no parsed reply, and the user sees a network error toast.
		if (result != null) {
			// Success is recognised by an exact match of resultNote against a fixed text, not by
			// errCode. Any other note is shown and the form stays open for another try.
			if(result.resultNote.equals("反馈成功")){
				Toast.makeText(this, "反馈成功，感谢您的反馈！", Toast.LENGTH_SHORT).show();
				ischeck = false;
				sb.setLength(0);
				finish();
			}else{
				Toast.makeText(this, result.resultNote, Toast.LENGTH_SHORT).show();
			}
		}else {
			Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
		}
	}
	
}
