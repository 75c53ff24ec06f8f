package com.ss.union.vapp.buoy;

/**
 * Runnable that docks its owner by calling snapToEdge(0), the same call the hide task makes after
 * fading.
 */
class AutoDockTask implements Runnable {
    final BaseFloatView owner;

    AutoDockTask(BaseFloatView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.snapToEdge(0);
    }
}
