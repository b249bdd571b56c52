// Stand-in for Mobvista's MobVistaSDKFactory: the one SDK object, which notes whether it was started with an app id and key.
package com.mobvista.msdk.out;

import android.content.Context;
import android.text.TextUtils;

import com.mobvista.msdk.MobVistaSDK;

import java.util.HashMap;
import java.util.Map;

public class MobVistaSDKFactory {
    static boolean initialized;
    private static final MobVistaSDK SDK = new MobVistaSDK() {
        @Override
        public Map<String, String> getMVConfigurationMap(String appId, String appKey) {
            Map<String, String> config = new HashMap<>();
            config.put("appId", appId);
            config.put("appKey", appKey);
            return config;
        }

        @Override
        public void init(Map<String, String> config, Context context) {
            if (!TextUtils.isEmpty(config.get("appId")) && !TextUtils.isEmpty(config.get("appKey"))) initialized = true;
        }
    };

    public static MobVistaSDK getMobVistaSDK() {
        return SDK;
    }
}
