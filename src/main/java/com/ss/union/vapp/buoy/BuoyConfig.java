/*
 * Carries the host activity, the float view class to build and a starting position into a float
 * view's init. Both setters return the same object, so calls can be chained.
 */
package com.ss.union.vapp.buoy;

import android.app.Activity;

public class BuoyConfig {

    public Activity activity;

    public Class<? extends BaseFloatView> viewClass;

    public int posX;

    public int posY;

    public int layoutMode = 1;

    public BuoyConfig(Activity activity, Class<? extends BaseFloatView> viewClass) {
        this.activity = activity;
        this.viewClass = viewClass;
    }

    public BuoyConfig setPosX(int val) {
        this.posX = val;
        return this;
    }

    public BuoyConfig setPosY(int val) {
        this.posY = val;
        return this;
    }
}
