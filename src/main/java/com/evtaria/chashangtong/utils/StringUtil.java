/*
 * Static text and input helpers that keep no state: clipboard copy, two-decimal price text, hiding
 * the soft keyboard for an EditText, and reading a whole file into bytes.
 */
package com.evtaria.chashangtong.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;

public class StringUtil {

    /**
     * 复制到剪贴板
     */
    public static void copy(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Price as plain text with two decimals ("50" -> "50.00"), no currency sign.
     */
    public static String getPriceStr(String price) {
        // ROUND_HALF_UP rounds a half away from zero, so "12.345" gives "12.35" and "50" gives
        // "50.00". A null or non-numeric price throws instead of returning text.
        return new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 隐藏软键盘
     */
    public static void whatIsInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Whole file content, or null when it cannot be read.
     */
    public static byte[] File2byte(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 8 KB chunks until read returns -1, so a file of any length is copied
            // without knowing its size first.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // in stays null when opening failed, for example when the file does not exist; then
            // there is nothing to close, and the catch has already chosen null as the result.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
