/*
 * Shows the details of one group-buy order. onCreate reads the order id from the intent extra
 * activityId and wires the back and copy-address taps. setData then posts the seller id and order
 * id to the order detail endpoint, with a progress dialog shown around the call. A successful
 * reply with content goes to setViews, which fills the contact, product, price, time and status
 * fields and shows an error row for stock or group failures. The copy button puts the phone, name
 * and address lines on the clipboard.
 */
package com.evtaria.chashangtong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.base.BaseActivity;
import com.evtaria.chashangtong.base.BaseInfo;
import com.evtaria.chashangtong.entity.OrderDetailInfo;
import com.evtaria.chashangtong.http.NetAddress;
import com.evtaria.chashangtong.http.OkHttpUtil;
import com.evtaria.chashangtong.utils.GlideUtils;
import com.evtaria.chashangtong.utils.SpUtils;
import com.evtaria.chashangtong.utils.StringUtil;
import com.evtaria.chashangtong.utils.ToastUtils;

import java.math.BigDecimal;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼团订单详情
 */
public class GroupOrderDetailActivity extends BaseActivity {

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.title)
    TextView title;
    /**
     * Order id taken from the launching intent. It is null if the extra is missing, and
     * JSONObject.put with a null value then leaves the key out of the request.
     */
    String orderId;
    @Bind(R.id.tv_weixin)
    TextView tvWeixin;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_orderAddress)
    TextView tvOrderAddress;
    @Bind(R.id.tv_copyAddress)
    TextView tvCopyAddress;
    @Bind(R.id.order_img)
    ImageView orderImg;
    @Bind(R.id.img_name)
    TextView imgName;
    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.tv_sum)
    TextView tvSum;
    @Bind(R.id.tv_orderNum)
    TextView tvOrderNum;
    @Bind(R.id.tv_orderType)
    TextView tvOrderType;
    @Bind(R.id.tv_orderTime)
    TextView tvOrderTime;
    @Bind(R.id.tv_payTime)
    TextView tvPayTime;
    @Bind(R.id.tv_payWay)
    TextView tvPayWay;
    @Bind(R.id.tv_error)
    TextView tvError;
    @Bind(R.id.single_price)
    TextView singlePrice;
    @Bind(R.id.ll_error)
    LinearLayout llError;
    @Bind(R.id.error_title)
    TextView errorTitle;
    @Bind(R.id.tv_tip)
    TextView tvTip;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_groupod;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("activityId");
        }
        setListener();
        setData();
    }

    private void setListener() {
        // One listener serves both views and dispatches on the clicked view's id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.back:
                        finish();
                        break;
                    case R.id.tv_copyAddress:
                        StringUtil.copy(getCopyText(), GroupOrderDetailActivity.this);
                        ToastUtils.showShort(GroupOrderDetailActivity.this, "已复制到剪贴板");
                        break;
                }
            }
        };
        back.setOnClickListener(listener);
        tvCopyAddress.setOnClickListener(listener);
    }

    private String getCopyText() {
        // Copies the displayed texts with their label prefixes as three newline-joined lines; for
        // pickup orders the third line is the self-pickup notice rather than an address.
        return tvPhone.getText().toString() + "\n" + tvName.getText().toString() + "\n" + tvOrderAddress.getText().toString();
    }

    private void setViews(OrderDetailInfo info) {
        title.setText("交易完成");
        tvWeixin.setText(info.getNickName());
        if (info.getSendWay().equals("1")) {//1配送订单, 否则为上门自取
            tvPhone.setText("收货号码:" + info.getRecvPersonPhone());
            tvName.setText("收货姓名:" + info.getRecvPersonName());
            tvOrderAddress.setText("收货地址:" + info.getRecvPersonAddress());
        } else {
            tvPhone.setText("联系号码:" + info.getRecvPersonPhone());
            tvName.setText("联系姓名:" + info.getRecvPersonName());
            tvOrderAddress.setText("收货方式:买家上门自取");
            tvOrderAddress.setTextColor(getResources().getColor(R.color.colorBlue));
        }
        // Image URLs arrive comma-separated and only the first is shown; a string with no comma
        // comes back whole as image[0].
        String[] image = info.getOrderImgUrl().split(",");
        GlideUtils.getAdvImage(this, image[0], orderImg);
        imgName.setText(info.getGoodsName());
        tvOrderNum.setText("订单编号:" + info.getOrderNum());
        tvOrderType.setText("订单类型:拼团");
        tvOrderTime.setText("下单时间:" + info.getCreateTime());
        tvPayTime.setText("付款时间:" + info.getPayTime());
        tvPayWay.setText("付款方式:微信支付");
        singlePrice.setText("￥" + info.getUnitPrice());
        tvSum.setText("￥" + info.getPayPrice());
        tvTip.setText(info.getMessage());
        // Quantity is total paid divided by unit price, truncated: paying 30 at 12 each gives 2.5,
        // rounded down to 2 portions.
        int count = new BigDecimal(info.getPayPrice()).divide(new BigDecimal(info.getUnitPrice()), 0, BigDecimal.ROUND_DOWN).intValue();
        tvNum.setText("购买" + count + "份");
        // Flag value 0 leads to the stock check, where oversold status 2 shows the stock-error row
        // and any other status hides it. Any other flag value shows the group-failure title and
        // message.
        if (info.getIsPinSuncess().equals("0")) {
            if (info.getOversoldStatus().equals("2")) {
                errorTitle.setText("库存异常:");
                llError.setVisibility(View.VISIBLE);
                tvError.setText(R.string.ordererror);
            } else {
                llError.setVisibility(View.GONE);
            }
        } else {
            errorTitle.setText("拼团失败:");
            llError.setVisibility(View.VISIBLE);
            tvError.setText(R.string.grouperror);
        }
    }

    //获取网络数据
    private void setData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sellerId", SpUtils.getInstance().getUserId());
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // OrderDCallBack parses the body; onBefore and onAfter bracket the request with a progress
        // dialog.
        OkHttpUtil.getInstance().post(NetAddress.ORDER_DETAIL, jsonObject, new OrderDCallBack() {

            @Override
            public void onError(Call call, Exception e, int id) {
                showToast(e.getMessage());
            }

            @Override
            public void onResponse(BaseInfo<OrderDetailInfo> response, int id) {
                // Only a GOOD reply with content fills the views; any other reply leaves the
                // layout as inflated and shows no message.
                if (response.getCode().equals("GOOD") && response.getContent() != null) {
                    setViews(response.getContent());
                }
            }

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

    /**
     * Parses the body into BaseInfo with OrderDetailInfo content when the text contains GOOD
     * anywhere. Otherwise it parses against the raw BaseInfo type, so an error reply still maps
     * and onResponse rejects it by its code.
     */
    private abstract class OrderDCallBack extends com.zhy.http.okhttp.callback.Callback<BaseInfo<OrderDetailInfo>> {
        @Override
        public BaseInfo<OrderDetailInfo> parseNetworkResponse(Response response, int id) throws Exception {
            String string = response.body().string();
            if (string.contains("GOOD")) {
                return new Gson().fromJson(string, new TypeToken<BaseInfo<OrderDetailInfo>>() {
                }.getType());
            } else return (BaseInfo) new Gson().fromJson(string, new TypeToken<BaseInfo<String>>() {
            }.getRawType());
        }
    }
}
