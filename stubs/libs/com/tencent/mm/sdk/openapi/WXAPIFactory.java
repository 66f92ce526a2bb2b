// Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory (old WeChat SDK, libammsdk).
// WeChat itself is another app and is not part of this build: the returned IWXAPI acts as if WeChat
// were installed (registerApp/sendReq answer true) and records what it was given, so a reader
// (e.g. a test) can check it:
//   WXAPIFactory.lastReq         - the last request passed to sendReq (e.g. a SendMessageToWX.Req)
//   WXAPIFactory.registeredAppId - the app id of the last registerApp call
//   WXAPIFactory.sendCount       - number of sendReq calls
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static volatile BaseReq lastReq;
    public static volatile String registeredAppId;
    public static volatile int sendCount;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi();
    }

    private static class StandInApi implements IWXAPI {

        @Override
        public boolean registerApp(String appId) {
            registeredAppId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            synchronized (WXAPIFactory.class) {
                lastReq = req;
                sendCount++;
            }
            return true;
        }
    }
}
