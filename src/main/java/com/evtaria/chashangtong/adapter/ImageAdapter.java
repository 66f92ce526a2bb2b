/*
 * Adapter for a draggable grid of image paths or URLs in layout up_pic_item, showing at most 20
 * cells. Each cell is a square a third of the screen wide. An empty string shows the pic_add
 * placeholder, and every item but the last shows a delete icon whose clicks go to the adapter's
 * child click listener.
 */
package com.evtaria.chashangtong.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.utils.ScreenUtils;

import java.util.List;

public class ImageAdapter extends BaseItemDraggableAdapter<String> {

    public ImageAdapter(List<String> data) {
        super(R.layout.up_pic_item, data);
    }

    @Override
    public int getItemCount() {
        // With 25 items, only the first 20 are shown.
        return getData().size() <= 20 ? getData().size() : 20;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        int screenW = ScreenUtils.getScreenWidth(mContext);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) helper
                .getView(R.id.iv_pic).getLayoutParams();
        layoutParams.leftMargin = 10;
        layoutParams.topMargin = 10;
        // For a 1080-pixel screen this is (1080 - 10 * 4) / 3 = 1040 / 3 = 346 pixels after
        // integer division, and the same value is used for the height.
        int width = (screenW - layoutParams.leftMargin * 4) / 3;
        int height = (screenW - layoutParams.leftMargin * 4) / 3;
        layoutParams.width = width;
        layoutParams.height = height;
        helper.getView(R.id.iv_pic).setLayoutParams(layoutParams);
        if (item.isEmpty()) {
            helper.setImageResource(R.id.iv_pic, R.mipmap.pic_add);
        } else {
            Glide.with(mContext).load(item).centerCrop().into((ImageView) helper.getView(R.id.iv_pic));
        }
        if (getViewHolderPosition(helper) == getData().size() - 1) {
            helper.setVisible(R.id.iv_delete, false);
        } else {
            helper.setVisible(R.id.iv_delete, true);
        }
        helper.addOnClickListener(R.id.iv_delete);
    }

}
