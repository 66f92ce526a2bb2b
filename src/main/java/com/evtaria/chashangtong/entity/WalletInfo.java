/*
 * Holds sellerCash and alipayAccount as Strings, readable only through their getters.
 */
package com.evtaria.chashangtong.entity;

public class WalletInfo {

    private String sellerCash;
    private String alipayAccount;

    public String getSellerCash() {
        return sellerCash;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }
}
