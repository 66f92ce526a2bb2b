/*
 * Lists one seller's orders for one activity in pages of 20, with pull-to-refresh and load-more.
 * onCreate reads activityId and type from the intent, sets up the list, empty view and spinner,
 * then calls setData. setData posts to NetAddress.ORDER_LIST, using beginId as the offset. A
 * "GOOD" reply reaches handleMessage, which appends rows to mList and refreshes the adapter. The
 * type string is read in three places: it sets the request's numeric type, the row texts in
 * myOrderAdapter, and which detail screen a tap opens. The spinner is stopped on every path that
 * finishes a request.
 */
package com.evtaria.chashangtong.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.base.BaseActivity;
import com.evtaria.chashangtong.base.BaseInfo;
import com.evtaria.chashangtong.entity.OrderInfo;
import com.evtaria.chashangtong.http.NetAddress;
import com.evtaria.chashangtong.http.OkHttpUtil;
import com.evtaria.chashangtong.utils.GlideUtils;
import com.evtaria.chashangtong.utils.IntentUtils;
import com.evtaria.chashangtong.utils.SpUtils;
import com.evtaria.chashangtong.utils.ToastUtils;
import com.evtaria.chashangtong.view.SwipeRefreshLayout;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderListActivity extends BaseActivity {
    @Bind(R.id.rv)
    RecyclerView rv;
    @Bind(R.id.sf)
    SwipeRefreshLayout sf;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.title)
    TextView title;
    /**
     * The same list object is given to the adapter and read by the item click handler. Rows are
     * found by position in it, so it must only be changed in the ways shown here.
     */
    private List<OrderInfo> mList = new ArrayList<>();
    private myOrderAdapter adapter;
    /**
     * Offset of the first order to request. It starts at 0, is reset to 0 on refresh, and is set
     * to the loaded row count on load-more. For example, after two full pages it is 40.
     */
    private int beginId;
    /**
     * "tea" and "group" are matched explicitly. Any other value is handled as the auction kind in
     * every branch.
     */
    private String type;
    private String activityId;

    @Override
    protected int getLayoutId() {
        return R.layout.my_order_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            activityId = getIntent().getStringExtra("activityId");
            type = getIntent().getStringExtra("type");
        }
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter has to exist before setEmptyView, because that method attaches the empty
        // view to it.
        adapter = new myOrderAdapter(mList);
        setEmptyView();
        rv.setAdapter(adapter);
        // Posted to the layout's message queue, so the spinner is switched on after onCreate has
        // finished setting up the views.
        sf.post(new Runnable() {
            @Override
            public void run() {
                sf.setRefreshing(true);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText("订单列表");
        mList.clear();
        setData();
        setListener();
    }

    private void setEmptyView() {
        // The empty view is inflated against the list's parent, but attachToRoot is false, so only
        // the adapter adds it.
        View mView = getLayoutInflater().inflate(R.layout.order_empty_view, (ViewGroup) rv.getParent(), false);
        adapter.setEmptyView(mView);
    }

    private void setListener() {
        sf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int index) {
                // Refresh drops the loaded rows (and tells the list at once) and restarts from
                // offset 0 before requesting.
                mList.clear();
                adapter.notifyDataSetChanged();
                beginId = 0;
                setData();
            }

            // Load-more asks for the rows after those already held and keeps the existing ones.
            @Override
            public void onLoad(int index) {
                beginId = mList.size();
                setData();
            }
        });
        rv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("activityId", mList.get(position).getOrderId());
                // "group" opens the group order detail, "tea" the tea order detail, and anything
                // else the auction order detail.
                if (type.equals("group")) {
                    IntentUtils.to(MyOrderListActivity.this, GroupOrderDetailActivity.class, bundle);
                } else if (type.equals("tea")) {
                    IntentUtils.to(MyOrderListActivity.this, TeaOrderDetailActivity.class, bundle);
                } else {
                    IntentUtils.to(MyOrderListActivity.this, AuctionOrderDetailActivity.class, bundle);
                }
            }
        });
    }

    private void setData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sellerId", SpUtils.getInstance().getUserId());
            jsonObject.put("beginId", beginId);
            // Page size of 20 rows per request.
            jsonObject.put("count", 20);
            // Numeric codes sent to the server: tea 2, group 1, anything else 3.
            if (type.equals("tea")) {
                jsonObject.put("type", 2);
            } else if (type.equals("group")) {
                jsonObject.put("type", 1);
            } else {
                jsonObject.put("type", 3);
            }
            jsonObject.put("queryType", "");
            jsonObject.put("activityId", activityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.getInstance().post(NetAddress.ORDER_LIST, jsonObject, new OrderCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The null check keeps a late callback from touching a refresh layout that is no
                // longer bound.
                if (sf != null) {
                    sf.setRefreshing(false);
                }
                // A failed request stops the spinner first, then shows the exception message. Rows
                // already loaded stay.
                ToastUtils.showShort(MyOrderListActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(BaseInfo<List<OrderInfo>> response, int id) {
                // Only "GOOD" responses reach handleMessage. Any other code only stops the spinner.
                if (response.getCode().equals("GOOD")) {
                    handleMessage(response.getContent());
                } else if (sf != null) {
                    sf.setRefreshing(false);
                }
            }
        });
    }

    private void handleMessage(List<OrderInfo> list) {
        // A null or empty page adds nothing, but the adapter is still notified and the spinner
        // stopped. A load-more past the last order therefore just ends with the same rows.
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        adapter.notifyDataSetChanged();
        if (sf != null) {
            sf.setRefreshing(false);
        }
    }

    /**
     * All three order kinds share the tea_order_item row layout. Only the texts and colours
     * differ.
     */
    private class myOrderAdapter extends BaseQuickAdapter<OrderInfo> {
        public myOrderAdapter(List<OrderInfo> data) {
            super(R.layout.tea_order_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderInfo item) {
            // The month field of the row is always hidden in this list.
            helper.setVisible(R.id.month, false);
            // Only the first of the comma-separated image URLs is shown. For example,
            // "a.jpg,b.jpg" loads a.jpg as the thumbnail.
            String[] s = item.getOrderImgUrl().split(",");
            GlideUtils.getAdvImage(MyOrderListActivity.this, s[0], (ImageView) helper.getView(R.id.iv_order));
            // Tea rows show the creation time and a fixed blue status (registered).
            if (type.equals("tea")) {
                helper.setText(R.id.tv_time, item.getCreateTime());
                helper.setText(R.id.status, "报名成功").setTextColor(R.id.status, getResources().getColor(R.color.colorBlue))
                        .setText(R.id.tv_name, "收货人:" + item.getRecvPersonName())
                        .setText(R.id.tv_orderNum, "订单号:" + item.getOrderNum());
            } else if (type.equals("group")) {
                helper.setText(R.id.tv_time, item.getPayTime());
                // Group rows check getIsPinSuncess first: "1" shows an orange failed status.
                // Otherwise getOversoldStatus "1" shows a blue completed status, and any other
                // value shows an orange stock-error status.
                if (item.getIsPinSuncess().equals("1")) {
                    helper.setTextColor(R.id.status, getResources().getColor(R.color.orange));
                    helper.setText(R.id.status, "拼团失败");
                } else if (item.getOversoldStatus().equals("1")) {
                    helper.setTextColor(R.id.status, getResources().getColor(R.color.colorBlue));
                    helper.setText(R.id.status, "交易完成");
                } else {
                    helper.setTextColor(R.id.status, getResources().getColor(R.color.orange));
                    helper.setText(R.id.status, "库存异常");
                }
                // Only group rows fill tv_price, with the paid price.
                helper.setText(R.id.tv_name, "收货人:" + item.getRecvPersonName())
                        .setText(R.id.tv_orderNum, "订单号:" + item.getOrderNum())
                        .setText(R.id.tv_price, item.getPayPrice());
            } else {
                // All other rows show the pay time and a fixed blue completed status.
                helper.setText(R.id.tv_time, item.getPayTime());
                helper.setText(R.id.status, "交易完成").setTextColor(R.id.status, getResources().getColor(R.color.colorBlue))
                        .setText(R.id.tv_name, "收货人:" + item.getRecvPersonName())
                        .setText(R.id.tv_orderNum, "订单号:" + item.getOrderNum());
            }
        }
    }

    /**
     * Shared parser for order-list replies. The TypeToken lets Gson build a List<OrderInfo> as the
     * content, and subclasses supply onError and onResponse.
     */
    private abstract class OrderCallBack extends Callback<BaseInfo<List<OrderInfo>>> {
        @Override
        public BaseInfo<List<OrderInfo>> parseNetworkResponse(Response response, int id) throws Exception {
            String string = response.body().string();
            Gson gson = new Gson();
            return gson.fromJson(string, new TypeToken<BaseInfo<List<OrderInfo>>>() {
            }.getType());
        }
    }
}
