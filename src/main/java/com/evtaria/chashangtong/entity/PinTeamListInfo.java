/*
 * List row for one group activity, held as Strings, plus an int state that callers set and read.
 * activityStatus can also be changed after loading. Remaining and consumed time are recomputed
 * through TimeUtil.getRemainTime on each call, later time first, from endTime and nowTime or from
 * successTime and createTime.
 */
package com.evtaria.chashangtong.entity;

import com.evtaria.chashangtong.utils.TimeUtil;

public class PinTeamListInfo {

    private String activityId;
    private String activityStatus;
    private String activityName;
    private String price;
    private String masterImgUrl;
    private String soldCount;
    private String stock;
    private String endTime;
    private String nowTime;
    private String createTime;
    private String successTime;
    private String activityDes;
    private String remainTime;
    private String consumTime;

    /**
     * Plain int, 0 until setState is called; nothing here derives it from the other fields.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    private int state;

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(String activityStatus) {
        this.activityStatus = activityStatus;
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

    public String getActivityDes() {
        return activityDes;
    }

    /**
     * 剩余时间
     */
    public String getRemainTime(){
        // Remaining time from nowTime up to endTime, recomputed on every call.
        return TimeUtil.getRemainTime(endTime,nowTime);
    }

    /**
     * 消耗时间
     */
    public String getConsumTime(){
        // From creation to success (successTime), the time the group took.
        return TimeUtil.getRemainTime(successTime,createTime);
    }
}
