/*
 * Process-wide singleton whose one check reports the device's pure mode from DeviceInfo.
 */
package com.tds.tapdb.device;

import android.content.Context;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * True where the device's pure mode is on, as DeviceInfo.getPureMode reads it.
     */
    public boolean isPureModeEnabled(Context context) {
        // The literal comes first, so a null mode gives false instead of throwing.
        return "pure".equals(DeviceInfo.getPureMode(context));
    }
}
