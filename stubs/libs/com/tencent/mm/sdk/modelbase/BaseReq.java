// Stand-in for com.tencent.mm.sdk.modelbase.BaseReq (old WeChat SDK, libammsdk): base of requests sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
