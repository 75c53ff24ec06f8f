package com.ss.union.vapp.buoy;

/**
 * Typed observer of a floating view's show, hide and destroy events.
 */
public interface FloatViewCallback<T extends BaseFloatView> {
    void onShow(T view);

    void onDestroy(T view);

    void onHide(T view);
}
