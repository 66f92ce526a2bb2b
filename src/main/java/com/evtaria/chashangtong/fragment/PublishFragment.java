/*
 * Shows a publish screen whose button opens a bottom sheet. The sheet's layout is inflated once in
 * onCreateView and the same view is shown again on every press. Tapping the group image inside the
 * sheet opens ShopManagerActivity. Views are bound with ButterKnife on creation and unbound when
 * the view is destroyed.
 */
package com.evtaria.chashangtong.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.activity.ShopManagerActivity;
import com.evtaria.chashangtong.base.BaseFragment;
import com.evtaria.chashangtong.utils.IntentUtils;
import com.evtaria.chashangtong.view.bottomsheet.BottomSheetLayout;

public class PublishFragment extends BaseFragment {

    @Bind(R.id.root)
    LinearLayout root;
    @Bind(R.id.bottomsheet)
    BottomSheetLayout bottomsheet;
    @Bind(R.id.btn)
    Button btn;

    private View sheetView;//弹出框布局
    private ImageView group;
    private ImageView send;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish, container, false);
        ButterKnife.bind(this, view);

        // Inflated with bottomsheet only for its layout parameters and not attached; it is handed
        // to showWithSheetView when the button is pressed.
        sheetView = LayoutInflater.from(mActivity).inflate(R.layout.publish_sheet, bottomsheet, false);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomsheet.showWithSheetView(sheetView);
            }
        });

        // Looked up in the detached sheet layout rather than the fragment view, since the image
        // belongs to the sheet.
        group = (ImageView) sheetView.findViewById(R.id.publish_group);
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.to(mActivity, ShopManagerActivity.class);
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
