/*
 * Shows the seller's own auctions for one status in a pull-to-refresh list, fetched page by page
 * from NetAddress.AUCTION_LIST. getInstance stores the status in the arguments, onCreateView binds
 * the views and builds the adapter, and onActivityCreated starts the first load. setData posts the
 * current beginId and status, and handleMessage appends each GOOD page to mList, which is passed
 * to the adapter as its data. Row buttons lead to bid records, orders, sharing or a listing toggle
 * sent to NetAddress.ACTIVITY_STATUS, chosen by the list's status and each item's pay fields.
 */
package com.evtaria.chashangtong.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.activity.AuctionRecordActivity;
import com.evtaria.chashangtong.activity.MyAuctionDetailActivity;
import com.evtaria.chashangtong.activity.MyOrderListActivity;
import com.evtaria.chashangtong.base.BaseFragment;
import com.evtaria.chashangtong.base.BaseInfo;
import com.evtaria.chashangtong.entity.AuctionListInfo;
import com.evtaria.chashangtong.http.NetAddress;
import com.evtaria.chashangtong.http.OkHttpUtil;
import com.evtaria.chashangtong.utils.GlideUtils;
import com.evtaria.chashangtong.utils.IntentUtils;
import com.evtaria.chashangtong.utils.ScreenUtils;
import com.evtaria.chashangtong.utils.ShareUtils;
import com.evtaria.chashangtong.utils.SpUtils;
import com.evtaria.chashangtong.utils.ToastUtils;
import com.evtaria.chashangtong.view.ShareDialog;
import com.evtaria.chashangtong.view.SwipeRefreshLayout;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

//我的拍卖card列表
public class MyAuctionFragment extends BaseFragment {

    /**
     * Filled by ButterKnife.bind in onCreateView and set to null by ButterKnife.unbind in
     * onDestroyView, which is why the network callbacks check sf for null.
     */
    @Bind(R.id.rv)
    RecyclerView rv;
    @Bind(R.id.sf)
    SwipeRefreshLayout sf;

    /**
     * Rows loaded so far. Click handlers read it by the clicked position, so its order must match
     * what the adapter shows.
     */
    private List<AuctionListInfo> mList = new ArrayList<>();
    private AuctionAdapter adapter;
    /**
     * Read from the arguments that getInstance sets. It is sent as "status" in every list request
     * and chooses the row layout in AuctionAdapter.
     */
    private int status;//拍卖的状态（状态为1可上下架，2为已拍，其余为流拍）
    /**
     * Offset for the next request: 0 on a fresh load, otherwise the number of rows already held;
     * after two pages of 20 it is 40.
     */
    private int beginId;

