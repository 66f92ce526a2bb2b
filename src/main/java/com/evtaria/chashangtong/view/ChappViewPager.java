/*
 * A ViewPager subclass that only forwards both constructors and adds no behaviour; the attribute
 * constructor lets layouts inflate it from XML.
 */
package com.evtaria.chashangtong.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the guide screen.
 */
public class ChappViewPager extends ViewPager {

    public ChappViewPager(Context context) {
        super(context);
    }

    public ChappViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
