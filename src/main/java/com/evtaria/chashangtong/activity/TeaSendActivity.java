/*
 * Lets a seller fill in and publish a sample-giveaway activity, or edit an existing one when the
 * starting intent carries a type. The image grid is backed by mImgList, whose last entry is kept
 * as an empty placeholder that opens the photo picker, and leastSize counts the real images in
 * front of it. On save, checkEmpty validates the form and, after a one-second delay,
 * uploadImagesFrom walks the list one image at a time, swapping local paths for uploaded URLs. It
 * then calls setData to create the activity or setUpdate to change it. On a GOOD response, both
 * open SendSuccessActivity and finish.
 */
package com.evtaria.chashangtong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.evtaria.chashangtong.entity.GroupDetailInfo;
import com.evtaria.chashangtong.entity.pushgroupInfo;
import com.evtaria.chashangtong.http.NetAddress;
import com.evtaria.chashangtong.http.OkHttpUtil;
import com.evtaria.chashangtong.http.UploadPhotoHelper;
import com.evtaria.chashangtong.utils.IntentUtils;
import com.evtaria.chashangtong.utils.ScreenUtils;
import com.evtaria.chashangtong.utils.SpUtils;
import com.evtaria.chashangtong.utils.TimeUtil;
import com.evtaria.chashangtong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback both for the end-time picker and for the back and save buttons.
 */
public class TeaSendActivity extends BaseActivity implements OnDateSetListener,View.OnClickListener{

    /**
     * These fields are filled by ButterKnife.bind in onCreate through the generated binder, which
     * writes them directly, so they cannot be private.
     */
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.save)
    TextView save;

    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_desc)
    EditText etDesc;
    @Bind(R.id.et_price)
    EditText etPrice;
    @Bind(R.id.et_num)
    EditText etNum;
    @Bind(R.id.tv_endTime)
    TextView tvEndTime;

    @Bind(R.id.rv_image)
    RecyclerView rvImage;

    /**
     * Built by setTimePicker at the start of setViews, before the end-time click listener can show
     * it.
     */
    private TimePickerDialog dialog;

    /**
     * 315360000000 ms is 3650 days × 86,400,000 ms, that is, ten 365-day years. It is used as the
     * picker's upper bound.
     */
    long tenYears=315360000000L;
    private ImageAdapter adapter;
    /**
     * Real image count, equal to mImgList.size() - 1 because of the placeholder, and recomputed
     * after each add or remove. The picker allows 20 - leastSize more. For example, 3 images plus
     * the placeholder give a size of 4, so leastSize is 3 and the picker allows 17.
     */
    int leastSize;
    private GroupDetailInfo info;
    /**
     * Taken from the intent and sent only by setUpdate.
     */
    private String activityId;
    /**
     * A non-null value puts the screen in edit mode: onCreate calls getDetail, and
     * uploadImagesFrom finishes with setUpdate instead of setData.
     */
    private String type;
    /**
     * Holds the latest price text; both onTextChanged and afterTextChanged overwrite it.
     */
    private String temp;
    private List<String> mImgList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teasend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before setViews, which uses every bound field.
        ButterKnife.bind(this);
        if (getIntent() != null) {
            type = getIntent().getStringExtra("type");
            activityId = getIntent().getStringExtra("activityId");
            // Read only by getDetail, which does nothing when this extra is missing.
            info = (GroupDetailInfo) getIntent().getSerializableExtra("detail");
        }
        setViews();
        // getDetail runs after setViews, so it clears the placeholder-only list built there and
        // rebuilds it from the activity's saved images.
        if (type != null) {
            getDetail();
        }
    }

    private void setViews(){
        setTimePicker();
        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show(getSupportFragmentManager(), "all");
            }
        });
        title.setText("发布样品派送");
        save.setText("发布");
        // The empty string is the "add" tile; every insertion below goes in front of it, so it
        // stays last.
        mImgList.add("");
        rvImage.setLayoutManager(new GridLayoutManager(this,3));
        adapter = new ImageAdapter(mImgList);
        rvImage.setAdapter(adapter);
        // With only the placeholder present, this starts at 0.
        leastSize=mImgList.size()-1;
        rvImage.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (mImgList != null && mImgList.size() > 0) {
                    // Only a tap on the last position (the placeholder) opens the picker; taps on
                    // real images do nothing here.
                    if (i == mImgList.size() - 1) {
                        PhotoPicker.builder()
                                .setPhotoCount(20-leastSize)// 最多选择
                                .setGridColumnCount(3) //显示列数
                                .start(TeaSendActivity.this);
                    }
                }
            }
        });

//      删除图片
        rvImage.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // After the adapter drops the tapped item, leastSize is recomputed from mImgList
                // so the next picker limit matches.
                adapter.remove(i);
                leastSize = mImgList.size() - 1;
            }
        });

