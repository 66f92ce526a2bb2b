/*
 * Shows the details of one completed auction order and lets the user copy its delivery contact.
 * onCreate binds the views, reads the order id from the intent, wires the back and copy buttons,
 * and calls setData. setData posts the seller id and order id to the order detail endpoint.
 * OrderDCallBack turns the response body into a BaseInfo, and onResponse hands successful content
 * to setViews, which writes labelled text into the bound views. The copy button reads those views
 * back, so it copies whatever they show at the moment of the click.
 */
package com.evtaria.chashangtong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.zhy.http.okhttp.callback.Callback;

import java.math.BigDecimal;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AuctionOrderDetailActivity extends BaseActivity {

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.title)
    TextView title;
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
    @Bind(R.id.single_price)
    TextView singlePrice;
    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.tv_sum)
    TextView tvSum;
    @Bind(R.id.tv_tip)
    TextView tvTip;
    /**
     * Taken from the "activityId" extra. It stays null when the extra is missing, and then the
     * request body has no orderId key, because JSONObject.put with a null value removes the key.
     */
    String orderId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auction_order_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields through the generated binder; every use of a view below depends
        // on this call.
        ButterKnife.bind(this);

        if(getIntent() != null) {

            orderId = getIntent().getStringExtra("activityId");
        }

        title.setText("交易完成");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // The request is asynchronous, so the views are filled later from its callback, not before
        // the copy listener below is set.
        setData();

        tvCopyAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StringUtil.copy(getCopyText(),AuctionOrderDetailActivity.this);

                ToastUtils.showShort(AuctionOrderDetailActivity.this,"已复制到剪贴板");
            }
        });
    }

    private String getCopyText() {

        // Joins three lines with newlines, label prefixes included: the phone line, then the name
        // line, then either the address line or the self-pickup text.
        return tvPhone.getText().toString() + "\n" + tvName.getText().toString() + "\n" + tvOrderAddress.getText().toString();
    }

    private void setViews(OrderDetailInfo info) {

        // A null content from a GOOD response leaves every view untouched.
        if(info != null) {

            tvWeixin.setText(info.getNickName());
            tvPhone.setText("收货号码:" + info.getRecvPersonPhone());
            tvName.setText("收货姓名:" + info.getRecvPersonName());

            // Send way "1" shows the buyer's address; any other value shows the self-pickup text
            // instead.
            if(info.getSendWay().equals("1")) {

                tvOrderAddress.setText("收货地址:" + info.getRecvPersonAddress());
            } else {

                tvOrderAddress.setText("收货方式:买家上门自取");
            }

            // Only the first entry of the comma-separated image URL list is loaded; a URL without
            // commas is used whole.
            GlideUtils.getAdvImage(this,info.getOrderImgUrl().split(",")[0],orderImg);

            imgName.setText(info.getGoodsName());
            tvOrderNum.setText("订单编号:" + info.getOrderNum());    //订单编号
            tvOrderType.setText("订单类型:拍卖订单");            //订单类型
            tvOrderTime.setText("下单时间:" +info.getCreateTime());        //下单时间
            tvPayTime.setText("付款时间:" +  info.getPayTime());         //付款时间
            tvPayWay.setText("付款方式:微信支付");             //付款方式
            singlePrice.setText("结拍价:￥" + info.getUnitPrice());
            tvSum.setText("￥" + info.getPayPrice());

            // The quantity is not sent by the server, so it is derived by exact decimal division
            // and truncated toward zero. Pay "300.00" over unit "100.00" gives 3; "299.99" over
            // "100.00" gives 2.
            int num = new BigDecimal(info.getPayPrice()).divide(new BigDecimal(info.getUnitPrice()), 0, BigDecimal.ROUND_DOWN).intValue();
            tvNum.setText("购买" + num + "份");
            tvTip.setText(info.getMessage());
        }
    }

    private void setData() {

        JSONObject jo = new JSONObject();

        // A JSONException from put is only logged, and the request is still sent with whatever
        // keys were set.
        try {

            jo.put("sellerId", SpUtils.getInstance().getUserId());
            jo.put("orderId",orderId);
        } catch (JSONException e) {

            e.printStackTrace();
        }

        // The progress dialog is shown before the call and removed after it, whether the call
        // succeeded or failed. Failures toast the exception message.
        OkHttpUtil.getInstance().post(NetAddress.ORDER_DETAIL, jo, new OrderDCallBack() {
            @Override
            public void onBefore(Request request, int id) {

                showProgressDialog("");
            }

            @Override
            public void onAfter(int id) {

                removeProgressDialog();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(AuctionOrderDetailActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(BaseInfo<OrderDetailInfo> response, int id) {

                // Only a "GOOD" code fills the views. Other codes leave the layout's placeholder
                // text (errors also toast their message).
                if (response.getCode().equals("GOOD")) {

                    setViews(response.getContent());
                }
            }
        });
    }

    /**
     * Reads the body once as a string and picks the Gson target type from its text.
     */
    private abstract class OrderDCallBack extends Callback<BaseInfo<OrderDetailInfo>> {

        @Override
        public BaseInfo<OrderDetailInfo> parseNetworkResponse(Response response, int id) throws Exception {

            String content = response.body().string();

            // Failed responses carry a plain string payload instead of order details
            if (content.contains("GOOD")) {

                // The test matches "GOOD" anywhere in the body, which is why onResponse still
                // checks the code field before using the content.
                return new Gson().fromJson(content, new TypeToken<BaseInfo<OrderDetailInfo>>() {
                }.getType());
            } else {

                // The raw BaseInfo class gives Gson no type for the content, so the content is not
                // read as order details. The result is cast back, unchecked, to the declared type.
                return (BaseInfo) new Gson().fromJson(content, new TypeToken<BaseInfo<String>>() {
                }.getRawType());
            }
        }
    }

}
