/*
 * Bean holding a ChannelBean, a SearchChannelBean and a type string, each null until set.
 */
package com.garnetix.migu.bean;

public class SearchBean extends EntityBase {

	/**
	 * 序列化编号
	 */
	 private static final long serialVersionUID = 3607326123382042284L;
	 private ChannelBean channelBean;
	 private SearchChannelBean searchChannelBean;
	 /**
	  * Nothing here ties this value to which bean is filled. Any combination is allowed, including
	  * both beans being null.
	  */
	 private String typeId;
	 public ChannelBean getChannelBean() {
	 return channelBean;
	 }
	 public void setChannelBean(ChannelBean channelBean) {
	 this.channelBean = channelBean;
	 }
	 public SearchChannelBean getSearchChannelBean() {
	 return searchChannelBean;
	 }
	 public void setSearchChannelBean(SearchChannelBean searchChannelBean) {
	 this.searchChannelBean = searchChannelBean;
	 }
	 public String getTypeId() {
	 return typeId;
	 }
	 public void setTypeId(String typeId) {
	 this.typeId = typeId;
	 }
}
