package com.ss.union.vapp.buoy;

/**
 * Typed observer of a floating view's touch down, drag and touch up.
 */
public interface FloatViewCallback<T extends BaseFloatView> {
    void onDrag(T view);

    void onTouchUp(T view);

    void onTouchDown(T view);
}
