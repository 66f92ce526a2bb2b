/*
 * Shows one group-buy activity of the logged-in seller and offers an edit entry for it. onCreate
 * reads activityId and state from the intent, binds the views and calls setViews. setViews sets up
 * the header buttons and the image grid, then calls setData, which posts the seller id and
 * activityId to NetAddress.TEA_DETAIL. GroupDetCallBack parses the reply with Gson, and onResponse
 * hands the content to setdetail, which writes every text view and the image list. The state value
 * picks both whether the edit button shows and which progress and time labels setdetail uses.
 */
package com.evtaria.chashangtong.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.evtaria.chashangtong.entity.GroupDetailInfo;
import com.evtaria.chashangtong.http.NetAddress;
import com.evtaria.chashangtong.http.OkHttpUtil;
import com.evtaria.chashangtong.utils.IntentUtils;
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

public class MyGroupDetailActivity extends BaseActivity {
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.save)
    TextView save;
    @Bind(R.id.tv_people)
    TextView tvPeople;
    @Bind(R.id.tv_stock)
    TextView tvStock;
    @Bind(R.id.tv_remainTime)
    TextView tvRemainTime;
    @Bind(R.id.ll_people)
    LinearLayout llPeople;
    @Bind(R.id.et_name)
    TextView etName;
    @Bind(R.id.rv_image)
    RecyclerView rvImage;
    @Bind(R.id.et_desc)
    TextView etDesc;
    @Bind(R.id.et_price)
    TextView etPrice;
    @Bind(R.id.et_num)
    TextView etNum;
    @Bind(R.id.et_groupNum)
    TextView etGroupNum;
    @Bind(R.id.tv_endTime)
    TextView tvEndTime;
    @Bind(R.id.tv_progress)
    TextView tvProgress;
    @Bind(R.id.stock)
    TextView stock;
    @Bind(R.id.remaintime)
    TextView remaintime;
    /**
     * Sent in the detail request and passed on to the edit screen. It is null when the intent
     * lacks the extra.
     */
    private String activityId;
    /**
     * Defaults to 0 when the extra is missing. A value of 0 takes the same branches as any state
     * other than 1 or 2: the edit button is hidden and the failure texts are shown.
     */
    private int state;
    private ImageDetailAdapter adapter;
    private List<String> imgList = new ArrayList<>();
    /**
     * Holds the last parsed detail for the edit button. It stays null until a successful reply
     * arrives, so a click before that forwards null.
     */
    private GroupDetailInfo groupDetailInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mygroupdetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before setViews, because setViews dereferences the bound fields right
        // away.
        ButterKnife.bind(this);
        if (getIntent() != null) {
            activityId = getIntent().getStringExtra("activityId");
            state = getIntent().getIntExtra("state",0);
        }
        setViews();
    }

    private void setViews() {
        title.setText("拼团活动详情");
        // Only state 1 shows the edit button.
        if( state != 1) {
            save.setVisibility(View.GONE);
        } else{
            save.setVisibility(View.VISIBLE);
            save.setText("编辑");
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the string stored by SpUtils under getZxing is empty, the user gets the
                // dialog from ScreenUtils and the edit screen is not opened.
                if (SpUtils.getInstance().getZxing().isEmpty()) {
                    ScreenUtils.showZxingDialog(MyGroupDetailActivity.this);
                } else {
                    Bundle bundle = new Bundle();
                    // GroupDetailActivity receives type "1" together with the id and the current
                    // detail object under the key "detail".
                    bundle.putString("type","1");
                    bundle.putString("activityId", activityId);
                    bundle.putSerializable("detail", groupDetailInfo);
                    IntentUtils.to(MyGroupDetailActivity.this, GroupDetailActivity.class, bundle);
                }
            }
        });
        // Images are laid out three per row.
        rvImage.setLayoutManager(new GridLayoutManager(this,3));
        // The request is made only after the grid's layout manager is set, so the adapter created
        // in setdetail always has one.
        setData();
    }

    private void setData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The request identifies the seller by the user id stored in SpUtils and the activity
            // by the intent's activityId.
            jsonObject.put("sellerId", SpUtils.getInstance().getUserId());
            jsonObject.put("activityId", activityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.getInstance().post(NetAddress.TEA_DETAIL, jsonObject, new GroupDetCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network or parse failures only show the exception message. The views stay empty.
                ToastUtils.showShort(MyGroupDetailActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(BaseInfo<GroupDetailInfo> response, int id) {
                // Only a "GOOD" code fills the views. Any other code leaves the layout as
                // inflated.
                if (response.getCode().equals("GOOD")) {
                    groupDetailInfo = response.getContent();
                    setdetail(response.getContent());
                }
            }
        });
    }

    private void setdetail(GroupDetailInfo info) {
        // States 1 and 2 share the progress text. For example, getProgress 3 gives "还差3份" (3
        // portions short), and a negative value shows the stock-error text instead. State 1 then
        // labels the time as remaining time from getRemainTime.
        if ( state ==1) {
            if (info.getProgress() < 0) {
                tvProgress.setText("库存异常");
            } else {
                tvProgress.setText("还差" + info.getProgress() + "份");
            }
            tvRemainTime.setText("剩余时间:");
            remaintime.setText(info.getRemainTime());
        } else if(state ==2){
            if (info.getProgress() < 0) {
                tvProgress.setText("库存异常");
            } else {
                tvProgress.setText("还差" + info.getProgress() + "份");
            }
            tvRemainTime.setText("拼团耗时:");
            remaintime.setText(info.getConsumTime());
        }else{
            tvProgress.setText("拼团失败");
            tvRemainTime.setText("结束时间:");
            remaintime.setText(info.getEndTime());
        }
        // Everything from here on is written regardless of state.
        stock.setText(info.getSoldCount()+"份");
        etName.setText(info.getActivityName());
        etDesc.setText(info.getActivityDes());
        // etPrice shows the market price and etNum shows the selling price, both prefixed with the
        // yuan sign.
        etPrice.setText("￥" + info.getMarketPrice());
        etNum.setText("￥" + info.getPrice());
        etGroupNum.setText(info.getStock());
        tvEndTime.setText(info.getEndTime());
        // getMasterImgUrl holds comma-separated URLs, so "a.jpg,b.jpg" becomes two grid cells.
        String[] imageUrls = info.getMasterImgUrl().split(",");
        imgList.clear();
        // imgList is replaced by a list over the split array rather than refilled. A new adapter
        // is then built from it on each call.
        imgList = Arrays.asList(imageUrls);
        adapter = new ImageDetailAdapter(imgList);
        rvImage.setAdapter(adapter);
    }

    /**
     * Abstract so that each request supplies its own onError and onResponse, while all of them
     * share this Gson parsing into BaseInfo<GroupDetailInfo>.
     */
    private abstract class GroupDetCallBack extends Callback<BaseInfo<GroupDetailInfo>> {
        @Override
        public BaseInfo<GroupDetailInfo> parseNetworkResponse(Response response, int id) throws Exception {
            // The body is read once as a whole string.
            String string = response.body().string();
            Gson gson = new Gson();
            // The anonymous TypeToken keeps the generic type, so Gson builds a GroupDetailInfo for
            // the content field and not a generic map.
            return gson.fromJson(string, new TypeToken<BaseInfo<GroupDetailInfo>>() {
            }.getType());
        }
    }
}
