/*
 * Provides a form that publishes a new auction, or edits an existing one when the starting intent
 * carries a type. onCreate reads the extras, setViews wires the image grid, time picker and
 * buttons, and getDetail fills and locks the form in edit mode. The shared list mImgList holds
 * image paths or URLs, with an empty placeholder kept last as the add tile, and leastSize counts
 * the real images. Saving runs checkEmpty, then uploadImagesFrom uploads local files one at a
 * time. Finally setData creates the auction or setUpdate updates it on the server, and on success
 * SendSuccessActivity opens.
 */
package com.evtaria.chashangtong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.adapter.ImageAdapter;
import com.evtaria.chashangtong.base.BaseActivity;
import com.evtaria.chashangtong.base.BaseInfo;
import com.evtaria.chashangtong.entity.AuctionDetailInfo;
import com.evtaria.chashangtong.entity.pushgroupInfo;
import com.evtaria.chashangtong.http.NetAddress;
import com.evtaria.chashangtong.http.OkHttpUtil;
import com.evtaria.chashangtong.http.UploadPhotoHelper;
import com.evtaria.chashangtong.utils.IntentUtils;
import com.evtaria.chashangtong.utils.RuleDialog;
import com.evtaria.chashangtong.utils.ScreenUtils;
import com.evtaria.chashangtong.utils.SpUtils;
import com.evtaria.chashangtong.utils.TimeUtil;
import com.evtaria.chashangtong.utils.ToastUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for back, save and rule, and as the callback for the end-time
 * picker.
 */
