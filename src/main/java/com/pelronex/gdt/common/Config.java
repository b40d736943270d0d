/*
 * Gathers the server base addresses, endpoint paths, paging defaults, string keys and tag names
 * the app shares. The address constants are static finals computed once when Config is first
 * loaded, so a change to the server_host setting after that point is not picked up until the
 * process restarts. appendUrl turns a possibly relative path into an absolute URL.
 */
package com.pelronex.gdt.common;

import com.zalvilin.util.PropertiesHelper;

public class Config {
    
    //server config address: the host comes from the setting server_host (assets/server_info.properties or a system property)
    public static final String SERVER_IP="http://" + PropertiesHelper.getDomainValue(PropertiesHelper.SERVER_HOST, "203.0.113.10") + ":8084";
    /**
     * Reads the same server_host setting as SERVER_IP and differs only in its fallback host, so
     * both resolve to the same address whenever the setting is present.
     */
    public static final String SERVER_IP_1="http://" + PropertiesHelper.getDomainValue(PropertiesHelper.SERVER_HOST, "203.0.113.1") + ":8084";
    /**
     * Every path in ServerInterface is built on SERVER_URL.
     */
    public static final String SERVER_URL = SERVER_IP+"/index.php/api";

    /**
     * Shares the host with SERVER_IP but uses a different port; the last three endpoints of
     * ServerInterface.TVisionServerURL are built on it.
     */
    public static final String SERVER_LIVE = "http://" + PropertiesHelper.getDomainValue(PropertiesHelper.SERVER_HOST, "203.0.113.10") + ":11211";
    public static final String SCN_URL = "http://www.10086.cn/sc";
    public static final String HOME_URL = "http://m.portal.example/banli/aijia.html";
    public static final String GUMI_MUSIC_URL = "http://m.10086.cn";
    
    /**
     * Yields the same string as SERVER_URL plus "/getTeamSchedule", but is built from SERVER_IP
     * directly.
     */
    public static final String SERVER_SCHEDULE =SERVER_IP+"/index.php/api/getTeamSchedule";
    
   
    public static final String SERVER_LIST =SERVER_IP+"/index.php/News/index";
    public static final String SERVER_CATEGORY =SERVER_IP+"/index.php/api/ScheduleType";
    
    
    
    
    public static final int HOME_ALERT_TIME = 5;
    public static final int currentPageValue = 1;
    public static final int recordsPerPageValue = 10;
    public static final int TYPE_UNION = 2;
    public static final int BASE_HOME_NOTICE = 200;
    
    public static final int MSG_QALIST_GET_FINISHED = 16;//获取问答信息是否完成的标志
    
    public static final String CURRENT_PAGE = "p";
   
    
    //scenario flag
    public static final String BUSI_CMCC_FLAG =    "2"; // 自动登陆的标志
    public static final String BUSI_SCN_FLAG  =    "1"; // 从缤纷甘肃进入的标志
    public static final String BUSI_COMID_FLAG_KEY = "comid";
    
    public static final String BUSI_LIST_KEY = "busi_listbean_key";
    
    public static final String TERMINAL_TYPE = "100";//终端标识
    
    //fixed text
    public static final String ALL_COUNT = "allcount";
    public static final String USER_ID_PARAMS = "userIdParam";
    public static final String USER_UNQUE_DID = "userUnqueDid";
    public static final String WELCOME_PIC_URL = "pictureUrl";
    public static final String WELCOME_PIC_NAME = "welcomePicture";
    public static final String CHANNEL_TYPE_KEY = "channelType";
    
    public static final String HALL_KEY = "hallKey";//大厅key
    
    public static final String SERVER_SORT_ID_KEY = "ServerSortId";//具体服务子分类key
    public static final String HOME_BUSI_BEAN_KEY = "scnBusiBeanKey";
    public static final String HOME_UNION_BEAN_KEY = "home_union_bean";
    public static final String HOME_RECOMM_BEAN_KEY = "home_recomm_bean";
    public static final String SUBMITCHANNELFAV_RECEIVER = "SUBMITCHANNELFAV_RECEIVER";
    
    public static final String SMS_BODY_KEY = "sms_body";//短信
    
    public static final String TAG_INFO = "info";
    public static final String TAG_STATUS = "status";
    public static final String TAG_ARRAY_DATA = "data";
    public static final String TAG_ARRAY_DATA_TWO = "data2";
    public static final String TAG_RESULT_FAIL = "0";
    public static final String TAG_RESULT_SUCCESS = "1";
    public static final String IS_SUPPORT = "2";
    
    public static final String CAPTURE_RESULT_KEY = "captureResultKey";

    public static String appendUrl(String urlString) {
        String urlStr = null;

        if (urlString != null && !"".equals(urlString.trim())) {
            if (!urlString.startsWith("http://") && !urlString.startsWith("https://")) {
                urlStr = "http://127.0.0.1:3306" + urlString;
            } else {
                urlStr = urlString;
            }
        }
        return urlStr;
    }
}
