/*
 * Read-only record of one auction's details, every value kept as a String and exposed only through
 * getters. Nothing in this class assigns the fields, so they stay null until filled from outside.
 * It is Serializable, so a whole instance can be handed between components. The one derived value
 * is the remaining time, which TimeUtil works out from endTime and nowTime.
 */
package com.evtaria.chashangtong.entity;

import com.evtaria.chashangtong.utils.TimeUtil;

import java.io.Serializable;

public class AuctionDetailInfo implements Serializable {

    private String nowPrice;
    private String bidNum;
    private String nowTime;
    private String auctionName;
    private String auctionImg;
    private String auctionDes;
    private String reservePrice;
    private String endTime;
    private String uuid;
    private String nickName;
    private String auctionStatus;
    private String bidCount;
    private String ensureCash;

    /**
     * Fixed serialization id; changing it makes instances serialized under the old id fail to
     * deserialize.
     */
    private static final long serialVersionUID = -3440061414071692254L;

    public String getNowPrice() {
        return nowPrice;
    }

    public String getBidNum() {
        return bidNum;
    }

    public String getNowTime() {
        return nowTime;
    }

    public String getAuctionName() {
        return auctionName;
    }

    public String getAuctionImg() {
        return auctionImg;
    }

    public String getAuctionDes() {
        return auctionDes;
    }

    public String getReservePrice() {
        return reservePrice;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getUuid() {
        return uuid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAuctionStatus() {
        return auctionStatus;
    }

    public String getBidCount() {
        return bidCount;
    }

    /**
     * 剩余时间
     */
    public String getRemainTime(){
        // Passes endTime first and the stored nowTime second, so the result follows the time
        // carried in the data, not the device clock.
        return TimeUtil.getRemainTime(endTime,nowTime);
    }

    public String getEnsureCash() {
        return ensureCash;
    }
}
