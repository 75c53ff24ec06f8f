/*
 * Saves the floating ball's last x and y in the default preferences. Each getter returns -1 when
 * nothing is stored, and restorePosition's y check rejects that value.
 */
package com.ss.union.vapp.buoy;

import com.ss.union.gamecommon.util.PrefsHelper;

public class BallPositionStore {

    public static int getPosX() {
        return PrefsHelper.getDefault().getInt("key_float_ball_x", -1);
    }

    public static int getPosY() {
        return PrefsHelper.getDefault().getInt("key_float_ball_y", -1);
    }

    public static void setPosX(int x) {
        PrefsHelper.getDefault().putInt("key_float_ball_x", x);
    }

    public static void setPosY(int y) {
        PrefsHelper.getDefault().putInt("key_float_ball_y", y);
    }
}
