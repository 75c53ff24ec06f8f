/*
 * Mutable bag that the caller fills before the dialog is shown. The three secondary-button flags
 * set that button's state, cancelable controls whether the dialog can be dismissed, and callback
 * receives both button clicks.
 */
package app.realname;

import app.common.SDKCommonCallback;

/**
 * Texts and button states of the common dialog shown by DialogDispatcher.showCommonDialog.
 */
public class RealNameDialogParams {
    public String title;
    public String description;
    public String enhanceBtnText;
    public String weaknessBtnText;
    public boolean weaknessBtnState;
    public boolean weaknessBtnBackState;
    public boolean weaknessBtnCloseState;
    public boolean cancelable;
    public SDKCommonCallback callback;
}
