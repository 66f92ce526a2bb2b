/*
 * Shows a seller's money records in a paged list with pull-to-refresh and load-more.
 * onActivityCreated and the refresh listener set beginId and call setData, which posts the seller
 * id, the offset, a page size of 20 and the status. The parsed reply goes to handleMessage, which
 * appends to mList, the list the adapter was built on. MoneyAdapter draws each row by status and
 * record type, and shows a month header on the first row and wherever the month changes from the
 * row above. Tapping a row opens one of three detail screens, chosen by the record's type.
 */
package com.evtaria.chashangtong.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.evtaria.chashangtong.activity.PostDetailActivity;
import com.evtaria.chashangtong.base.BaseFragment;
import com.evtaria.chashangtong.base.BaseInfo;
import com.evtaria.chashangtong.entity.PaymentesInfo;
import com.evtaria.chashangtong.http.NetAddress;
import com.evtaria.chashangtong.http.OkHttpUtil;
import com.evtaria.chashangtong.utils.GlideUtils;
import com.evtaria.chashangtong.utils.IntentUtils;
import com.evtaria.chashangtong.utils.SpUtils;
import com.evtaria.chashangtong.utils.TimeUtil;
import com.evtaria.chashangtong.utils.ToastUtils;
import com.evtaria.chashangtong.view.SwipeRefreshLayout;
import com.zhy.http.okhttp.callback.Callback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyDetailFragment extends BaseFragment {
    @Bind(R.id.rv)
    RecyclerView rv;
    @Bind(R.id.sf)
    SwipeRefreshLayout sf;
    /**
     * Handed to the adapter once and afterwards only cleared or appended, never reassigned, so the
     * adapter's getItem and the click handler read the same rows.
     */
    private List<PaymentesInfo> mList = new ArrayList<>();
    private MoneyAdapter adapter;
    private int status;
    /**
     * Offset sent to the server: 0 for a fresh load, otherwise the number of rows already held,
     * e.g. 40 after two full pages of 20.
     */
    private int beginId;

    /**
     * The status is kept in the arguments, so it survives the fragment being re-created, and read
     * back into a field in onCreateView. It selects both the server query and the row layout: 1
     * shows income and withdrawals mixed, 2 shows income only, anything else shows withdrawals.
     */
    public static MoneyDetailFragment getInstance(int status) {
        MoneyDetailFragment fragment = new MoneyDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Relies on the arguments set by getInstance; without a Bundle this call throws. The value
        // must be read before any row is drawn, because convert branches on it.
        status = getArguments().getInt("status");
        View view = inflater.inflate(R.layout.fragment_moneydetail, container, false);
        ButterKnife.bind(this, view);
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter must exist before setEmptyView runs, since that method attaches the empty
        // layout to it.
        adapter = new MoneyAdapter(mList);
        setEmptyView(container);
        rv.setAdapter(adapter);
        setListener();
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posted to the view's queue, so the spinner is turned on once sf is attached rather than
        // during this callback.
        sf.post(new Runnable() {
            @Override
            public void run() {
                sf.setRefreshing(true);
            }
        });
        // Drops rows the field kept from an earlier view of the same fragment before asking for
        // the first page again.
        mList.clear();
        beginId = 0;
        setData();
    }

    private void setEmptyView(ViewGroup container) {
        View mView = LayoutInflater.from(mActivity).inflate(R.layout.detail_empty_view, container, false);
        adapter.setEmptyView(mView);
    }

    private void setListener() {
        sf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int index) {
                // A pull-to-refresh drops all rows (and tells the list at once) and restarts from
                // offset 0. A load-more keeps the rows and continues from the current count.
                mList.clear();
                adapter.notifyDataSetChanged();
                beginId = 0;
                setData();
            }

            @Override
            public void onLoad(int index) {
                // With 20 rows shown, the next request starts at 20, so pages follow on without
                // overlap as long as the server's order is stable.
                beginId = mList.size();
                setData();
            }
        });
        rv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The position i indexes mList directly, so rows on screen and list entries must
                // stay in the same order. Every target screen gets the same five withdrawal
                // fields.
                Bundle bundle = new Bundle();
                bundle.putString("status",mList.get(i).getWithDrawStatus());
                bundle.putString("Account",mList.get(i).getSellerAlipayAccount());
                bundle.putString("createTime", mList.get(i).getCreateTime());
                bundle.putString("flowCode", mList.get(i).getFlowCode());
                bundle.putString("cash", mList.get(i).getCash());

                // Type "1" opens the group order screen and "2" the post screen without an order
                // id; any other value opens the auction order screen. getType() is the receiver of
                // equals, so each record needs a non-null type.
                if (mList.get(i).getType().equals("1")) {
                    bundle.putString("activityId", mList.get(i).getOrderId());
                    IntentUtils.to(mActivity, GroupOrderDetailActivity.class, bundle);
                } else if (mList.get(i).getType().equals("2")) {
                    IntentUtils.to(mActivity, PostDetailActivity.class, bundle);
                } else {
                    bundle.putString("activityId", mList.get(i).getOrderId());
                    IntentUtils.to(mActivity, AuctionOrderDetailActivity.class, bundle);
                }
            }
        });
    }

    private void setData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Body for one page; count is fixed at 20, and status is the same value that picks the
            // row layout.
            jsonObject.put("sellerId", SpUtils.getInstance().getUserId());
            jsonObject.put("beginId", beginId);
            jsonObject.put("count", 20);
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.getInstance().post(NetAddress.PAY_MENTS_LIST, jsonObject, new MoneyCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // After onDestroyView sf is null, so a late reply skips the spinner but still
                // shows the error text.
                if (sf != null) {
                    sf.setRefreshing(false);
                }
                ToastUtils.showShort(mActivity, e.getMessage());
            }

            @Override
            public void onResponse(BaseInfo<List<PaymentesInfo>> response, int id) {
                // The content is only appended when the code is "GOOD". Any other code only stops
                // the spinner.
                if (response.getCode().equals("GOOD")) {
                    handleMessage(response.getContent());
                } else if (sf != null) {
                    sf.setRefreshing(false);
                }
            }
        });
    }

    private void handleMessage(List<PaymentesInfo> list) {
        // A null or empty page adds nothing, yet the list is still redrawn and the spinner
        // stopped, so reaching the end simply ends the load.
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        adapter.notifyDataSetChanged();
        if (sf != null) {
            sf.setRefreshing(false);
        }
    }

    /**
     * Reads status from the enclosing fragment, so the same adapter class draws different rows in
     * each fragment instance.
     */
    private class MoneyAdapter extends BaseQuickAdapter<PaymentesInfo> {
        public MoneyAdapter(List<PaymentesInfo> data) {
            super(R.layout.budget_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PaymentesInfo item) {
            // Mixed list: types "1" and "3" draw as income, with an avatar, a black "+" amount,
            // the note and the label hidden. Any other type draws as a withdrawal, with the
            // default icon, a blue "-" amount and the payout account.
            if (status == 1) {
                if (item.getType().equals("1") || item.getType().equals("3")) {
                    GlideUtils.getAvatarImage(mActivity, item.getImgUrl(), (CircleImageView) helper.getView(R.id.iv_money));
                    helper.setTextColor(R.id.num, getResources().getColor(R.color.black));
                    helper.setText(R.id.num, "+￥" + item.getCash());
                    helper.setText(R.id.num_detail, item.getNote());
                    helper.setVisible(R.id.status, false);
                } else {
                    helper.setImageResource(R.id.iv_money, R.mipmap.ali_default);
                    helper.setTextColor(R.id.num, getResources().getColor(R.color.colorBlue));
                    helper.setText(R.id.num_detail, "提现到支付宝帐号:" + item.getSellerAlipayAccount());
                    helper.setText(R.id.num, "-￥" + item.getCash());
                    // An empty withdraw status hides the label. "1" and "2" each get their own
                    // text, and any other non-empty value gets the third text.
                    if (!item.getWithDrawStatus().isEmpty()) {
                        helper.setVisible(R.id.status, true);
                        if (item.getWithDrawStatus().equals("1")) {
                            helper.setText(R.id.status, "提现中");
                        } else if (item.getWithDrawStatus().equals("2")) {
                            helper.setText(R.id.status, "提现成功");
                        } else {
                            helper.setText(R.id.status, "提现失败");
                        }
                    } else {
                        helper.setVisible(R.id.status, false);
                    }
                }
            } else if (status == 2) {
                // Income-only list: avatar, black "+" amount and note, for every record whatever
                // its type.
                GlideUtils.getAvatarImage(mActivity, item.getImgUrl(), (CircleImageView) helper.getView(R.id.iv_money));
                helper.setTextColor(R.id.num, getResources().getColor(R.color.black));
                helper.setText(R.id.num, "+￥" + item.getCash());
                helper.setText(R.id.num_detail, item.getNote());
            } else {
                // Withdrawal-only list: the same drawing as the mixed list's non-income branch,
                // including the three-way label.
                helper.setImageResource(R.id.iv_money, R.mipmap.ali_default);
                helper.setTextColor(R.id.num, getResources().getColor(R.color.colorBlue));
                helper.setText(R.id.num_detail, "提现到支付宝帐号:" + item.getSellerAlipayAccount());
                helper.setText(R.id.num, "-￥" + item.getCash());
                if (!item.getWithDrawStatus().isEmpty()) {
                    helper.setVisible(R.id.status, true);
                    if (item.getWithDrawStatus().equals("1")) {
                        helper.setText(R.id.status, "提现中");
                    } else if (item.getWithDrawStatus().equals("2")) {
                        helper.setText(R.id.status, "提现成功");
                    } else {
                        helper.setText(R.id.status, "提现失败");
                    }
                } else {
                    helper.setVisible(R.id.status, false);
                }

            }

            // The day text is set for every row; the month header and time below depend on the
            // row's place in the list.
            helper.setText(R.id.day, item.getDay());
            // The first row always shows a month header. If its month equals the system month it
            // gets a fixed label and the time of day; otherwise it gets the month number with a
            // suffix and the month-day text.
            if (helper.getLayoutPosition() == 0 && helper.getAdapterPosition() == 0) {
                helper.getView(R.id.month).setVisibility(View.VISIBLE);
                if (TimeUtil.getSystemMonth().equals(item.getMonth())) {
                    helper.setText(R.id.month, "本月");
                    helper.setText(R.id.time, item.getTime());
                } else {
                    helper.setText(R.id.time, item.getMaD());
                    helper.setText(R.id.month, item.getMonth() + "月");
                }
            }
            // Later rows compare their month with the row above. A change shows the header with
            // month-day. The same month hides the header and shows the time of day if the record
            // is from today, else month-day. E.g. for rows in months 3, 3, 2, row 1 hides its
            // header and row 2 shows it.
            if (helper.getLayoutPosition() > 0) {
                if (!getItem(helper.getLayoutPosition() - 1).getMonth().equals(getItem(helper.getLayoutPosition()).getMonth())) {
                    helper.getView(R.id.month).setVisibility(View.VISIBLE);
                    helper.setText(R.id.time, item.getMaD());
                    helper.setText(R.id.month, item.getMonth() + "月");
                } else {
                    if (TimeUtil.getDay().equals(item.getToday())) {
                        helper.setText(R.id.time, item.getTime());
                    } else {
                        helper.setText(R.id.time, item.getMaD());
                    }
                    helper.getView(R.id.month).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets rv and sf to null, which the network callbacks check before touching the
        // spinner.
        ButterKnife.unbind(this);
    }

    /**
     * Reads the whole body as text and parses it with Gson; the TypeToken keeps the generic
     * List<PaymentesInfo> type, so the content comes back as PaymentesInfo objects rather than
     * plain maps.
     */
    private abstract class MoneyCallBack extends Callback<BaseInfo<List<PaymentesInfo>>> {

        @Override
        public BaseInfo<List<PaymentesInfo>> parseNetworkResponse(Response response, int id) throws Exception {
            String string = response.body().string();
            return new Gson().fromJson(string, new TypeToken<BaseInfo<List<PaymentesInfo>>>() {
            }.getType());
        }
    }
}
