/*
 * Thin wrappers that load an image address into a view with Glide. The large and small product
 * loads are identical. The avatar and advert loads show a bundled placeholder until the image
 * arrives, and the avatar, QR and advert loads request a cross-fade.
 */
package com.evtaria.chashangtong.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.view.RatioImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public class GlideUtils {

    public static void getLargeImage(Context mcontext, String url, RatioImageView iv_product_big) {
        Glide.with(mcontext).load(url).into(iv_product_big);

    }

    public static void getSmallImage(Context mcontext, String url, RatioImageView iv_product_small) {
        Glide.with(mcontext).load(url).into(iv_product_small);
    }

    public static void getAvatarImage(Context mcontext, String avatarUrl, CircleImageView userAvatarView) {
        Glide.with(mcontext).load(avatarUrl).placeholder(R.drawable.avatar_defalut).crossFade().dontAnimate().into(userAvatarView);
    }

    public static void getZxing(Context mcontext, String zxingUrl, ImageView zxingView) {
        Glide.with(mcontext).load(zxingUrl).crossFade().into(zxingView);
    }//crossFade()动画效果

    public static void getAdvImage(Context mcontext, String advLink, ImageView advView) {
        Glide.with(mcontext).load(advLink).placeholder(R.mipmap.product_default).crossFade().into(advView);
    }//crossFade()动画效果
}