//        拖动排序
        TeaCallBack itemDragAndSwipeCallback = new TeaCallBack(adapter);
        adapter.setOnItemDragListener(onItemDragListener);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(rvImage);
        // Drags start from the iv_pic view; the final flag lets a long press start a drag.
        adapter.enableDragItem(itemTouchHelper, R.id.iv_pic, true);

        back.setOnClickListener(this);
        save.setOnClickListener(this);

//      设置带2位小数的金额
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                temp = s.toString();
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including those made by its own delete below.
                temp = s.toString();
                // No dot at all (-1) is left alone. Only text like "12.345" or ".345" is trimmed.
                int posDot = temp.indexOf(".");
                if (posDot < 0) {
                }else {
                    // The number of digits after the dot is length - posDot - 1. For "12.345",
                    // posDot is 2 and 6 - 2 - 1 = 3, so the character at index 5 is dropped,
                    // leaving "12.34". Because the delete re-enters this watcher, a longer pasted
                    // tail is trimmed one character per pass until two decimals remain.
                    if (temp.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                    }
                }
            }
        });

    }

    private void setTimePicker(){
        // The wheels are non-cyclic and show year through minute. The range runs from now to now
        // plus tenYears and starts at now, with all times taken once when the activity is set up.
        dialog=new TimePickerDialog.Builder()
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
                .setMaxMillseconds(System.currentTimeMillis()+tenYears)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.colorBlue))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.colorBlue))
                .setWheelItemTextSize(16)
                .build();
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // This formatted text is what checkEmpty tests and what setData and setUpdate send as
        // endTime.
        tvEndTime.setText(TimeUtil.getContentTime(millseconds));
    }

    @Override
    public void onClick(View v) {
        // Only back and save register this listener in setViews.
        switch (v.getId()){
            case R.id.back:
                // Positive finishes without saving; negative only dismisses, leaving the form as
                // it was.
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
                                TeaSendActivity.this.finish();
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
            case R.id.save:
                checkEmpty();
                break;
        }
    }
//  拖动及删除
    OnItemDragListener onItemDragListener = new OnItemDragListener() {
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
     * 选择图片 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // REQUEST_CODE is the request code that TeaCallBack starts the picker with.
            if (requestCode == PhotoPicker.REQUEST_CODE || requestCode == 666) {
                // Stays null when no intent came back, in which case nothing is added and only the
                // refresh below runs.
                List<String> photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // The selection is stored as JSON and then read back from SpUtils, so the grid
                    // receives the stored list rather than photos itself.
                    SpUtils.getInstance().setImagePic(new Gson().toJson(photos));
                }
                if (photos != null) {
                    // Inserting at size - 1 keeps the placeholder last. For example, ["a", ""]
                    // plus p1 and p2 becomes ["a", "p1", "p2", ""], and leastSize becomes 3.
                    mImgList.addAll(mImgList.size() - 1, SpUtils.getInstance().getImagePic());
                    leastSize=mImgList.size()-1;
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

//    批量上传图片
    private void uploadImagesFrom(final List<String> mImgList, final int i) {
        String url=mImgList.get(i);
        final int j=i+1;
        // Entries that already start with http, such as images loaded by getDetail, are kept
        // unchanged and skipped without uploading.
        if (url.startsWith("http")){
            // At the last real image, edit mode removes the placeholder before setUpdate, which
            // therefore joins only URLs. Create mode keeps it, so setData strips the trailing
            // comma it produces.
            if (i==mImgList.size()-2){
                if (type!=null){
                    mImgList.remove(mImgList.size()-1);
                    setUpdate();
                }else {
                    setData();
                }
            }else {
                uploadImagesFrom(mImgList,j);
            }
        }else {
            // The next index starts only inside this success callback, so uploads run one at a
            // time in list order.
            UploadPhotoHelper.uploadOne(this, i, url, new UploadPhotoHelper.UploadListener() {
                @Override
                public void onUploadOneSuccess(String imgUrl) {
                    // Writing the returned URL at the same index keeps the list order matching the
                    // grid order.
                    mImgList.set(i, imgUrl);
                    if (i==mImgList.size()-2){
                        if (type!=null){
                            mImgList.remove(mImgList.size()-1);
                            setUpdate();
                        }else {
                            setData();
                        }
                    }else {
                        uploadImagesFrom(mImgList,j);
                    }
                }
                @Override
                public void onUploadListSuccess(ArrayList<String> list) {
                }
                @Override
                public void onUploadFailure() {
                }
            });
        }
    }


    /**
     * Created on the thread that builds the activity and used only to delay the upload start.
     */
    Handler handler=new Handler();
    private void uploadImages(){
        uploadImagesFrom(mImgList,0);
    }

//发布样品派送
    private void setData() {
        // Joins with a leading comma, then trims both ends. For example, ["a", "b", ""] gives
        // ",a,b," → "a,b," → "a,b".
        String picUrls="";
        for(String item:mImgList){ //获取图片Url集合
            picUrls=picUrls+","+item;
        }
        if (!picUrls.isEmpty()){
            picUrls = picUrls.substring(1);
            if (picUrls.endsWith(",")){
                picUrls=picUrls.substring(0,picUrls.length()-1);
            }
        }

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("sellerId", SpUtils.getInstance().getUserId());
            jsonObject.put("activityName",etName.getText().toString()); //活动名称
            jsonObject.put("activityImgUrl",picUrls); //活动图片路径
            jsonObject.put("activityDes",etDesc.getText().toString()); //活动描述
            jsonObject.put("price",etPrice.getText().toString());//原价
            jsonObject.put("stock",etNum.getText().toString()); //产品库存数量
            jsonObject.put("endTime",tvEndTime.getText().toString()); //活动结束时间
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // TeaSendCallBack turns the body into BaseInfo before onResponse runs.
        OkHttpUtil.getInstance().post(NetAddress.ADD_TEA_PIN, jsonObject, new TeaSendCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(TeaSendActivity.this,e.getMessage());
                removeProgressDialog();
            }
            @Override
            public void onResponse(BaseInfo<pushgroupInfo> response, int id) {
                if (response.getCode().equals("GOOD")){ //请求成功
                    Bundle bundle=new Bundle();
                    bundle.putString("type","tea");
                    // The new activity id comes from the server reply, since this screen had none.
                    bundle.putString("activityId",response.getContent().getActivity_id());
                    bundle.putString("title",etName.getText().toString());
                    bundle.putString("desc",etDesc.getText().toString());
                    // By now index 0 holds the uploaded URL of the first image.
                    bundle.putString("image",mImgList.get(0));
                    IntentUtils.to(TeaSendActivity.this,SendSuccessActivity.class,bundle);
                    TeaSendActivity.this.finish();
                }else {
                    // The content is shown as text and the progress dialog closes, leaving the
                    // user on the form to retry.
                    ToastUtils.showShort(TeaSendActivity.this,""+response.getContent()); //请求失败
                    removeProgressDialog();
                }
            }
        });
    }

