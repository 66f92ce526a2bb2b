/*
 * Lazily created single instance that keeps attached BaseFragments in the order they were added,
 * for lookup of the latest one or the first of a given class.
 */
package com.evtaria.chashangtong.base;

import java.util.Stack;

public class MyFragmentManager {
    private static MyFragmentManager instance=null;
    private Stack<BaseFragment> mStack = new Stack<>();

    public static MyFragmentManager getInstance() {
        if(instance==null){
            instance=new MyFragmentManager();
        }
        return instance;
    }

    private MyFragmentManager() {

    }

    public void add(BaseFragment fragment) {
        this.mStack.add(fragment);
    }

    public void remove(BaseFragment fragment) {
        this.mStack.remove(fragment);
    }

    public BaseFragment getCurrFragment() {
        // Throws NoSuchElementException when no fragment is registered.
        return this.mStack.lastElement();
    }

    public BaseFragment get(Class<?> clazz) {
        for(BaseFragment fragment : mStack){
            // Matches the exact class only, so a subclass of clazz is not found.
            if(fragment.getClass().equals(clazz)){
                return fragment;
            }
        }
        return null;
    }
}
