/*
 * Image response holding a success string and a nested content object with one image value.
 */
package com.evtaria.chashangtong.entity;

import com.google.gson.annotations.SerializedName;

public class ImageInfo {

    private String success;
    private Content content;

    public String getSuccess() {
        return success;
    }

    public Content getContent() {
        return content;
    }

    public class Content{
        /**
         * Gson fills this from the key "head.jpg", which cannot be a Java field name.
         */
        @SerializedName("head.jpg")
        private String head;

        public String getHead() {
            return head;
        }
    }
}
