/*
 * A named thread whose only work is DebugSwitchHelper.loadDebugSwitch; the name shows up in thread
 * dumps.
 */
package com.ss.union.sdk.debug;

/**
 * Reads the debug switch file off the main thread.
 */
class DebugSwitchThread extends Thread {
    DebugSwitchThread() {
        super("DebugSwitchThread");
    }

    @Override
    public void run() {
        DebugSwitchHelper.loadDebugSwitch();
    }
}
