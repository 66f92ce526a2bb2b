package com.evtaria.chashangtong.base;

/**
 * Reply envelope of the shop service: {"code":"GOOD","content":...}.
 */
public class BaseInfo<T> {

    private String code;
    private T content;

    public BaseInfo() {
    }

    public String getCode() {
        return code;
    }

    public T getContent() {
        return content;
    }
}
