/*
 * Lists the bids on one auction in pages, under a header that shows the bid count and whether
 * bidding is still open. onCreate reads the auction id, count and status from the intent. setViews
 * then builds the list, starts the refresh indicator and requests the first page. getData posts
 * the auction id, an offset, the count and the seller id, and handleMessage appends each returned
 * page to mList, which the adapter displays. A pull to refresh clears the list and restarts at
 * offset 0, while a load-more request continues from the current list size.
 */
package com.evtaria.chashangtong.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.base.BaseActivity;
import com.evtaria.chashangtong.base.BaseInfo;
import com.evtaria.chashangtong.entity.BidInfo;
import com.evtaria.chashangtong.http.NetAddress;
import com.evtaria.chashangtong.http.OkHttpUtil;
import com.evtaria.chashangtong.utils.GlideUtils;
import com.evtaria.chashangtong.utils.PhoneUtils;
import com.evtaria.chashangtong.utils.SpUtils;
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

public class AuctionRecordActivity extends BaseActivity  {

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.rv)
    RecyclerView rv;
    @Bind(R.id.sf)
    SwipeRefreshLayout sf;
    private BidAdapter adapter;
    /**
     * The adapter is built over this same list, so every change here needs a notify call before it
     * shows.
     */
    private List<BidInfo> mList = new ArrayList<>();
    /**
     * count comes from the intent as a string and is sent unchanged in every request.
     */
    private String activityId,count;
    private TextView tvHead,tvLoading;
    /**
     * beginId is the offset of the next page and is 0 on the first load. A status of 1 selects the
     * in-progress header text; anything else, including the default 0 when the extra is missing,
     * selects the finished text.
     */
    private int beginId,status;
    private View headView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auction_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if(getIntent()!=null){
            activityId=getIntent().getStringExtra("activityId");
            count=getIntent().getStringExtra("count");
            status=getIntent().getIntExtra("status",0);
        }
        setViews();
    }

    private void setViews() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText(R.string.auction_record);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter=new BidAdapter(mList);
        // Inflated against rv without attaching it, so the header gets the list's layout params
        // and enters the list only through addHeaderView.
        headView=getLayoutInflater().inflate(R.layout.record_headview,rv,false);
        tvHead= (TextView) headView.findViewById(R.id.count);
        tvLoading= (TextView) headView.findViewById(R.id.loding);
        adapter.addHeaderView(headView);
        rv.setAdapter(adapter);
        // Posted, so the indicator is turned on after the current setup finishes rather than
        // during it.
        sf.post(new Runnable() {
            @Override
            public void run() {
                sf.setRefreshing(true);
            }
        });
        mList.clear();
        getData();
        setListener();
    }

    private void setListener() {
        sf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(int index) {
                // Clearing and notifying before the request empties the list on screen at once.
                // The header keeps its old count until a non-empty page arrives.
                mList.clear();
                adapter.notifyDataSetChanged();
                beginId=0;
                getData();
            }

            @Override
            public void onLoad(int index) {
                // The offset is the number of bids already loaded: after pages of 20 and 20, the
                // next request asks from 40.
                beginId=mList.size();
                getData();
            }
        });
        rv.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                switch (view.getId()) {
                    case R.id.tv_phone:
                        // In convert, only the phone field of a row is registered for child
                        // clicks, so this is the only case handled.
                        PhoneUtils.dial(AuctionRecordActivity.this, mList.get(i).getAuctionerPhone());
                        break;
                }
            }
        });
    }

    private void getData() {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("auctionId",activityId);
            jsonObject.put("beginId",beginId);
            jsonObject.put("count",count);
            jsonObject.put("sellerId",SpUtils.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.getInstance().post(NetAddress.BID_LIST, jsonObject, new BidListCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(AuctionRecordActivity.this, e.getMessage());
                if (sf != null)
                    sf.setRefreshing(false);
            }

            @Override
            public void onResponse(BaseInfo<List<BidInfo>> response, int id) {
                if (response.getCode().equals("GOOD")) {
                    handleMessage(response.getContent());
                } else {
                    // A non-GOOD response toasts its content as text, and a null content shows as
                    // "null".
                    ToastUtils.showShort(AuctionRecordActivity.this, "" + response.getContent());
                    if (sf != null)
                        sf.setRefreshing(false);
                }
            }
        });
    }

    private void handleMessage(List<BidInfo> info) {
        // An empty or null page adds nothing and leaves the header as it was, but it still
        // notifies the adapter and stops the indicator.
        if(info!=null&&info.size()>0) {
            mList.addAll(info);
            // The count covers all loaded bids, not just this page: pages of 20 and then 5 give
            // "(共25轮出价)".
            tvHead.setText("(共"+mList.size()+"轮出价)");
            if(status==1){
                tvLoading.setText(R.string.auction_loading);
            }else {
                tvLoading.setText(R.string.auction_finish);
            }
        }
        adapter.notifyDataSetChanged();
        if (sf != null)
            sf.setRefreshing(false);
    }
    private class BidAdapter extends BaseQuickAdapter<BidInfo>{

        public BidAdapter(List<BidInfo> data) {
            super(R.layout.record_item, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, BidInfo bidInfo) {
            GlideUtils.getAvatarImage(AuctionRecordActivity.this, bidInfo.getHeadPhotoUrl(), (CircleImageView) baseViewHolder.getView(R.id.avatar));
            baseViewHolder.setText(R.id.price,bidInfo.getPrice())
            .setText(R.id.name,bidInfo.getNickName())
            .setText(R.id.time,bidInfo.getTime())
                    .setText(R.id.true_name,bidInfo.getAuctionerName())
                    .setText(R.id.tv_phone,bidInfo.getAuctionerPhone())
                    .addOnClickListener(R.id.tv_phone);
            // Position 0 is the header view, so position 1 is the highest bid
            if(baseViewHolder.getLayoutPosition()==1){
                baseViewHolder.setVisible(R.id.top,true);
            }else{
                // Rows are recycled, so a view first used at position 1 must have its top mark
                // hidden again here. INVISIBLE keeps the mark's space, so the rows line up.
                baseViewHolder.getView(R.id.top).setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * Parses every body as a bid list whatever its code; onResponse then branches on that code.
     */
    private abstract class BidListCallBack extends Callback<BaseInfo<List<BidInfo>>>{

        @Override
        public BaseInfo<List<BidInfo>> parseNetworkResponse(Response response, int id) throws Exception {
            String content = response.body().string();

            return new Gson().fromJson(content, new TypeToken<BaseInfo<List<BidInfo>>>() {
            }.getType());
        }
    }
}
