/*
 * Holds one TV channel entry with its programme, favourite and look-back data as thirteen Strings,
 * and lets Android pass it between components as a Parcelable. writeToParcel flattens the fields
 * in one fixed order and CREATOR.createFromParcel reads them back in that same order into a fresh
 * instance. The two lists must stay aligned: if one read were shifted by a slot, channelid's value
 * would silently land in channelengname and every later field would shift too. The class also
 * implements IData.
 */
package com.pelronex.gdt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelronex.gdt.model.IData;

public class TvisionChannelBean implements Parcelable,IData {

    private String channelid;
    private String channelname;
    private String channelengname;
    private String epgname;
    private String channelpic;
    private String starttime;
    private String endtime;
    private String fav;
    private String favid;
    private String addtime;
    private String epgdate;
    private String epgid;
    
    private String lookingBack;//回看

    
    

    
    
    
    
    public String getFavid() {
		return favid;
	}

	public void setFavid(String favid) {
		this.favid = favid;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getEpgid() {
		return epgid;
	}

	public void setEpgid(String epgid) {
		this.epgid = epgid;
	}

	public String getFav() {
		return fav;
	}

	public void setFav(String fav) {
		this.fav = fav;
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

	public String getChannelengname() {
		return channelengname;
	}

	public void setChannelengname(String channelengname) {
		this.channelengname = channelengname;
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

	public String getLookingBack() {
		return lookingBack;
	}

	public void setLookingBack(String lookingBack) {
		this.lookingBack = lookingBack;
	}

	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(channelengname);
		parcel.writeString(channelid);
		parcel.writeString(channelname);
		parcel.writeString(channelpic);
		parcel.writeString(epgname);
		parcel.writeString(starttime);
		parcel.writeString(endtime);
		parcel.writeString(epgdate);
		parcel.writeString(fav);
		parcel.writeString(favid);
		parcel.writeString(addtime);
		parcel.writeString(epgid);
		parcel.writeString(lookingBack);
	}
	
	/**
	 * Android looks up this public static CREATOR field by name when unparcelling, so it must keep
	 * this name and stay public static final.
	 */
	public static final Parcelable.Creator<TvisionChannelBean> CREATOR = new Parcelable.Creator<TvisionChannelBean>() {

		@Override
		public TvisionChannelBean createFromParcel(Parcel source) {
			// Uses the implicit no-argument constructor and assigns the private fields directly,
			// which the anonymous class may do because it is nested inside TvisionChannelBean.
			TvisionChannelBean homeBean = new TvisionChannelBean();
			
			homeBean.channelengname = source.readString();
			homeBean.channelid = source.readString();
			homeBean.channelname = source.readString();
			homeBean.channelpic = source.readString();
			homeBean.epgname = source.readString();
			homeBean.starttime = source.readString();
			
			homeBean.endtime = source.readString();
			homeBean.epgdate = source.readString();
			homeBean.fav = source.readString();
			homeBean.favid = source.readString();
			homeBean.addtime = source.readString();
			
			homeBean.epgid = source.readString();
			homeBean.lookingBack = source.readString();
			
			return homeBean;
		}

		@Override
		public TvisionChannelBean[] newArray(int size) {
			return new TvisionChannelBean[size];
		}

	};
}
