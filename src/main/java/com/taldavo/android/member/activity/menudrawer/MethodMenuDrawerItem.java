/*
 * Runs a menu action by looking up a public, no-argument method of the host activity by name on
 * each click and invoking it.
 */
package com.taldavo.android.member.activity.menudrawer;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * A menu drawer item that calls a public method without arguments of its activity, by name.
 */
public class MethodMenuDrawerItem extends AbsSimpleTextMenuDrawerItem {

    private static final String LOG_TAG = MethodMenuDrawerItem.class.getName();

    private final String methodName;

    public MethodMenuDrawerItem(AbsMenuDrawerActivity activity, int menuTextId, String methodName,
                                boolean actionableWhenSelected) {
        super(activity, menuTextId, null, actionableWhenSelected);
        this.methodName = methodName;
    }

    @Override
    public void go() {
        try {
            // getMethod finds only public methods, inherited ones included, and with no parameter
            // types given it matches only a method that takes no arguments.
            Method method = activity.getClass().getMethod(methodName);
            method.invoke(activity);
        } catch (Exception e) {
            Log.e(LOG_TAG, "could not call " + methodName, e);
        }
    }
}
