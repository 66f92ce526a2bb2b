package com.evtaria.chashangtong.entity;

/**
 * Content of a publish reply: id of the new activity (or auction).
 */
public class pushgroupInfo {

    private String activity_id;

    public String getActivity_id() {
        return activity_id;
    }
}
