/*
 * Base fragment that keeps its host as a BaseActivity and is listed in MyFragmentManager from
 * onAttach to onDetach. It forwards toasts and the progress dialog to that host only while the
 * fragment is visible to the user and resumed.
 */
package com.evtaria.chashangtong.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

public class BaseFragment extends Fragment {
    protected BaseActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a BaseActivity makes this cast throw.
        mActivity=(BaseActivity)context;
        MyFragmentManager.getInstance().add(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MyFragmentManager.getInstance().remove(this);
    }

    public void showToast(String msg) {
        if(getUserVisibleHint() && isResumed() && mActivity != null){
            Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int resId) {
        if(getUserVisibleHint() && isResumed() && mActivity != null){
            Toast.makeText(mActivity, getString(resId), Toast.LENGTH_SHORT).show();
        }
    }

    public void showProgressDialog(String msg){
        if(getUserVisibleHint() && isResumed() && mActivity != null){
            mActivity.showProgressDialog(msg);
        }

    }

    public void showProgressDialog(int resId){
        if(getUserVisibleHint() && isResumed() && mActivity != null){
            mActivity.showProgressDialog(getString(resId));
        }
    }

    public void removeProgressDialog(){
        // Not gated on visibility, so a dialog shown earlier can still be closed after the
        // fragment leaves the screen.
        if(mActivity != null){
            mActivity.removeProgressDialog();
        }
    }
}
