/*
 * One bid in an auction's bid history, holding the bidder, price and creation time as Strings,
 * with a shortened time for display.
 */
package com.evtaria.chashangtong.entity;

public class BidInfo {

    private String price;
    private String createTime;
    private String userId;
    private String nickName;
    private String headPhotoUrl;
    private String bid;
    private String auctionerName;
    private String auctionerPhone;

    public String getPrice() {
        return price;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPhotoUrl() {
        return headPhotoUrl;
    }

    public String getBid() {
        return bid;
    }

    /**
     * Cuts characters 5 to 15 from createTime, so "yyyy-MM-dd HH:mm:ss" becomes "MM-dd HH:mm"; an
     * empty string gives "", while null or a value shorter than 16 characters throws.
     */
    public String getTime() {
        String time = "";
        if(!createTime.isEmpty()){
            time = createTime.substring(5,16);
        }
        return time;
    }
    public String getAuctionerName() {
        return auctionerName;
    }
    public String getAuctionerPhone() {
        return auctionerPhone;
    }

}
