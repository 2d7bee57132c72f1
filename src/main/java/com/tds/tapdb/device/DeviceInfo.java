/*
 * Collects device attributes as strings and numbers: brand, model and manufacturer, CPU ABI,
 * screen size, memory and storage totals, OS version, a pure-mode setting and an estimated boot
 * time. Most methods read Build fields or system services directly and replace empty values with
 * defaults. getCpuAbi caches its answer in the static cpuAbi field, and getBootTimestamp keeps its
 * last estimate in SharedPreferences. getBootTimestamp alone checks its Context for null,
 * returning 0.
 */
package com.tds.tapdb.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.DecimalFormat;

/**
 * definition of device info
 */

public class DeviceInfo {

    /**
     * Cached result of getCpuAbi; null or empty means the property has not been read yet.
     */
    public static String cpuAbi;

    /**
     * Estimates boot time as wall-clock now minus elapsed realtime, and reuses the stored value
     * when the new estimate is 1 to 999 ms later, which keeps the result stable against small
     * clock drift. Example: stored 1,000,000 and new estimate 1,000,400 give diff 400, so
     * 1,000,000 is returned; a diff of 0, a negative diff or one of 1000 or more stores and
     * returns the new estimate.
     */
    public static long getBootTimestamp(Context context) {
        long current = 0L;
        if(context == null)
        {
            return 0;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_tapdb_boot_timestamp", Context.MODE_PRIVATE);
        long last = (sharedPreferences != null) ? sharedPreferences.getLong("last_boot_timestamp", 0) : 0;

        current = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        long diff = current - last;

        if (diff < 1000 && diff > 0) {
            // 时间误差在1s之内认为不需要更新
            return last;
        } else {
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("last_boot_timestamp", current);
                editor.apply();
            }
            return current;
        }
    }

    public static String getCpuAbi() {
        if (TextUtils.isEmpty(cpuAbi)) {
            Process process = null;
            try {
                // Reads the primary ABI with getprop; any failure, including a null first line
                // making contains throw, falls back to armeabi.
                process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
                InputStreamReader isr = new InputStreamReader(process.getInputStream());
                BufferedReader in = new BufferedReader(isr);
                String abi = in.readLine();
                in.close();
                // Checked in this order, so x86_64 also maps to x86, and any value naming none of
                // the three maps to armeabi.
                if (abi.contains("x86")) {
                    cpuAbi = "x86";
                } else if (abi.contains("armeabi-v7a")) {
                    cpuAbi = "armeabi-v7a";
                } else if (abi.contains("arm64-v8a")) {
                    cpuAbi = "arm64-v8a";
                } else {
                    cpuAbi = "armeabi";
                }
            } catch (Exception ex) {
                cpuAbi = "armeabi";
            } finally {
                // destroy also closes the process's streams when readLine threw before close.
                if (process != null) {
                    process.destroy();
                }
            }
        }
        return cpuAbi;
    }

    public static String getBrand() {
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            brand = "";
        }
        return brand;
    }

    /**
     * Returns {long side, short side} whatever the orientation, e.g. a 1080x2340 portrait display
     * gives {2340, 1080}.
     */
    public static int[] getScreenSize(Context context) {
        int height;
        int width;
        int[] ret = new int[2];

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        if (height > width) {
            int tmp = width;
            width = height;
            height = tmp;
        }

        ret[0] = width;
        ret[1] = height;

        return ret;
    }

    public static String getModel() {
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            model = "";
        }
        return model;
    }

    /**
     * Returns pure only when the secure setting is 0; a missing setting (default -1) or any other
     * value yields null.
     */
    public static String getPureMode(Context context) {
        int pureMode = Settings.Secure.getInt(context.getContentResolver(), "pure_mode_state", -1);
        if (pureMode == 0) {
            return "pure";
        }
        return null;
    }

    /**
     * Produces model, a space, then brand, using unknown for either empty field.
     */
    public static String getDeviceDescription() {
        String deviceDescription = "";
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            model = "unknown";
        }
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            brand = "unknown";
        }
        deviceDescription += model + " " + brand;
        return deviceDescription;
    }

    /**
     * Returns {total RAM, total data-partition size} as text in GB with two decimals, dividing
     * bytes by 1024^3; e.g. 4,294,967,296 bytes becomes 4.00GB.
     */
    public static String[] getMemoryInfo(Context context) {
        String[] ret = new String[2];
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        long ram = mi.totalMem;
        long inSD = 0;

        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // The block size is cast to long before multiplying so the product cannot overflow int.
        inSD = (long) stat.getBlockSize() * stat.getBlockCount();
        DecimalFormat df = new DecimalFormat("0.00");
        float ramSize = ram / (1024 * 1024 * 1024f);
        float sdSize = inSD / (1024 * 1024 * 1024f);

        ret[0] = df.format(ramSize) + "GB";
        ret[1] = df.format(sdSize) + "GB";
        return ret;
    }

    public static String getOsVersion() {
        String version = Build.VERSION.RELEASE;
        if (version == null) {
            version = "UNKNOWN";
        }
        return version;
    }

    public static boolean isPureModeEnabled(Context context) {
        return ConfigManager.getInstance().isPureModeEnabled(context);
    }

    /**
     * Reports 64 when the device lists any 64-bit ABI, otherwise 32.
     */
    public static String getAbiBits() {
        return Build.SUPPORTED_64_BIT_ABIS.length > 0 ? "64" : "32";
    }


    public static boolean isXiaomi() {
        String manufacturer = Build.MANUFACTURER;
        Logger.log("manufacturer:" + manufacturer);
        // The manufacturer is logged first, then compared without regard to case.
        if ("xiaomi".equalsIgnoreCase(manufacturer)) {
            return true;
        }
        return false;
    }

}
