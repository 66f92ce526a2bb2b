/*
 * An ImageView subclass that only forwards both constructors and changes no measuring or drawing;
 * the attribute constructor allows use from XML.
 */
package com.evtaria.chashangtong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Product image view, loaded by GlideUtils.
 */
public class RatioImageView extends ImageView {

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
