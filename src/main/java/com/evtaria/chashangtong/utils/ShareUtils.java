/*
 * Shares a web page to WeChat. It tags the address with the user's member id and phone number,
 * builds the message with a thumbnail and sends it to a chat or to the timeline. It then closes
 * the activity's progress dialog.
 */
package com.evtaria.chashangtong.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.base.BaseActivity;
import com.evtaria.chashangtong.base.BaseApplication;
import com.evtaria.chashangtong.wxapi.WXUtil;

public class ShareUtils {

    public static void toWechat(boolean is2Friend,String url, String title, String descripe, Bitmap bmp,BaseActivity activity) {

        IWXAPI api;

        api = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), "WX_APP_ID_PLACEHOLDER");

        api.registerApp("WX_APP_ID_PLACEHOLDER");


        WXWebpageObject webpage = new WXWebpageObject();

        // Each parameter is added only if the address lacks it, using ? or & depending on whether
        // a query already exists. For example, an address ending in ?activityId=5 gains
        // &memberId=… and then &phoneNum=…. An address with no query gets ?memberId=…, and then,
        // since ? is now present, &phoneNum=…. A null url skips both steps.
        if(url!=null&&!url.contains("memberId")){
            if(url.contains("?")){
                url+="&memberId="+SpUtils.getInstance().getUserId();
            }else{
                url+="?memberId="+SpUtils.getInstance().getUserId();
            }
        }
        if(url!=null&&!url.contains("phoneNum")){
            if(url.contains("?")){
                url+="&phoneNum="+SpUtils.getInstance().getUserphone();
            }else{
                url+="?phoneNum="+SpUtils.getInstance().getUserphone();
            }
        }

        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.title = title;
        msg.description = descripe;

        if (bmp == null) {
            bmp = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.mipmap.logo);
        }
        msg.thumbData = WXUtil.bmpToByteArray(bmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        if(is2Friend){
            req.scene = SendMessageToWX.Req.WXSceneSession;//发送到聊天界面
        }else{
            req.scene = SendMessageToWX.Req.WXSceneTimeline;//发送到朋友圈
        }
        api.sendReq(req);
        activity.removeProgressDialog();
    }

}
