/*
 * Shows a display-only detail screen for one of the user's own auctions. onCreate reads the
 * auction id, state, pay status and overdue flag from the launching intent. setViews then wires
 * the buttons and image grid and calls setData, which posts the ids and hands a successful reply
 * to setDetail. The reply is also kept in auctionDetailInfo, which the edit button passes on to
 * AuctionActivity. AuctionDetailCallBack turns the raw HTTP body into a
 * BaseInfo<AuctionDetailInfo> with Gson.
 */
package com.evtaria.chashangtong.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.adapter.ImageDetailAdapter;
import com.evtaria.chashangtong.base.BaseActivity;
import com.evtaria.chashangtong.base.BaseInfo;
import com.evtaria.chashangtong.entity.AuctionDetailInfo;
import com.evtaria.chashangtong.http.NetAddress;
import com.evtaria.chashangtong.http.OkHttpUtil;
import com.evtaria.chashangtong.utils.IntentUtils;
import com.evtaria.chashangtong.utils.RuleDialog;
import com.evtaria.chashangtong.utils.ScreenUtils;
import com.evtaria.chashangtong.utils.SpUtils;
import com.evtaria.chashangtong.utils.ToastUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAuctionDetailActivity extends BaseActivity {
    @Bind(R.id.back)
    ImageView back;
    //返回按钮

    @Bind(R.id.title)
    TextView title;

    @Bind(R.id.save)
    TextView save;
    //编辑按钮

    @Bind(R.id.tv_people)
    TextView tvPeople;
    //当前价

    @Bind(R.id.tv_progress)
    TextView tvProgress;
    @Bind(R.id.tv_stock)
    TextView tvStock;
    //类型

    @Bind(R.id.stock)
    TextView stock;
    @Bind(R.id.tv_remainTime)
    TextView tvRemainTime;
    //剩余时间

    @Bind(R.id.remaintime)
    TextView remaintime;
    //剩余时间的内容

    @Bind(R.id.ll_people)
    LinearLayout llPeople;
    //人数

    @Bind(R.id.et_name)
    TextView etName;


    @Bind(R.id.rv_image)
    RecyclerView rvImage;

    @Bind(R.id.et_desc)
    TextView etDesc;
    //商品描述

    @Bind(R.id.et_price)
    TextView etPrice;
    //拍卖底价

    @Bind(R.id.tv_endTime)
    TextView tvEndTime;
    //结束时间

    @Bind(R.id.pay_style)
    TextView payStyle;
    //支付方式

    @Bind(R.id.rule)
    TextView rule;
    //拍卖规则

    @Bind(R.id.checkbox)
    CheckBox checkbox;
    //是否支持保证金

    private boolean overDue;
    /**
     * Both are filled from intent extras in onCreate; paystatus is only read when the auction
     * status is "2".
     */
    private String activityId, paystatus;
    private int state;
    private List<String> imgList = new ArrayList<>();
    private ImageDetailAdapter adapter;
    /**
     * Stays null until a reply with code "GOOD" arrives, so an edit click before then passes a
     * null detail.
     */
    private AuctionDetailInfo auctionDetailInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_auction_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every @Bind field; setViews below uses them, so it must run after this call.
        ButterKnife.bind(this);
        if (getIntent() != null) {
            activityId = getIntent().getStringExtra("activityId");
            state = getIntent().getIntExtra("state", 0);
            paystatus = getIntent().getStringExtra("paystatus");
            overDue = getIntent().getBooleanExtra("overdue", false);
        }
        setViews();
    }

    private void setViews() {
        title.setText("拍卖详情");
        // Any state other than 1 hides the edit button, including the default 0 from a missing
        // extra.
        if (state != 1) {
            save.setVisibility(View.GONE);
        } else {
            save.setVisibility(View.VISIBLE);
            save.setText("编辑");
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAuctionDetailActivity.this.finish();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored value from SpUtils.getZxing() shows a dialog instead of opening
                // the editor. Otherwise AuctionActivity is opened with type "1", the auction id
                // and the last loaded detail.
                if (SpUtils.getInstance().getZxing().isEmpty()) {
                    ScreenUtils.showZxingDialog(MyAuctionDetailActivity.this);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");
                    bundle.putString("activityId", activityId);
                    bundle.putSerializable("detail", auctionDetailInfo);
                    IntentUtils.to(MyAuctionDetailActivity.this, AuctionActivity.class, bundle);
                }
            }
        });

        rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RuleDialog ruleDialog = new RuleDialog(MyAuctionDetailActivity.this);
                ruleDialog.show();
                ruleDialog.setCancelable(true);
            }
        });
        rvImage.setLayoutManager(new GridLayoutManager(MyAuctionDetailActivity.this, 3));
        // Runs last, after the grid has its three-column layout manager, because the reply's
        // images become this RecyclerView's adapter.
        setData();
    }

    /**
     * Posts the seller id and auction id. Only a "GOOD" code fills the screen; other codes leave
     * the layout as it is, and an error is also toasted.
     */
    private void setData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException here is only printed, and the request is still sent with whatever
            // fields were put.
            jsonObject.put("sellerId", SpUtils.getInstance().getUserId());
            jsonObject.put("auctionId", activityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.getInstance().post(NetAddress.AUCTION_DETAIL, jsonObject, new AuctionDetailCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(MyAuctionDetailActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(BaseInfo<AuctionDetailInfo> response, int id) {
                if (response.getCode().equals("GOOD")) {
                    // The content is stored before setDetail so the edit button can forward it
                    // even when setDetail returns early on null.
                    auctionDetailInfo = response.getContent();
                    setDetail(response.getContent());
                }
            }
        });
    }

    private void setDetail(AuctionDetailInfo detailInfo) {
        if (detailInfo == null) return;
        // The bid count gets a count suffix in every status; for example, "3" becomes "3次".
        stock.setText(detailInfo.getBidCount() + "次");
        // Status "1" shows the current price or a no-bid text plus the remaining time. Status "2"
        // shows the final price, the winner's nickname and a payment note chosen from paystatus
        // and overDue. Any other status shows no bids and an unsold note.
        if (detailInfo.getAuctionStatus().equals("1")) {
            // With zero bids only the label is set, so tvProgress keeps its layout text.
            if (detailInfo.getBidCount().equals("0")) {
                tvPeople.setText("暂无出价");
            } else {
                tvProgress.setText("￥" + detailInfo.getNowPrice());
                tvPeople.setText("当前价:");
            }
            tvRemainTime.setText("剩余时间:");
            remaintime.setText(detailInfo.getRemainTime());
        } else if (detailInfo.getAuctionStatus().equals("2")) {
            tvProgress.setText("￥" + detailInfo.getNowPrice());
            tvPeople.setText("结拍价:");
            tvRemainTime.setText("竞拍成功:");
            remaintime.setText(detailInfo.getNickName());
            if (paystatus.equals("1")) {
                if (overDue) {
                    payStyle.setText("(待付款)");
                } else {
                    payStyle.setText("(已逾期)");
                }
            } else {
                payStyle.setText("(茶商通-付款)");
            }
        } else {
            tvPeople.setText("暂无出价");
            tvRemainTime.setText("拍卖状态:");
            payStyle.setText("已流拍");
        }

        etName.setText(detailInfo.getAuctionName());
        // The name, description and price views are made non-focusable so the detail reads as
        // display-only.
        etName.setFocusable(false);
        etDesc.setText(detailInfo.getAuctionDes());
        etDesc.setFocusable(false);
        etPrice.setText("￥" + detailInfo.getReservePrice());
        etPrice.setFocusable(false);
        tvEndTime.setText(detailInfo.getEndTime());

        // The image field is a comma-separated list and each entry becomes one grid cell. split
        // drops trailing empty parts, so "a,b," gives two entries, while an empty string gives one
        // empty entry.
        String[] imgs = detailInfo.getAuctionImg().split(",");
        imgList.clear();
        imgList = Arrays.asList(imgs);
        adapter = new ImageDetailAdapter(imgList);
        rvImage.setAdapter(adapter);
        checkbox.setFocusable(false);
        // Only the value "0" selects the closed-collateral text; any other value shows the open
        // one.
        if (detailInfo.getEnsureCash().equals("0")) {
            checkbox.setText(R.string.close_collateral);
        } else {
            checkbox.setText(R.string.open_collateral);
        }

    }

    /**
     * Abstract so that setData supplies onError and onResponse for its request; this class only
     * handles parsing.
     */
    private abstract class AuctionDetailCallBack extends Callback<BaseInfo<AuctionDetailInfo>> {

        @Override
        public BaseInfo<AuctionDetailInfo> parseNetworkResponse(Response response, int id) throws Exception {
            String json = response.body().string();
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the full generic type
            // BaseInfo<AuctionDetailInfo>, which Gson needs to build the nested content object
            // rather than a plain map.
            return gson.fromJson(json, new TypeToken<BaseInfo<AuctionDetailInfo>>() {
            }.getType());
        }

    }

}
