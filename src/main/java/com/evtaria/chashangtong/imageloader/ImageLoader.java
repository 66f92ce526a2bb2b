package com.evtaria.chashangtong.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads local image files.
 */
public class ImageLoader {
    private static ImageLoader instance = null;

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    private ImageLoader() {

    }

    /**
     * Decodes the file at path at full size. sizeKey and flag are not used. Null if it cannot be
     * decoded.
     */
    public Bitmap getLocalBitmap(String path, String sizeKey, boolean flag) {
        if (path == null) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
