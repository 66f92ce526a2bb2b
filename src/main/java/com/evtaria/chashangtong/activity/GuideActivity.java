/*
 * Shows a five-page swipeable intro of full-screen images, with a row of five dot indicators that
 * follows the selected page. setViews builds the pages and a fixed-size adapter, then setListener
 * watches page changes to move the checked dot and track mCurrIndex. Reaching the fifth page hides
 * the dots and schedules a jump to LoginActivity one second later, and leaving that page cancels
 * it. Tapping the fifth image closes the screen directly. The back button does nothing here.
 */
package com.evtaria.chashangtong.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.base.BaseActivity;
import com.evtaria.chashangtong.utils.IntentUtils;
import com.evtaria.chashangtong.view.ChappViewPager;

public class GuideActivity extends BaseActivity {


    /**
     * Dot indicators in page order; entry i marks page i, so the array length has to match the
     * five pages that getCount reports.
     */
    private ImageView[] iv_points;
    @Bind(R.id.view_pager)
    ChappViewPager viewPager;
    /**
     * Page whose dot is currently shown as checked; it starts at 0 because the pager opens on the
     * first page.
     */
    private int mCurrIndex = 0;
    /**
     * Used only to post, and later cancel, the delayed move from the last page to LoginActivity.
     */
    private Handler handler;
    @Bind(R.id.ll_points)
    LinearLayout llPoints;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setViews and setListener both use viewPager, so binding has to happen before either of
        // them runs.
        ButterKnife.bind(this);
        handler=new Handler();
        iv_points = new ImageView[]{
                (ImageView) findViewById(R.id.iv_point_0),
                (ImageView) findViewById(R.id.iv_point_1),
                (ImageView) findViewById(R.id.iv_point_2),
                (ImageView) findViewById(R.id.iv_point_3),
                (ImageView) findViewById(R.id.iv_point_4)
        };
        setViews();
        setListener();
    }

    private void setViews() {
        // One LayoutParams object is shared by all five pages, and each page fills the pager in
        // both directions.
        ViewPager.LayoutParams mParams = new ViewPager.LayoutParams();
        mParams.width = ViewPager.LayoutParams.MATCH_PARENT;
        mParams.height = ViewPager.LayoutParams.MATCH_PARENT;

        //添加引导页的页面
        ImageView iv_0 = new ImageView(this);
        iv_0.setLayoutParams(mParams);
        iv_0.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_0.setImageResource(R.mipmap.guide1);
        iv_0.setBackgroundResource(R.color.white);

        ImageView iv_1 = new ImageView(this);
        iv_1.setLayoutParams(mParams);
        iv_1.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_1.setImageResource(R.mipmap.guide2);
        iv_1.setBackgroundResource(R.color.white);

        ImageView iv_2 = new ImageView(this);
        iv_2.setLayoutParams(mParams);
        iv_2.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_2.setImageResource(R.mipmap.guide3);
        iv_2.setBackgroundResource(R.color.white);

        ImageView iv_3 = new ImageView(this);
        iv_3.setLayoutParams(mParams);
        iv_3.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_3.setImageResource(R.mipmap.guide4);
        iv_3.setBackgroundResource(R.color.white);

        ImageView iv_4 = new ImageView(this);
        iv_4.setLayoutParams(mParams);
        iv_4.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_4.setImageResource(R.mipmap.guide5);
        iv_4.setBackgroundResource(R.color.white);
        // Only the last page reacts to a tap: it closes the guide at once, without the delayed
        // jump to LoginActivity that onPageSelected schedules.
        iv_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        // A view's position in this array is the page index that instantiateItem and destroyItem
        // use.
        final View views[] = new View[]{iv_0, iv_1, iv_2, iv_3,iv_4};

        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so a plain identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public int getCount() {
                // Fixed at five; it must stay equal to views.length and iv_points.length, or page
                // positions index past the end of those arrays.
                return 5;
            }


            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The views are created once in setViews and only attached here. destroyItem
                // detaches the same instance, so returning to a page adds that view back rather
                // than building a new one.
                container.addView(views[position]);
                return views[position];
            }


            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views[position]);
            }
        };
        viewPager.setAdapter(adapter);

    }


    private void setListener() {

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Selecting the page that is already marked needs no dot change.
                if (mCurrIndex == position) {
                    return;
                    //return使后面的不执行
                }

                // Example: swiping from page 1 to page 2 checks dot 2, unchecks dot 1 and sets
                // mCurrIndex to 2. The old index must be used before it is overwritten.
                iv_points[position].setImageResource(R.drawable.shape_guide_checked);
                iv_points[mCurrIndex].setImageResource(R.drawable.shape_guide_unchecked);
                mCurrIndex = position;
                //第五页隐藏底部页面点
                if (mCurrIndex==4){

                    llPoints.setVisibility(View.GONE);
                    // After one second on the last page, the guide opens LoginActivity and closes
                    // itself.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            IntentUtils.to(GuideActivity.this, LoginActivity.class);
                            finish();
                        }
                    },1000);

                }
                else {
                llPoints.setVisibility(View.VISIBLE);
                // Leaving the last page before that second has passed drops the pending jump. With
                // a null token, every callback and message on this handler is removed.
                handler.removeCallbacksAndMessages(null);
                }



            }
        });

    }

    /**
     * Left empty so that the back key cannot leave the guide.
     */
    @Override
    public void onBackPressed() {

    }
}
