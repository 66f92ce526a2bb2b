/*
 * Shows one sample-dispatch activity read-only, with an edit entry for state 1. onCreate takes
 * activityId and state from the Intent, setViews sets up the title bar and a three-column image
 * grid, and setData posts sellerId and activityId to the detail endpoint. GroupDetCallBack turns
 * the reply JSON into BaseInfo<GroupDetailInfo>; on code GOOD the content is stored in
 * groupDetailInfo and setdetail copies it into the views. The edit button forwards that stored
 * object, which stays null until such a reply arrives.
 */
package com.evtaria.chashangtong.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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

/**
 * [功能描述]:样品派送详情
 */
public class MyTeaSendDetailActivity extends BaseActivity {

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
    EditText etName;
    @Bind(R.id.et_desc)
    EditText etDesc;
    @Bind(R.id.et_price)
    EditText etPrice;
    @Bind(R.id.et_num)
    EditText etNum;
    @Bind(R.id.tv_endTime)
    TextView tvEndTime;
    @Bind(R.id.rv_image)
    RecyclerView rvImage;
    @Bind(R.id.stoke_people)
    TextView stokePeople;
    @Bind(R.id.remainTime)
    TextView remainTime;
    @Bind(R.id.people)
    TextView people;
    private String activityId;
    /**
     * Compared with 1 and 2 below; when the Intent has no state extra it becomes 100, which
     * matches neither branch.
     */
    private int state;
    private GroupDetailInfo groupDetailInfo;
    private List<String> imgList = new ArrayList<>();
    private ImageDetailAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myteasenddetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            activityId = getIntent().getStringExtra("activityId");
            state = getIntent().getIntExtra("state", 100);
        }
        setViews();
    }

    private void setViews() {
        if (state == 1) {
            save.setVisibility(View.VISIBLE);
            save.setText("编辑");
        } else {
            save.setVisibility(View.GONE);
        }
        title.setText("样品派送详情");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When SpUtils.getZxing() is empty the editor is not opened and ScreenUtils shows
                // its dialog instead.
                if (SpUtils.getInstance().getZxing().isEmpty()) {
                    ScreenUtils.showZxingDialog(MyTeaSendDetailActivity.this);
                } else {
                    Bundle bundle = new Bundle();
                    // TeaSendActivity receives type "1", the id and the last loaded detail, which
                    // is still null until a GOOD response arrives.
                    bundle.putString("type", "1");
                    bundle.putString("activityId", activityId);
                    bundle.putSerializable("detail", groupDetailInfo);
                    IntentUtils.to(MyTeaSendDetailActivity.this, TeaSendActivity.class, bundle);
                }
            }
        });
        rvImage.setLayoutManager(new GridLayoutManager(this, 3));
        setData();
    }

    private void setData() {
        // JSONException is caught and only printed, so a failed put still sends whatever fields
        // were already added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sellerId", SpUtils.getInstance().getUserId());
            jsonObject.put("activityId", activityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.getInstance().post(NetAddress.TEA_DETAIL, jsonObject, new GroupDetCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(MyTeaSendDetailActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(BaseInfo<GroupDetailInfo> response, int id) {
                // Only code "GOOD" fills the screen. Any other code leaves the fields as laid
                // out.
                if (response.getCode().equals("GOOD")) {
                    // Kept so the edit button can pass it on to the editor.
                    groupDetailInfo = response.getContent();
                    setdetail(response.getContent());
                }
            }

        });
    }

    private void setdetail(GroupDetailInfo info) {
        // One label and value pair is reused: state 1 shows remaining time, state 2 the end time,
        // and any other state leaves both as the layout set them.
        if (state == 1) {
            tvRemainTime.setText("剩余时间:");
            remainTime.setText(info.getRemainTime());
        }
        if (state == 2) {
            tvRemainTime.setText("结束时间:");
            remainTime.setText(info.getEndTime());
        }
        // Values are joined onto the labels by string concatenation, so a null value shows as the
        // text null.
        tvPeople.setText("报名人数:" + info.getSoldCount());
        tvStock.setText("库存人数:" + info.getStock());
        etName.setText(info.getActivityName());
        // Each EditText gets setFocusable(false), so the form shows the data without taking
        // keyboard input.
        etName.setFocusable(false);
        etDesc.setFocusable(false);
        etDesc.setText(info.getActivityDes());
        etPrice.setText(info.getPrice());
        etPrice.setFocusable(false);
        etNum.setText(info.getStock());
        etNum.setFocusable(false);
        tvEndTime.setText(info.getEndTime());
        // masterImgUrl is comma-separated, e.g. "a.jpg,b.jpg" gives two grid cells.
        String[] imageUrls = info.getMasterImgUrl().split(",");
        imgList.clear();
        // imgList is replaced by a list backed by the split array, and a fresh adapter is built
        // for it each time data loads.
        imgList = Arrays.asList(imageUrls);
        adapter = new ImageDetailAdapter(imgList);
        rvImage.setAdapter(adapter);
    }


    /**
     * Left abstract so each request supplies its own onError and onResponse; this part only reads
     * the body as a string and parses it with Gson.
     */
    private abstract class GroupDetCallBack extends Callback<BaseInfo<GroupDetailInfo>> {
        @Override
        public BaseInfo<GroupDetailInfo> parseNetworkResponse(Response response, int id) throws Exception {
            String s = response.body().string();
            // The anonymous TypeToken subclass keeps the generic type BaseInfo<GroupDetailInfo>,
            // which Gson needs to build the nested content object.
            return new Gson().fromJson(s, new TypeToken<BaseInfo<GroupDetailInfo>>() {
            }.getType());
        }
    }
}
