/*
 * Show, hide and destroy contract for floating views, which the lifecycle handler also uses.
 */
package com.ss.union.vapp.buoy;

public interface FloatView {
    void show();

    void hide();

    void destroy();
}
