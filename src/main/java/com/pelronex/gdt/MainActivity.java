/*
 * Hosts the app's five bottom tabs: each tab layout is tagged with a number 1 to 5, and that
 * number keys both the layout map and the map of activity classes. Clicks, the FatherClass go call
 * and the startup call all lead to setTabAndSelect, which passes an Intent for the mapped class to
 * tabSelectCurrents and then marks only the chosen layout as selected. The field table remembers
 * the current tab so that selecting it again does nothing. initwidget must run before any
 * selection, since both maps are filled there.
 */
package com.pelronex.gdt;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.pelronex.gdt.common.AppActivityManager;
import com.pelronex.gdt.common.view.BaseTabActivity;
import com.pelronex.gdt.ui.business.BusinessMainActivity;
import com.pelronex.gdt.ui.home.HomeMainActivity;
import com.pelronex.gdt.ui.login.LoginOutDialog;
import com.pelronex.gdt.ui.personal.PersonalMainActivity;
import com.pelronex.gdt.ui.tvision.TvisionMainActivity;
import com.pelronex.gdt.ui.union.UnionMainActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MainActivity extends BaseTabActivity implements
	OnClickListener,FatherClass {
	/**
	 * Index of the tab now shown; 0 matches no tab, so the first setTabAndSelect call always goes
	 * through.
	 */
	private int table = 0;
	private Map<Integer, LinearLayout> layoutContainers;
	/**
	 * Set in onCreate to the most recently created instance.
	 */
	public static MainActivity self;
	private Map<Integer, Class<?>> tabActivity = new HashMap<Integer, Class<?>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		AppActivityManager.getActivityInstance().addActivityToList(this);
		initwidget();
		// The home tab is shown first; this needs initwidget to have filled both maps.
		setTabAndSelect(1);
	}

	private void initwidget() {
		layoutContainers = new HashMap<Integer, LinearLayout>();
		LinearLayout tab_home_layout = (LinearLayout) findViewById(R.id.tab_home_layout);
		tab_home_layout.setOnClickListener(this);
		tab_home_layout.setTag(1);
		layoutContainers.put(1, tab_home_layout);

		LinearLayout tab_tvision_layout = (LinearLayout) findViewById(R.id.tab_tvision_layout);
		tab_tvision_layout.setOnClickListener(this);
		tab_tvision_layout.setTag(2);
		layoutContainers.put(2, tab_tvision_layout);
		
		LinearLayout tab_busi_layout = (LinearLayout) findViewById(R.id.tab_busi_layout);
		tab_busi_layout.setOnClickListener(this);
		tab_busi_layout.setTag(3);
		layoutContainers.put(3, tab_busi_layout);

		LinearLayout tab_union_layout = (LinearLayout) findViewById(R.id.tab_union_layout);
		tab_union_layout.setOnClickListener(this);
		tab_union_layout.setTag(4);
		layoutContainers.put(4, tab_union_layout);

		
		LinearLayout tab_personal_layout = (LinearLayout) findViewById(R.id.tab_personal_layout);
		tab_personal_layout.setOnClickListener(this);
		tab_personal_layout.setTag(5);
		layoutContainers.put(5, tab_personal_layout);

		initAddActivity();

	}

	private void initAddActivity() {
		tabActivity.put(1, HomeMainActivity.class);
		tabActivity.put(2, TvisionMainActivity.class);
		tabActivity.put(3, BusinessMainActivity.class);
		tabActivity.put(4, UnionMainActivity.class);
		tabActivity.put(5, PersonalMainActivity.class);
	}

	@Override
	public void onClick(View v) {
		// Tags are set as Integer in initwidget, so the cast holds for the five tab layouts; any
		// other value falls through the switch and nothing changes.
		int tabtag = (Integer) v.getTag();
		switch (tabtag) {
		case 1:
			setTabAndSelect(1);
			break;
		case 2:
			setTabAndSelect(2);
			break;
		case 3:
			setTabAndSelect(3);
			break;
		case 4:
			setTabAndSelect(4);
			break;
		case 5:
			setTabAndSelect(5);
			break;
		}
	}

	public void setTabAndSelect(int pos) {
		// Reselecting the current tab returns early, so tabSelectCurrents is not called again and
		// the backgrounds stay as they are.
		if (table != pos) {
			tabSelectCurrents(pos, new Intent(this, tabActivity.get(pos)));
			setTabBG(pos);
			table = pos;
		}
	}

	private void setTabBG(int pos) {

		Set<Integer> key = layoutContainers.keySet();
		for (Integer in : key) {
			// The Integer is unboxed here, so this compares values; exactly one layout ends up
			// selected when pos is a key of the map.
			if (in == pos) {
				layoutContainers.get(pos).setSelected(true);
			} else {
				layoutContainers.get(in).setSelected(false);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back sends the whole task to the background instead of finishing this activity, and
			// returning true consumes the key.
			moveTaskToBack(true);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_quit) {
			// The quit item shows the logout dialog; the call still falls through to the
			// superclass.
			runOnUiThread(new LoginOutRunnable());
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void go(int tabItem) {
		setTabAndSelect(tabItem);
	}
	
	class LoginOutRunnable implements Runnable{

		@Override
		public void run() {
			LoginOutDialog outDialog = new LoginOutDialog(MainActivity.this);
			outDialog.show();
		}
		
	}
	
}
