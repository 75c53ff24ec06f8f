/*
 * A VUserInfoCallback built with the string "Device".
 */
package com.ss.union.vapp;

class DeviceVUserInfoCallback extends VUserInfoCallback {

    DeviceVUserInfoCallback() {
        super("Device");
    }
}
