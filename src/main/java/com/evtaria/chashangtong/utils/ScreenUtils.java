/*
 * Groups screen helpers: the display width, a once-per-version first-start check kept in shared
 * preferences, and two MaterialDialog prompts with the same colour scheme. One prompt sends the
 * user to the QR code upload screen. The other asks whether to leave and finishes the given
 * activity on yes. Both prompts take an Activity rather than a Context because their buttons start
 * or finish it.
 */
package com.evtaria.chashangtong.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.activity.ZxingActivity;

public class ScreenUtils {
    // Same file and key as SpUtils; SpUtils.clear() keeps this key.
    private static final String SHARED_FILE_NAME = "TeaPreferences";
    /**
     * Preference key holding the version code stored on the last first start; it reads as -1 when
     * absent.
     */
    private static final String VERSION_CODE = "version_code";

    /**
     * Screen width in px.
     */
    public static int getScreenWidth(Context context) {
        // Width in pixels taken from the resources' current display metrics.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * True on the first start of this version (stored version_code differs from the app's);
     * the current version is stored, so later starts return false.
     */
    public static boolean isFirstStart(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_FILE_NAME, Context.MODE_PRIVATE);
        int versionCode = UpdateHelper.getVersionCode();
        // An absent key reads as -1, so a fresh install counts as a first start. For example,
        // stored 3 against app version 4 stores 4 and returns true, and the next call returns
        // false.
        if (sp.getInt(VERSION_CODE, -1) != versionCode) {
            // commit() writes before returning, so the new version is stored even if the process
            // ends right after this call.
            sp.edit().putInt(VERSION_CODE, versionCode).commit();
            return true;
        }
        return false;
    }

    /**
     * 提示先上传微信二维码
     */
    public static void showZxingDialog(final Activity activity) {
        // The positive button opens ZxingActivity from the given activity; the negative button
        // only dismisses, leaving the user on the current screen.
        new MaterialDialog.Builder(activity)
                .title("操作提示:")
                .titleColor(activity.getResources().getColor(R.color.black))
                .content("请先上传您的微信二维码")
                .contentColor(activity.getResources().getColor(R.color.gray_phone))
                .positiveText("去上传")
                .positiveColor(activity.getResources().getColor(R.color.colorBlue))
                .negativeText("取消")
                .negativeColor(activity.getResources().getColor(R.color.colorBlue))
                .backgroundColor(activity.getResources().getColor(R.color.white))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        IntentUtils.to(activity, ZxingActivity.class);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Leave-confirm dialog: "是" finishes the activity, "否" dismisses.
     */
    public static void showMaterDialog(final Activity activity, String title, String content) {
        // The title and content come from the caller; only the button labels, colours and actions
        // are fixed.
        new MaterialDialog.Builder(activity)
                .title(title)
                .titleColor(activity.getResources().getColor(R.color.black))
                .content(content)
                .contentColor(activity.getResources().getColor(R.color.gray_phone))
                .positiveText("是")
                .positiveColor(activity.getResources().getColor(R.color.colorBlue))
                .negativeText("否")
                .negativeColor(activity.getResources().getColor(R.color.colorBlue))
                .backgroundColor(activity.getResources().getColor(R.color.white))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Yes finishes the activity that was passed in, which is the screen the
                        // prompt was shown over.
                        activity.finish();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
