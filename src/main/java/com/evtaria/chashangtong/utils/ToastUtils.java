package com.evtaria.chashangtong.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts, shown whether or not the screen is in the foreground.
 */
public class ToastUtils {

    public static void showShort(Context context, CharSequence msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
