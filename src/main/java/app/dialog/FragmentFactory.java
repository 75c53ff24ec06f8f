/*
 * Turns the argument Bundle built by DialogBuilder back into a fragment. The "flow_type" value
 * picks one of four fragment classes, and the extra object is handed to the nickname or common
 * fragment as its listener.
 */
package app.dialog;

import android.os.Bundle;

import app.common.SDKCommonCallback;
import app.login.task.VoidTask;
import com.ss.union.login.sdk.module.user.ui.UpdateNickNameFragment;
import com.ss.union.sdk.base.dialog.BaseFragment;
import com.ss.union.sdk.common.dialog.ui.SDKCommonFragment;
import com.ss.union.sdk.customer_system.CustomerSystemFragment;
import com.ss.union.sdk.debug.SdkVersionFragment;

public class FragmentFactory {
    public static BaseFragment createFragment(Bundle args, Object extra) {
        if (args == null) {
            return null;
        }
        // A missing key reads as -1 and, like any value outside 1 to 4, yields null.
        switch (args.getInt("flow_type", -1)) {
            case 1:
                return CustomerSystemFragment.newInstance(args);
            case 2:
                return SdkVersionFragment.newInstance();
            case 3: {
                UpdateNickNameFragment frg = UpdateNickNameFragment.newInstance(args);
                // extra must be a VoidTask or null; any other type makes the cast throw
                // ClassCastException.
                frg.setOnFinishListener((VoidTask) extra);
                return frg;
            }
            case 4: {
                SDKCommonFragment frg = SDKCommonFragment.newInstance(args);
                frg.setCallback((SDKCommonCallback) extra);
                return frg;
            }
            default:
                return null;
        }
    }
}
