/*
 * Shows one row per invited user: the invited account, the invite remark, and an award value
 * chosen from the invite status. Rows are recycled through a holder kept in the tag, and each bind
 * rewrites all three text fields.
 */
package com.garnetix.migu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.garnetix.migu.bean.InviteStateBean;

import java.util.List;

public class MyInviteListAdapter extends MiGuBaseAdapter {

	private Context context;
	private List<InviteStateBean> mInviteStateBeans;

	public MyInviteListAdapter(Context context,
			List<InviteStateBean> mInviteStateBeans) {
		super(context);
		this.context = context;
		this.mInviteStateBeans = mInviteStateBeans;
	}

	@Override
	public int getCount() {
		// There is no null guard, so the list given to the constructor must be non-null.
		return mInviteStateBeans.size();
	}

	@Override
	public String getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_invite_list_item, null);

			holder.invite_award = (TextView) convertView
					.findViewById(R.id.invite_award);
			holder.invite_number = (TextView) convertView
					.findViewById(R.id.invite_number);
			holder.invite_state = (TextView) convertView
					.findViewById(R.id.invite_state);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		InviteStateBean stateBean = mInviteStateBeans.get(position);
		holder.invite_number.setText(stateBean.getUser_account());
		holder.invite_state.setText(stateBean.getInvite_remark());
		// The status must be a decimal integer string, otherwise parseInt throws
		// NumberFormatException. Values other than 0 and 1 clear the award text.
		switch (Integer.parseInt(stateBean.getInvite_status())) {
		case 1:
			// 已激活
			holder.invite_award.setText(stateBean.getIntegral());
			break;
		case 0:
			// 未激活
			holder.invite_award.setText("0");
			break;
		// Clearing the award here keeps a recycled row from showing a previous row's award.
		default:
			holder.invite_award.setText("");
			break;
		}
		return convertView;
	}

	/**
	 * Maps status "0" and "1" to their registration labels; null, empty or any other value gives
	 * an empty string.
	 */
	private String getState(String invite_status) {
		if (!TextUtils.isEmpty(invite_status)) {
			if (invite_status.equals("0")) {
				return "已注册";
			} else if (invite_status.equals("1")) {
				return "注册并激活";
			}
		}
		return "";
	}

	/**
	 * This holder is a static nested class, so it keeps no reference to the adapter and only
	 * caches the three row text views.
	 */
	private static class Holder {
		private TextView invite_number;
		private TextView invite_state;
		private TextView invite_award;
	}

}
