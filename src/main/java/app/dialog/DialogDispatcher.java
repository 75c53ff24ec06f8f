/*
 * Offers one static entry point per dialog kind. Each creates a DialogBuilder with a fixed flow
 * type from 1 to 4, which FragmentFactory maps to a fragment, adds that fragment's arguments and
 * callback, and shows it on the given activity. The methods that return a value return the
 * MainDialog, or null when the builder declines to show it.
 */
package app.dialog;

import android.app.Activity;

import app.login.task.VoidTask;
import app.realname.RealNameDialogParams;
import com.ss.union.login.sdk.module.user.ui.UpdateNickNameFragment;
import com.ss.union.sdk.base.dialog.MainDialog;
import com.ss.union.sdk.debug.LightGameLogger;

public class DialogDispatcher {

    public static void showUpdateNickName(Activity activity, String flowFrom, VoidTask voidTask) {
        // A finishing activity is refused here as well as a null one, whereas the builder itself
        // only rejects null.
        if (activity == null || activity.isFinishing()) {
            LightGameLogger.logInfo("OperationDispatch.Builder", "showUpdateNickNameView activity is null or finishing");
            return;
        }
        DialogBuilder builder = new DialogBuilder(3);
        builder.setAnimation(DialogBuilder.AnimationType.NONE);
        builder.useAdjustResize();
        builder.setStringArg(UpdateNickNameFragment.pageFromKey, flowFrom);
        // This VoidTask becomes the extra data that FragmentFactory casts to VoidTask for type 3,
        // so the types must match.
        builder.setCallback(voidTask);
        builder.useTransparentBackground();
        builder.show(activity);
    }

    /**
     * Type 1 builds CustomerSystemFragment, which loads url.
     */
    public static MainDialog showCustomerSystem(Activity activity, String url) {
        // A null activity makes show return null, and the url is stored as given, even when it is
        // null.
        DialogBuilder builder = new DialogBuilder(1);
        builder.setStringArg("key_url", url);
        return builder.show(activity);
    }

    /**
     * Type 2 builds SdkVersionFragment, the debug page with the SDK versions.
     */
    public static MainDialog showSdkVersion(Activity activity) {
        DialogBuilder builder = new DialogBuilder(2);
        builder.useTransparentBackground();
        return builder.show(activity);
    }

    /**
     * params must not be null, because its fields are read directly. params.callback is later cast
     * to SDKCommonCallback by FragmentFactory for type 4.
     */
    public static MainDialog showCommonDialog(Activity activity, RealNameDialogParams params) {
        DialogBuilder builder = new DialogBuilder(4);
        builder.setAnimation(DialogBuilder.AnimationType.NONE);
        builder.setStringArg("key_title", params.title);
        builder.setStringArg("key_description", params.description);
        builder.setStringArg("key_enhance_btn_text", params.enhanceBtnText);
        builder.setStringArg("key_weakness_btn_text", params.weaknessBtnText);
        builder.setBooleanArg("key_weakness_btn_back_state", params.weaknessBtnBackState);
        builder.setBooleanArg("key_weakness_btn_close_state", params.weaknessBtnCloseState);
        builder.setBooleanArg("key_weakness_btn_state", params.weaknessBtnState);
        builder.setCallback(params.callback);
        builder.useTransparentBackground();
        return builder.show(activity);
    }
}
