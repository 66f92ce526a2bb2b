/*
 * Shows a paged list of PinTeamListInfo activities that GROUP_LIST returns for the stored user id
 * as sellerId and for the status passed to getInstance. setData posts the request with beginId as
 * the offset, MyGroupCallBack parses the reply with Gson, and handleMessage appends the rows to
 * mList, the list MyGroupAdapter was built on. A refresh clears mList and starts at offset 0, and
 * a load-more continues from mList.size(). A row tap opens the detail screen. A child tap opens
 * the order list, shares through ShareDialog after loading the first image off the click handler,
 * or flips the activity status through ACTIVITY_STATUS. The status value also decides which fields
 * and buttons each row shows.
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
import com.evtaria.chashangtong.activity.MyGroupDetailActivity;
import com.evtaria.chashangtong.activity.MyOrderListActivity;
import com.evtaria.chashangtong.base.BaseFragment;
import com.evtaria.chashangtong.base.BaseInfo;
import com.evtaria.chashangtong.entity.PinTeamListInfo;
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

public class MyGroupFragment extends BaseFragment {


    /**
     * Set by MyGroupFragment$$ViewBinder in onCreateView and set back to null by
     * ButterKnife.unbind in onDestroyView.
     */
    @Bind(R.id.rv)
    RecyclerView rv;

    @Bind(R.id.sf)
    SwipeRefreshLayout sf;

    /**
     * Rows the adapter was built on. Refresh clears it, handleMessage extends it, and every click
     * handler indexes it by row position.
     */
    private List<PinTeamListInfo> mList = new ArrayList<>();

    private MyGroupAdapter adapter;

    /**
     * Offset sent as beginId. It is 0 for a fresh load and the current row count otherwise, so
     * with 40 rows loaded the next request starts at 40.
     */
    private int beginId;

    /**
     * Sent with every list request, and read by convert and by the rl_sold click to choose a
     * branch.
     */
    private int status;

    public static MyGroupFragment getInstance(int status) {
        MyGroupFragment fragment = new MyGroupFragment();
        // Kept in the arguments, which the system restores when it re-creates the fragment.
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mygroup, container, false);
        // Binding has to happen before anything below touches rv or sf.
        ButterKnife.bind(this, view);
        // Read before the adapter is created, because convert reads status for every row.
        status = getArguments().getInt("status");
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        // The empty view is inflated with container only for its layout params, and it can only be
        // attached once the adapter exists.
        adapter = new MyGroupAdapter(R.layout.my_group_item, mList);
        setEmptyView(container);
        rv.setAdapter(adapter);
        setListener();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // post queues the spinner on the view's message queue, so it starts after this setup
        // finishes. handleMessage and the error paths stop it.
        sf.post(new Runnable() {
            @Override
            public void run() {
                sf.setRefreshing(true);
            }
        });
        // Each time the activity is created, the list is reset and the first page is requested
        // from offset 0.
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
                // Rows are cleared and the adapter notified before the request, so old rows are
                // not left on screen while the first page loads.
                mList.clear();
                adapter.notifyDataSetChanged();
                beginId = 0;
                setData();
            }

            @Override
            public void onLoad(int index) {
                // Load-more continues from the number of rows already held: 20 rows gives beginId
                // 20.
                beginId = mList.size();
                setData();
            }
        });
        rv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Position i indexes mList directly. The state extra passes this fragment's status
                // on to the detail screen.
                Bundle bundle = new Bundle();
                bundle.putString("activityId", mList.get(i).getActivityId());
                bundle.putInt("state", status);
                IntentUtils.to(mActivity, MyGroupDetailActivity.class, bundle);
            }
        });
        rv.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, final int i) {
                // Child clicks arrive only from views registered with addOnClickListener in
                // convert: rl_sold on every row, and rl_share and rl_order only when status is 1.
                switch (view.getId()) {
                    case R.id.rl_order:
                        Bundle bundle = new Bundle();
                        bundle.putString("activityId", mList.get(i).getActivityId());
                        bundle.putString("type", "group");
                        IntentUtils.to(mActivity, MyOrderListActivity.class, bundle);
                        break;
                    case R.id.rl_share:
                        // An empty getZxing value shows the ScreenUtils dialog instead of starting
                        // a share.
                        if (SpUtils.getInstance().getZxing().isEmpty()) {
                            ScreenUtils.showZxingDialog(mActivity);
                        } else {
                            sharefriend(i);
                        }
                        break;
                    case R.id.rl_sold:
                        // With status 1 the button asks for confirmation and then toggles the
                        // activity status. For any other status it opens the order list, just as
                        // rl_order does.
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
                                            // i is final so the dialog callback can still reach
                                            // the clicked row.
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
                            // bundle was declared in the rl_order case. All cases of a switch
                            // share one scope, so here it is only assigned.
                            bundle = new Bundle();
                            bundle.putString("activityId", mList.get(i).getActivityId());
                            bundle.putString("type", "group");
                            IntentUtils.to(mActivity, MyOrderListActivity.class, bundle);
                        }
                        break;
                }
            }
        });
    }

    private void setData() {
        // Builds the page request. count is always sent as the string 20, and status picks which
        // list the server returns.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sellerId", SpUtils.getInstance().getUserId());
            jsonObject.put("beginId", beginId);
            jsonObject.put("count", "20");
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.getInstance().post(NetAddress.GROUP_LIST, jsonObject, new MyGroupCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(mActivity, "获取信息失败");
                // sf is null once onDestroyView has unbound the views, so a reply arriving after
                // that skips the spinner.
                if (sf != null) {
                    sf.setRefreshing(false);
                }
            }

            @Override
            public void onResponse(BaseInfo<List<PinTeamListInfo>> response, int id) {
                // Only a "GOOD" code adds rows. Other codes leave the list unchanged and only stop
                // the spinner.
                if (response.getCode().equals("GOOD")) {
                    handleMessage(response.getContent());
                } else if (sf != null) {
                    sf.setRefreshing(false);
                }
            }
        });
    }

    private void handleMessage(List<PinTeamListInfo> list) {
        // A null or empty page adds nothing but still notifies and stops the spinner, so a
        // load-more past the end simply ends.
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        adapter.notifyDataSetChanged();
        if (sf != null) {
            sf.setRefreshing(false);
        }
    }

    private void setupOrdown(final int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sellerId", SpUtils.getInstance().getUserId());
            jsonObject.put("activityId", mList.get(position).getActivityId());
            // The request asks for the opposite of the current status: "1" asks for 2, and any
            // other value asks for 1.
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
                ToastUtils.showShort(mActivity, e.getMessage());
            }

            @Override
            public void onResponse(BaseInfo<String> response, int id) {
                // On success the local row is flipped the same way and only that row is redrawn,
                // with no refetch. For example, "1" becomes "2", and convert then shows the status
                // view and the sold_up image.
                if (response.getCode().equals("GOOD")) {
                    if (adapter.getItem(position).getActivityStatus().equals("1")) {
                        adapter.getItem(position).setActivityStatus("2");
                    } else {
                        adapter.getItem(position).setActivityStatus("1");
                    }
                    adapter.notifyItemChanged(position);
                }
            }

            // The progress dialog covers the request: onBefore shows it and onAfter removes it.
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

    private void sharefriend(final int pos) {
        // Glide's get() blocks until the bitmap is ready, so the load runs as a task given to
        // OkHttpUtil.addTask rather than inside the click handler.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the first of the comma-separated image URLs is used, loaded as a 200 by
                    // 200 center-cropped bitmap.
                    String[] s = mList.get(pos).getMasterImgUrl().split(",");
                    final Bitmap bmp = Glide.with(mActivity)
                            .load(s[0]).asBitmap()
                            .centerCrop()
                            .placeholder(R.mipmap.product_default)
                            .into(200, 200).get();
                    // The dialog is a view, so it is shown back on the UI thread through
                    // runOnUiThread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showShareDialog(bmp, pos);
                        }
                    });
                } catch (InterruptedException e) {
                    // An interruption is only logged, and no dialog appears.
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    // A failed image load still opens the share dialog, with a null bitmap.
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

    private void showShareDialog(final Bitmap bmp, final int pos) {
        ShareDialog dialog = new ShareDialog(mActivity);
        dialog.setItemListener(new ShareDialog.ShareItemListener() {
            @Override
            public void onItemClick(int position) {
                // Values are read from the row at pos when the user picks a target. The link is
                // SHARE_URL followed by the activityId.
                String url = NetAddress.SHARE_URL + mList.get(pos).getActivityId();
                String name = mList.get(pos).getActivityName();
                String desc = mList.get(pos).getActivityDes();
                showProgressDialog("请稍候");
                // Choice 0 calls toWechat with true, and every other choice calls it with false.
                if (position == 0) {
                    ShareUtils.toWechat(true, url, name, desc, bmp, mActivity);
                } else {
                    ShareUtils.toWechat(false, url, name, desc, bmp, mActivity);
                }
            }
        });
        dialog.show();
        dialog.setCancelable(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears rv and sf through the generated binder, which is why the network callbacks check
        // sf for null.
        ButterKnife.unbind(this);
    }

    /**
     * Draws one PinTeamListInfo per row. Rows change only when mList is changed and the adapter is
     * then notified.
     */
    private class MyGroupAdapter extends BaseQuickAdapter<PinTeamListInfo> {
        MyGroupAdapter(int layoutResId, List<PinTeamListInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, PinTeamListInfo pinTeamListInfo) {
            // Same first-URL rule as in sharefriend.
            String[] umageUrl = pinTeamListInfo.getMasterImgUrl().split(",");
            GlideUtils.getAdvImage(mActivity, umageUrl[0], (ImageView) baseViewHolder.getView(R.id.iv_order));
            baseViewHolder.setText(R.id.tv_name, pinTeamListInfo.getActivityName())
                    .setText(R.id.group_price, "拼团价:" + "￥" + pinTeamListInfo.getPrice())
                    .setText(R.id.tv_orderNum, "已售:" + pinTeamListInfo.getSoldCount() + "份")
                    .addOnClickListener(R.id.rl_sold);
            // status 1 shows the remaining time, the remaining count, the share and order buttons
            // and a toggle label. Status 2 shows the consumed time and the completion mark. Any
            // other value shows the end time and the remaining count. Outside status 1, rl_share
            // and rl_order are made invisible and the sold label switches to the order text and
            // image.
            if (status == 1) {
                // The remaining count is stock minus soldCount, both parsed from strings: stock
                // "50" and soldCount "12" show 38.
                baseViewHolder.setVisible(R.id.iv_complete, false)
                        .setText(R.id.remaintime, "剩余时间:" + pinTeamListInfo.getRemainTime())
                        .setVisible(R.id.remain_num, true)
                        .setText(R.id.remain_num, "(还差" + (Integer.parseInt(pinTeamListInfo.getStock()) - Integer.parseInt(pinTeamListInfo.getSoldCount())) + "份)");
                // activityStatus "2" shows the status view with the sold_up image. Any other value
                // hides it and shows sold_down, matching the two values setupOrdown toggles
                // between.
                if (pinTeamListInfo.getActivityStatus().equals("2")) {
                    baseViewHolder.setVisible(R.id.status, true)
                            .setText(R.id.sold, "上架")
                            .setImageResource(R.id.imageView, R.mipmap.sold_up);
                } else {
                    baseViewHolder.setVisible(R.id.status, false)
                            .setText(R.id.sold, "下架")
                            .setImageResource(R.id.imageView, R.mipmap.sold_down);
                }
                baseViewHolder.addOnClickListener(R.id.rl_share);
                baseViewHolder.addOnClickListener(R.id.rl_order);
            } else if (status == 2) {
                baseViewHolder.setText(R.id.remaintime, "拼团耗时:" + pinTeamListInfo.getConsumTime());
                baseViewHolder.getView(R.id.rl_share).setVisibility(View.INVISIBLE);
                baseViewHolder.getView(R.id.rl_order).setVisibility(View.INVISIBLE);
                baseViewHolder.setText(R.id.sold, "订单");
                baseViewHolder.setVisible(R.id.remain_num, false);
                baseViewHolder.setImageResource(R.id.imageView, R.mipmap.order);
                baseViewHolder.setVisible(R.id.iv_complete, true);

            } else {
                baseViewHolder.setText(R.id.remaintime, "结束时间:" + pinTeamListInfo.getEndTime());
                baseViewHolder.setVisible(R.id.remain_num, true);
                baseViewHolder.setText(R.id.remain_num, "(还差" + (Integer.parseInt(pinTeamListInfo.getStock()) - Integer.parseInt(pinTeamListInfo.getSoldCount())) + "份)");
                baseViewHolder.setVisible(R.id.iv_complete, false);
                baseViewHolder.getView(R.id.rl_share).setVisibility(View.INVISIBLE);
                baseViewHolder.getView(R.id.rl_order).setVisibility(View.INVISIBLE);
                baseViewHolder.setText(R.id.sold, "订单");
                baseViewHolder.setImageResource(R.id.imageView, R.mipmap.order);
            }
        }
    }

    /**
     * Reads the whole body as a string and parses it with Gson. The anonymous TypeToken keeps the
     * generic List type that erasure would otherwise drop.
     */
    private abstract class MyGroupCallBack extends Callback<BaseInfo<List<PinTeamListInfo>>> {
        @Override
        public BaseInfo<List<PinTeamListInfo>> parseNetworkResponse(Response response, int id) throws Exception {
            String s = response.body().string();
            return new Gson().fromJson(s, new TypeToken<BaseInfo<List<PinTeamListInfo>>>() {
            }.getType());
        }
    }

    /**
     * Same parsing as MyGroupCallBack, for replies whose content is a String.
     */
    private abstract class UpandDownCallBack extends Callback<BaseInfo<String>> {
        @Override
        public BaseInfo<String> parseNetworkResponse(Response response, int id) throws Exception {
            String s = response.body().string();
            return new Gson().fromJson(s, new TypeToken<BaseInfo<String>>() {
            }.getType());
        }
    }
}
