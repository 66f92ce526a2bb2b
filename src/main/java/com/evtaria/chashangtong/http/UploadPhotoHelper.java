/*
 * Uploads local images and reports the server's image addresses through UploadListener, while
 * driving a progress dialog on the given activity. uploadOne compresses one file with Luban and
 * uploads it. uploadList uploads several images strictly one after another, starting the next only
 * when the previous upload's success message arrives. Each upload reports back through a
 * NetHandler subclass whose netSuccess parses the response JSON. It expects success to read as the
 * text true and the address under content's key head.jpg.
 */
package com.evtaria.chashangtong.http;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

import com.evtaria.chashangtong.base.BaseActivity;
import com.evtaria.chashangtong.imageloader.ImageLoader;
import com.evtaria.chashangtong.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPhotoHelper {
    /**
     * Position in the current list upload, shared by listHandler and uploadOneByOne. It is static,
     * so the code relies on only one list upload running at a time.
     */
    private static int index=0;
    /**
     * i serves only to number the dialog text, so i=0 shows image 1. Every failure path removes
     * the dialog before calling onUploadFailure.
     */
    public static void uploadOne(final BaseActivity activity, final int i, String imgPath, final UploadListener listener){
        NetHandler netHandler=new NetHandler(){
                @Override
                public void netNull() {
                    activity.removeProgressDialog();
                    listener.onUploadFailure();
                }

                @Override
                public void netStart() {
                    Log.d("timestrart",System.currentTimeMillis()+"");
                    activity.showProgressDialog("正在上传第"+(i+1)+"张图片");
                }

                @Override
                public void netSuccess(Message msg) {
                    try {
                        // msg.obj must be the response text as a String. A parse error or a
                        // missing key falls into the catch and is reported as a failure.
                        JSONObject jObject = new JSONObject((String) msg.obj);
                        if(jObject.getString("success").equals("true")){
                            jObject=jObject.getJSONObject("content");
                            listener.onUploadOneSuccess(jObject.getString("head.jpg"));
                        }else{
                            // When the server rejects an upload, its content value is shown as the
                            // error text.
                            activity.showToast(jObject.getString("content"));
                            activity.removeProgressDialog();
                            listener.onUploadFailure();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        activity.removeProgressDialog();
                        listener.onUploadFailure();
                    }
                }

                @Override
                public void netFailure() {
                    activity.removeProgressDialog();
                    activity.showToast("上传图片失败");
                    listener.onUploadFailure();
                }
            };
            advancedImage(activity,netHandler,imgPath);
    }
    private static NetHandler listHandler;
    /**
     * Expects at least one path. With three paths, index runs 0, 1, 2 and each success adds one
     * address. The success at index 2 closes the dialog and passes all three addresses in upload
     * order.
     */
    public static void uploadList(final BaseActivity activity, final ArrayList<String> imgPaths, final UploadListener listener){
        index=0;
        final int size=imgPaths.size();
        final ArrayList<String> imgUrls=new ArrayList<String>();
         // Kept in a static field because netSuccess hands this same handler to uploadOneByOne for
         // the next image.
         listHandler=new NetHandler(){
            @Override
            public void netNull() {
                activity.removeProgressDialog();
                listener.onUploadFailure();
            }

            @Override
            public void netStart() {
                activity.showProgressDialog("正在上传图片");
            }

            @Override
            public void netSuccess(Message msg) {
                try {
                    JSONObject jObject = new JSONObject((String) msg.obj);
                    if(jObject.getString("success").equals("true")){
                        jObject=jObject.getJSONObject("content");
                        imgUrls.add(jObject.getString("head.jpg"));
                        // size-1 is the last position, and checking it before incrementing keeps
                        // index within the list.
                        if(index==size-1){
                            activity.removeProgressDialog();
                            listener.onUploadListSuccess(imgUrls);
                        }else{
                            index++;
                            uploadOneByOne(listHandler,imgPaths);
                        }
                    }else{
                        activity.showToast(jObject.getString("content"));
                        activity.removeProgressDialog();
                        listener.onUploadFailure();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.removeProgressDialog();
                    listener.onUploadFailure();
                }
            }

            @Override
            public void netFailure() {
                activity.removeProgressDialog();
                activity.showToast("上传图片失败");
                listener.onUploadFailure();
            }
        };
        uploadOneByOne(listHandler,imgPaths);
    }

    /**
     * Unlike uploadOne, this skips Luban: it decodes the image through ImageLoader and re-encodes
     * it as JPEG at quality 50. If decoding gives null, an empty byte array is uploaded.
     */
    private static void uploadOneByOne(NetHandler handler, ArrayList<String> imgPaths) {
        Bitmap bmp;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp = ImageLoader.getInstance().getLocalBitmap(imgPaths.get(index),"orginal",false);
        if (bmp != null) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 50,baos);
        }
        OkHttpUtil.getInstance().uploadPhoto(baos.toByteArray(),handler);
    }

    public interface UploadListener{
        void onUploadListSuccess(ArrayList<String> imgUrls);
        void onUploadOneSuccess(String imgUrl);
        void onUploadFailure();
    }
    /**
     * Luban compresses in the background. On success the compressed file's bytes are uploaded. On
     * error, code 1003 is sent so the handler's netFailure closes the dialog, shows the failure
     * and notifies the listener.
     */
    public static void advancedImage(final BaseActivity activity, final NetHandler handler, String imageUrl){
        Luban.get(activity)
                .load(new File(imageUrl))                     //传人要压缩的图片
                .putGear(Luban.THIRD_GEAR)      //设定压缩档次为三挡
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        OkHttpUtil.getInstance().uploadPhoto(StringUtil.File2byte(file), handler);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handler.sendEmptyMessage(1003);
                    }
                });
    }
}
