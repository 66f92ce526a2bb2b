/*
 * Shows the seller's profile page. It combines the cached user name, phone and avatar from SpUtils
 * with balance, today's order count and access count fetched from the server. A set of rows opens
 * other screens or dials a fixed number. onCreateView binds the views, onActivityCreated sets the
 * phone text and wires one shared click listener, and every onResume refreshes both the cached
 * fields and the remote figures. The nested callback class parses the body before onResponse sees
 * it, and a progress dialog stays up from onBefore until onAfter.
 */
package com.evtaria.chashangtong.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.activity.MyAuctionActivity;
import com.evtaria.chashangtong.activity.MyGroupActivity;
import com.evtaria.chashangtong.activity.MyTeaSendActivity;
import com.evtaria.chashangtong.activity.MyWalletActivity;
import com.evtaria.chashangtong.activity.OrderTodayActivity;
import com.evtaria.chashangtong.activity.ReliefActivity;
import com.evtaria.chashangtong.activity.ShopManagerActivity;
import com.evtaria.chashangtong.base.BaseFragment;
import com.evtaria.chashangtong.base.BaseInfo;
import com.evtaria.chashangtong.entity.UserIntroInfo;
import com.evtaria.chashangtong.http.NetAddress;
import com.evtaria.chashangtong.http.OkHttpUtil;
import com.evtaria.chashangtong.utils.GlideUtils;
import com.evtaria.chashangtong.utils.IntentUtils;
import com.evtaria.chashangtong.utils.PhoneUtils;
import com.evtaria.chashangtong.utils.SpUtils;
import com.evtaria.chashangtong.utils.ToastUtils;
import com.zhy.http.okhttp.callback.Callback;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment {
    @Bind(R.id.tv_shopName)
    TextView tvShopName;
    @Bind(R.id.tv_shopPhone)
    TextView tvShopPhone;
    @Bind(R.id.rl_shop)
    RelativeLayout rlShop;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.order)
    TextView tvOrderToday;
    @Bind(R.id.tv_visitor)
    TextView tvVisitor;
    @Bind(R.id.myGroup)
    RelativeLayout myGroup;
    @Bind(R.id.mySend)
    RelativeLayout mySend;
    @Bind(R.id.rl_myMoney)
    RelativeLayout rlMyMoney;
    @Bind(R.id.rl_orderToday)
    RelativeLayout rlOrderToday;
    @Bind(R.id.rl_mobile)
    RelativeLayout rlMobile;
    @Bind(R.id.avatar)
    CircleImageView avatar;
    @Bind(R.id.ai)
    TextView ai;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.myAuction)
    RelativeLayout myAuction;
    @Bind(R.id.rl_relief)
    RelativeLayout rlRelief;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dial row reads its number back from this TextView, so the text set here is what gets
        // dialled.
        ai.setText("400-555-0100");
        setListener();
    }

    /**
     * 点击监听
     */
    private void setListener() {
        // One listener serves every clickable row and branches on the clicked view's id; a row
        // registered below without a case here does nothing when tapped.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rl_shop:
                        IntentUtils.to(mActivity, ShopManagerActivity.class);
                        break;
                    case R.id.rl_myMoney:
                        IntentUtils.to(mActivity, MyWalletActivity.class);
                        break;
                    case R.id.rl_orderToday:
                        IntentUtils.to(mActivity, OrderTodayActivity.class);
                        break;
                    case R.id.myGroup:
                        IntentUtils.to(mActivity, MyGroupActivity.class);
                        break;
                    case R.id.mySend:
                        IntentUtils.to(mActivity, MyTeaSendActivity.class);
                        break;
                    case R.id.myAuction:
                        IntentUtils.to(mActivity, MyAuctionActivity.class);
                        break;
                    case R.id.rl_mobile:
                        // Dials the text currently shown in ai, which onActivityCreated sets.
                        PhoneUtils.dial(mActivity, ai.getText().toString());
                        break;
                    case R.id.rl_relief:
                        IntentUtils.to(mActivity, ReliefActivity.class);
                        break;
                }
            }
        };
        // Only these eight rows receive the listener; the text fields and the avatar are not
        // clickable through it.
        rlShop.setOnClickListener(onClickListener);
        myGroup.setOnClickListener(onClickListener);
        rlMyMoney.setOnClickListener(onClickListener);
        rlOrderToday.setOnClickListener(onClickListener);
        rlMobile.setOnClickListener(onClickListener);
        mySend.setOnClickListener(onClickListener);
        myAuction.setOnClickListener(onClickListener);
        rlRelief.setOnClickListener(onClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so changes to the cached user data or to the server figures appear
        // when the user returns to this screen.
        setViews();
        setData();
    }

    private void setViews() {
        // The same cached user name also fills title below.
        tvShopName.setText(SpUtils.getInstance().getUserName());
        tvShopPhone.setText(SpUtils.getInstance().getUserphone());
        GlideUtils.getAvatarImage(mActivity, SpUtils.getInstance().getUserAvatar(), avatar);
        title.setText(SpUtils.getInstance().getUserName());
    }

    private void setData() {
        JSONObject object = new JSONObject();
        try {
            // On a JSONException the error is only printed and the request is still sent, without
            // sellerId.
            object.put("sellerId", SpUtils.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts the seller id; InfoCallBack turns the body into a BaseInfo before onResponse runs.
        OkHttpUtil.getInstance().post(NetAddress.USER_INTRO, object, new InfoCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(mActivity, e.getMessage());
            }

            @Override
            public void onResponse(BaseInfo<UserIntroInfo> response, int id) {
                // Only an exact code of GOOD updates the figures; any other code shows the content
                // as a toast.
                if (response.getCode().equals("GOOD")) {
                    // The views are null once the view is unbound, and a response can still arrive
                    // after that.
                    if (tvMoney != null) {
                        // The balance is shown after a full-width yuan sign.
                        tvMoney.setText("￥" + response.getContent().getSellerCash());
                        tvOrderToday.setText(response.getContent().getNowdaysOrderNum());
                        tvVisitor.setText(response.getContent().getNowdaysAccessNum());
                    }
                } else {
                    // String concatenation turns the content into text whatever its type, and
                    // gives "null" when it is absent.
                    ToastUtils.showShort(mActivity, "" + response.getContent());
                }
            }

            @Override
            public void onBefore(Request request, int id) {
                // Shown before the request goes out; onAfter removes it once the call finishes.
                showProgressDialog("");
            }

            @Override
            public void onAfter(int id) {
                removeProgressDialog();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which is why onResponse checks tvMoney before writing to the
        // views.
        ButterKnife.unbind(this);
    }

    /**
     * Decides how to parse the body into BaseInfo before the anonymous subclass in setData handles
     * the result.
     */
    private abstract class InfoCallBack extends Callback<BaseInfo<UserIntroInfo>> {

        @Override
        public BaseInfo<UserIntroInfo> parseNetworkResponse(Response response, int id) throws Exception {
            // The body is read once into this string, and both branches parse the same text.
            String json = response.body().string();
            // A body containing the text GOOD is parsed with content typed as UserIntroInfo, which
            // is what onResponse reads the seller figures from.
            if (json.contains("GOOD")) {
                Gson gson = new Gson();
                return gson.fromJson(json, new TypeToken<BaseInfo<UserIntroInfo>>() {
                }.getType());
            } else {
                Gson gson = new Gson();
                // Otherwise the body is parsed with the raw BaseInfo class from getRawType. Gson
                // then fills content with whatever JSON value it holds, such as a message string,
                // without the UserIntroInfo type, and the result is cast to fit the callback's
                // type.
                return (BaseInfo) gson.fromJson(json, new TypeToken<BaseInfo<String>>() {
                }.getRawType());
            }
        }
    }
}
