/*
 * Dispatches message codes 1000 to 1004 to empty hook methods that subclasses override, and sends
 * any other code to nonNet together with its message. Only netSuccess and nonNet receive the
 * Message, so response data has to travel inside it.
 */
package com.evtaria.chashangtong.http;

import android.os.Handler;
import android.os.Message;

public class NetHandler extends Handler{

    /**
     * Handler's no-argument constructor binds to the Looper of the creating thread, so the hooks
     * run on that thread.
     */
    public NetHandler(){

    }

    public void nonNet(Message msg){

    }

    public void netNull(){

    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                //无网络
                netNull();
                break;
            case 1001:
                //开始联网
                netStart();
                break;
            case 1002:
                //联网成功
                netSuccess(msg);
                break;
            case 1003:
                //联网失败
                netFailure();
                break;
            case 1004:
                //联网结束
                netFinish();
                break;
            default:
                nonNet(msg);
                break;
        }
    }

    public void netStart(){

    }

    public void netSuccess(Message msg){

    }

    public void netFailure(){

    }

    public void netFinish(){

    }
}