//  发布页数据判断
    private void checkEmpty() {
        // The checks run in order and only the first failure is shown; only a fully valid form
        // reaches the upload.
        if (etName.getText().toString().isEmpty()){
            ToastUtils.showShort(this,"活动名称不能为空");
        }else if (mImgList.size()<2){
            ToastUtils.showShort(this,"图片不能为空");
        }else if (etDesc.getText().toString().isEmpty()){
            ToastUtils.showShort(this,"样品描述不能为空");
        }else if (etPrice.getText().toString().isEmpty()){
            ToastUtils.showShort(this,"市场价不能为空");
        }else if (etNum.getText().toString().isEmpty()){
            ToastUtils.showShort(this,"派送数量不能为空");
        }else if (Integer.parseInt(etNum.getText().toString())<1){
            ToastUtils.showShort(this,"派送数量至少为1");
        }else if (tvEndTime.getText().toString().isEmpty()){
            ToastUtils.showShort(this,"结束时间不能为空");
        }else {
            // The dialog stays up through the delayed upload; only the failure paths of setData
            // and setUpdate remove it.
            showProgressDialog("正在处理...");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadImages();
                }
            },1000);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key shows a dialog built by ScreenUtils with these texts instead of finishing
        // at once.
        ScreenUtils.showMaterDialog(this,"取消发布","是否取消发布?");
    }

    /**
     * Reads the body once as a string. When it contains SYS-001, Gson is given only the raw
     * BaseInfo class, so content is not parsed as pushgroupInfo; otherwise the full generic type
     * is used.
     */
    private abstract class TeaSendCallBack extends com.zhy.http.okhttp.callback.Callback<BaseInfo<pushgroupInfo>> {
        @Override
        public BaseInfo<pushgroupInfo> parseNetworkResponse(Response response, int id) throws Exception {
            String s = response.body().string();
            if (s.contains("SYS-001")){
                return (BaseInfo) new Gson().fromJson(s, new TypeToken<BaseInfo<String>>() {
                }.getRawType());
            }else {
                return new Gson().fromJson(s, new TypeToken<BaseInfo<pushgroupInfo>>() {
                }.getType());
            }
        }
    }

