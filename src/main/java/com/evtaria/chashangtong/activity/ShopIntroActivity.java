/*
 * Edits the seller's shop introduction. The field is filled from the locally stored intro, and a
 * counter shows how many characters are left of a 1000 limit. Save posts the text with the seller
 * id to the server. Only when the server answers GOOD is the intro stored locally and the screen
 * closed. The nested callback turns the response body into a BaseInfo<String> with Gson before
 * onResponse sees it.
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

public class ShopIntroActivity extends BaseActivity {


    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.save)
    TextView save;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.tv_max)
    TextView tvMax;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopintro;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Must follow bind, because setViews uses the bound fields straight away.
        setViews();
    }

    private void setViews() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText("店铺介绍");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveIntro();
            }
        });
        etName.addTextChangedListener(new TextWatcher() {
            // Holds the latest text from onTextChanged, which afterTextChanged reads to count and
            // trim.
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 990 characters shows 10. A 1003-character text first shows -3, then
                // the cut below changes the text again, the watcher runs once more with 1000
                // characters, and the counter shows 0.
                int least = 1000 - temp.length();
                tvMax.setText(least + "");
                if (temp.length() > 1000) {
                    // Cuts everything past the 1000th character, whatever the cursor (it is 0
                    // while a stored intro is set). setText then resets the field, and the cursor
                    // moves to the end.
                    s.delete(1000, s.length());
                    etName.setText(s);
                    etName.setSelection(s.length());
                }
            }
        });
        // setText here also fires the watcher, so the counter starts from the stored intro's
        // length and not from 1000.
        if (SpUtils.getInstance().getUserIntro() != null) {
            etName.setText(SpUtils.getInstance().getUserIntro());
            etName.setSelection(etName.getText().length());
        }
    }

    private void saveIntro() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the intro carries the edited text; logo, name and code image are sent as empty
            // strings.
            jsonObject.put("sellerId", SpUtils.getInstance().getUserId());
            jsonObject.put("sellerLogo", "");
            jsonObject.put("sellerIntro", etName.getText().toString());
            jsonObject.put("sellerName", "");
            jsonObject.put("codeImg", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // onBefore shows a progress dialog and onAfter removes it, so the dialog wraps the whole
        // request.
        OkHttpUtil.getInstance().post(NetAddress.USER_INTRO_UPDATE, jsonObject, new ShopIntroCallBack() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network or parse failure shows the exception message and keeps the screen open
                // with the text unchanged.
                ToastUtils.showShort(ShopIntroActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(BaseInfo<String> response, int id) {
                // Only code "GOOD" counts as success. Any other code shows the server's message,
                // leaves the screen open, and the stored intro stays unchanged.
                if (response.getCode().equals("GOOD")) {
                    ToastUtils.showShort(ShopIntroActivity.this, "已保存");
                    // The local copy changes only after the server confirms, so on failure the
                    // next visit still shows the old intro.
                    SpUtils.getInstance().setUserIntro(etName.getText().toString());
                    finish();
                    etName.setFocusable(false);
                } else {
                    ToastUtils.showShort(ShopIntroActivity.this, "" + response.getContent());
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
     * parseNetworkResponse reads the whole body as a string and has Gson build a BaseInfo<String>
     * from it. A body that does not match that shape throws here before onResponse runs.
     */
    private abstract class ShopIntroCallBack extends com.zhy.http.okhttp.callback.Callback<BaseInfo<String>> {
        @Override
        public BaseInfo<String> parseNetworkResponse(Response response, int id) throws Exception {
            String s = response.body().string();
            Gson gson = new Gson();
            return gson.fromJson(s, new TypeToken<BaseInfo<String>>() {
            }.getType());
        }
    }
}
