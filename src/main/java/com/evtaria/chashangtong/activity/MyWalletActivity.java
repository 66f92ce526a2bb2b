/*
 * Shows the seller's wallet: cash balance and account, with links to MoneyDetailActivity and
 * PostMoneyActivity. onCreate binds views and wires one shared click listener; onResume posts
 * sellerId to the withdraw-info endpoint each time the screen returns to the front. WalletCallBack
 * parses the reply with Gson, a progress dialog covers the request, and a GOOD reply fills both
 * texts and caches the rounded cash in SpUtils.
 */
package com.evtaria.chashangtong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.base.BaseActivity;
import com.evtaria.chashangtong.base.BaseInfo;
import com.evtaria.chashangtong.entity.WalletInfo;
import com.evtaria.chashangtong.http.NetAddress;
import com.evtaria.chashangtong.http.OkHttpUtil;
import com.evtaria.chashangtong.utils.IntentUtils;
import com.evtaria.chashangtong.utils.MoneyDecimalUtil;
import com.evtaria.chashangtong.utils.SpUtils;
import com.evtaria.chashangtong.utils.StringUtil;
import com.evtaria.chashangtong.utils.ToastUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.math.BigDecimal;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletActivity extends BaseActivity {

    @Bind(R.id.tv_myMoney)
    TextView tvMyMoney;
    @Bind(R.id.rl_detail)
    RelativeLayout rlDetail;
    @Bind(R.id.btn_post)
    Button btnPost;
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.account)
    TextView account;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mywallet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setListener();
    }

    private void setListener() {
        // One listener serves three views and picks the action by the clicked view's id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.back:
                        finish();
                        break;
                    case R.id.rl_detail:
                        IntentUtils.to(MyWalletActivity.this, MoneyDetailActivity.class);
                        break;
                    case R.id.btn_post:
                        IntentUtils.to(MyWalletActivity.this, com.evtaria.chashangtong.activity.PostMoneyActivity.class);
                        break;
                }
            }
        };
        // Only these three views get the listener; tvMyMoney and account take no clicks.
        rlDetail.setOnClickListener(listener);
        btnPost.setOnClickListener(listener);
        back.setOnClickListener(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the balance after returning from screens
        // this one opened.
        setData();
    }

    private void setData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sellerId", SpUtils.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.getInstance().post(NetAddress.USER_GET_WITH_DRAW, jsonObject, new WalletCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(MyWalletActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(BaseInfo<WalletInfo> response, int id) {
                // Any code other than GOOD leaves the previous texts in place.
                if (response.getCode().equals("GOOD")) {
                    tvMyMoney.setText(response.getContent().getSellerCash());
                    account.setText(response.getContent().getAlipayAccount());
                    // The cache is written only when cash is non-null; the arguments ask for 2
                    // decimal places with ROUND_HALF_DOWN, a mode where a trailing 5 rounds toward
                    // zero, e.g. 12.345 to 12.34 but 12.346 to 12.35, before getPriceStr formats
                    // it.
                    if (response.getContent().getSellerCash() != null)
                        SpUtils.getInstance().setSellerCash(StringUtil.getPriceStr(MoneyDecimalUtil.round(response.getContent().getSellerCash(), 2, BigDecimal.ROUND_HALF_DOWN)));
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
     * Shared parsing step: reads the whole body as text and lets Gson build BaseInfo<WalletInfo>,
     * the TypeToken keeping the generic content type.
     */
    private abstract class WalletCallBack extends Callback<BaseInfo<WalletInfo>> {
        @Override
        public BaseInfo<WalletInfo> parseNetworkResponse(Response response, int id) throws Exception {
            String s = response.body().string();
            return new Gson().fromJson(s, new TypeToken<BaseInfo<WalletInfo>>() {
            }.getType());
        }
    }
}
