/*
 * Holds the server endpoint addresses as static strings. Each backend operation is HEAD_URL plus a
 * methods query value. Upload, version check, APK download, share and preview pages use their own
 * addresses. Every base address passes through at, so one system property can redirect them all.
 * The methods endpoints follow that redirect because they are built from the already redirected
 * HEAD_URL.
 */
package com.evtaria.chashangtong.http;

public class NetAddress {

    // The setting chashangtong.server (e.g. http://127.0.0.1:8080) points every address below at
    // that server; unset, the literal addresses stay.
    private static final String SERVER=System.getProperty("chashangtong.server");

    private static String at(String url){
        return SERVER==null?url:url.replaceFirst("^http://[^/]+",SERVER);
    }

    /**
     * These fields are public and not final, and the endpoints below copy HEAD_URL when the class
     * loads, so reassigning HEAD_URL later leaves them unchanged.
     */
    public static String HEAD_URL=at("http://203.0.113.10:54321/service/teabubble/shop_pass");

    public static String LOGIN=HEAD_URL+"?methods=login";//登录

    public static String USER_INTRO=HEAD_URL+"?methods=getStatisticsInfo";//用户信息

    public static String USER_INTRO_UPDATE=HEAD_URL+"?methods=updateSellerInfo";

    public static String USER_GET_WITH_DRAW=HEAD_URL+"?methods=getWithdrawInfo";

    public static String USER_WITH_DRAW=HEAD_URL+"?methods=withdraw";

    public static String PAY_MENTS_LIST=HEAD_URL+"?methods=getPaymentsList";

    public static String USER_PASSWORD_UPDATE=HEAD_URL+"?methods=updateSellerPassword";

    public static String GROUP_LIST=HEAD_URL+"?methods=getPinTeamList";

    public static String TEA_DETAIL=HEAD_URL+"?methods=getActivityInfo";

    public static String AUCTION_DETAIL=HEAD_URL+"?methods=getAuctionInfo";

    public static String TEA_LIST=HEAD_URL+"?methods=getTeaSamplesList";

    public static String AUCTION_LIST=HEAD_URL+"?methods=getAuctionList";

    public static String ACTIVITY_STATUS=HEAD_URL+"?methods=setStatus";//设置状态

    public static String ACTIVITY_UPDATE=HEAD_URL+"?methods=updateAcitivity";

    public static String ADD_GROUP_PIN=HEAD_URL+"?methods=addTeaPin";

    public static String ADD_TEA_PIN=HEAD_URL+"?methods=doAddTeaSamples";

    public static String ADD_AUCTION=HEAD_URL+"?methods=addAuction";

    public static String UPDATE_AUCTION=HEAD_URL+"?methods=updateAuction";

    public static String ORDER_LIST=HEAD_URL+"?methods=getOrderList";

    public static String ORDER_DETAIL=HEAD_URL+"?methods=getOrderDetail";

    public static String AUCTION_STATUS=HEAD_URL+"?methods=setAuctionStatus";

    public static String BID_LIST=HEAD_URL+"?methods=getBidInfo";

    public static String UPLOAD_PIC=at("http://203.0.113.20:80/upload/document");//上传图片

    public static String CHECK_UPDATE=at("http://www.vendor.example:8099/tea/version/checkCSBVersion.do");

    public static String DOWNLOAD_APK=at("http://www.vendor.example:8099/tea/version/downLoadCSB.do");

    /**
     * The share and preview addresses end in an open id parameter, so callers append the activity
     * or auction id.
     */
    public static String SHARE_URL=at("http://static.vendor.example/chashangtong/pintuan/index_1022.html?activityId=");

    public static String SHARE_TEA_URL=at("http://static.vendor.example/chashangtong/delivery/jump_1022.html?activityId=");

    public static String SHARE_AUCTION=at("http://static.vendor.example/chashangtong/auction/index_1022.html?auctionId=");

    public static String TEA_PREVIEW=at("http://static.vendor.example/chashangtong/delivery/preview_1022.html?activityId=");

    public static String GROUP_PREVIEW=at("http://static.vendor.example/chashangtong/pintuan/preview_1022.html?activityId=");

    public static String AUCTION_PREVIEW=at("http://static.vendor.example/chashangtong/auction/preview_1022.html?auctionId=");

}
