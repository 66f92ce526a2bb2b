/*
 * Full detail of one order as Strings: buyer nickname, goods name, prices, payment and sending
 * method, times, message and the receiver's name, phone and address. It carries more fields than
 * OrderInfo but derives nothing, and each getter returns its field as received. There are no
 * setters and no code here assigns any field, so every value stays null until filled from outside.
 * oversoldStatus, isPinSuncess and orderType are status strings whose allowed values this class
 * does not fix.
 */
package com.evtaria.chashangtong.entity;

public class OrderDetailInfo {

    private String nickName;
    private String payWay;
    private String payTime;
    private String orderId;
    private String goodsName;
    private String createTime;
    private String message;
    private String sendWay;
    private String orderNum;
    private String orderImgUrl;
    private String recvPersonName;
    private String payPrice;
    private String oversoldStatus;
    private String isPinSuncess;
    private String recvPersonPhone;
    private String recvPersonAddress;
    private String unitPrice;
    private String orderType;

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

    public String getRecvPersonPhone() {
        return recvPersonPhone;
    }

    public String getRecvPersonAddress() {
        return recvPersonAddress;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getMessage() {
        return message;
    }

    public String getSendWay() {
        return sendWay;
    }

}
