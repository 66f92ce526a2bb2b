/*
 * Screen where the logged-in seller changes their password. onCreate binds the views and then
 * setViews installs the listeners. Two text watchers track the old and new fields and show eye
 * buttons that toggle each field between masked and plain text; the watcher on the new field
 * enables the confirm button once it holds at least six characters. Confirm first checks the old
 * password against the value kept by SpUtils, then setPwd posts the seller id with both passwords.
 * A GOOD reply stores the new password locally and closes the screen.
 */
package com.evtaria.chashangtong.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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
import com.evtaria.chashangtong.utils.StringUtil;
import com.evtaria.chashangtong.utils.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改密码
 */
public class ChangePwdActivity extends BaseActivity {

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.et_old)
    EditText etOld;
    @Bind(R.id.et_new)
    EditText etNew;
    @Bind(R.id.btn_ok)
    Button btnOk;
    /**
     * Latest text of each field as passed to the watchers; each is read only inside its own
     * watcher.
     */
    private CharSequence newPwd;
    private CharSequence oldPwd;
    @Bind(R.id.del_phone)
    ImageView delPhone;
    @Bind(R.id.del_new)
    ImageView delNew;
    /**
     * Display state per field: 1 means masked dots and 0 means plain text. Both start at 1 to
     * match the masked input type that setViews sets.
     */
    private int oldstate = 1;
    private int newstate = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_changepwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before setViews, which dereferences every bound field.
        ButterKnife.bind(this);
        setViews();
    }

    private void setViews() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });//点击回退按钮

        title.setText(R.string.rePassword);
        // TYPE_CLASS_TEXT combined with the password variation masks the characters; the toggles
        // below swap only the variation.
        etOld.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//设置编辑框默认显示为圆点
        etNew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etOld.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                oldPwd = s;
                if (oldPwd.length() > 0) {
                    delPhone.setVisibility(View.VISIBLE);//当输入内容大于0的时候显示切换按钮
                    // A listener is set on every change while the text is non-empty; each call
                    // replaces the previous one, so only one handler is active.
                    delPhone.setOnClickListener(new View.OnClickListener() {
                        //点击按钮切换密码的显示与隐藏
                        @Override
                        public void onClick(View view) {
                            // Example: the first tap with oldstate 1 takes the else branch, shows
                            // plain text and sets 0; the next tap restores the dots.
                            if (oldstate == 0) {
                                etOld.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//设置编辑框显示为圆点
                                oldstate = 1;
                            } else {
                                etOld.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//设置编辑框显示为正常字符
                                oldstate = 0;
                            }
                        }
                    });
                } else {
                    delPhone.setVisibility(View.INVISIBLE);//否则输入框中内容清空的时候隐藏掉
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etNew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                newPwd = charSequence;
                // Any text shows the eye button and enables confirm, but the length check below
                // undoes that below six characters. With 3 characters the button ends gray and
                // disabled and the eye button hidden; at 6 or more only this branch applies.
                if (newPwd.length() > 0) {
                    btnOk.setBackgroundResource(R.drawable.btn_bac);
                    btnOk.setTextColor(getResources().getColor(R.color.white));
                    btnOk.setEnabled(true);
                    delNew.setVisibility(View.VISIBLE);
                    delNew.setOnClickListener(new View.OnClickListener() {
                        //点击按钮切换密码的显示与隐藏
                        @Override
                        public void onClick(View view) {
                            if (newstate == 0) {
                                etNew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//设置编辑框显示为圆点
                                newstate = 1;
                            } else {
                                etNew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//设置编辑框显示为正常字符
                                newstate = 0;
                            }
                        }
                    });
                }
                // Also covers an emptied field, since a length of 0 is below 6.
                if (newPwd.length() < 6) {
                    btnOk.setBackgroundResource(R.drawable.btn_bac_gray);
                    btnOk.setTextColor(getResources().getColor(R.color.grayTab));
                    delNew.setVisibility(View.INVISIBLE);
                    btnOk.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old password is compared with the stored one before any request; a mismatch
                // shows a toast and sends nothing.
                if (!SpUtils.getInstance().isUserPassword(etOld.getText().toString())) {
                    ToastUtils.showShort(ChangePwdActivity.this, "旧密码错误");
                } else {
                    StringUtil.whatIsInput(ChangePwdActivity.this, etNew);
                    setPwd();
                }
            }
        });
    }

    private void setPwd() {

        // JSONObject.put throws only for a null key or a non-finite number, so the catch just logs
        // and the request is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sellerId", SpUtils.getInstance().getUserId());
            jsonObject.put("oldPassword", etOld.getText().toString());
            jsonObject.put("newPassword", etNew.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // PwdCallBack parses the body, and these overrides handle the result; onError shows the
        // exception message.
        OkHttpUtil.getInstance().post(NetAddress.USER_PASSWORD_UPDATE, jsonObject, new PwdCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(ChangePwdActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(BaseInfo<String> response, int id) {
                if (response.getCode().equals("GOOD")) {
                    ToastUtils.showShort(ChangePwdActivity.this, "修改成功");
                    // The stored password is updated only after the server reports success, so the
                    // local check in the confirm handler matches the new password next time.
                    SpUtils.getInstance().setUserPassword(etNew.getText().toString());
                    finish();
                } else {
                    // On failure, content holds the server's message; the empty-string prefix
                    // turns a null content into the text null.
                    ToastUtils.showShort(ChangePwdActivity.this, "" + response.getContent());
                }
            }
        });

    }

    /**
     * Reads the whole body as a string and maps it with Gson to BaseInfo with String content,
     * which onResponse then checks by its code.
     */
    private abstract class PwdCallBack extends com.zhy.http.okhttp.callback.Callback<BaseInfo<String>> {
        @Override
        public BaseInfo<String> parseNetworkResponse(Response response, int id) throws Exception {
            String string = response.body().string();
            return new Gson().fromJson(string, new TypeToken<BaseInfo<String>>() {
            }.getType());
        }
    }
}
