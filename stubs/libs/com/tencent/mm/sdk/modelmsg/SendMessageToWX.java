// Stand-in for com.tencent.mm.sdk.modelmsg.SendMessageToWX (old WeChat SDK, libammsdk): the share request.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;   // chat
        public static final int WXSceneTimeline = 1;  // moments

        public WXMediaMessage message;
        public int scene;

        public Req() {
        }
    }
}
