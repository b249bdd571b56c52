// Stand-in for Mobvista's MobVistaSDK: the SDK's configuration and start.
package com.mobvista.msdk;

import android.content.Context;

import java.util.Map;

public interface MobVistaSDK {
    Map<String, String> getMVConfigurationMap(String appId, String appKey);

    void init(Map<String, String> config, Context context);
}
