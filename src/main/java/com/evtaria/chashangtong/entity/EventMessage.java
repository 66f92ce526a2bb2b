/*
 * Tiny message object carrying one public int index, set by its constructor.
 */
package com.evtaria.chashangtong.entity;

public class EventMessage {

    public int index;
    public EventMessage(int index){
        this.index = index;
    }
}
