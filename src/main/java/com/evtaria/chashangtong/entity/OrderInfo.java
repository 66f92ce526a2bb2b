/*
 * Summary of one order as Strings, with two helpers that pull a display month out of payTime or
 * createTime. Both helpers expect dash-separated date text and return "" when the source is empty.
 */
package com.evtaria.chashangtong.entity;

public class OrderInfo {

    private String payTime;
    private String orderNum;
    private String recvPersonName;
    private String oversoldStatus;
    private String isPinSuncess;
    private String orderId;
    private String payPrice;
    private String orderImgUrl;
    private String orderType;
    private String createTime;
    private String sortId;

    public String getOrderImgUrl() {
        return orderImgUrl;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getRecvPersonName() {
        return recvPersonName;
    }

    public String getOversoldStatus() {
        return oversoldStatus;
    }

    public String getIsPinSuncess() {
        return isPinSuncess;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getOrderType() {
        return orderType;
    }
    public String getSortId() {
        return sortId;
    }
    /**
     * Splits payTime on "-", takes the second piece and drops one leading zero, so "yyyy-03-dd"
     * gives "3" and "yyyy-11-dd" gives "11"; null throws, and a value with no dash throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getMonth() {
        String month = "";
        if(!payTime.isEmpty()){
            String[] time =payTime.split("-");
             month = time[1];
            if(month.startsWith("0")){
                month = month.substring(1);
            }
        }
        return month;
    }
    /**
     * Same month extraction as getMonth, but read from createTime instead of payTime.
     */
    public String getTeaMonth() {
        String month = "";
        if(!createTime.isEmpty()){
            String[] time =createTime.split("-");
             month = time[1];
            if(month.startsWith("0")){
                month = month.substring(1);
            }
        }
        return month;
    }
}
