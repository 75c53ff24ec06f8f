/*
 * Receives the new Configuration orientation value when the container's orientation changes.
 */
package com.ss.union.vapp.buoy;

public interface OrientationListener {
    void onOrientationChanged(int screenOrientation);
}
