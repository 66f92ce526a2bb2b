/*
 * Handles sign-in with a phone number and password. setViews wires up the screen: icons that
 * appear only while a field has text, a terms checkbox that recolors the login button, and links
 * that dial a number or open ReliefDetailActivity with a type string. The login button calls login
 * only when both trimmed fields are filled and the checkbox is ticked. login posts a JSON body
 * through OkHttpUtil, and LoginCallBack turns the reply into BaseInfo. On a GOOD code the account
 * details are saved in SpUtils before MainActivity opens.
 */
package com.evtaria.chashangtong.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.evtaria.chashangtong.entity.LoginInfo;
import com.evtaria.chashangtong.http.NetAddress;
import com.evtaria.chashangtong.http.OkHttpUtil;
import com.evtaria.chashangtong.utils.IntentUtils;
import com.evtaria.chashangtong.utils.PhoneUtils;
import com.evtaria.chashangtong.utils.SpUtils;
import com.evtaria.chashangtong.utils.ToastUtils;
import com.evtaria.chashangtong.utils.UpdateHelper;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {


    @Bind(R.id.edt_phone)
    EditText edtPhone;
    @Bind(R.id.edt_password)
    EditText edtPassword;
    @Bind(R.id.btn_login)
    Button btnLogin;
    @Bind(R.id.mobile)
    TextView mobile;
    @Bind(R.id.del_phone)
    ImageView delPhone;
    @Bind(R.id.del_password)
    ImageView delPassword;
    @Bind(R.id.avatar)
    ImageView avatar;
    /**
     * Password visibility toggled by delPassword: 1 means masked and 0 means shown. It starts at 1
     * to match the masked input type set in setViews.
     */
    private int state = 1;
    @Bind(R.id.checkbox)
    CheckBox checkbox;
    @Bind(R.id.rule)
    TextView rule;
    @Bind(R.id.add)
    TextView add;
    /**
     * Last values read by the login button; the response callback uses login's own parameters, not
     * these fields.
     */
    private String phone;
    private String password;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setViews();
    }

    private void setViews() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = edtPhone.getText().toString().trim();
                password = edtPassword.getText().toString().trim();
                // If any condition fails, the click does nothing and shows no message. For
                // example, filled fields with an unticked box send no request.
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password) && checkbox.isChecked()){
                        login(phone,password);
                }
            }
        });

        mobile.setText("555-010-0199");
        add.setText("加入茶商通");
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "5");
                IntentUtils.to(LoginActivity.this, ReliefDetailActivity.class, bundle);
            }
        });
        // setFlags replaces all of the paint's flags with the underline flag rather than adding it
        // to the existing ones.
        mobile.getPaint().setFlags((Paint.UNDERLINE_TEXT_FLAG));
        add.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Set here so that the field starts masked, in line with state being 1.
        edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the field has text. Its click listener is
                // set again on every change, each time replacing the previous one.
                if (s.length() > 0) {
                    delPhone.setVisibility(View.VISIBLE);

                    delPhone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing the text fires this watcher again with length 0, which also
                            // hides the icon.
                            edtPhone.setText("");
                            delPhone.setVisibility(View.INVISIBLE);

                        }
                    });
                } else {
                    delPhone.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // delPassword does not clear this field; its click switches between masked and
                // plain text, using state.
                if (s.length() > 0) {
                    delPassword.setVisibility(View.VISIBLE);
                    //等同于edtPassword.getText().length();
                    // set the cursor to the end
                    edtPassword.setSelection(edtPassword.length());
                    delPassword.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Example: with state 1 (masked), a tap switches to
                            // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD and sets state to 0; the next
                            // tap masks the text again and sets state back to 1.
                            if (state == 0) {
                                edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                state = 1;
                            } else {
                                edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                state = 0;
                            }
                        }
                    });
                } else {
                    delPassword.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.dial(LoginActivity.this, "555-010-0199");
            }
        });
        rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                IntentUtils.to(LoginActivity.this, ReliefDetailActivity.class, bundle);
            }
        });
        // Ticking the box only changes how the button looks; the real check is made in the login
        // button's click handler.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btnLogin.setBackgroundResource(R.drawable.btn_bac);
                } else {
                    btnLogin.setBackgroundResource(R.drawable.btn_bac_gray);
                }
            }
        });
    }

    /**
     * Builds the request body and posts it. On success it saves the account and opens
     * MainActivity; on failure it shows the server's content and empties the password field.
     */
    private void login(final String phone, final String password) {

        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed, so the request still goes out with whatever keys were
        // put before the failure.
        try {
            jsonObject.put("phoneNum", phone);
            jsonObject.put("password", password);
            //获取到设备唯一标识码
            jsonObject.put("uniqueFlag", PhoneUtils.getPhoneIMEI(this));
            jsonObject.put("phoneSystem", 2);
            jsonObject.put("expandChannel", "360qudao");
            jsonObject.put("versionCode", UpdateHelper.getVersionCode());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // onBefore shows a progress dialog and onAfter removes it, so the dialog brackets the
        // request.
        OkHttpUtil.getInstance().post(NetAddress.LOGIN, jsonObject, new LoginCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(LoginActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(BaseInfo<LoginInfo> response, int id) {
                // All nine saved values come from the parsed LoginInfo, which LoginCallBack
                // produces only when the body contains GOOD.
                if (response.getCode().equals("GOOD")){
                    //保存信息
                    SpUtils.getInstance().setUserPassword(password);
                    SpUtils.getInstance().setUserPhone(phone);
                    SpUtils.getInstance().setUserAccount(response.getContent().getSellerAlipayAccount());
                    SpUtils.getInstance().setUserAvatar(response.getContent().getSellerLogo());
                    SpUtils.getInstance().setUserName(response.getContent().getSellerName());
                    SpUtils.getInstance().setUserIntro(response.getContent().getSellerIntro());
                    SpUtils.getInstance().setUserId(response.getContent().getSellerId());
                    SpUtils.getInstance().setUserVaildTime(response.getContent().getValidTime());
                    SpUtils.getInstance().setZxing(response.getContent().getCodeImg());
                    IntentUtils.to(LoginActivity.this,MainActivity.class);
                    finish();

                }else {
                    // Here content came from the untyped branch of parseNetworkResponse, so it is
                    // shown through string concatenation, which also turns null into the word
                    // null.
                    ToastUtils.showShort(LoginActivity.this,""+response.getContent());
                    edtPassword.setText("");
                }
            }

            @Override
            public void onBefore(Request request, int id) {
                showProgressDialog("正在登录...");
            }

            @Override
            public void onAfter(int id) {
                removeProgressDialog();
            }
        });




    }

    /**
     * Parses the body into BaseInfo<LoginInfo> when it passes the GOOD test, otherwise into a raw
     * BaseInfo so that a reply whose content is not a LoginInfo object can still be read. login
     * supplies the remaining callbacks.
     */
    private abstract class LoginCallBack extends Callback<BaseInfo<LoginInfo>> {

        @Override
        public BaseInfo<LoginInfo> parseNetworkResponse(Response response, int id) throws Exception {
            // An OkHttp response body can be read only once, so the text is kept in string and
            // used by both branches.
            String string = response.body().string();
           //需要超类型的token，才能通过该方法保留泛型信息
            if (string.contains("GOOD")){
                // The check is a substring match on the whole body, so GOOD appearing anywhere in
                // the text selects this typed branch.
                return new Gson().fromJson(string, new TypeToken<BaseInfo<LoginInfo>>(){}.getType());
            }else {
                // getRawType gives plain BaseInfo, so Gson fills content with whatever JSON value
                // the reply holds, such as a string message.
                return (BaseInfo) new Gson().fromJson(string, new TypeToken<BaseInfo<String>>(){}.getRawType());
            }

        }
    }
}
