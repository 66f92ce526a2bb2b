// Stand-in for com.tencent.mm.sdk.modelmsg.WXMediaMessage (old WeChat SDK, libammsdk): the shared message.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    // what is shared (e.g. WXWebpageObject)
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject object) {
        this.mediaObject = object;
    }
}
