/*
 * Listener that the common dialog calls when a button is clicked; RealNameDialogParams carries
 * one.
 */
package app.common;

/**
 * Button clicks of the common dialog: the primary ("enhance") and the secondary ("weakness")
 * button.
 */
public interface SDKCommonCallback {
    void onEnhanceClick();

    void onWeaknessClick();
}
