/*
 * Builds every endpoint URL as a string constant by joining a base from Config to a fixed path,
 * grouped into static nested classes that serve only as holders for those constants. The joining
 * runs when each nested class is first loaded, which also loads Config, so all URLs follow the
 * host Config resolved at that time. Paths on SERVER_URL end with a slash, so anything appended
 * becomes a further path segment.
 */
package com.pelronex.gdt.common;

/**
 * Endpoint constants grouped by screen area, built on the addresses in Config.
 */
public class ServerInterface {

    public static class HomeServerURL {
        public static final String URL_GETSHOPLIST = Config.SERVER_URL
                + "/getshoplist/";
        /**
         * The constant name and the path are spelled differently; search by the path string when
         * matching a server route.
         */
        public static final String URL_GETSRECOMMANDROMOTION = Config.SERVER_URL
                + "/getrecommandpromotion/";
        public static final String URL_GETRECOMMENDEPG = Config.SERVER_URL
                + "/getrecommendepg/";
        public static final String URL_INDEXTJ = Config.SERVER_URL
                + "/indexTj/";
        /**
         * Ends in the mtype segment, so a value appended to it lands directly after "mtype/".
         */
        public static final String URL_SCHEDULENEWS_ONE = Config.SERVER_URL
                + "/Schedulenews/mtype/";

    }

    public static class LoginServerURL {
        public static final String URL_GETUSERID = Config.SERVER_URL
                + "/getuserid/";
        public static final String URL_GETSCREENPIC = Config.SERVER_URL
                + "/getscreenpic/";
    }

    public static class BusinessServerURL {
        public static final String URL_GETSORTLIST = Config.SERVER_URL
                + "/getsortlist/";
        public static final String URL_GETSERVICELIST = Config.SERVER_URL
                + "/getservicelist/";
        public static final String URL_GET_QA_LIST = Config.SERVER_URL
                + "/getqalist/";
        public static final String URL_GETBIZLIST = Config.SERVER_URL
                + "/getbizlist/";
        public static final String URL_QRCODEOPERATION = Config.SERVER_URL
                + "/qrcodeOperation/";
        public static final String URL_SUBMITBIZONLINE = Config.SERVER_URL
                + "/submitbizonline/";
    }

    /**
     * Most paths here sit on SERVER_URL, but URL_WORLD_CUP, URL_PROGRAM and URL_EPG use
     * SERVER_LIVE with its own port. Changing SERVER_URL therefore does not move them, and their
     * paths end in an action name rather than a slash.
     */
    public static class TVisionServerURL {

        public static final String URL_GETCHANNELSORTLIST = Config.SERVER_URL
                + "/getchannelsortlist/";
        public static final String URL_GETCHANNELLIST = Config.SERVER_URL
                + "/getchannellist/";
        public static final String URL_GETCHANNELEPGLIST = Config.SERVER_URL
                + "/getchannelepglist/";
        public static final String URL_GETCHANNELIDDETAIL = Config.SERVER_URL
                + "/getchannelidDetail/";
        public static final String URL_SUBMITCHANNELFAV = Config.SERVER_URL
                + "/submitchannelfav/";
        public static final String URL_QRCODECHANNEL = Config.SERVER_URL + "/qrcodeChannel/";
        /**
         * The constant ends in REMING while the path is submitepgremind.
         */
        public static final String URL_SUBMITEPGREMING = Config.SERVER_URL
                + "/submitepgremind/";
        public static final String URL_WORLD_CUP = Config.SERVER_LIVE
                + "/sepgtjis/epgInterface/sRecommend!doget.do";

        // 节目单&回看 URL
        public static final String URL_PROGRAM = Config.SERVER_LIVE
                + "/epgiis/epgMessage!doProgramTypeMsg.action";
        public static final String URL_EPG = Config.SERVER_LIVE
                + "/epgiis/epgMessage!doProgramMenu.action";
    }

    public static class PersonalServerURL {

        public static final String URL_GETREMINDLIST = Config.SERVER_URL
                + "/getremindlist/";
        public static final String URL_GETFAVLIST = Config.SERVER_URL
                + "/getfavlist/";
        public static final String URL_GETORDERLIST = Config.SERVER_URL
                + "/getorderlist/";
        public static final String URL_SUBMITFEEDBACK = Config.SERVER_URL
                + "/submitfeedback/";
        public static final String URL_GETAPPVERSION = Config.SERVER_URL
                + "/getappversion/";
    }

    public static class UnionServerURL {

        /**
         * The name says page detail but the path is getbizcontent; keep both in mind when tracing
         * a request.
         */
        public static final String URL_GET_PAGE_DETAIL = Config.SERVER_URL
                + "/getbizcontent/";
        public static final String URL_GET_PROMOTION_LIST = Config.SERVER_URL
                + "/getpromotionlist/";
        public static final String URL_SUBMITPROMOTIONONLINE = Config.SERVER_URL
                + "/submitpromotiononline/";
        public static final String URL_QRCODEPROMOTION = Config.SERVER_URL
                + "/qrcodePromotion/";
    }
}
