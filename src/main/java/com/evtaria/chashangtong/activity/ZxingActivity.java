/*
 * Lets the user pick one image, uploads it, and saves the uploaded image's URL as the seller's
 * codeImg, both on the server and in SpUtils. Control runs from a btnZxing click to PhotoPicker,
 * then onActivityResult, then UploadPhotoHelper.uploadOne, then setZxing. setZxing posts to
 * NetAddress.USER_INTRO_UPDATE, and its ZxingCallBack shows the image once the server answers with
 * code "GOOD". onResume reads the stored URL each time the screen shows and picks between the
 * placeholder views ivZxing and tvZxing and the loaded image in zxing. btnWeixin opens
 * TutorialActivity instead.
 */
package com.evtaria.chashangtong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.base.BaseActivity;
import com.evtaria.chashangtong.base.BaseInfo;
import com.evtaria.chashangtong.http.NetAddress;
import com.evtaria.chashangtong.http.OkHttpUtil;
import com.evtaria.chashangtong.http.UploadPhotoHelper;
import com.evtaria.chashangtong.utils.GlideUtils;
import com.evtaria.chashangtong.utils.IntentUtils;
import com.evtaria.chashangtong.utils.SpUtils;
import com.evtaria.chashangtong.utils.ToastUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ZxingActivity extends BaseActivity {

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.btn_zxing)
    Button btnZxing;
    @Bind(R.id.btn_weixin)
    Button btnWeixin;
    @Bind(R.id.iv_zxing)
    ImageView ivZxing;
    @Bind(R.id.tv_zxing)
    TextView tvZxing;
    @Bind(R.id.zxing)
    ImageView zxing;
    /**
     * Holds the paths from the last picker result; onActivityResult replaces the whole list
     * instead of adding to it.
     */
    private List<String> photo = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_zxing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which has already set the content view, and before setViews,
        // which uses the bound fields.
        ButterKnife.bind(this);
        setViews();
    }

    private void setViews() {
        // One listener serves all three views and picks its action by the clicked view's id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.back:
                        ZxingActivity.this.finish();
                        break;
                    case R.id.btn_zxing:
                        // Lets the user pick one image only. The request code must match the check
                        // in onActivityResult.
                        PhotoPicker.builder()
                                .setPhotoCount(1)
                                .setShowCamera(true)
                                .setPreviewEnabled(false)
                                .start(ZxingActivity.this, PhotoPicker.REQUEST_CODE);
                        break;
                    case R.id.btn_weixin:
                        Bundle bundle=new Bundle();
                        // TutorialActivity receives the extra "type" with value "zxing" in its
                        // bundle.
                        bundle.putString("type","zxing");
                        IntentUtils.to(ZxingActivity.this,TutorialActivity.class,bundle);
                        break;
                }
            }
        };
        btnWeixin.setOnClickListener(listener);
        btnZxing.setOnClickListener(listener);
        back.setOnClickListener(listener);
        title.setText("设置微信二维码");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a URL saved while this screen was hidden is shown on return;
        // an empty stored value means none has been set yet.
        if (SpUtils.getInstance().getZxing().isEmpty()){
            ivZxing.setVisibility(View.VISIBLE);
            tvZxing.setVisibility(View.VISIBLE);
        }else {
            tvZxing.setVisibility(View.GONE);
            ivZxing.setVisibility(View.GONE);
            zxing.setVisibility(View.VISIBLE);
            GlideUtils.getZxing(this,SpUtils.getInstance().getZxing(),zxing);
        }
    }

    /**
     * Sends only the seller id and the uploaded URL; logo, intro and name go as empty strings. A
     * JSONException is only printed, and the request is still posted with the fields put so far.
     */
    private void setZxing(final String url) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("sellerId", SpUtils.getInstance().getUserId());
            jsonObject.put("sellerLogo", "");
            jsonObject.put("sellerIntro", "");
            jsonObject.put("codeImg", url);
            jsonObject.put("sellerName", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.getInstance().post(NetAddress.USER_INTRO_UPDATE, jsonObject, new ZxingCallBack() {
            @Override
            public void onResponse(BaseInfo<String> response, int id) {
                if (response.getCode().equals("GOOD")) {
                    ToastUtils.showShort(ZxingActivity.this, "已保存");
                    // The URL is stored only after the server accepts it, so onResume keeps
                    // showing the placeholders when the update is refused.
                    SpUtils.getInstance().setZxing(url);
                    GlideUtils.getZxing(ZxingActivity.this,url,zxing);
                    tvZxing.setVisibility(View.GONE);
                    ivZxing.setVisibility(View.GONE);
                    zxing.setVisibility(View.VISIBLE);
                } else {
                    // Any other code shows the server's content text as the message.
                    ToastUtils.showShort(ZxingActivity.this, response.getContent());
                }
            }
            // The dialog shown here is closed in onAfter; showProgressDialog does nothing while
            // the activity is not in the foreground.
            @Override
            public void onBefore(Request request, int id) {
                showProgressDialog("");
            }
            @Override
            public void onAfter(int id) {
                removeProgressDialog();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(ZxingActivity.this, e.getMessage());
            }

        });
    }

    /**
     * Reads the whole body as text and parses it with Gson into BaseInfo<String>; the anonymous
     * TypeToken subclass keeps the generic type that erasure would otherwise drop.
     */
    private abstract class ZxingCallBack extends Callback<BaseInfo<String>> {
        @Override
        public BaseInfo<String> parseNetworkResponse(Response response, int id) throws Exception {
            String json = response.body().string();
            Gson gson = new Gson();
            return gson.fromJson(json, new TypeToken<BaseInfo<String>>() {
            }.getType());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles results from this screen's picker (REQUEST_CODE) and code 666. A cancelled pick is
        // ignored.
        if (resultCode == Activity.RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == 666)) {
            // A RESULT_OK with no intent carries no selection, so there is nothing to upload.
            if (data == null) {
                return;
            }
            photo = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            if (photo != null) {
                // The picker allowed one image, so only the first path is uploaded; its URL
                // reaches setZxing through onUploadOneSuccess.
                UploadPhotoHelper.uploadOne(this, 0, photo.get(0), new UploadPhotoHelper.UploadListener() {
                    @Override
                    public void onUploadOneSuccess(String imgUrl) {
                        setZxing(imgUrl);
                    }

                    @Override
                    public void onUploadListSuccess(ArrayList<String> imgUrls) {

                    }

                    @Override
                    public void onUploadFailure() {

                    }
                });
            }
        }

    }
}
