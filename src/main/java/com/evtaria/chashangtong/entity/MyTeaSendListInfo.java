/*
 * List row for one of the user's activities, held as Strings, with activityStatus the only field a
 * caller can change after loading. Remaining stock, remaining time and consumed time are computed
 * on each call rather than stored.
 */
package com.evtaria.chashangtong.entity;

import com.evtaria.chashangtong.utils.TimeUtil;

public class MyTeaSendListInfo {

    private String activityId;
    private String activityName;
    private String activityStatus;
    private String price;
    private String masterImgUrl;
    private String soldCount;
    private String stock;
    private String successTime;
    private String createTime;
    private String nowTime;
    private String endTime;
    private String activityDes;

    public String getActivityName() {
        return activityName;
    }

    public String getActivityStatus() {
        return activityStatus;
    }

    public String getPrice() {
        return price;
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
    public String getActivityId() {
        return activityId;
    }
    public String getActivityDes() {
        return activityDes;
    }
    public void setActivityStatus(String activityStatus) {
        this.activityStatus = activityStatus;
    }

    /**
     * 剩余数量
     */
    public int getRemainStock() {
        // Parses stock and soldCount and subtracts, so "20" and "5" give 15; null or non-numeric
        // counts throw NumberFormatException.
        return Integer.parseInt(this.stock)-Integer.parseInt(this.soldCount);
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
        // Measures from createTime to endTime through TimeUtil.getRemainTime, later time first;
        // unlike PinTeamListInfo, successTime is not used here.
        return TimeUtil.getRemainTime(endTime,createTime);
    }
}
