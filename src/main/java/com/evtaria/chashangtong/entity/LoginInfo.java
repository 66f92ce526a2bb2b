/*
 * Seller profile returned after login, with name, phone, logo, intro, Alipay account, id,
 * validTime and codeImg all kept as Strings. There are only getters and nothing in the class
 * assigns the fields, so every value stays null until filled from outside.
 */
package com.evtaria.chashangtong.entity;

public class LoginInfo {

    private String sellerIntro;
    private String phoneNum;
    private String sellerName;
    private String validTime;
    private String sellerLogo;
    private String sellerAlipayAccount;
    private String sellerId;
    private String codeImg;

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getSellerLogo() {
        return sellerLogo;
    }

    public String getValidTime() {
        return validTime;
    }

    public String getSellerIntro() {
        return sellerIntro;
    }

    public String getSellerAlipayAccount() {
        return sellerAlipayAccount;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getCodeImg() {
        return codeImg;
    }
}
