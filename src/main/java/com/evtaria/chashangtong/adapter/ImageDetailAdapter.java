/*
 * Read-only variant of ImageAdapter, with the same 20-cell cap and square cells a third of the
 * screen wide. Every item is loaded through Glide with centerCrop, and the delete icon is always
 * hidden.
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

public class ImageDetailAdapter extends BaseItemDraggableAdapter<String> {

    public ImageDetailAdapter(List<String> data) {
        super(R.layout.up_pic_item, data);
    }

    @Override
    public int getItemCount() {
        // Items past the twentieth are never shown.
        return getData().size() <= 20 ? getData().size() : 20;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        int screenW = ScreenUtils.getScreenWidth(mContext);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) helper
                .getView(R.id.iv_pic).getLayoutParams();
        layoutParams.leftMargin = 10;
        layoutParams.topMargin = 10;
        // Four 10-pixel margins are taken from the screen width before splitting it into three
        // columns; a 720-pixel screen gives (720 - 40) / 3 = 226.
        int width = (screenW - layoutParams.leftMargin * 4) / 3;
        int height = (screenW - layoutParams.leftMargin * 4) / 3;
        layoutParams.width = width;
        layoutParams.height = height;
        helper.getView(R.id.iv_pic).setLayoutParams(layoutParams);
        Glide.with(mContext).load(item).centerCrop().into((ImageView) helper.getView(R.id.iv_pic));
        helper.setVisible(R.id.iv_delete, false);
        helper.addOnClickListener(R.id.iv_delete);
    }

}
