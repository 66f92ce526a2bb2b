/*
 * Shows a menu of four standards pages. onCreate binds the views, sets the title, and registers
 * this activity as the single click listener for the four rows and the back arrow. onClick then
 * either closes the screen or opens ReliefDetailActivity with a type string naming the chosen row.
 */
package com.evtaria.chashangtong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.base.BaseActivity;
import com.evtaria.chashangtong.utils.IntentUtils;

public class ReliefActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.rl_relief1)
    RelativeLayout rlRelief1;
    @Bind(R.id.rl_relief2)
    RelativeLayout rlRelief2;
    @Bind(R.id.rl_relief3)
    RelativeLayout rlRelief3;
    @Bind(R.id.rl_relief4)
    RelativeLayout rlRelief4;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.title)
    TextView title;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_relief;
    }

    @Override
    public void onClick(View view) {
        // A fresh Bundle per click keeps one row's type from carrying over to the next.
        // ReliefDetailActivity reads the "type" value from its Intent to pick its page and title.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_relief1:
                bundle.putString("type", "1");
                IntentUtils.to(this, ReliefDetailActivity.class, bundle);
                break;
            case R.id.rl_relief2:
                bundle.putString("type", "2");
                IntentUtils.to(this, ReliefDetailActivity.class, bundle);
                break;
            case R.id.rl_relief3:
                bundle.putString("type", "3");
                IntentUtils.to(this, ReliefDetailActivity.class, bundle);
                break;
            case R.id.rl_relief4:
                bundle.putString("type", "4");
                IntentUtils.to(this, ReliefDetailActivity.class, bundle);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        title.setText(R.string.standard);
        // Only these five views are registered, and each has a case in onClick; a click from any
        // other view would match no case and do nothing.
        rlRelief1.setOnClickListener(this);
        rlRelief2.setOnClickListener(this);
        rlRelief3.setOnClickListener(this);
        rlRelief4.setOnClickListener(this);
        back.setOnClickListener(this);
    }
}
