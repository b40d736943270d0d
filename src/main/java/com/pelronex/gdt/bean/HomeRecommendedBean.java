/*
 * Holds one recommended EPG item as fourteen String fields and makes it Parcelable, so it can be
 * flattened into an Android Parcel and rebuilt, for example across an Intent or Bundle.
 * writeToParcel and CREATOR.createFromParcel form a pair. The writer emits every field as a string
 * in a fixed sequence, and the reader fills a fresh instance in that same sequence, so the two
 * must change together.
 */
package com.pelronex.gdt.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * EPG推荐：用于存放每个EPG推荐选项对应的信息（频道 节目 时间 提醒等等）
 * 
 */
public class HomeRecommendedBean implements Parcelable {
	private String addtime;
	private String remindid;
	private String epgid;
	private String channelid;
	private String channelname;
	private String channelpic;
	private String epgname;
	private String starttime;
	private String endtime;
	private String epgdate;
	/**
	 * Flags such as isrecommend, remind, fav and lookingBack are Strings, and no code here limits
	 * them to particular values.
	 */
	private String isrecommend;
	private String remind;
	private String fav;
	private String lookingBack;
	public String getRemindid() {
		return remindid;
	}
	public void setRemindid(String remindid) {
		this.remindid = remindid;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getFav() {
		return fav;
	}
	public void setFav(String fav) {
		this.fav = fav;
	}

	public String getRemind() {
		return remind;
	}
	public void setRemind(String remind) {
		this.remind = remind;
	}
	public String getEpgid() {
		return epgid;
	}
	public void setEpgid(String epgid) {
		this.epgid = epgid;
	}
	public String getChannelid() {
		return channelid;
	}
	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}
	public String getChannelname() {
		return channelname;
	}
	public void setChannelname(String channelname) {
		this.channelname = channelname;
	}
	public String getChannelpic() {
		return channelpic;
	}
	public void setChannelpic(String channelpic) {
		this.channelpic = channelpic;
	}
	public String getEpgname() {
		return epgname;
	}
	public void setEpgname(String epgname) {
		this.epgname = epgname;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getEpgdate() {
		return epgdate;
	}
	public void setEpgdate(String epgdate) {
		this.epgdate = epgdate;
	}
	
	public String getIsrecommend() {
		return isrecommend;
	}
	public void setIsrecommend(String isrecommend) {
		this.isrecommend = isrecommend;
	}


	public String getLookingBack() {
		return lookingBack;
	}
	public void setLookingBack(String lookingBack) {
		this.lookingBack = lookingBack;
	}
	/**
	 * Returns 0 because only strings are written, with no file descriptors needing special
	 * marking.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order runs from epgid to lookingBack, unlike declaration order, and the flags
	 * argument is ignored. Suppose a new field is written just before fav but not read at that
	 * spot in createFromParcel: fav then receives the new value, remindid receives fav's, and
	 * every later read shifts.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int arg1) {
		parcel.writeString(epgid);parcel.writeString(channelid);
		parcel.writeString(channelname);parcel.writeString(channelpic);
		parcel.writeString(epgname);parcel.writeString(starttime);
		parcel.writeString(endtime);parcel.writeString(epgdate);
		parcel.writeString(isrecommend);
		parcel.writeString(remind);parcel.writeString(fav);
		parcel.writeString(remindid);parcel.writeString(addtime);
		parcel.writeString(lookingBack);
	}

	/**
	 * Android looks up this public static field by the name CREATOR when unparceling, so its name
	 * and modifiers must stay as they are.
	 */
	public static final Parcelable.Creator<HomeRecommendedBean> CREATOR = new Parcelable.Creator<HomeRecommendedBean>() {

		@Override
		public HomeRecommendedBean[] newArray(int size) {
			// Only allocates; every slot starts null.
			return new HomeRecommendedBean[size];
		}

		@Override
		public HomeRecommendedBean createFromParcel(Parcel source) {
			// Fields are assigned directly, bypassing setters. readString gives back null where
			// writeString stored null, so unset fields round-trip as null.
			HomeRecommendedBean homeBean = new HomeRecommendedBean();
			homeBean.epgid = source.readString();homeBean.channelid = source.readString();
			homeBean.channelname = source.readString();homeBean.channelpic = source.readString();
			homeBean.epgname = source.readString();homeBean.starttime = source.readString();
			homeBean.endtime = source.readString();homeBean.epgdate = source.readString();
			homeBean.isrecommend = source.readString();
			homeBean.remind = source.readString();
			homeBean.fav = source.readString();
			homeBean.remindid = source.readString();
			homeBean.addtime = source.readString();
			homeBean.lookingBack = source.readString();
			return homeBean;
		}

	};

}
