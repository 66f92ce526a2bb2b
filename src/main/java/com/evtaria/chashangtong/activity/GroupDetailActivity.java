/*
 * Lets a seller create a group-buy activity, or edit one: a form for name, description, original
 * price, group price, stock and end time, plus a draggable grid of images. The image list mImgList
 * keeps an empty placeholder in its last slot, and the grid shows it as the add cell; leastSize
 * counts the real images in front of it. On save, checkEmpty validates the form and, after a
 * one-second delay, uploadImagesFrom walks the list. It uploads local paths and swaps in the
 * returned URLs, then calls setData to create the activity, or setUpdate when a "type" extra put
 * the screen in edit mode. In edit mode, getDetail first fills the form from a serialized
 * GroupDetailInfo extra.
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
import android.widget.LinearLayout;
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
 * The activity is itself the time picker's date callback and the click listener for the back, save
 * and tutorial views.
 */
public class GroupDetailActivity extends BaseActivity implements OnDateSetListener, View.OnClickListener {
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.save)
    TextView save;
    @Bind(R.id.tv_endTime)
    TextView tvEndTime;
    @Bind(R.id.rv_image)
    RecyclerView rvImage;
    @Bind(R.id.ll_tutorial)
    LinearLayout llTutorial;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_desc)
    EditText etDesc;
    @Bind(R.id.et_price)
    EditText etPrice;
    @Bind(R.id.et_num)
    EditText etNum;
    @Bind(R.id.et_groupNum)
    EditText etGroupNum;
    private ImageAdapter adapter;
    private List<String> mImgList;
    private TimePickerDialog dialog;
    /**
     * Ten 365-day years in milliseconds: 10 × 365 × 86,400,000 = 315,360,000,000. The long
     * literals keep the product from overflowing int, whose limit is 2,147,483,647.
     */
    long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
    /**
     * Real image count, always set to mImgList.size() - 1 so the placeholder is not counted. The
     * picker is opened with 20 - leastSize slots; with 5 images it allows 15 more, keeping the
     * total at 20.
     */
    int leastSize;
    /**
     * Non-null means edit mode: onCreate then calls getDetail, and uploadImagesFrom ends in
     * setUpdate instead of setData.
     */
    private String type;
    private String activityId;
    private GroupDetailInfo info;
    /**
     * Index of '.' in the price text as found by the price watcher, -1 when there is none.
     */
    private int posDot;
    /**
     * Last text seen by the price watcher; groupPriceText does the same for etNum and is read when
     * focus leaves it.
     */
    private String priceText;
    private String groupPriceText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_groupdetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Edit mode reads all three extras; activityId is later sent by setUpdate, and info is
        // what getDetail copies into the form.
        if (getIntent() != null) {
            type = getIntent().getStringExtra("type");
            activityId = getIntent().getStringExtra("activityId");
            info = (GroupDetailInfo) getIntent().getSerializableExtra("detail");
        }

        // setViews must run before getDetail, because getDetail refills the mImgList and views
        // that setViews creates and configures.
        setViews();
        if (type != null) {
            getDetail();
        }
    }

    private void setViews() {
        // The picker dialog is built here first, because the end-time click below shows that same
        // instance.
        setTimePicker();
        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show(getSupportFragmentManager(), "all");
            }
        });
        title.setText("发布拼团活动");
        save.setText("发布");
        mImgList = new ArrayList<>();
        // The empty string is the add-cell placeholder and must stay last; uploadImagesFrom,
        // setData and the drag callback all rely on it being at size() - 1.
        mImgList.add("");
        rvImage.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ImageAdapter(mImgList);
        rvImage.setAdapter(adapter);
        // Starts at 0, because only the placeholder is in the list.
        leastSize = mImgList.size() - 1;
        rvImage.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Only a tap on the last position, the add cell, opens the picker; taps on real
                // images do nothing here.
                if (mImgList != null && mImgList.size() > 0 && i == mImgList.size() - 1) {
                    PhotoPicker.builder()
                            .setPhotoCount(20 - leastSize)
                            .setGridColumnCount(3)
                            .start(GroupDetailActivity.this);
                }
            }
        });
        rvImage.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // A click on any child view inside a cell removes that cell. leastSize is then
                // recounted so the next picker allows the freed slot.
                adapter.remove(i);
                leastSize = mImgList.size() - 1;
            }
        });

        // MyCallBack wraps the adapter so the ItemTouchHelper can drag cells but keeps the add
        // cell fixed at the end.
        MyCallBack callBack = new MyCallBack(adapter);
        adapter.setOnItemDragListener(onItemDragListener);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callBack);
        itemTouchHelper.attachToRecyclerView(rvImage);
        // 开启拖拽
        adapter.enableDragItem(itemTouchHelper, R.id.iv_pic, true);

        back.setOnClickListener(this);
        save.setOnClickListener(this);
        llTutorial.setOnClickListener(this);

        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                priceText = s.toString();
                // Only the exact text "0.00" triggers this toast. The value is re-read in
                // afterTextChanged, which trims the decimals.
                if (priceText.equals("0.00")) {
                    ToastUtils.showShort(GroupDetailActivity.this, "商品原价至少为0.01元");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                priceText = s.toString();
                posDot = priceText.indexOf(".");
                // No dot (-1) is left alone.
                if (posDot < 0) {
                } else {
                    // More than two digits after the dot drops the third one. For "12.345", posDot
                    // is 2, 6 - 2 - 1 = 3 > 2, and delete(5, 6) leaves "12.34".
                    if (priceText.length() - posDot - 1 > 2) {
                        // Editing s re-invokes afterTextChanged, so a pasted "1.2345" is trimmed
                        // one digit per call until two decimals remain.
                        s.delete(posDot + 3, posDot + 4);
                    }
                }
            }
        });

        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                groupPriceText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same two-decimal trim as the price field, but on a local index. The stored
                // text is what the focus listener checks.
                groupPriceText = s.toString();
                int posDot = groupPriceText.indexOf(".");
                if (posDot < 0) {
                } else {
                    if (groupPriceText.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                    }
                }
            }
        });
        etNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The minimum of 0.01 is checked only when focus leaves etNum and some text is
                // present. A value such as "." fails to parse and is skipped without a toast.
                if (!hasFocus && groupPriceText != null && !groupPriceText.isEmpty()) {
                    try {
                        if (Double.parseDouble(groupPriceText) < 0.01) {
                            ToastUtils.showShort(GroupDetailActivity.this, "拼团价至少为0.01元");
                        }
                    } catch (NumberFormatException e) {
                        // not a number yet, nothing to check
                    }
                }
            }
        });
    }

    private void setTimePicker() {
        // Times can be picked from now up to now + tenYears, down to the minute (Type.ALL); the
        // dialog's texts and colors are set here.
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
                .setMaxMillseconds(System.currentTimeMillis() + tenYears)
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
        // The formatted text is what checkEmpty tests for emptiness and what setData and setUpdate
        // send as endTime.
        tvEndTime.setText(TimeUtil.getContentTime(millseconds));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://点返回弹出对话框提示用户
                // Asks before leaving: "yes" finishes the activity without saving, and "no" only
                // closes the dialog.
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
                                finish();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.save://保存数据
                // Saving starts only if every field check in checkEmpty passes.
                checkEmpty();
                break;
            case R.id.ll_tutorial://跳转教程
                Bundle bundle = new Bundle();
                bundle.putString("type", "group");
                IntentUtils.to(GroupDetailActivity.this, TutorialActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // REQUEST_CODE: photo picker, 666: photo preview
        if (resultCode == RESULT_OK &&
                (requestCode == PhotoPicker.REQUEST_CODE || requestCode == 666)) {

            List<String> photos = null;
            if (data != null) {
                // The picked paths are stored as JSON through SpUtils and read back below, so the
                // stored value always holds the latest pick.
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                /**
                 * save to local
                 */
                SpUtils.getInstance().setImagePic(new Gson().toJson(photos));
            }

            if (photos != null) {
                // New images go in front of the placeholder. For ["a", ""] and picks "b" and "c",
                // the list becomes ["a", "b", "c", ""] and leastSize becomes 3.
                mImgList.addAll(mImgList.size() - 1, SpUtils.getInstance().getImagePic());
                leastSize = mImgList.size() - 1;
            }

            // Runs even when data was null, so the grid is redrawn after any successful result.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Recursively uploads from index i to the last real image at size() - 2, one image per step,
     * and continues only from the success callback. With ["a.jpg", an http URL, ""], index 0 is
     * uploaded and replaced. Index 1 starts with "http", so it is not uploaded; since it equals
     * size() - 2, the list is submitted. The caller must guarantee at least one real image, or
     * size() - 2 is never reached.
     */
    private void uploadImagesFrom(final List<String> mImgList, final int i) {
        final String url = mImgList.get(i);
        // Paths that already start with "http" are treated as uploaded, such as those filled in by
        // getDetail.
        if (!url.startsWith("http")) {
            final int j = i + 1;
            UploadPhotoHelper.uploadOne(GroupDetailActivity.this, i, url, new UploadPhotoHelper.UploadListener() {
                @Override
                public void onUploadOneSuccess(String imgUrl) {
                    // The returned URL replaces the local path in place, so the order the user
                    // dragged is kept for the submit.
                    mImgList.set(i, imgUrl);
                    // On the last real image: edit mode drops the placeholder before setUpdate,
                    // and create mode leaves it for setData to trim.
                    if (i == mImgList.size() - 2) {
                        if (type != null) {
                            mImgList.remove(mImgList.size() - 1);
                            setUpdate();
                        } else {
                            setData();
                        }
                    } else {
                        uploadImagesFrom(mImgList, j);
                    }
                }

                @Override
                public void onUploadListSuccess(ArrayList<String> imgUrls) {

                }

                @Override
                public void onUploadFailure() {

                }
            });
        } else {
            if (i == mImgList.size() - 2) {
                if (type != null) {
                    mImgList.remove(mImgList.size() - 1);
                    setUpdate();
                } else {
                    setData();
                }
            } else {
                uploadImagesFrom(mImgList, i + 1);
            }
        }
    }

    private void uploadImages() {
        // Always starts from index 0; images that were already uploaded are skipped by their
        // "http" prefix.
        uploadImagesFrom(mImgList, 0);
    }

    /**
     * Creates a new activity from the form and the uploaded image URLs. Success opens
     * SendSuccessActivity with the new id, and failure shows the server's content.
     */
    private void setData() {
        String picUrls = "";
        // Joining with a leading comma and then stripping it gives the URL list. With the
        // placeholder still last, ["u1", "u2", ""] becomes ",u1,u2," then "u1,u2," and finally
        // "u1,u2".
        for (String item : mImgList) {
            picUrls += "," + item;
        }

        if (!picUrls.isEmpty()) {
            picUrls = picUrls.substring(1);
            if (picUrls.endsWith(",")) {
                picUrls = picUrls.substring(0, picUrls.length() - 1);
            }
        }

        // Create sends the group price from etNum as "price" and etGroupNum as "stock", besides
        // the shared fields.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sellerId", SpUtils.getInstance().getUserId());
            jsonObject.put("activityName", etName.getText().toString());
            jsonObject.put("activityImgUrl", picUrls);
            jsonObject.put("activityDes", etDesc.getText().toString());
            jsonObject.put("marketPrice", etPrice.getText().toString());
            jsonObject.put("price", etNum.getText().toString());
            jsonObject.put("stock", etGroupNum.getText().toString());
            jsonObject.put("endTime", tvEndTime.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtil.getInstance()
                .post(NetAddress.ADD_GROUP_PIN, jsonObject, new SendGopCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort(GroupDetailActivity.this, e.getMessage());
                        removeProgressDialog();
                    }

                    @Override
                    public void onResponse(BaseInfo<pushgroupInfo> response, int id) {
                        // "GOOD" is the success code; any other code keeps the user on the form
                        // with the progress dialog removed.
                        if (response.getCode().equals("GOOD")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("activityId", response.getContent().getActivity_id());
                            bundle.putString("title", etName.getText().toString());
                            bundle.putString("desc", etDesc.getText().toString());
                            // The placeholder is still last here, so index 0 is the first uploaded
                            // image, which is passed on for display.
                            bundle.putString("image", mImgList.get(0));
                            bundle.putString("type", "group");
                            IntentUtils.to(GroupDetailActivity.this, SendSuccessActivity.class, bundle);
                            finish();
                        } else {
                            ToastUtils.showShort(GroupDetailActivity.this, "" + response.getContent());
                            removeProgressDialog();
                        }
                    }
                });
    }

    /**
     * Copies the activity being edited into the form; it does nothing when no detail extra was
     * passed.
     */
    public void getDetail() {
        if (info != null) {
            etName.setText(info.getActivityName());
            // Puts the cursor after the prefilled name.
            etName.setSelection(info.getActivityName().length());
            etDesc.setText(info.getActivityDes());
            etPrice.setText(info.getMarketPrice());
            etNum.setText(info.getPrice());
            // The group price and stock are made unfocusable when editing; setUpdate does not send
            // them.
            etNum.setFocusable(false);
            etGroupNum.setText(info.getStock());
            etGroupNum.setFocusable(false);
            tvEndTime.setText(info.getEndTime());
            // The stored comma-separated URLs are split back into the list. They start with
            // "http", so uploadImagesFrom will not upload them again.
            String[] str = info.getMasterImgUrl().split(",");
            SpUtils.getInstance().setImagePic(new Gson().toJson(Arrays.asList(str)));
            mImgList.clear();
            mImgList.add("");
            // The list is rebuilt as the URLs followed by the placeholder, and leastSize counts
            // the URLs.
            mImgList.addAll(mImgList.size() - 1, SpUtils.getInstance().getImagePic());
            leastSize = mImgList.size() - 1;
        }
    }

    /**
     * Updates an existing activity. The placeholder was already removed, so ["a", "b"] joins to
     * "a,b" and no trailing comma is stripped. A failed update puts the placeholder back.
     */
    private void setUpdate() {
        String picUrls = "";
        for (String item : mImgList) {
            picUrls += "," + item;
        }

        if (!picUrls.isEmpty()) {
            picUrls = picUrls.substring(1);
            if (picUrls.endsWith(",")) {
                picUrls = picUrls.substring(0, picUrls.length() - 1);
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Update identifies the activity by the activityId extra and sends no price or stock,
            // unlike setData.
            jsonObject.put("activityId", activityId);
            jsonObject.put("sellerId", SpUtils.getInstance().getUserId());
            jsonObject.put("activityName", etName.getText().toString());
            jsonObject.put("activityImgUrl", picUrls);
            jsonObject.put("activityDes", etDesc.getText().toString());
            jsonObject.put("marketPrice", etPrice.getText().toString());
            jsonObject.put("endTime", tvEndTime.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtil.getInstance()
                .post(NetAddress.ACTIVITY_UPDATE, jsonObject, new UpdateCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort(GroupDetailActivity.this, e.getMessage());
                        removeProgressDialog();
                        mImgList.add("");
                    }

                    @Override
                    public void onResponse(BaseInfo<String> response, int id) {
                        if (response.getCode().equals("GOOD")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("activityId", activityId);
                            bundle.putString("title", etName.getText().toString());
                            bundle.putString("desc", etDesc.getText().toString());
                            bundle.putString("image", mImgList.get(0));
                            bundle.putString("type", "group");
                            IntentUtils.to(GroupDetailActivity.this, SendSuccessActivity.class, bundle);
                            finish();
                        } else {
                            ToastUtils.showShort(GroupDetailActivity.this, "" + response.getContent());
                            removeProgressDialog();
                            mImgList.add("");
                        }
                    }
                });
    }

    //空值判断
    private void checkEmpty() {
        // Checks run in order, and only the first failure is shown as a toast. Nothing is sent
        // until all of them pass.
        if (etName.getText().toString().isEmpty()) {
            ToastUtils.showShort(this, "活动名称不能为空");
        } else if (mImgList.size() < 2) {
            ToastUtils.showShort(this, "图片不能为空");
        } else if (etDesc.getText().toString().isEmpty()) {
            ToastUtils.showShort(this, "商品描述不能为空");
        } else if (etPrice.getText().toString().isEmpty()) {
            ToastUtils.showShort(this, "商品原价不能为空");
        } else if (etNum.getText().toString().isEmpty()) {
            ToastUtils.showShort(this, "拼团价不能为空");
        } else if (etGroupNum.getText().toString().isEmpty()) {
            ToastUtils.showShort(this, "参团数量不能为空");
        } else if (Integer.parseInt(etGroupNum.getText().toString()) < 1) {
            ToastUtils.showShort(this, "参团数量至少为1");
        } else if (tvEndTime.getText().toString().isEmpty()) {
            ToastUtils.showShort(this, "结束时间不能为空");
        } else {
            // The progress dialog stays up through the upload chain; the network callbacks remove
            // it on failure, and finish ends the screen on success.
            showProgressDialog("正在处理...");
            // The upload begins one second after the dialog is shown, on the handler's thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadImages();
                }
            }, 1000);
        }
    }

    // 最后一格为添加图片入口，不可拖动，点击时打开图片选择
    public class MyCallBack extends ItemDragAndSwipeCallback {

        MyCallBack(BaseItemDraggableAdapter adapter) {
            super(adapter);
        }

        /**
         * Touching the add cell opens the picker (REQUEST_CODE, up to 20 in all, camera on, preview
         * off) instead of starting a drag.
         */
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (viewHolder != null) {
                // Every position except the last may start a drag; the last is the add cell.
                if (adapter.getViewHolderPosition(viewHolder) != mImgList.size() - 1) {
                    super.onSelectedChanged(viewHolder, actionState);
                } else {
                    PhotoPicker.builder()
                            .setPhotoCount(20 - leastSize)
                            .setShowCamera(true)
                            .setPreviewEnabled(false)
                            .start(GroupDetailActivity.this, PhotoPicker.REQUEST_CODE);
                }
            }
        }

        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder source, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
            // A move is applied only if neither end is the last slot, so no image can be dragged
            // past the add cell and the add cell cannot be moved.
            if (source != null && toPos != mImgList.size() - 1 && fromPos != mImgList.size() - 1) {
                super.onMoved(recyclerView, source, fromPos, target, toPos, x, y);
            }
        }
    }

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
     * Created with the activity on its thread's Looper; checkEmpty uses it for the delayed upload.
     */
    Handler handler = new Handler();


    /**
     * Parses the create response. A body containing "SYS-001" is parsed with the raw BaseInfo
     * class, so its content is not bound to pushgroupInfo; other bodies are parsed with the full
     * generic type.
     */
    private abstract class SendGopCallBack extends Callback<BaseInfo<pushgroupInfo>> {
        @Override
        public BaseInfo<pushgroupInfo> parseNetworkResponse(Response response, int id) throws Exception {
            String string = response.body().string();
            BaseInfo<pushgroupInfo> baseInfo;
            // The response body can be read only once, so the text is kept in string and both
            // branches parse from it.
            if (string.contains("SYS-001")) {
                baseInfo = (BaseInfo) new Gson().fromJson(string, new TypeToken<BaseInfo<String>>() {
                }.getRawType());
            } else {
                baseInfo = new Gson().fromJson(string, new TypeToken<BaseInfo<pushgroupInfo>>() {
                }.getType());
            }
            return baseInfo;
        }
    }

    /**
     * Parses the update response the same way: bodies with "SYS-001" go to the raw BaseInfo class,
     * and the rest to BaseInfo<String>.
     */
    private abstract class UpdateCallBack extends Callback<BaseInfo<String>> {
        @Override
        public BaseInfo<String> parseNetworkResponse(Response response, int id) throws Exception {
            String string = response.body().string();
            BaseInfo<String> baseInfo;
            if (string.contains("SYS-001")) {
                baseInfo = (BaseInfo) new Gson().fromJson(string, new TypeToken<BaseInfo<String>>() {
                }.getRawType());
            } else {
                baseInfo = new Gson().fromJson(string, new TypeToken<BaseInfo<String>>() {
                }.getType());
            }
            return baseInfo;
        }
    }

    @Override
    public void onBackPressed() {
        ScreenUtils.showMaterDialog(GroupDetailActivity.this, "取消发布", "是否取消发布?");
    }
}
