package com.evtaria.chashangtong.wxapi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

/**
 * WeChat share helpers.
 */
public class WXUtil {
    /**
     * WeChat refuses a thumbnail over 32 KB.
     */
    private static final int MAX_THUMB_BYTES = 32 * 1024;
    private static final int THUMB_SIZE = 150;

    /**
     * Thumbnail bytes (JPEG) of bmp: at most 150 px a side, on white (JPEG has no alpha), and
     * compressed until it fits in 32 KB. bmp itself is left as it is.
     */
    public static byte[] bmpToByteArray(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        float scale = Math.min(1f, Math.min((float) THUMB_SIZE / w, (float) THUMB_SIZE / h));
        int tw = Math.max(1, Math.round(w * scale));
        int th = Math.max(1, Math.round(h * scale));
        Bitmap thumb = Bitmap.createBitmap(tw, th, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumb);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bmp, null, new Rect(0, 0, tw, th), new Paint(Paint.FILTER_BITMAP_FLAG));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_THUMB_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        thumb.recycle();
        return out.toByteArray();
    }
}
