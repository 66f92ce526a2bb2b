/*
 * Abstract base for the app's screens. onCreate locks portrait, keeps the soft keyboard hidden,
 * inflates the layout from getLayoutId, warns by toast when there is no network, and asks for
 * three permissions with request code 100. isForeground is true between onStart and onStop, and
 * toasts and the progress dialog are shown only while it is true. One ProgressDialog is kept and
 * reused until removeProgressDialog or onDestroy dismisses it.
 */
package com.evtaria.chashangtong.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.evtaria.chashangtong.R;
import com.evtaria.chashangtong.utils.NetUtil;
import com.evtaria.chashangtong.utils.ToastUtils;

import kr.co.namee.permissiongen.PermissionGen;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Called from onCreate before the subclass's own onCreate continues past super, so it must not
     * rely on fields that body sets.
     */
    protected abstract int getLayoutId();
    private ProgressDialog progressDialog;
    public boolean isForeground=false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制竖屏
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(getLayoutId());
        checkNet();
        checkPermissions();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflates the layout with no parent and hands the view to setContentView(View).
        this.setContentView(View.inflate(this,layoutResID,null));
    }

    @Override
    public void setContentView(View v) {
        super.setContentView(v);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isForeground=true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isForeground=false;
    }

    @Override
    protected void onDestroy() {
        // Dismisses an open dialog before the window goes away.
        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog=null;
        }
        MyActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public void showToast(String msg) {
        // Toasts asked for after onStop are dropped without notice.
        if(isForeground){
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int resId) {
        this.showToast(getString(resId));
    }

    public  void showProgressDialog(String msg){
        if(isForeground){
            // An existing dialog is reused with the new message. The user cannot cancel it, so
            // only removeProgressDialog or onDestroy closes it.
            if(progressDialog == null){
                progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage(msg);
                progressDialog.show();
            }else{
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage(msg);
                progressDialog.show();
            }
        }
    }

    public  void showProgressDialog(int resId){
        showProgressDialog(getString(resId));
    }

    public  void removeProgressDialog(){
        if (progressDialog !=null){
            progressDialog.dismiss();
            // Clearing the reference makes the next showProgressDialog create a new dialog.
            progressDialog=null;
        }
    }


    private void checkNet(){
        // Only warns; the screen still loads without a connection.
        if (!NetUtil.isConnected(this)) {
            ToastUtils.showShort(this, R.string.net);
        }
    }
    private void checkPermissions(){
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_CONTACTS)
                .request();
    }
}
