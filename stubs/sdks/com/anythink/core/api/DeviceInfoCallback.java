// Stand-in for the AnyThink ad SDK's device-info callback (see ATSDK).
package com.anythink.core.api;

public interface DeviceInfoCallback {
    void deviceInfo(String info);
}
