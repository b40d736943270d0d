package com.garnetix.migu.bean;

/**
 * 在线视频最新热播
 *
 */
public class OnlineHotBean extends EntityBase {
}
