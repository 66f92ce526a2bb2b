/*
 * Detail record of one group activity, kept as Strings, that derives three values instead of
 * storing them. Remaining stock comes from parsing stock and soldCount. Remaining time comes from
 * endTime and nowTime, and elapsed time from createTime and successTime, both through
 * TimeUtil.getRemainTime with the later time passed first. It is Serializable, so an instance can
 * be passed whole between components.
 */
package com.evtaria.chashangtong.entity;

import com.evtaria.chashangtong.utils.TimeUtil;

import java.io.Serializable;

public class GroupDetailInfo implements Serializable{

    private String activityStatus;
    private String activityName;
    private String price;
    private String marketPrice;
    private String masterImgUrl;
    private String soldCount;
    private String stock;
    private String endTime;
    private String nowTime;
    private String createTime;
    private String successTime;
    private String activityDes;
    private int progress;

    public GroupDetailInfo(GroupDetailInfo info) {}

    /**
     * Parses both counts as ints and subtracts, so stock "50" and soldCount "12" give 38; a null
     * or non-numeric count throws NumberFormatException.
     */
    public int getProgress() {
        int remainStock = Integer.parseInt(this.stock)-Integer.parseInt(this.soldCount);
        return remainStock;
    }

    /**
     * 剩余时间
     */
    public String getRemainTime(){
        return TimeUtil.getRemainTime(endTime,nowTime);
    }
    /**
     * 消耗时间
     */
    public String getConsumTime(){
        // From creation to success (successTime), the time the group took.
        return TimeUtil.getRemainTime(successTime,createTime);
    }

    public String getActivityStatus() {
        return activityStatus;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getPrice() {
        return price;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getMasterImgUrl() {
        return masterImgUrl;
    }

    public String getSoldCount() {
        return soldCount;
    }

    public String getStock() {
        return stock;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getNowTime() {
        return nowTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSuccessTime() {
        return successTime;
    }

    public String getActivityDes() {
        return activityDes;
    }
}
