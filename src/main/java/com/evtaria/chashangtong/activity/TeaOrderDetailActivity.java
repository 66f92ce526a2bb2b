/*
 * Shows the details of one order that needs no payment, for the seller whose id is stored in
 * SpUtils. onCreate binds the views and takes the order id from the intent. setData then posts the
 * seller id and that order id to the order-detail address. OrderDCallBack parses the reply, and
 * setViews fills the labels only when the reply's code is "GOOD". A progress dialog covers the
 * request. The copy button puts the current phone, name and address label text on the clipboard.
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

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TeaOrderDetailActivity extends BaseActivity{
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
    @Bind(R.id.tv_tip)
    TextView tvTip;
    /**
     * Filled from the "activityId" intent extra but sent to the server as "orderId". If the extra
     * is absent it stays null, and org.json's put then leaves the "orderId" key out of the
     * request.
     */
    String activityId;//活动Id


    @Override
    protected int getLayoutId() {
        return R.layout.activity_tea_order_detail;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to happen here, before title and back are used a few lines below.
        ButterKnife.bind(this);
        if (getIntent()!=null){
            activityId = getIntent().getStringExtra("activityId");
            }
        title.setText("交易完成");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeaOrderDetailActivity.this.finish();
            }
        });
        // The request runs asynchronously, so the labels keep their layout text until the reply
        // arrives. A copy made before then copies that default text.
        setData();
        tvCopyAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies whatever the labels show at click time, including their prefixes, such as
                // "收货号码:".
                StringUtil.copy(getCopyText(),TeaOrderDetailActivity.this);
                ToastUtils.showShort(TeaOrderDetailActivity.this,"已复制到剪贴板");
            }
        });
    }

    /**
     * Joins three label texts with newlines, so the clipboard gets three lines: phone, name,
     * address.
     */
    private String getCopyText() {
        return tvPhone.getText().toString() + "\n" + tvName.getText().toString() + "\n" + tvOrderAddress.getText().toString();
    }

    /**
     * A null order leaves every label unchanged. A sendWay of "1" shows the recipient's delivery
     * details. Any other value labels the same phone and name as contact details, and replaces the
     * address with a self-pickup note in blue.
     */
    private void setViews(OrderDetailInfo orderInfo){
        if (orderInfo!=null){
            tvWeixin.setText(orderInfo.getNickName());
            if (orderInfo.getSendWay().equals("1")){
                tvPhone.setText("收货号码:"+orderInfo.getRecvPersonPhone());
                tvName.setText("收货姓名:"+orderInfo.getRecvPersonName());
                tvOrderAddress.setText("收货地址:"+orderInfo.getRecvPersonAddress());
            }else{
                tvPhone.setText("联系号码:"+orderInfo.getRecvPersonPhone());
                tvName.setText("联系姓名:"+orderInfo.getRecvPersonName());
                tvOrderAddress.setText("收货方式:买家上门自取");
                tvOrderAddress.setTextColor(getResources().getColor(R.color.colorBlue));
            }
            // Only the first comma-separated image URL is loaded. For example, "a.jpg,b.jpg" loads
            // "a.jpg", and a URL with no comma is used whole.
            GlideUtils.getAdvImage(this,orderInfo.getOrderImgUrl().split(",")[0], orderImg);
            imgName.setText(orderInfo.getGoodsName());
            tvOrderNum.setText("订单编号:"+orderInfo.getOrderNum());
            // The order type and both payment labels are fixed text; only the number, creation
            // time and message come from the reply.
            tvOrderType.setText("订单类型:样品派送");
            tvOrderTime.setText("下单时间:"+orderInfo.getCreateTime());
            tvPayTime.setText("付款时间:无需付款");
            tvPayWay.setText("付款方式:无需付款");
            tvTip.setText(orderInfo.getMessage());
        }
    }


    /**
     * 获取订单详细信息
     */
    private void setData() {
        // The body carries two keys: the stored seller id and the order id from the intent.
        JSONObject object = new JSONObject();
        try {
            object.put("sellerId",SpUtils.getInstance().getUserId());//商家Id
            object.put("orderId",activityId);//订单Id
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.getInstance().post(NetAddress.ORDER_DETAIL, object, new OrderDCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network or parse error, the exception's message is shown as a toast and the
                // labels stay unchanged.
                ToastUtils.showShort(TeaOrderDetailActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(BaseInfo<OrderDetailInfo> response, int id) {
                // Any other code leaves the layout defaults in place and shows no message. A
                // network error also leaves them, but toasts its message.
                if(response.getCode().equals("GOOD")){
                    setViews(response.getContent());
                }
            }

            @Override
            public void onBefore(Request request, int id) {
                // onBefore opens the progress dialog before the request starts, and onAfter closes
                // it once the call finishes.
                showProgressDialog("");
            }

            @Override
            public void onAfter(int id) {
                removeProgressDialog();
            }
        });
    }

    /**
     * Reads the body once as text. If "GOOD" appears anywhere in it, the text is parsed with the
     * content typed as OrderDetailInfo. Otherwise it is parsed against the raw BaseInfo class, so
     * the content is not mapped to OrderDetailInfo. onResponse only uses the content when the code
     * is "GOOD".
     */
    private abstract class OrderDCallBack extends com.zhy.http.okhttp.callback.Callback<BaseInfo<OrderDetailInfo>> {
        @Override
        public BaseInfo<OrderDetailInfo> parseNetworkResponse(Response response, int id) throws Exception {
            // An OkHttp response body can be read only once, which is why the text is kept in this
            // local and used for both the check and the parse.
            String string = response.body().string();
            BaseInfo baseInfo;
            if(string.contains("GOOD")){
                baseInfo = new Gson().fromJson(string,new TypeToken<BaseInfo<OrderDetailInfo>>(){}.getType());
            }else{
                baseInfo = (BaseInfo) new Gson().fromJson(string,new TypeToken<BaseInfo<String>>(){}.getRawType());
            }
            return baseInfo;
        }
    }

}
