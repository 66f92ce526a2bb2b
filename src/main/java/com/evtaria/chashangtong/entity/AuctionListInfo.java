/*
 * Row data for one auction in a list, held as Strings with getters, plus setters for payStatus and
 * activityStatus so a caller can change those two after loading. Two values are derived through
 * TimeUtil rather than stored: the remaining time from endTime and nowTime, and an overdue flag
 * from a deadline built off endTime. Neither derived value is cached, so each call recomputes from
 * the current fields.
 */
package com.evtaria.chashangtong.entity;

import com.evtaria.chashangtong.utils.TimeUtil;

public class AuctionListInfo {

    private String auctionImg;
    private String auctionName;
    private String auctionId;
    private String auctionerName;
    private String reservePrice;
    private String auctionDes;
    private String nickName;
    private String nowStatus;
    private String nowPrice;
    private String endTime;
    private String nowTime;
    private String bidCount;
    private String payWay;
    private String payStatus;
    private String activityStatus;

    public String getNowPrice() {
        return nowPrice;
    }

    public String getReservePrice() {
        return reservePrice;
    }

    public String getNowTime() {
        return nowTime;
    }

    public String getEndTime() {
        return endTime;
    }


    public String getAuctionImg() {
        return auctionImg;
    }

    public String getBidCount() {
        return bidCount;
    }

    public String getPayStatus() {
        return payStatus;
    }
    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }
    public String getPayWay() {
        return payWay;
    }

    public String getNowStatus() {
        return nowStatus;
    }

    public String getAuctionId() {
        return auctionId;
    }

    public String getActivityStatus() {
        return activityStatus;
    }
    public void setActivityStatus(String activityStatus) {
        this.activityStatus = activityStatus;
    }
    public String getAuctionerName() {
        return auctionerName;
    }

    public String getAuctionName() {
        return auctionName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAuctionDes() {
        return auctionDes;
    }

    public String getRemainTime(){
        return TimeUtil.getRemainTime(endTime,nowTime);
    }

    /**
     * Builds a deadline with TimeUtil.getSumDay from endTime and the count 3, then returns
     * TimeUtil.compare of that deadline against nowTime unchanged; both strings must be in the
     * format TimeUtil parses.
     */
    public boolean getOverDue(){
        String deadLine = TimeUtil.getSumDay(endTime,3);
        return TimeUtil.compare(deadLine,nowTime);
    }
}
