/*
 * Lets the seller edit the store name, capped at 20 characters, with a count of the characters
 * left. The field is prefilled from SpUtils, and a TextWatcher keeps the count and the cap in step
 * with every edit. Save posts the name to the seller update endpoint. On a GOOD reply the name is
 * stored locally and the screen closes, so ShopManagerActivity shows it when it resumes.
 */
package com.evtaria.chashangtong.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.evtaria.chashangtong.utils.SpUtils;
import com.evtaria.chashangtong.utils.ToastUtils;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改店铺名称
 */
public class ShopNameActivity extends BaseActivity {

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.save)
    TextView save;
    @Bind(R.id.tv_max)
    TextView max;
    @Bind(R.id.et_name)
    EditText etName;
    /**
     * The latest text seen by onTextChanged. afterTextChanged reads its length and relies on
     * onTextChanged having run first for each change.
     */
    private CharSequence temp;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopname;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setViews();
    }

    private void setViews() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                finish();
            }
        });
        title.setText("店铺名称");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveName();//保存名称
            }
        });

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The remaining count is 20 minus the current length. For example, 12 characters
                // show 8. Pasting up to 23 shows -3 until the cut below brings the length back to
                // 20, and the watcher, run again, then shows 0.
                int least = 20 - temp.length();
                max.setText("" + least);
                // Cuts everything past the 20th character, whatever the cursor (it is 0 while a
                // prefilled name is set). setText reruns this watcher, which then sees 20 and
                // stops.
                if (temp.length() > 20) {
                    //删除多余输入字
                    s.delete(20, s.length());
                    // After the cut, setText and setSelection put the caret at the end of the
                    // 20-character text.
                    etName.setText(s);
                    etName.setSelection(s.length());
                }
            }
        });
        // setText here also runs the watcher, so the count matches the prefilled name from the
        // start. A stored name longer than 20 characters is cut the same way as typed input.
        if (SpUtils.getInstance().getUserName() != null) {
            etName.setText(SpUtils.getInstance().getUserName());
            etName.setSelection(etName.getText().length());
        }
    }

    /**
     * 保存名称
     */
    private void saveName() {
        // Only sellerName is filled, and every other field goes as an empty string. The name is
        // sent as typed, with no check here beyond the watcher's cap.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sellerId", SpUtils.getInstance().getUserId());
            jsonObject.put("sellerLogo", "");
            jsonObject.put("sellerIntro", "");
            jsonObject.put("codeImg", "");
            jsonObject.put("sellerName", etName.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // onAfter removes the progress dialog shown in onBefore, whatever the outcome.
        OkHttpUtil.getInstance().post(NetAddress.USER_INTRO_UPDATE, jsonObject, new ShopNameCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(ShopNameActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(BaseInfo<String> response, int id) {
                if (response.getCode().equals("GOOD")) {
                    ToastUtils.showShort(ShopNameActivity.this, "已保存");
                    // The local copy is updated only after the server accepts, using the field's
                    // text at that moment.
                    SpUtils.getInstance().setUserName(etName.getText().toString());
                    finish();
                } else {
                    // On any other code the server's message is shown, and the screen stays open
                    // for another try.
                    ToastUtils.showShort(ShopNameActivity.this, response.getContent());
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
     * Parses the same way as the logo callback in ShopManagerActivity: Gson reads the body once
     * into BaseInfo<String>, and a TypeToken keeps the generic type.
     */
    private abstract class ShopNameCallBack extends com.zhy.http.okhttp.callback.Callback<BaseInfo<String>> {

        @Override
        public BaseInfo<String> parseNetworkResponse(Response response, int id) throws Exception {
            Gson gson = new Gson();
            String s = response.body().string();
            return gson.fromJson(s, new TypeToken<BaseInfo<String>>() {
            }.getType());
        }
    }
}
