/*
 * Receives the asynchronous OAID result from MdidSdkHelper and stores it on the owning
 * SdkInitBase, where CustomControllerImpl reads it for the ad SDK. It also saves the value through
 * AppData.
 */
package app.data;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.ss.union.sdk.debug.LightGameLogger;

class OaidListener implements IIdentifierListener {
    final SdkInitBase owner;

    /**
     * The time the OAID request started; used only to log how long the result took.
     */
    final long startTime;

    OaidListener(SdkInitBase sdkInitBase, long startTime) {
        owner = sdkInitBase;
        this.startTime = startTime;
    }

    @Override
    public void OnSupport(boolean isEnabled, IdSupplier supplier) {
        // With a null supplier, the owner keeps the OAID it loaded from AppData.
        if (supplier == null) {
            return;
        }
        // Errors from the supplier or from saving are logged. If getOAID throws, the owner's value
        // is left unchanged.
        try {
            owner.oaid = supplier.getOAID();
            LightGameLogger.logInfo("LightGameLog", "MdidSdkHelper::getOAIDSuc: " + owner.oaid + ",cost:" + (System.currentTimeMillis() - startTime));
            AppData.getInstance().saveOaid(owner.oaid);
        } catch (Throwable t) {
            LightGameLogger.logInfo("LightGameLog", "MdidSdkHelper::getOAID::fail," + t.getMessage());
        }
    }
}
