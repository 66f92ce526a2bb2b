/*
 * Shows a seller's tea activities for one status as a paged list with pull-to-refresh and
 * load-more, fetched from the TEA_LIST endpoint 20 rows at a time. setData posts the request,
 * MyTeaSendCallBack parses the reply with Gson, and handleMessage appends the rows to mList, which
 * MyTeaSendAdapter renders directly. beginId and mList are shared state: a refresh clears both to
 * start over, while load-more uses the current row count as the next offset. Row buttons open
 * order lists, toggle an activity's listing through ACTIVITY_STATUS, or fetch the first image and
 * open a share dialog.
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
import com.evtaria.chashangtong.activity.MyOrderListActivity;
import com.evtaria.chashangtong.activity.MyTeaSendDetailActivity;
import com.evtaria.chashangtong.base.BaseFragment;
import com.evtaria.chashangtong.base.BaseInfo;
import com.evtaria.chashangtong.entity.MyTeaSendListInfo;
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
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTeaSendFragment extends BaseFragment {
    @Bind(R.id.rv)
    RecyclerView rv;
    @Bind(R.id.sf)
    SwipeRefreshLayout sf;
    /**
     * Offset of the first row to request: 0 for a fresh page, otherwise the number of rows already
     * held.
     */
    private int beginId;
    /**
     * Read from the arguments in onCreateView; values 1 and 2 each get their own row layout in the
     * adapter, and the value also decides what the sold button does.
     */
    private int status;
    /**
     * Backing list handed to the adapter, so changes here show only after a notify call.
     */
    private List<MyTeaSendListInfo> mList = new ArrayList<>();
    private MyTeaSendAdapter adapter;

    /**
     * The status is sent with every list request and selects the row layout and click handling. It
     * is kept in the arguments, so a fragment re-created by the system gets it back.
     */
    public static MyTeaSendFragment getInstance(int status) {
        MyTeaSendFragment myTeaSendFragment = new MyTeaSendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        myTeaSendFragment.setArguments(bundle);
        return myTeaSendFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myteasend, container, false);
        ButterKnife.bind(this, view);
        // status must be set before the adapter binds any row, since convert branches on it.
        status = getArguments().getInt("status");
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new MyTeaSendAdapter(mList);
        // Has to run after the adapter is created, because it calls adapter.setEmptyView.
        setEmptyView(container);
        rv.setAdapter(adapter);
        setListener();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posted to the view's queue so setRefreshing runs after the current pass instead of
        // inside onActivityCreated.
        sf.post(new Runnable() {
            @Override
            public void run() {
                sf.setRefreshing(true);
            }
        });
        // Fetches the first page again, also when the page's view is re-created after load-more.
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
            public void onRefresh(int i) {
                // Clearing and notifying before the request keeps stale rows off screen while the
                // first page reloads.
                mList.clear();
                adapter.notifyDataSetChanged();
                beginId = 0;
                setData();
            }

            @Override
            public void onLoad(int i) {
                // Example: with 40 rows loaded, beginId becomes 40 and the next request asks for
                // up to 20 rows starting there.
                beginId = mList.size();
                setData();
            }
        });
        // A tap on the row itself opens the detail screen for that row's activity.
        rv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Bundle bundle = new Bundle();
                // The detail screen receives the row's activityId, plus this page's status under
                // the key state.
                bundle.putString("activityId", mList.get(i).getActivityId());
                bundle.putInt("state",status);
                IntentUtils.to(mActivity, MyTeaSendDetailActivity.class,bundle);
            }
        });
        rv.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, final int i) {
                switch (view.getId()) {
                    case R.id.rl_share:
                        // Sharing needs a stored zxing value; when it is empty a dialog is shown
                        // instead and no share starts.
                        if (SpUtils.getInstance().getZxing().isEmpty()) {
                            ScreenUtils.showZxingDialog(mActivity);
                            return;
                        }
                        sharefriend(i);
                        break;
                    case R.id.rl_order:
                        Bundle bundle = new Bundle();
                        bundle.putString("activityId", mList.get(i).getActivityId());
                        bundle.putString("type","tea");
                        IntentUtils.to(mActivity, MyOrderListActivity.class, bundle);
                        break;
                    case R.id.rl_sold:
                        // Only status 1 rows toggle their listing, after the user confirms; for
                        // other statuses this button opens the same order list as rl_order,
                        // matching the order label that convert gives it for status 2.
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
                                            // i is the adapter position captured when the button
                                            // was tapped.
                                            setupOrdown(i);
                                        }
                                    })
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        } else {
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("activityId", mList.get(i).getActivityId());
                            bundle1.putString("type","tea");
                            IntentUtils.to(mActivity, MyOrderListActivity.class, bundle1);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Reads the whole response body once and lets Gson build a BaseInfo holding a list of rows,
     * with a TypeToken so the generic list type is kept.
     */
    private abstract class MyTeaSendCallBack extends Callback<BaseInfo<List<MyTeaSendListInfo>>> {
        @Override
        public BaseInfo<List<MyTeaSendListInfo>> parseNetworkResponse(Response response, int id) throws Exception {
            String s = response.body().string();
            Gson gson = new Gson();
            return gson.fromJson(s, new TypeToken<BaseInfo<List<MyTeaSendListInfo>>>() {
            }.getType());
        }
    }

    private void setData() {
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed, so the request is still sent with whatever fields were
        // put.
        try {
            jsonObject.put("sellerId", SpUtils.getInstance().getUserId());
            jsonObject.put("beginId", beginId);
            // Page size; load-more depends on beginId counting the rows already received.
            jsonObject.put("count", 20);
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every path through this callback stops the spinner, so a failed or refused request does
        // not leave it running.
        OkHttpUtil.getInstance().post(NetAddress.TEA_LIST, jsonObject, new MyTeaSendCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(mActivity, e.getMessage());
                // sf is null once onDestroyView has unbound the views, so a reply that arrives
                // later skips the spinner.
                if (sf != null)
                    sf.setRefreshing(false);
            }

            @Override
            public void onResponse(BaseInfo<List<MyTeaSendListInfo>> response, int id) {
                // Only a "GOOD" code appends rows. Any other code leaves the list unchanged and
                // only stops the spinner.
                if (response.getCode().equals("GOOD")) {
                    handleMessage(response.getContent());
                } else if (sf != null) {
                    sf.setRefreshing(false);
                }
            }
        });
    }

    private void handleMessage(List<MyTeaSendListInfo> list) {
        // An empty or null page adds nothing but still refreshes the adapter and stops the
        // spinner, which ends a load-more at the end of the list.
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        adapter.notifyDataSetChanged();
        if (sf != null)
            sf.setRefreshing(false);
    }

    /**
     * Renders each MyTeaSendListInfo into my_group_item and reads the fragment's status, so the
     * same adapter class serves both lists.
     */
    private class MyTeaSendAdapter extends BaseQuickAdapter<MyTeaSendListInfo> {
        public MyTeaSendAdapter(List<MyTeaSendListInfo> data) {
            super(R.layout.my_group_item, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, MyTeaSendListInfo myTeaSendListInfo) {
            // Only the first of the comma-separated image URLs is shown; a string without a comma
            // yields a one-element array.
            String[] umageUrl = myTeaSendListInfo.getMasterImgUrl().split(",");
            GlideUtils.getAdvImage(mActivity, umageUrl[0], (ImageView) baseViewHolder.getView(R.id.iv_order));
            baseViewHolder.setText(R.id.tv_name, myTeaSendListInfo.getActivityName());
            baseViewHolder.setText(R.id.group_price, "报名人数:" + myTeaSendListInfo.getSoldCount());
            baseViewHolder.setVisible(R.id.remain_num2, true);
            baseViewHolder.setText(R.id.remain_num2, "(剩余:" + myTeaSendListInfo.getRemainStock() + "份)");
            // rl_sold is clickable for every status; what a click does is decided in the
            // child-click listener.
            baseViewHolder.addOnClickListener(R.id.rl_sold);
            if (status == 1) {
                baseViewHolder.setVisible(R.id.iv_complete, false);
                baseViewHolder.setTextColor(R.id.remaintime, getResources().getColor(R.color.orange));
                baseViewHolder.setText(R.id.remaintime, "剩余时间:" + myTeaSendListInfo.getRemainTime());
                // The shortfall is stock minus sold, both parsed from strings: stock "50" and sold
                // "12" show 38.
                baseViewHolder.setText(R.id.remain_num, "(还差" + (Integer.parseInt(myTeaSendListInfo.getStock()) - Integer.parseInt(myTeaSendListInfo.getSoldCount())) + "份)");
                // Activity status "2" shows the status view and the sold_up icon, while any other
                // value hides it and shows sold_down; setupOrdown flips a row between "1" and "2".
                if (myTeaSendListInfo.getActivityStatus().equals("2")) {
                    baseViewHolder.setVisible(R.id.status, true);
                    baseViewHolder.setText(R.id.sold, "上架");
                    baseViewHolder.setImageResource(R.id.imageView, R.mipmap.sold_up);
                } else {
                    baseViewHolder.setVisible(R.id.status, false);
                    baseViewHolder.setText(R.id.sold, "下架");
                    baseViewHolder.setImageResource(R.id.imageView, R.mipmap.sold_down);
                }
                // Share and order clicks are registered only for status 1 rows; the status 2
                // branch hides those views.
                baseViewHolder.addOnClickListener(R.id.rl_share);
                baseViewHolder.addOnClickListener(R.id.rl_order);
            } else if (status == 2) {
                baseViewHolder.setTextColor(R.id.remaintime, getResources().getColor(R.color.black));
                baseViewHolder.setText(R.id.remaintime, "结束时间:" + myTeaSendListInfo.getEndTime());
                // INVISIBLE rather than GONE keeps their space in the row layout.
                baseViewHolder.getView(R.id.rl_share).setVisibility(View.INVISIBLE);
                baseViewHolder.getView(R.id.rl_order).setVisibility(View.INVISIBLE);
                baseViewHolder.setText(R.id.sold, "订单");
                baseViewHolder.setImageResource(R.id.imageView, R.mipmap.order);
                baseViewHolder.setVisible(R.id.iv_complete, false);
            }
        }
    }

    /*上下架功能*/
    private abstract class UpandDownCallBack extends Callback<BaseInfo<String>> {
        @Override
        public BaseInfo<String> parseNetworkResponse(Response response, int id) throws Exception {
            String body = response.body().string();
            Gson gson = new Gson();
            return gson.fromJson(body, new TypeToken<BaseInfo<String>>() {
            }.getType());
        }
    }

    /**
     * Asks for the opposite listing state of the row: a current status of "1" sends 2, and any
     * other value sends 1.
     */
    private void setupOrdown(final int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sellerId", SpUtils.getInstance().getUserId());
            jsonObject.put("activityId", mList.get(position).getActivityId());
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
                // On error only a toast is shown, and the row keeps its status.
                ToastUtils.showShort(mActivity, e.getMessage());
            }

            @Override
            public void onResponse(BaseInfo<String> response, int id) {
                // Only on GOOD is the local row flipped the same way, and notifyItemChanged
                // redraws just that row; any other code leaves it unchanged.
                if (response.getCode().equals("GOOD")) {
                    if (adapter.getItem(position).getActivityStatus().equals("1")) {
                        adapter.getItem(position).setActivityStatus("2");
                    } else {
                        adapter.getItem(position).setActivityStatus("1");
                    }
                    adapter.notifyItemChanged(position);
                }
            }
        });
    }



    /*分享*/
    private void sharefriend(final int pos) {
        // Glide's get() blocks until the 200x200 center-cropped bitmap is ready, so the work is
        // handed to OkHttpUtil's addTask instead of running in the click handler.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the first image URL, as the list rows do.
                    String[] s = mList.get(pos).getMasterImgUrl().split(",");
                    final Bitmap bmp = Glide.with(mActivity).load(s[0]).asBitmap()
                            .centerCrop().
                                    placeholder(R.mipmap.product_default)
                            .into(200, 200)
                            .get();
                    // The dialog works with views, so it is posted back to the UI thread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showShareDialog(bmp, pos);
                        }
                    });
                } catch (InterruptedException e) {
                    // When interrupted, no dialog is shown.
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    // If the image fails, the dialog is shown without a picture, also on the UI
                    // thread.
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

    /**
     * b is null when the image failed to load, and it is passed on to ShareUtils as it is.
     */
    private void showShareDialog(final Bitmap b, final int pos) {
        final ShareDialog dialog = new ShareDialog(mActivity);
        dialog.setItemListener(new ShareDialog.ShareItemListener() {
            @Override
            public void onItemClick(int position) {
                // Builds the share link from SHARE_TEA_URL, the row's activityId and a fixed
                // model=1 parameter.
                String url = NetAddress.SHARE_TEA_URL + mList.get(pos).getActivityId()+"&model=1";
                String name = mList.get(pos).getActivityName();
                String desc = mList.get(pos).getActivityDes();
                // A progress dialog is opened before the share is handed to ShareUtils.toWechat.
                showProgressDialog("请稍候");
                // Item 0 passes true to toWechat, and any other item passes false.
                if(position == 0){
                    ShareUtils.toWechat(true, url, name,desc,  b, mActivity);
                }else{
                    ShareUtils.toWechat(false, url, name,desc,  b, mActivity);
                }
            }
        });
        dialog.show();
        dialog.setCancelable(true);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the ViewBinder's unbind, which nulls rv and sf; pending callbacks check sf for null
        // for this reason.
        ButterKnife.unbind(this);
    }
}
