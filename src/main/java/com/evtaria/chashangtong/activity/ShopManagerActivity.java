/*
 * Runs the store management screen: it shows the seller's name, avatar, phone and valid-until time
 * read from SpUtils, and sends each settings row to its own screen. The profile is read again on
 * every onResume, so edits saved elsewhere, such as a new name from ShopNameActivity, appear when
 * the user returns. Changing the logo takes three steps: the picker result arrives in
 * onActivityResult, the chosen file is uploaded with UploadPhotoHelper, and updateAvatar posts the
 * returned URL to the seller update endpoint. The photo list is the state these steps share; the
 * picker result writes it and the server's answer reads it. Logging out wipes the stored data
 * after a confirm dialog.
 */
package com.evtaria.chashangtong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺管理
 */
public class ShopManagerActivity extends BaseActivity {

    @Bind(R.id.rl_shopName)
    RelativeLayout rlShopName;
    @Bind(R.id.rl_shopIcon)
    RelativeLayout rlShopIcon;
    @Bind(R.id.rl_shopDesc)
    RelativeLayout rlShopDesc;
    @Bind(R.id.rl_shopPhone)
    RelativeLayout rlShopPhone;
    @Bind(R.id.rl_deadline)
    RelativeLayout rlDeadline;
    @Bind(R.id.rl_rePw)
    RelativeLayout rlRePw;
    @Bind(R.id.btn_exit)
    Button btnExit;
    @Bind(R.id.tv_shopname)
    TextView tvShopname;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.avatar)
    CircleImageView avatar;
    @Bind(R.id.account)
    TextView account;
    @Bind(R.id.validTime)
    TextView validTime;
    @Bind(R.id.rl_shopzxing)
    RelativeLayout rlShopzxing;
    @Bind(R.id.iv_zxing_new)
    ImageView ivZxingNew;
    /**
     * Paths chosen in the picker. Each accepted result replaces the whole list, and updateAvatar's
     * success branch reads only element 0.
     */
    private ArrayList<String> photo = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopmanager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come before setListener, which calls setOnClickListener on the bound
        // fields; in the other order those fields are still null.
        ButterKnife.bind(this);
        setListener();
    }

    private void setListener() {
        // One listener serves all the rows and dispatches on the clicked view's id; an id without
        // a case does nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.back:
                        finish();
                        break;
                    case R.id.rl_shopName:
                        IntentUtils.to(ShopManagerActivity.this, ShopNameActivity.class);
                        break;
                    case R.id.rl_shopIcon:
                        // Single pick with camera and no preview; REQUEST_CODE is the request code
                        // that onActivityResult checks for.
                        PhotoPicker.builder()
                                .setPhotoCount(1)
                                .setShowCamera(true)
                                .setPreviewEnabled(false)
                                .start(ShopManagerActivity.this, PhotoPicker.REQUEST_CODE);
                        break;
                    case R.id.rl_shopDesc:
                        IntentUtils.to(ShopManagerActivity.this, ShopIntroActivity.class);
                        break;
                    case R.id.rl_shopzxing:
                        // The tag is written before navigating, so the badge is already hidden
                        // when this screen resumes.
                        SpUtils.getInstance().setZxingNewTag("tag");
                        IntentUtils.to(ShopManagerActivity.this, ZxingActivity.class);
                        break;
                    case R.id.rl_rePw:
                        IntentUtils.to(ShopManagerActivity.this, ChangePwdActivity.class);
                        break;
                    case R.id.btn_exit:
                        setBtnExit();//退出登录

                        break;
                }
            }
        };
        rlShopName.setOnClickListener(listener);
        rlShopIcon.setOnClickListener(listener);
        rlShopDesc.setOnClickListener(listener);
        rlShopzxing.setOnClickListener(listener);
        rlRePw.setOnClickListener(listener);
        btnExit.setOnClickListener(listener);
        back.setOnClickListener(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge shows until the QR row is first opened: an empty stored tag means VISIBLE, and
        // any other value means GONE.
        if (!SpUtils.getInstance().getZxingNewTag().isEmpty()) {
            ivZxingNew.setVisibility(View.GONE);
        } else {
            ivZxingNew.setVisibility(View.VISIBLE);
        }
        // This runs on every resume rather than once in onCreate, so values changed by other
        // screens are shown when the user comes back.
        setViews();
    }

    /**
     * Fills the header and profile fields from SpUtils; the avatar goes through GlideUtils with
     * whatever path or URL is stored.
     */
    private void setViews() {
        title.setText("店铺管理");
        tvShopname.setText(SpUtils.getInstance().getUserName());
        GlideUtils.getAvatarImage(this, SpUtils.getInstance().getUserAvatar(), avatar);
        account.setText(SpUtils.getInstance().getUserphone());
        validTime.setText(SpUtils.getInstance().getUserVaildTime());
    }

    /**
     * 退出登录
     */
    private void setBtnExit() {
        // Asks for confirmation first. The positive button clears all SpUtils data, opens
        // LoginActivity and finishes this screen; the negative button only dismisses the dialog
        // and leaves the session intact.
        new MaterialDialog.Builder(this)
                .title("退出登录")
                .titleColor(getResources().getColor(R.color.black))
                .content("确定要退出登录吗?")
                .contentColor(getResources().getColor(R.color.gray_phone))
                .positiveText("确定")
                .positiveColor(getResources().getColor(R.color.colorBlue))
                .negativeText("取消")
                .negativeColor(getResources().getColor(R.color.colorBlue))
                .backgroundColor(getResources().getColor(R.color.white))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        //清除用户数据
                        SpUtils.getInstance().clear();
                        //回到登录页
                        IntentUtils.to(ShopManagerActivity.this, LoginActivity.class);
                        // Finishing removes this screen, so Back from the login page does not
                        // return to it.
                        finish();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        //取消
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 修改LOGO
     */
    private void updateAvatar(String url) {
        // Only sellerLogo carries a value, and the other fields go as empty strings. This is the
        // same body ShopNameActivity.saveName builds, which fills sellerName instead. A
        // JSONException is only printed, and the request is still sent with whatever was put.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sellerId", SpUtils.getInstance().getUserId());
            jsonObject.put("sellerLogo", url);
            jsonObject.put("sellerIntro", "");
            jsonObject.put("sellerName", "");
            jsonObject.put("codeImg", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // onBefore shows a progress dialog and onAfter removes it, so the dialog covers the
        // request whether it succeeds or fails.
        OkHttpUtil.getInstance().post(NetAddress.USER_INTRO_UPDATE, jsonObject, new AvatarCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network or parse failure only shows the exception message; the stored avatar
                // is left untouched.
                ToastUtils.showShort(ShopManagerActivity.this, e.getMessage());
            }


            @Override
            public void onResponse(BaseInfo<String> response, int id) {
                // "GOOD" is the success code; on success the first picked path is stored and
                // loaded into the avatar, otherwise the server's message shows and nothing changes.
                if (response.getCode().equals("GOOD")) {
                    // What is stored and shown is the local file path photo.get(0); the uploaded
                    // URL sent to the server is not kept here.
                    SpUtils.getInstance().setUserAvatar(photo.get(0));
                    GlideUtils.getAvatarImage(ShopManagerActivity.this, photo.get(0), avatar);
                } else {
                    ToastUtils.showShort(ShopManagerActivity.this, "" + response.getContent());
                }
            }

            @Override
            public void onBefore(Request request, int id) {
                showProgressDialog("");
            }

            @Override
            public void onAfter(int id) {
                removeProgressDialog();
            }
        });
    }

    /**
     * 图片选择结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts REQUEST_CODE, the code the icon picker starts with, and 666; a cancelled result or any
        // other code is ignored.
        if (resultCode == RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == 666)) {
            // A null intent ends here. A missing SELECTED_PHOTOS extra sets photo to null, and the
            // next check then stops.
            if (data != null) {
                photo = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (photo != null) {
                    // A successful upload passes the returned URL to updateAvatar; an upload failure
                    // leaves everything as it was.
                    UploadPhotoHelper.uploadOne(this, 0, photo.get(0), new UploadPhotoHelper.UploadListener() {
                        @Override
                        public void onUploadOneSuccess(String imgUrl) {
                            updateAvatar(imgUrl);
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

    /**
     * Turns the raw response into BaseInfo<String> before onResponse receives it. The anonymous
     * TypeToken subclass keeps the generic argument that a plain class literal would lose.
     * string() consumes the body, so it can be read only once.
     */
    private abstract class AvatarCallBack extends com.zhy.http.okhttp.callback.Callback<BaseInfo<String>> {

        @Override
        public BaseInfo<String> parseNetworkResponse(Response response, int id) throws Exception {
            Gson gson = new Gson();
            String s = response.body().string();
            return gson.fromJson(s, new TypeToken<BaseInfo<String>>() {
            }.getType());
        }
    }
}
