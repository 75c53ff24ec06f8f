/*
 * Holds the switch text given at construction and passes it unchanged to
 * DebugSwitchHelper.parseSwitch when run.
 */
package com.ss.union.sdk.debug;

/**
 * Applies the switch file's contents on the main thread.
 */
class DebugSwitchCallback implements Runnable {
    final String switches;

    DebugSwitchCallback(String switches) {
        this.switches = switches;
    }

    @Override
    public void run() {
        DebugSwitchHelper.parseSwitch(switches);
    }
}
