/*
 * Extends BaseInfo with three String values, sellerCash, nowdaysOrderNum and nowdaysAccessNum,
 * each returned as received through a getter.
 */
package com.evtaria.chashangtong.entity;

import com.evtaria.chashangtong.base.BaseInfo;

public class UserIntroInfo extends BaseInfo {

    private String sellerCash;
    private String nowdaysOrderNum;
    private String nowdaysAccessNum;

    public String getSellerCash() {
        return sellerCash;
    }

    public String getNowdaysOrderNum() {
        return nowdaysOrderNum;
    }

    public String getNowdaysAccessNum() {
        return nowdaysAccessNum;
    }
}
