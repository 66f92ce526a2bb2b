/*
 * Upload response holding a success flag and a content string, nothing more.
 */
package com.evtaria.chashangtong.entity;

public class UpImgInfo {

    private String success;
    private String content;

    public String getSuccess() {
        return success;
    }

    public String getContent() {
        return content;
    }
}