//    拖动并删除拼接
    public class TeaCallBack extends ItemDragAndSwipeCallback{
        /**
         * Passes the adapter to the base callback, while the overrides below compare positions
         * against mImgList.
         */
        TeaCallBack(BaseItemDraggableAdapter adapter) {
            super(adapter);
        }
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Selecting the placeholder skips super, so no drag starts; instead, the picker opens
            // with the camera and no preview, and returns to onActivityResult. When viewHolder is
            // null, super is not called either.
            if (viewHolder!=null){
                int position=adapter.getViewHolderPosition(viewHolder);
                if (position!=mImgList.size()-1){
                    super.onSelectedChanged(viewHolder, actionState);
                }else {
                    PhotoPicker.builder()
                            .setPhotoCount(20-leastSize)
                            .setShowCamera(true)
                            .setPreviewEnabled(false)
                            .start(TeaSendActivity.this, PhotoPicker.REQUEST_CODE);
                    return;
                }
            }
        }
        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder source, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
            if (source!=null) {
//                判断末尾不可拖动
                if (toPos!=mImgList.size()-1&&fromPos!=mImgList.size()-1){
                    super.onMoved(recyclerView, source, fromPos, target, toPos, x, y);
                }else {
                    return;
                }
            }
        }
    }

//    获取编辑信息
    public void getDetail(){
        // Edit data comes only from the serialized detail extra; without it, the form stays empty.
        if (info!=null){
            etName.setText(info.getActivityName());
            // Puts the cursor after the loaded name.
            etName.setSelection(info.getActivityName().length());
            etDesc.setText(info.getActivityDes());
            etPrice.setText(info.getPrice());
            etNum.setText(info.getStock());
            // Stock cannot be edited here, and setUpdate does not send it.
            etNum.setFocusable(false);
            tvEndTime.setText(info.getEndTime());

            // The comma-separated URLs go through SpUtils as JSON and are read back, as in
            // onActivityResult. For example, "u1,u2" becomes ["u1", "u2", ""], so leastSize is 2.
            String[] imageUrls=info.getMasterImgUrl().split(",");
            SpUtils.getInstance().setImagePic(new Gson().toJson(Arrays.asList(imageUrls)));
            mImgList.clear();
            mImgList.add("");
            mImgList.addAll(mImgList.size() - 1, SpUtils.getInstance().getImagePic());
            leastSize = mImgList.size() - 1;
        }
    }

//     更新活动
    private void setUpdate() {
        // uploadImagesFrom has already removed the placeholder, so the join normally ends without
        // a comma; the trim still handles one.
        String picUrls="";
        for(String item:mImgList){ //获取图片Url集合
            picUrls=picUrls+","+item;
        }
        if (!picUrls.isEmpty()){
            picUrls = picUrls.substring(1);
            if (picUrls.endsWith(",")){
                picUrls=picUrls.substring(0,picUrls.length()-1);
            }
        }
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("activityId", activityId);
            jsonObject.put("sellerId", SpUtils.getInstance().getUserId());
            jsonObject.put("activityName",etName.getText().toString()); //名称
            jsonObject.put("activityImgUrl",picUrls); //图片路径
            jsonObject.put("activityDes",etDesc.getText().toString()); //描述
            // The price goes under marketPrice here, not price as in setData.
            jsonObject.put("marketPrice",etPrice.getText().toString());//原价
            jsonObject.put("endTime",tvEndTime.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.getInstance().post(NetAddress.ACTIVITY_UPDATE, jsonObject, new UpdateCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(TeaSendActivity.this,e.getMessage());
                removeProgressDialog();
                // This restores the placeholder on the error path as well, so pressing save again
                // finds it at the end where uploadImagesFrom expects it.
                mImgList.add("");
            }
            @Override
            public void onResponse(BaseInfo<String> response, int id) {
                if (response.getCode().equals("GOOD")){
                    Bundle bundle=new Bundle();
                    bundle.putString("type","tea");
                    bundle.putString("title",etName.getText().toString());
                    bundle.putString("desc",etDesc.getText().toString());
                    bundle.putString("image",mImgList.get(0));
                    bundle.putString("activityId",activityId);
                    IntentUtils.to(TeaSendActivity.this,SendSuccessActivity.class,bundle);
                    TeaSendActivity.this.finish();
                }else {
                    ToastUtils.showShort(TeaSendActivity.this,""+response.getContent());
                    removeProgressDialog();
                    // Puts back the placeholder that uploadImagesFrom removed before the update.
                    mImgList.add("");
                }
            }
        });
    }

    /**
     * Both branches yield BaseInfo with String content. The SYS-001 branch hands Gson only the raw
     * class.
     */
    private abstract class UpdateCallBack extends com.zhy.http.okhttp.callback.Callback<BaseInfo<String>> {
        @Override
        public BaseInfo<String> parseNetworkResponse(Response response, int id) throws Exception {
            String s = response.body().string();
            if (s.contains("SYS-001")){
                return (BaseInfo) new Gson().fromJson(s, new TypeToken<BaseInfo<String>>() {
                }.getRawType());
            }else {
                return new Gson().fromJson(s, new TypeToken<BaseInfo<String>>() {
                }.getType());
            }
        }
    }
}
