/*
 * Shows the details of one withdrawal record passed in through Intent extras. onCreate binds the
 * views and copies the five string extras into fields, then writes them into the text views. It
 * picks a label and color from the status code, wires the back arrow to close the screen, and
 * wires the phone line to hand Contant.YUANCHA_PHONE to PhoneUtils.dial.
 */
package com.evtaria.chashangtong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.base.BaseActivity;
import com.evtaria.chashangtong.constants.Contant;
import com.evtaria.chashangtong.utils.PhoneUtils;

public class PostDetailActivity extends BaseActivity {
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.tv_payNum)
    TextView tvPayNum;
    @Bind(R.id.tv_aliNum)
    TextView tvAliNum;
    @Bind(R.id.tv_orderTime)
    TextView tvOrderTime;
    @Bind(R.id.tv_orderNum)
    TextView tvOrderNum;
    @Bind(R.id.status)
    TextView tvstatus;
    @Bind(R.id.phone)
    TextView phone;
    /**
     * Filled in onCreate from the Intent extras with the same names, kept as strings exactly as
     * the caller sent them.
     */
    private String status,Account,createTime,flowCode,cash;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_postdetail;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @Bind fields stay null until this call, so every view access below must come after
        // it.
        ButterKnife.bind(this);
        if(getIntent()!=null){
            status=getIntent().getStringExtra("status");
            Account=getIntent().getStringExtra("Account");
            createTime=getIntent().getStringExtra("createTime");
            flowCode=getIntent().getStringExtra("flowCode");
            cash=getIntent().getStringExtra("cash");
        }
        // The amount gets a currency sign in front, so cash "25.00" shows as "￥25.00".
        tvPayNum.setText("￥"+cash);
        tvAliNum.setText(Account);
        tvOrderNum.setText(flowCode);
        tvOrderTime.setText(createTime);
        // Status "1" gets the first label in orange and "2" the second in blue. Any other string
        // falls through to the third label, which is also orange.
        if (status.equals("1")){
            tvstatus.setText("提现中");
            tvstatus.setTextColor(getResources().getColor(R.color.orange));
        }else if (status.equals("2")){
            tvstatus.setText("提现成功");
            tvstatus.setTextColor(getResources().getColor(R.color.colorBlue));
        }else {
            tvstatus.setText("提现失败");
            tvstatus.setTextColor(getResources().getColor(R.color.orange));
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setText("提现详情");
        phone.setText("客服电话:"+Contant.YUANCHA_PHONE);
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhoneUtils.dial(PostDetailActivity.this,Contant.YUANCHA_PHONE);
            }
        });
    }
}
