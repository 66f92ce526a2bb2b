/*
 * Treats the user as logged in only when SpUtils holds both a non-empty stored phone and a
 * non-empty password; if either is empty, it returns false.
 */
package com.evtaria.chashangtong.utils;

public class LoginChecker {

    public static boolean isLogined() {
        String phone=SpUtils.getInstance().getUserphone();
        String password=SpUtils.getInstance().getUserPassword();
        if(phone.isEmpty()||password.isEmpty()){
            return false;
        }else{
            return true;
        }
    }
}
