/*
 * Shows a seller's orders of one kind in a pull-to-refresh list, fetched page by page from the
 * order list endpoint. getInstance stores status and istoday in the arguments, onCreateView reads
 * them, binds the views and builds the adapter over the shared mList, and onActivityCreated starts
 * the first request. Each request sends beginId as an offset, and handleMessage appends the parsed
 * reply to mList. The adapter then draws each row and its month header by status. Refresh rewinds
 * the offset, load-more sets it to the row count, and a tap opens a detail screen chosen by
 * status.
 */
package com.evtaria.chashangtong.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.activity.AuctionOrderDetailActivity;
import com.evtaria.chashangtong.activity.GroupOrderDetailActivity;
import com.evtaria.chashangtong.activity.TeaOrderDetailActivity;
import com.evtaria.chashangtong.base.BaseFragment;
import com.evtaria.chashangtong.base.BaseInfo;
import com.evtaria.chashangtong.entity.OrderInfo;
import com.evtaria.chashangtong.http.NetAddress;
import com.evtaria.chashangtong.http.OkHttpUtil;
import com.evtaria.chashangtong.utils.GlideUtils;
import com.evtaria.chashangtong.utils.IntentUtils;
import com.evtaria.chashangtong.utils.SpUtils;
import com.evtaria.chashangtong.utils.TimeUtil;
import com.evtaria.chashangtong.utils.ToastUtils;
import com.evtaria.chashangtong.view.SwipeRefreshLayout;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderFragment extends BaseFragment {
    @Bind(R.id.rv)
    RecyclerView rv;
    @Bind(R.id.sf)
    SwipeRefreshLayout sf;


    /**
     * Rows the adapter shows; the adapter wraps this same list, so it is only cleared and filled
     * in place, never reassigned.
     */
    private List<OrderInfo> mList = new ArrayList<>();
    /**
     * Offset of the next page sent to the server: 0 for a fresh load, otherwise the number of rows
     * already held.
     */
    private int beginId;
    private OrderAdapter adapter;
    /**
     * 1 selects the group detail screen and row layout, 2 the tea ones, and any other value the
     * auction ones.
     */
    private int status;
    private int istoday = 0;

    /**
     * Both values go into the arguments, so they survive the fragment being re-created, and are
     * read back into the fields in onCreateView. An istoday of 1 limits the query to today. Any
     * other value sends an empty queryType.
     */
    public static OrderFragment getInstance(int status, int istoday) {
        OrderFragment orderFragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        bundle.putInt("istoday", istoday);
        orderFragment.setArguments(bundle);
        return orderFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posted, so the spinner is switched on from the view's message queue rather than directly
        // during creation.
        sf.post(new Runnable() {
            @Override
            public void run() {
                sf.setRefreshing(true);
            }
        });
        // Starts from an empty list at offset 0 (also when the pager re-creates this page's view).
        mList.clear();
        beginId = 0;
        setData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before any request, because setData and the adapter both branch on status and
        // istoday.
        status = getArguments().getInt("status");
        istoday = getArguments().getInt("istoday");
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        ButterKnife.bind(this, view);
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        // Wrapping mList itself means later changes to mList appear after notifyDataSetChanged.
        adapter = new OrderAdapter(mList);
        // Needs the adapter to exist already; the empty layout is inflated against container only
        // for its layout parameters, not attached.
        setEmptyView(container);
        rv.setAdapter(adapter);
        setListener();
        return view;
    }

    private void setEmptyView(ViewGroup container) {
        View mView = LayoutInflater.from(mActivity).inflate(R.layout.order_empty_view, container, false);
        adapter.setEmptyView(mView);
    }

    /**
     * Requests one page of 20 orders starting at offset beginId. A failed request, or a code other
     * than "GOOD", leaves the list as it is, stops the spinner and shows a toast.
     */
    private void setData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException only prints its trace; the request is still sent with whatever
            // fields were put.
            jsonObject.put("sellerId", SpUtils.getInstance().getUserId());
            jsonObject.put("beginId",beginId);
            jsonObject.put("count", 20);
            jsonObject.put("type",status);
            if (istoday == 1) {
                jsonObject.put("queryType", "1");
            } else {
                jsonObject.put("queryType", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.getInstance().post(NetAddress.ORDER_LIST, jsonObject, new OrderCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // sf is null once ButterKnife.unbind has run in onDestroyView, so a reply that
                // arrives after the view is gone skips the spinner.
                if (sf != null) {
                    sf.setRefreshing(false);
                }
                ToastUtils.showShort(mActivity, e.getMessage());
            }

            @Override
            public void onResponse(BaseInfo<List<OrderInfo>> response, int id) {
                // Only the exact code "GOOD" counts as success; any other reply shows its content
                // as text in the toast.
                if (response.getCode().equals("GOOD")) {
                    handleMessage(response.getContent());
                } else {
                    if (sf != null) {
                        sf.setRefreshing(false);
                    }
                    ToastUtils.showShort(mActivity, "" + response.getContent());
                }
            }
        });
    }

    private void setListener() {
        sf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int direction) {
                // Rows are cleared (and the list told so at once) and the offset is rewound before
                // the request, so the first page replaces the list rather than extending it.
                mList.clear();
                adapter.notifyDataSetChanged();
                beginId = 0;
                setData();
            }

            @Override
            public void onLoad(int direction) {
                // The next offset is the number of rows held, e.g. after two pages of 20 rows
                // beginId becomes 40; rows are not cleared, so the reply extends the list.
                beginId = mList.size();
                setData();
            }
        });
        rv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The order id goes under the key "activityId" for each of the three detail
                // screens.
                bundle.putString("activityId", mList.get(position).getOrderId());
                if (status == 1) {
                    IntentUtils.to(mActivity, GroupOrderDetailActivity.class, bundle);
                } else if(status == 2){
                    IntentUtils.to(mActivity, TeaOrderDetailActivity.class, bundle);
                }else {
                    IntentUtils.to(mActivity, AuctionOrderDetailActivity.class, bundle);
                }
            }
        });
    }

    private void handleMessage(List<OrderInfo> list) {
        // A null or empty page adds nothing but still notifies the adapter and stops the spinner,
        // so the last load ends without a change.
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        adapter.notifyDataSetChanged();
        if (sf != null) {
            sf.setRefreshing(false);
        }
    }

    private class OrderAdapter extends BaseQuickAdapter<OrderInfo> {

        public OrderAdapter(List<OrderInfo> data) {
            super(R.layout.tea_order_item, data);
        }

        @Override
        public OrderInfo getItem(int position) {
            return super.getItem(position);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderInfo item) {
            // Starts as the pay time; the status 2 branch overwrites it with the creation time.
            helper.setText(R.id.tv_time,item.getPayTime());
            // Only the first of the comma-separated image URLs becomes the thumbnail.
            String[] imgUrls = item.getOrderImgUrl().split(",");
            GlideUtils.getAdvImage(mActivity,imgUrls[0],(ImageView) helper.getView(R.id.iv_order));
            // Status 1: isPinSuncess "1" gets the orange failure label; otherwise OversoldStatus
            // "1" gets the blue completed label and any other value the orange stock label. Only
            // this branch shows a price.
            if(status == 1){
                if(item.getIsPinSuncess().equals("1")){
                    helper.setTextColor(R.id.status,getResources().getColor(R.color.orange))
                            .setText(R.id.status,"拼团失败");
                }else{
                    if (item.getOversoldStatus().equals("1")){
                        helper.setTextColor(R.id.status,getResources().getColor(R.color.colorBlue))
                                .setText(R.id.status,"交易完成");
                    }else{
                        helper.setTextColor(R.id.status,getResources().getColor(R.color.orange))
                                .setText(R.id.status,"库存异常");
                    }
                }
                helper.setText(R.id.tv_name,"收货人:"+item.getRecvPersonName())
                        .setText(R.id.tv_orderNum,"订单号:"+item.getOrderNum())
                        .setText(R.id.tv_price,"￥"+item.getPayPrice())
                        .setText(R.id.tv_time,item.getPayTime());
            }else if (status ==2){
                // Status 2 always shows the blue sign-up label.
                helper.setText(R.id.status,"报名成功")
                        .setTextColor(R.id.status,getResources().getColor(R.color.colorBlue))
                        .setText(R.id.tv_name,"收货人:"+item.getRecvPersonName())
                        .setText(R.id.tv_orderNum,"订单号:"+item.getOrderNum())
                        .setText(R.id.tv_time,item.getCreateTime());
            }else {
                // Any other status always shows the blue completed label.
                helper.setText(R.id.status,"交易完成")
                        .setTextColor(R.id.status,getResources().getColor(R.color.colorBlue))
                        .setText(R.id.tv_name,"收货人:"+item.getRecvPersonName())
                        .setText(R.id.tv_orderNum,"订单号:"+item.getOrderNum())
                        .setText(R.id.tv_time,item.getPayTime());
            }
            // 区分日期
            if (helper.getLayoutPosition() == 0 && helper.getAdapterPosition() == 0) {
                // The first row always gets a header, reading the this-month label when the row's
                // month equals the system month, else the month followed by 月; status 1 and 3 use
                // getMonth, the others getTeaMonth.
                helper.setVisible(R.id.month, true);
                if (status == 1 || status == 3){
                    if (TimeUtil.getSystemMonth().equals(item.getMonth())){
                        helper.setText(R.id.month,"本月");
                    }else {
                        helper.setText(R.id.month,item.getMonth()+"月");
                    }
                }else{
                    if (TimeUtil.getSystemMonth().equals(item.getTeaMonth())){
                        helper.setText(R.id.month,"本月");
                    }else {
                        helper.setText(R.id.month,item.getTeaMonth()+"月");
                    }
                }

            }
            // A later row shows a header only when its month differs from the previous row's, e.g.
            // months 5, 5, 4 give headers on rows 0 and 2. The comparison always uses getMonth,
            // even where the label uses getTeaMonth. The header is hidden explicitly because
            // holders are reused and may still show one from an earlier row.
            if (helper.getLayoutPosition() > 0) {
                if (!getItem(helper.getLayoutPosition() - 1).getMonth().equals(getItem(helper.getLayoutPosition()).getMonth())) {
                    if (status == 1 || status == 3){
                        helper.setText(R.id.month,item.getMonth()+"月");
                    }else{
                        helper.setText(R.id.month,item.getTeaMonth()+"月");
                    }
                    helper.setVisible(R.id.month, true);
                } else {
                    helper.setVisible(R.id.month, false);
                }
            }
        }
    }

    private abstract class OrderCallBack extends Callback<BaseInfo<List<OrderInfo>>> {
        @Override
        public BaseInfo<List<OrderInfo>> parseNetworkResponse(Response response, int id) throws Exception {
            String string = response.body().string();
            return new Gson().fromJson(string, new TypeToken<BaseInfo<List<OrderInfo>>>() {
            }.getType());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears rv and sf through the binder, which the callbacks' null checks on sf rely on.
        ButterKnife.unbind(this);
    }
}