public class AuctionActivity extends BaseActivity implements OnDateSetListener,View.OnClickListener {

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.save)
    TextView save;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.rv_image)
    RecyclerView rvImage;
    @Bind(R.id.et_desc)
    EditText etDesc;
    @Bind(R.id.et_price)
    EditText etPrice;
    @Bind(R.id.tv_endTime)
    TextView tvEndTime;
    @Bind(R.id.no_collateral)
    RadioButton noCollateral;
    @Bind(R.id.collateral)
    RadioButton collateral;
    @Bind(R.id.rule)
    TextView rule;
    private ImageAdapter adapter;
    /**
     * Positions 0 to size-2 are real images, as local paths or http URLs; the empty string at
     * size-1 is the add tile shown in the grid.
     */
    private List<String> mImgList;
    private TimePickerDialog dialog;
    /**
     * 24*60*60*1000 = 86,400,000 ms; this bounds the end-time picker to the next 24 hours.
     */
    long oneDay = 24 * 60 * 60 * 1000L;
    /**
     * Created while the activity is constructed on the main thread, so the delayed upload posted
     * by checkEmpty also runs there.
     */
    Handler handler=new Handler();
    /**
     * A non-null value means edit mode: getDetail fills the form, the end time can't be changed
     * and the upload chain finishes with setUpdate instead of setData.
     */
    private String type;
    /**
     * Id of the auction being edited; setUpdate sends it as auctionId and passes it on to the
     * success screen.
     */
    private String activityId;
    private AuctionDetailInfo info;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_auction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Without a type these fields stay null and the screen publishes a new auction.
        if(getIntent()!=null){
            type=getIntent().getStringExtra("type");
            activityId=getIntent().getStringExtra("activityId");
            info= (AuctionDetailInfo) getIntent().getSerializableExtra("detail");
        }
        setViews();
        // getDetail relies on setViews having already created mImgList and the adapter.
        if(type!=null){
            getDetail();
        }
    }

   /**
    * Must run before getDetail, because it creates the picker dialog and the image list that
    * getDetail and the click handlers use.
    */
   private  void setViews(){
       setTimePicker();
       title.setText("发布拍卖活动");
       save.setText("发布");
       tvEndTime.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // In edit mode the tap is ignored, so the loaded end time stays fixed.
               if(type==null) {
                   dialog.show(getSupportFragmentManager(), "all");
               }
           }
       });
        mImgList=new ArrayList<>();
        // The list starts with only the add placeholder, so leastSize starts at 0.
        mImgList.add("");
       rvImage.setLayoutManager(new GridLayoutManager(this,3));
       adapter=new ImageAdapter(mImgList);
       rvImage.setAdapter(adapter);
        leastSize=mImgList.size()-1;
       // Tapping the last cell, the placeholder, opens the photo picker limited to 20 minus the
       // current image count; with 5 images that allows 15 more. The result returns through
       // onActivityResult.
       rvImage.addOnItemTouchListener(new OnItemClickListener() {
           @Override
           public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
               if (null==mImgList||mImgList.size()<=0)return;
               //判断是否是 添加按钮
               if (i == mImgList.size()-1){
                   //调用第三方选择系统图片
                   PhotoPicker.builder()
                           .setPhotoCount(20-leastSize)
                           .setGridColumnCount(3)
                           .start(AuctionActivity.this);
               }

           }
       });
       // A click on a child view inside a cell removes that entry and recounts leastSize from the
       // shorter list.
       rvImage.addOnItemTouchListener(new OnItemChildClickListener() {
           @Override
           public void SimpleOnItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
               adapter.remove(i);
               leastSize = mImgList.size() - 1;
           }
       });
       // Drag handling goes through MyCallBack, which keeps the placeholder pinned in the last
       // position.
       MyCallBack itemDragAndSwipeCallback = new MyCallBack(adapter);
       adapter.setOnItemDragListener(onItemDragListener);
       ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
       itemTouchHelper.attachToRecyclerView(rvImage);

       // Dragging is started from the iv_pic view of a cell, with the true flag making it a long
       // press.
       adapter.enableDragItem(itemTouchHelper, R.id.iv_pic, true);
       back.setOnClickListener(this);
       save.setOnClickListener(this);
       rule.setOnClickListener(this);
   }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rule:showRuleDialog();break;
            // Back asks for confirmation: the positive button finishes the screen and the negative
            // one only dismisses the dialog.
            case R.id.back:
                new MaterialDialog.Builder(this)
                        .title("取消发布")
                        .titleColor(getResources().getColor(R.color.black))
                        .content("是否取消发布?")
                        .contentColor(getResources().getColor(R.color.gray_phone))
                        .positiveText("是")
                        .positiveColor(getResources().getColor(R.color.colorBlue))
                        .negativeText("否")
                        .negativeColor(getResources().getColor(R.color.colorBlue))
                        .backgroundColor(getResources().getColor(R.color.white))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                AuctionActivity.this.finish();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

                break;
            // Save never uploads directly; checkEmpty starts the upload only when every field
            // passes.
            case R.id.save:
                checkEmpty();
                break;
        }
    }

    private void showRuleDialog() {
        RuleDialog dialog = new RuleDialog(this);
        dialog.show();
        // Cancelable, so the back key can close the rules dialog.
        dialog.setCancelable(true);
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The formatted text is sent unchanged as endTime by both setData and setUpdate.
        tvEndTime.setText(TimeUtil.getContentTime(millseconds));
    }

    /**
     * Copies an existing auction into the form and locks what editing must not change: the price
     * loses focusability and both collateral buttons become unclickable.
     */
    private void getDetail() {
        if(info==null)return;
        etName.setText(info.getAuctionName());
        etName.setSelection(info.getAuctionName().length());
        etDesc.setText(info.getAuctionDes());
        etPrice.setText(info.getReservePrice());
        etPrice.setFocusable(false);
        tvEndTime.setText(info.getEndTime());
        // auctionImg is a comma-joined string, so "u1,u2" splits into two entries. They are stored
        // in SpUtils as JSON, read back with getImagePic and inserted before the new placeholder,
        // which leaves leastSize equal to the image count.
        String[] imgs = info.getAuctionImg().split(",");
        SpUtils.getInstance().setImagePic(new Gson().toJson(Arrays.asList(imgs)));
        mImgList.clear();
        mImgList.add("");
        mImgList.addAll(mImgList.size() - 1, SpUtils.getInstance().getImagePic());
        leastSize = mImgList.size() - 1;
        collateral.setClickable(false);
        noCollateral.setClickable(false);
        // ensureCash "0" selects no collateral; any other value selects collateral.
        if(info.getEnsureCash().equals("0")){
            noCollateral.setChecked(true);
            collateral.setChecked(false);
        }else{
            noCollateral.setChecked(false);
            collateral.setChecked(true);
        }
    }

    /**
     * Creates a new auction. The placeholder is still in the list here, so ["a","b",""] joins to
     * ",a,b,", loses the leading comma and then the trailing one, which leaves "a,b".
     */
    private void  setData(){
        String picUrls="";
        for (String item : mImgList) {
            picUrls=picUrls+","+item;
        }
        if(!picUrls.isEmpty()){
            picUrls=picUrls.substring(1);
            if(picUrls.endsWith(",")){
                picUrls=picUrls.substring(0,picUrls.length()-1);
            }
        }
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("sellerId",SpUtils.getInstance().getUserId());
            jsonObject.put("auctionName",etName.getText().toString());
            jsonObject.put("auctionImg",picUrls);
            jsonObject.put("auctionDes",etDesc.getText().toString());
            jsonObject.put("reservePrice",etPrice.getText().toString());
            jsonObject.put("endTime",tvEndTime.getText().toString());
            // ensureCash is 0 without collateral and 10 with it; checkEmpty has already made sure
            // one of the two buttons is checked.
            if(noCollateral.isChecked()){
                jsonObject.put("ensureCash",0);
            }else if(collateral.isChecked()){
                jsonObject.put("ensureCash",10);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.getInstance().post(NetAddress.ADD_AUCTION, jsonObject, new SendGopCallBack(){

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(AuctionActivity.this,e.getMessage());
                removeProgressDialog();
            }

            @Override
            public void onResponse(BaseInfo<pushgroupInfo> response, int id) {

                // On GOOD the new id is taken from the response content, and the first image, by
                // now an uploaded URL, goes to the success screen before this activity finishes.
                if(response.getCode().equals("GOOD")){
                    Bundle bundle=new Bundle();
                    bundle.putString("activityId",response.getContent().getActivity_id());
                    bundle.putString("title",etName.getText().toString());
                    bundle.putString("desc",etDesc.getText().toString());
                    bundle.putString("image",mImgList.get(0));
                    bundle.putString("type","auction");
                     IntentUtils.to(AuctionActivity.this,SendSuccessActivity.class,bundle);
                    finish();

                }else{
                    // Any other code shows the content as text and closes the progress dialog; the
                    // placeholder was never removed on this path, so the list needs no repair.
                    ToastUtils.showShort(AuctionActivity.this,""+response.getContent());
                    removeProgressDialog();
                }
            }
        });
    }

    /**
     * Updates an existing auction. uploadImagesFrom removes the placeholder before calling this, so
     * ["a","b"] joins to ",a,b" and becomes "a,b". Collateral is not sent here.
     */
    private void  setUpdate(){
        String picUrls="";
        for (String item : mImgList) {
            picUrls=picUrls+","+item;
        }
        if(!picUrls.isEmpty()){
            picUrls=picUrls.substring(1);
            if(picUrls.endsWith(",")){
                picUrls=picUrls.substring(0,picUrls.length()-1);
            }
        }
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("auctionId",activityId);
            jsonObject.put("sellerId",SpUtils.getInstance().getUserId());
            jsonObject.put("auctionName",etName.getText().toString());
            jsonObject.put("auctionImg",picUrls);
            jsonObject.put("auctionDes",etDesc.getText().toString());
            jsonObject.put("reservePrice",etPrice.getText().toString());
            jsonObject.put("endTime",tvEndTime.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.getInstance().post(NetAddress.UPDATE_AUCTION, jsonObject, new UpdateCallBack(){

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(AuctionActivity.this,e.getMessage());
                removeProgressDialog();
                // A transport error also restores the placeholder that was removed before
                // setUpdate was called.
                mImgList.add("");
            }

            @Override
            public void onResponse(BaseInfo<String> response, int id) {

                if(response.getCode().equals("GOOD")){
                    Bundle bundle=new Bundle();
                    bundle.putString("activityId",activityId);
                    bundle.putString("title",etName.getText().toString());
                    bundle.putString("desc",etDesc.getText().toString());
                    bundle.putString("image",mImgList.get(0));
                    bundle.putString("type","auction");
                    IntentUtils.to(AuctionActivity.this,SendSuccessActivity.class,bundle);
                    finish();

                }else{
                    ToastUtils.showShort(AuctionActivity.this,""+response.getContent());
                    // A failed update closes the progress dialog that checkEmpty opened and puts
                    // back the placeholder that uploadImagesFrom removed.
                    removeProgressDialog();
                    mImgList.add("");
                }
            }
        });
    }
    /**
     * Parses the update response. A body containing SYS-001 is read against the raw BaseInfo type,
     * so its content stays untyped; any other body is read as BaseInfo<String>.
     */
    private abstract class UpdateCallBack extends Callback<BaseInfo<String>> {
        @Override
        public BaseInfo<String> parseNetworkResponse(Response response, int id) throws Exception {
            // An OkHttp body can be read only once, so it is kept as a string for both the marker
            // check and the parse.
            String string = response.body().string();
            java.lang.reflect.Type type;
            if(string.contains("SYS-001")){
                type=new TypeToken<BaseInfo<String>>(){}.getRawType();
            }else{
                type=new TypeToken<BaseInfo<String>>(){}.getType();
            }
            return new Gson().fromJson(string, type);
        }

    }

    /**
     * Parses the create response the same way. A body containing SYS-001 is read without binding
     * content to pushgroupInfo, so such a body can still be parsed and its content shown by the
     * toast in onResponse.
     */
    private abstract class SendGopCallBack extends Callback<BaseInfo<pushgroupInfo>> {
        @Override
        public BaseInfo<pushgroupInfo> parseNetworkResponse(Response response, int id) throws Exception {
            String string = response.body().string();
            java.lang.reflect.Type type;
            if(string.contains("SYS-001")){
                type=new TypeToken<BaseInfo<String>>(){}.getRawType();
            }else{
                type=new TypeToken<BaseInfo<pushgroupInfo>>(){}.getType();
            }
            return new Gson().fromJson(string, type);
        }

    }
    /**
     * Starts the upload chain at index 0 of the field list.
     */
    private  void  uploadImages(){
       uploadImagesFrom(mImgList,0);

    }
    private  void  uploadImagesFrom(  final List<String> mImgList ,final int index){
        String url = mImgList.get(index);
        final int next=index+1;
        if(url.startsWith("http")){
            if(index==mImgList.size()-2){
                // Edit mode removes the placeholder before setUpdate is called; create mode leaves
                // it in place and setData trims the trailing comma it causes.
                if(type!=null){
                    mImgList.remove(mImgList.size()-1);
                    setUpdate();
                }else {
                    setData();
                }
            }else{
                uploadImagesFrom(mImgList,next);
            }
        }else{
            UploadPhotoHelper.uploadOne(this, index, url, new UploadPhotoHelper.UploadListener() {
                @Override
                public void onUploadOneSuccess(String imgUrl) {
                    // The local path is replaced with the uploaded URL, and the next index starts
                    // only after this success, so uploads run strictly in order.
                    mImgList.set(index,imgUrl);
                    if(index==mImgList.size()-2){
                        if(type!=null){
                            mImgList.remove(mImgList.size()-1);
                            setUpdate();
                        }else {
                            setData();
                        }
                    }else{
                        uploadImagesFrom(mImgList,next);
                    }
                }

                @Override
                public void onUploadListSuccess(ArrayList<String> imgUrls) {

                }

                @Override
                public void onUploadFailure() {

                }
            });
        }
    }


    /**
     * Number of real images, recomputed as mImgList.size()-1 after each change; the picker offers
     * 20 minus this value.
     */
    int leastSize;
    /**
     * Accepts picker results for PhotoPicker.REQUEST_CODE or request 666. The selected paths are
     * saved to SpUtils as JSON, read back and inserted just before the placeholder, so [a, ""]
     * plus [b, c] gives [a, b, c, ""] and a leastSize of 3.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //解析返回后的图片地址
        if (resultCode == RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode ==666)) {
            List<String> photos = null;
            if (data != null){
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                SpUtils.getInstance().setImagePic(new Gson().toJson(photos));
            }
            if (photos != null) {
                mImgList.addAll(mImgList.size() - 1, SpUtils.getInstance().getImagePic());
                leastSize = mImgList.size() - 1;
            }
            // The grid is refreshed for any OK result, even when no photos came back.
            adapter.notifyDataSetChanged();

        }
    }

    OnItemDragListener onItemDragListener=new OnItemDragListener() {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {

        }
    };
    /**
     * Keeps the add tile out of drag reordering.
     */
    public class MyCallBack extends ItemDragAndSwipeCallback {
        MyCallBack(BaseItemDraggableAdapter adapter) {
            super(adapter);
        }


        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (null != viewHolder) {
                // Selecting the placeholder opens the picker, with the camera on and preview off,
                // instead of starting a drag; other cells drag normally.
                if (adapter.getViewHolderPosition(viewHolder) == mImgList.size() - 1) {
                    PhotoPicker.builder()
                            .setPhotoCount(20-leastSize)
                            .setShowCamera(true)
                            .setPreviewEnabled(false)
                            .start(AuctionActivity.this, PhotoPicker.REQUEST_CODE);
                } else {
                    super.onSelectedChanged(viewHolder, actionState);
                }
            }
        }

        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {

            if (null != viewHolder) {
                // A move is applied only when neither end is the placeholder's position, so the
                // placeholder stays last. With 4 entries, any move to or from position 3 is
                // ignored.
                if (toPos != mImgList.size() - 1 && fromPos != mImgList.size() - 1) {
                    super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
                }
            }

        }
    }
    /**
     * Checks the fields in form order and toasts the first empty one; a list size below 2 means
     * only the placeholder is left. Only when every check passes does it show the progress dialog,
     * which the callbacks close on failure, and start the upload after one second.
     */
    private void checkEmpty() {
        if(etName.getText().toString().isEmpty()){
            ToastUtils.showShort(this,"活动名称不能为空");
            return;
        }
        if(mImgList.size()<2){
            ToastUtils.showShort(this,"图片不能为空");
            return;
        }
        if(etDesc.getText().toString().isEmpty()){
            ToastUtils.showShort(this,"商品描述不能为空");
            return;
        }
        if(etPrice.getText().toString().isEmpty()){
            ToastUtils.showShort(this,"起拍价不能为空");
            return;
        }
        if(!noCollateral.isChecked()&&!collateral.isChecked()){
            ToastUtils.showShort(this,"请选择是否启用保证金");
            return;
        }
        if(tvEndTime.getText().toString().isEmpty()){
            ToastUtils.showShort(this,"结束时间不能为空");
            return;
        }
        showProgressDialog("正在处理...");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadImages();
            }
        },1000);
    }

    /**
     * The allowed range is fixed when the dialog is built, from now to now plus 86,400,000 ms, so
     * the end time must fall within a day of when the screen was opened.
     */
    private void setTimePicker() {
        dialog = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择时间")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis())
                .setMaxMillseconds(System.currentTimeMillis() + oneDay)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.colorBlue))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.colorBlue))
                .setWheelItemTextSize(16)
                .build();
    }


    /**
     * super is not called, so the back key never closes the screen by itself; ScreenUtils shows
     * the cancel-publishing prompt instead.
     */
    @Override
    public void onBackPressed() {
        ScreenUtils.showMaterDialog(this,"取消发布","是否取消发布?");
    }
}
