package com.evtaria.chashangtong.base;

import android.app.Activity;

import java.util.Stack;

/**
 * Single instance, created on first call. It holds created activities in the order they were
 * created (BaseApplication adds, BaseActivity.onDestroy removes).
 */
public class MyActivityManager {
    private static MyActivityManager instance=null;
    private Stack<Activity> mStack = new Stack<>();

    public static MyActivityManager getInstance() {
        if(instance==null){
            instance=new MyActivityManager();
        }
        return instance;
    }

    private MyActivityManager() {

    }

    public void addActivity(Activity activity) {
        this.mStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        this.mStack.remove(activity);
    }
}