    /**
     * The status is kept in the arguments, so a fragment re-created by the system gets it back.
     */
    public static MyAuctionFragment getInstance(int status) {
        MyAuctionFragment fragment = new MyAuctionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auction, container, false);
        // Binds rv and sf before anything below uses them.
        ButterKnife.bind(this, view);
        // Must be read before the adapter is created, because convert reads status for every row.
        status = getArguments().getInt("status");
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new AuctionAdapter(mList);
        // Must come after the adapter exists, since it calls adapter.setEmptyView; the empty
        // layout is inflated against container but not attached to it.
        setEmptyView(container);
        rv.setAdapter(adapter);
        setListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posting queues setRefreshing(true) on the view's message queue instead of calling it
        // while the fragment is still being created.
        sf.post(new Runnable() {
            @Override
            public void run() {
                sf.setRefreshing(true);
            }
        });
        // Clears rows kept in the fragment's fields and resets the offset, so a re-created view
        // starts again from beginId 0.
        mList.clear();
        beginId = 0;
        setData();
    }

    private void setEmptyView(ViewGroup container) {
        View mView = LayoutInflater.from(mActivity).inflate(R.layout.activity_empty_view, container, false);
        adapter.setEmptyView(mView);
    }

    private void setListener() {
        sf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int index) {
                // Emptying and notifying before the request removes the old rows at once, so they
                // are not shown while page 0 is fetched again.
                mList.clear();
                adapter.notifyDataSetChanged();
                beginId = 0;
                setData();
            }

            @Override
            public void onLoad(int index) {
                // Load-more uses the row count as the offset: with 20 rows held, the request asks
                // for beginId 20 and 20 more rows.
                beginId = mList.size();
                setData();
            }
        });

        rv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Opens MyAuctionDetailActivity with the row's auction id, pay status and overdue
                // flag, plus this list's status under the key "state".
                Bundle bundle = new Bundle();
                bundle.putString("activityId", mList.get(i).getAuctionId());
                bundle.putInt("state", status);
                bundle.putString("paystatus", mList.get(i).getPayStatus());
                bundle.putBoolean("overdue", mList.get(i).getOverDue());
                IntentUtils.to(mActivity, MyAuctionDetailActivity.class, bundle);
            }
        });

        // Only child views registered with addOnClickListener in convert reach this listener, so
        // which cases can fire depends on the row's status and pay state.
        rv.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(final BaseQuickAdapter baseQuickAdapter, View view, final int i) {
                switch (view.getId()) {
                    case R.id.rl_share:
                        // An empty value from SpUtils.getZxing leads to
                        // ScreenUtils.showZxingDialog instead of sharing.
                        if (SpUtils.getInstance().getZxing().isEmpty()) {
                            ScreenUtils.showZxingDialog(mActivity);
                        } else {
                            sharefriend(i);
                        }
                        break;
                    case R.id.rl_sold:
                        // For status 1 this button toggles the listing after confirmation; for
                        // status 2 rows it opens bid records or the order.
                        if (status == 1) {
                            new MaterialDialog.Builder(mActivity)
                                    .title("操作提示：")
                                    .titleColor(getResources().getColor(R.color.black))
                                    .content("是否进行上下架操作?")
                                    .contentColor(getResources().getColor(R.color.gray_phone))
                                    .positiveText("确定")
                                    .positiveColor(getResources().getColor(R.color.colorBlue))
                                    .negativeText("取消")
                                    .negativeColor(getResources().getColor(R.color.colorBlue))
                                    .backgroundColor(getResources().getColor(R.color.white))
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            setupOrdown(i);
                                        }
                                    })
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else {
                            // PayStatus "1" opens AuctionRecordActivity; otherwise payWay "1"
                            // opens MyOrderListActivity with type "auction", and any other payWay
                            // only shows a toast.
                            if (mList.get(i).getPayStatus().equals("1")) { //待付款
                                Bundle bundle = new Bundle();
                                bundle.putString("activityId", mList.get(i).getAuctionId());
                                bundle.putString("count", mList.get(i).getBidCount());
                                bundle.putInt("status", status);
                                IntentUtils.to(mActivity, AuctionRecordActivity.class, bundle);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("activityId", mList.get(i).getAuctionId());
                                bundle.putString("type", "auction");
                                if (mList.get(i).getPayWay().equals("1")) {//判断是线上付款
                                    IntentUtils.to(mActivity, MyOrderListActivity.class, bundle);
                                } else {
                                    showToast("本活动通过线下付款，没有生成线上订单。");
                                }
                            }
                        }
                        break;
                    case R.id.rl_order:
                        // On a status 2 row with payStatus "1", convert labels this button as
                        // share, so it shares; in every other case it opens bid records.
                        if (status == 2 && mList.get(i).getPayStatus().equals("1")) { //判断是已拍的待付款状态
                            if (SpUtils.getInstance().getZxing().isEmpty()) {
                                ScreenUtils.showZxingDialog(mActivity);
                            } else {
                                sharefriend(i);
                            }
                        } else {
                            // A bid count of "0" shows a toast and returns before any bundle is
                            // built.
                            if (mList.get(i).getBidCount().equals("0")) {
                                showToast("暂无出价记录");
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("activityId", mList.get(i).getAuctionId());
                            bundle.putString("count", mList.get(i).getBidCount());
                            bundle.putInt("status", status);
                            IntentUtils.to(mActivity, AuctionRecordActivity.class, bundle);
                        }
                        break;
                }
            }
        });
    }

    private void setData() {
        // Request body: the seller id from SpUtils, the offset beginId, a page size of "20" sent
        // as a string, and this list's status.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sellerId", SpUtils.getInstance().getUserId());
            jsonObject.put("beginId", beginId);
            jsonObject.put("count", "20");
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // MyAuctionCallBack.parseNetworkResponse turns the body into BaseInfo of a list, which
        // then reaches onResponse; failures go to onError.
        OkHttpUtil.getInstance().post(NetAddress.AUCTION_LIST, jsonObject, new MyAuctionCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(mActivity, "获取信息失败");
                // sf is null once onDestroyView has unbound the views, so a reply that arrives
                // after the view is gone only shows the toast.
                if (sf != null) {
                    sf.setRefreshing(false);
                }
            }

            @Override
            public void onResponse(BaseInfo<List<AuctionListInfo>> response, int id) {
                // Only the code "GOOD" reaches handleMessage. Any other code leaves the list
                // unchanged and only stops the spinner.
                if (response.getCode().equals("GOOD")) {
                    // handleMessage also stops the spinner, so this branch does not need to.
                    handleMessage(response.getContent());
                } else if (sf != null) {
                    sf.setRefreshing(false);
                }
            }
        });
    }

    private void handleMessage(List<AuctionListInfo> list) {
        // A null or empty page adds nothing but still notifies the adapter and stops the spinner,
        // so reaching the end of the data leaves the list as it was.
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        adapter.notifyDataSetChanged();
        if (sf != null) {
            sf.setRefreshing(false);
        }
    }

    /**
     * Toggles the listing: activityStatus "1" sends status 2, and any other value sends 1. The
     * same rule flips the local item once the server answers GOOD.
     */
    private void setupOrdown(final int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sellerId", SpUtils.getInstance().getUserId());
            jsonObject.put("activityId", mList.get(position).getAuctionId());
            if (mList.get(position).getActivityStatus().equals("1")) {
                jsonObject.put("status", 2);
            } else {
                jsonObject.put("status", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.getInstance().post(NetAddress.ACTIVITY_STATUS, jsonObject, new UpandDownCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only the exception message is shown, and the item keeps its old
                // status.
                ToastUtils.showShort(mActivity, e.getMessage());
            }

            @Override
            public void onResponse(BaseInfo<String> response, int id) {
                if (response.getCode().equals("GOOD")) {
                    // Flips the cached item and redraws only that row, so no reload is needed; an
                    // item at "1" becomes "2", and convert then shows it as taken down with a
                    // button to list it again.
                    if (adapter.getItem(position).getActivityStatus().equals("1")) {
                        adapter.getItem(position).setActivityStatus("2");
                    } else {
                        adapter.getItem(position).setActivityStatus("1");
                    }
                    adapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onBefore(Request request, int id) {
                // onBefore and onAfter wrap the request in a progress dialog, which onAfter
                // removes.
                showProgressDialog("");
            }

            @Override
            public void onAfter(int id) {
                removeProgressDialog();
            }
        });
    }

    //微信分享
    private void sharefriend(final int pos) {
        // Glide's into(200, 200).get() blocks until the image is decoded, so this work is handed
        // to OkHttpUtil.addTask instead of running on the UI thread. The dialog is then opened
        // through runOnUiThread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the first of the comma-separated image URLs is used. It is
                    // centre-cropped to 200 by 200 pixels, with a placeholder image.
                    String[] s = mList.get(pos).getAuctionImg().split(",");
                    final Bitmap bmp = Glide.with(mActivity).load(s[0])
                            .asBitmap().centerCrop().placeholder(R.mipmap.product_default)
                            .into(200, 200).get();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showShareDialog(bmp, pos);
                        }
                    });
                } catch (InterruptedException e) {
                    // An interrupt logs the exception and shows no dialog at all.
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    // If the image fails to load, the dialog is shown with a null bitmap, also on
                    // the UI thread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showShareDialog(null, pos);
                        }
                    });
                }
            }
        };
        OkHttpUtil.getInstance().addTask(runnable);
    }

    //分享弹框
    private void showShareDialog(final Bitmap bmp, final int pos) {
        ShareDialog dialog = new ShareDialog(mActivity);
        dialog.setItemListener(new ShareDialog.ShareItemListener() {
            @Override
            public void onItemClick(int position) {
                // The share link is NetAddress.SHARE_AUCTION followed by the auction id; the name
                // and description come from the same row.
                String url = NetAddress.SHARE_AUCTION + mList.get(pos).getAuctionId();
                String name = mList.get(pos).getAuctionName();
                String desc = mList.get(pos).getAuctionDes();
                showProgressDialog("请稍候");
                // Item 0 passes true to ShareUtils.toWechat and any other item passes false. bmp
                // is null when the image failed to load.
                if (position == 0) {
                    ShareUtils.toWechat(true, url, name, desc, bmp, mActivity);
                } else {
                    ShareUtils.toWechat(false, url, name, desc, bmp, mActivity);
                }
                // Finishes the hosting activity, not only the dialog, right after the share is
                // handed off.
                mActivity.finish();
            }
        });
        dialog.show();
        dialog.setCancelable(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the binder's unbind, which sets rv and sf to null; callbacks still pending after
        // this rely on the null checks.
        ButterKnife.unbind(this);
    }

    /**
     * Parses the ACTIVITY_STATUS reply body with Gson as BaseInfo of a String. The TypeToken keeps
     * the generic type that Java erases at runtime.
     */
    private abstract class UpandDownCallBack extends Callback<BaseInfo<String>> {

        @Override
        public BaseInfo<String> parseNetworkResponse(Response response, int id) throws Exception {
            String s = response.body().string();
            return new Gson().fromJson(s, new TypeToken<BaseInfo<String>>() {
            }.getType());
        }
    }

    /**
     * Uses one layout, my_auction_item, for every row. convert reshapes it from the fragment's
     * status and the item's fields, and registers which child views may be clicked.
     */
    private class AuctionAdapter extends BaseQuickAdapter<AuctionListInfo> {

        private AuctionAdapter(List<AuctionListInfo> data) {
            super(R.layout.my_auction_item, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, AuctionListInfo info) {
            // Only the first image in the comma-separated list is shown.
            final String[] imageUrl = info.getAuctionImg().split(",");
            GlideUtils.getAdvImage(mActivity, imageUrl[0], (ImageView) baseViewHolder.getView(R.id.iv_order));
            baseViewHolder.setText(R.id.tv_name, info.getAuctionName());
            // Status 1 shows the remaining time, the reserve price, and either the current bid or
            // a no-bid text; the share, order and listing buttons are all shown and clickable.
            if (status == 1) {
                baseViewHolder.setText(R.id.remaintime, "剩余时间:" + info.getRemainTime());
                baseViewHolder.setText(R.id.initial_price, "起拍价:￥" + info.getReservePrice());
                // A bid count of "0" hides the round count view.
                if (info.getBidCount().equals("0")) {
                    baseViewHolder.setText(R.id.now_price, "暂无出价");
                    baseViewHolder.setVisible(R.id.count, false);
                } else {
                    baseViewHolder.setVisible(R.id.count, true);
                    baseViewHolder.setText(R.id.now_price, "当前价:￥" + info.getNowPrice());
                    baseViewHolder.setText(R.id.count, "(第" + info.getBidCount() + "轮)");
                }
                baseViewHolder.setVisible(R.id.line1, true);
                baseViewHolder.setVisible(R.id.rl_tab, true);
                baseViewHolder.setVisible(R.id.rl_order, true);
                baseViewHolder.addOnClickListener(R.id.rl_share);
                baseViewHolder.addOnClickListener(R.id.rl_order);
                baseViewHolder.addOnClickListener(R.id.rl_sold);
                // activityStatus "2" marks the item as taken down, and the button offers to list
                // it; any other value offers to take it down. setupOrdown flips this same field.
                if (info.getActivityStatus().equals("2")) { //已下架
                    baseViewHolder.setText(R.id.status, "已下架")
                            .setTextColor(R.id.status, getResources().getColor(R.color.orange))
                            .setVisible(R.id.status, true)//底部状态
                            .setText(R.id.sold, "上架") //上下架图标
                            .setImageResource(R.id.imageView, R.mipmap.sold_up);
                } else {  //已上架
                    baseViewHolder.setVisible(R.id.status, false)
                            .setText(R.id.sold, "下架")
                            .setImageResource(R.id.imageView, R.mipmap.sold_down);
                }

            } else if (status == 2) {  //已拍
                // Status 2 shows the end time, the final price and the bidder's name.
                baseViewHolder.setText(R.id.remaintime, "结束时间:" + info.getEndTime())
                        .setText(R.id.initial_price, "结拍价:￥" + info.getNowPrice())
                        .setText(R.id.now_price, "竞拍者:" + info.getNickName())
                        .setVisible(R.id.status, true)
                        .setVisible(R.id.count, false);
                if (info.getPayStatus().equals("1")) { //待付款
                    // When getOverDue is true, the row gets the pending-payment label and rl_order
                    // becomes a share button. When it is false, the overdue label is shown and
                    // only the bid record button stays.
                    if (info.getOverDue()) {
                        baseViewHolder.setText(R.id.status, "待付款")//顶部状态
                                .setTextColor(R.id.status, getResources().getColor(R.color.orange))
                                .setVisible(R.id.rl_share, false)
                                .setVisible(R.id.line2, false)
                                .setVisible(R.id.rl_order, true)
                                .setText(R.id.tv_order, "分享")
                                .setImageResource(R.id.iv_orders, R.mipmap.share)  //底部按钮图像
                                .setImageResource(R.id.imageView, R.mipmap.record)
                                .setText(R.id.sold, "出价记录");
                        baseViewHolder.addOnClickListener(R.id.rl_sold);
                        baseViewHolder.addOnClickListener(R.id.rl_order);
                    } else {
                        baseViewHolder.setText(R.id.status, "已逾期")//顶部状态
                                .setTextColor(R.id.status, getResources().getColor(R.color.orange))
                                .setVisible(R.id.rl_share, false)
                                .setVisible(R.id.rl_order, false)
                                .setVisible(R.id.line2, false)
                                .setVisible(R.id.line3, false)
                                .setText(R.id.sold, "出价记录") //底部状态
                                .setImageResource(R.id.imageView, R.mipmap.record);
                        baseViewHolder.addOnClickListener(R.id.rl_sold);
                    }
                } else { //已支付
                    // For paid rows, rl_order opens bid records and rl_sold opens the order.
                    baseViewHolder.setText(R.id.status, "已付款")//顶部状态
                            .setTextColor(R.id.status, getResources().getColor(R.color.colorBlue));
                    baseViewHolder.setVisible(R.id.rl_share, false)
                            .setVisible(R.id.line2, false)
                            .setVisible(R.id.rl_order, true)
                            .setVisible(R.id.line3, true)
                            .setImageResource(R.id.iv_orders, R.mipmap.record) //底部按钮图像
                            .setText(R.id.tv_order, "出价记录")
                            .setImageResource(R.id.imageView, R.mipmap.order)
                            .setText(R.id.sold, "订单");
                    baseViewHolder.addOnClickListener(R.id.rl_order);
                    baseViewHolder.addOnClickListener(R.id.rl_sold);
                }
            } else {
                // For any other status, the button bar and its divider are hidden and no click
                // listeners are added, so child clicks never fire for these rows.
                baseViewHolder.setText(R.id.remaintime, "结束时间:" + info.getEndTime())
                        .setVisible(R.id.status, true)
                        .setText(R.id.status, "拍卖失败")
                        .setTextColor(R.id.status, getResources().getColor(R.color.orange))
                        .setText(R.id.initial_price, "结拍价:流拍")
                        .setText(R.id.now_price, "竞拍者:流拍")
                        .setVisible(R.id.rl_tab, false)
                        .setVisible(R.id.line1, false);
            }
        }
    }

    /**
     * Does the same parsing as UpandDownCallBack, but into BaseInfo of a list of AuctionListInfo
     * for AUCTION_LIST pages.
     */
    private abstract class MyAuctionCallBack extends Callback<BaseInfo<List<AuctionListInfo>>> {

        @Override
        public BaseInfo<List<AuctionListInfo>> parseNetworkResponse(Response response, int id) throws Exception {
            String s = response.body().string();
            return new Gson().fromJson(s, new TypeToken<BaseInfo<List<AuctionListInfo>>>() {
            }.getType());
        }
    }
}
