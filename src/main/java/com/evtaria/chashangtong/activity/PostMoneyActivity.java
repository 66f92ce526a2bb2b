/*
 * Lets a seller request a withdrawal of an amount typed by hand. setViews shows the stored account
 * and cash limit and attaches a watcher that restyles the submit button and trims input to two
 * decimals. The submit click checks the amount against the stored limit and a minimum.
 * setPostMoney then posts the seller id and amount as JSON and closes the screen on a GOOD reply.
 * PostMoneyCallBack turns the raw reply into a BaseInfo<String> before the anonymous callback sees
 * it.
 */
package com.evtaria.chashangtong.activity;

import android.os.Bundle;
import android.text.Editable;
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
import com.evtaria.chashangtong.utils.ToastUtils;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PostMoneyActivity extends BaseActivity {

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.tv_aliNum)
    TextView tvAliNum;
    @Bind(R.id.tv_amount)
    EditText tvAmount;
    @Bind(R.id.btn_post)
    Button btnPost;
    /**
     * Holds the latest text seen by afterTextChanged; only that method reads it.
     */
    private String temp;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_postmoney;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @Bind fields stay null until this call, so setViews must run after it.
        ButterKnife.bind(this);
        setViews();
    }

    private void setViews() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setText(R.string.post);
        tvAliNum.setText(SpUtils.getInstance().getUserAccount());
        // The hint embeds the stored seller cash, e.g. "50.00" appears inside the limit text. It
        // is set again whenever the field is emptied.
        tvAmount.setHint("本次最高可提现"+SpUtils.getInstance().getSellerCash()+"元");
//        输入框控制
        tvAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any non-empty text gives the button its active background and white text, and
                // clearing the field restores the gray look. The click handler does its own
                // emptiness check and does not depend on this styling.
                if (charSequence.length()>0){
                    btnPost.setBackgroundResource(R.drawable.btn_bac);
                    btnPost.setTextColor(getResources().getColor(R.color.white));
                    btnPost.setFocusable(true);
                }else {
                    tvAmount.setHint("本次最高可提现"+SpUtils.getInstance().getSellerCash()+"元");
                    btnPost.setBackgroundResource(R.drawable.btn_bac_gray);
                    btnPost.setTextColor(getResources().getColor(R.color.grayTab));

                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                temp = editable.toString();
                int idx = temp.indexOf(".");
                // Trims to two decimals. For "12.345", idx is 2 and 6-2-1 = 3 digits follow the
                // dot, so delete(5, 6) drops the '5' and leaves "12.34". Each delete fires this
                // watcher again, so a pasted "1.2345" loses one digit per pass until two remain. A
                // dot at index 0 is not trimmed.
                if (idx > 0) {
                    //有小数点  以下就能输入两位
                    if (temp.length() - idx - 1 > 2) {
                        editable.delete(idx + 3, idx + 4);
                    }
                }
            }
        });
        btnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!tvAmount.getText().toString().isEmpty()){
                    // The upper limit applies only when stored seller cash exists: with "50.00"
                    // stored, "60" is refused. The 1 yuan minimum always applies. The leading "0"
                    // lets a lone "." parse (as 0, so the minimum refuses it).
                    if (!SpUtils.getInstance().getSellerCash().isEmpty()&&
                            Double.parseDouble("0"+tvAmount.getText().toString())>Double.parseDouble(SpUtils.getInstance().getSellerCash())){
                        ToastUtils.showShort(PostMoneyActivity.this,"提现金额超过最大可提现金额");
                    }else if (Double.parseDouble("0"+tvAmount.getText().toString()) < 1){
                        ToastUtils.showShort(PostMoneyActivity.this," 每次最低提现1元");
                    }else {
                        setPostMoney();
                    }
                }

            }
        });
    }

    /*
    *提现
    * */
    private void setPostMoney() {
        // The amount is sent as the raw typed string, not the parsed number, so "12.30" goes out
        // unchanged. A JSONException here only prints, and the post still goes ahead.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sellerId", SpUtils.getInstance().getUserId());
            jsonObject.put("withdrawCash", tvAmount.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.getInstance().post(NetAddress.USER_WITH_DRAW, jsonObject, new PostMoneyCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(PostMoneyActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(BaseInfo<String> response, int id) {
                // Only a GOOD code shows the success toast and closes the screen; any other code
                // leaves the form open with no message.
                if (response.getCode().equals("GOOD")) {
                    ToastUtils.showShort(PostMoneyActivity.this, "提现成功");
                    finish();


                }

            }

            @Override
            public void onBefore(Request request, int id) {
                // onBefore and onAfter bracket the request, so the progress dialog shown here is
                // removed once the call ends.
                showProgressDialog("");
            }

            @Override
            public void onAfter(int id) {
                removeProgressDialog();
            }
        });
    }


    /**
     * Abstract so the anonymous callback in setPostMoney only supplies the outcome handlers, while
     * this class does the parsing. It reads the whole body as a string and lets Gson build a
     * BaseInfo<String>. The TypeToken keeps the generic type that a plain class literal would
     * lose.
     */
    private abstract class PostMoneyCallBack extends com.zhy.http.okhttp.callback.Callback<BaseInfo<String>> {

        @Override
        public BaseInfo<String> parseNetworkResponse(Response response, int id) throws Exception {
            String string = response.body().string();
            return new Gson().fromJson(string, new TypeToken<BaseInfo<String>>() {
            }.getType());
        }

    }
}
