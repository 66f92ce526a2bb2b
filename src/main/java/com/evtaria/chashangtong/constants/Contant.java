/*
 * Holds one app-wide constant, a fixed support phone number string.
 */
package com.evtaria.chashangtong.constants;

public class Contant {

    public static final String YUANCHA_PHONE = "400-000-0000";
}
