package app.data;

import com.bytedance.sdk.openadsdk.TTCustomController;

// Hands the OAID obtained through MdidSdkHelper to the ad SDK.
class CustomControllerImpl extends TTCustomController {
    final SdkInitBase owner;

    CustomControllerImpl(SdkInitBase base) {
        owner = base;
    }

    @Override
    public String getDevOaid() {
        // The field is read on every call, so an OAID that arrives later through OaidListener is
        // picked up.
        return owner.oaid;
    }
}
