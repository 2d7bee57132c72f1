/*
 * Robolectric tests of DeviceInfo, each feeding it values through shadows of Build,
 * ActivityManager, StatFs, Settings.Secure and SharedPreferences. Together they fix the fallbacks
 * for missing values, the size formats, the ABI cache and the boot-timestamp tolerance.
 */
package com.tds.tapdb.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;

import org.cocos2dx.javascript.Manifest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void identityWithItsFallbacks() {
        ShadowBuild.setBrand("Xiaomi");
        ShadowBuild.setModel("2201123C");
        ShadowBuild.setVersionRelease("14");
        assertEquals("Xiaomi", DeviceInfo.getBrand());
        assertEquals("2201123C", DeviceInfo.getModel());
        assertEquals("2201123C Xiaomi", DeviceInfo.getDeviceDescription());
        assertEquals("14", DeviceInfo.getOsVersion());

        ShadowBuild.setBrand("");
        ShadowBuild.setModel(null);
        ShadowBuild.setVersionRelease(null);
        assertEquals("", DeviceInfo.getBrand());
        assertEquals("", DeviceInfo.getModel());
        // An empty brand and a null model both become "unknown" in the description, though the
        // getters return ""; a null release gives "UNKNOWN" in capitals.
        assertEquals("unknown unknown", DeviceInfo.getDeviceDescription());
        assertEquals("UNKNOWN", DeviceInfo.getOsVersion());
    }

    @Test
    public void isXiaomiInAnyCaseAndLogsTheManufacturer() {
        ShadowBuild.setManufacturer("XIAOMI");
        assertTrue(DeviceInfo.isXiaomi());
        // get(0) assumes this is the test's first TapDB log line.
        assertEquals("manufacturer:XIAOMI", ShadowLog.getLogsForTag("TapDB").get(0).msg);

        ShadowBuild.setManufacturer("samsung");
        assertFalse(DeviceInfo.isXiaomi());
        ShadowBuild.setManufacturer(null);
        // A null manufacturer gives false rather than throwing.
        assertFalse(DeviceInfo.isXiaomi());
    }

    @Test
    public void cpuAbiFallsBackWithoutGetpropAndIsCachedAndAbiBitsFollow64BitSupport() {
        // cpuAbi is a static cache; clearing it forces a fresh lookup, which here, without
        // getprop, falls back to "armeabi".
        DeviceInfo.cpuAbi = null;
        assertEquals("armeabi", DeviceInfo.getCpuAbi());
        DeviceInfo.cpuAbi = "arm64-v8a";
        assertEquals("arm64-v8a", DeviceInfo.getCpuAbi());

        ShadowBuild.setSupported64BitAbis(new String[] {"arm64-v8a"});
        // The bits follow Build.SUPPORTED_64_BIT_ABIS: any entry gives "64", and an empty array
        // gives "32".
        assertEquals("64", DeviceInfo.getAbiBits());
        ShadowBuild.setSupported64BitAbis(new String[0]);
        assertEquals("32", DeviceInfo.getAbiBits());
    }

    @Test
    public void screenSizeIsLongSideThenShortSideInEitherOrientation() {
        // At mdpi one dp is one pixel, so portrait 360x640 and landscape 640x360 both give {640,
        // 360}, with the long side first.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-port-mdpi");
        assertArrayEquals(new int[] {640, 360}, DeviceInfo.getScreenSize(context));
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land-mdpi");
        assertArrayEquals(new int[] {640, 360}, DeviceInfo.getScreenSize(context));
    }

    @Test
    public void ramAndStorageInBinaryGigabytes() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 6 GiB plus 512 MiB is 6.5 binary gigabytes, printed with two decimals as "6.50GB".
        memory.totalMem = 6L * 1024 * 1024 * 1024 + 512L * 1024 * 1024;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // blocks times BLOCK_SIZE is 16 GiB; with 0 free and 0 available blocks, the reported
        // "16.00GB" is the total size.
        int blocks = (int) (16L * 1024 * 1024 * 1024 / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks, 0, 0);

        assertArrayEquals(new String[] {"6.50GB", "16.00GB"}, DeviceInfo.getMemoryInfo(context));
    }

    @Test
    public void bootTimestampIsKeptWithinOneSecondOfDriftAndStoredAnewOtherwise() {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName() + "_tapdb_boot_timestamp", Context.MODE_PRIVATE);
        long first = DeviceInfo.getBootTimestamp(context);
        assertEquals(first, prefs.getLong("last_boot_timestamp", 0));

        prefs.edit().putLong("last_boot_timestamp", first - 500).commit();
        // A stored value 500 ms off is within the 1 s tolerance, so it is returned.
        assertEquals(first - 500, DeviceInfo.getBootTimestamp(context));

        prefs.edit().putLong("last_boot_timestamp", first - 5000).commit();
        // A value 5 s earlier is beyond tolerance: a fresh reading, within 1 s of first, is
        // returned and stored.
        long renewed = DeviceInfo.getBootTimestamp(context);
        assertTrue(Math.abs(renewed - first) < 1000);
        assertEquals(renewed, prefs.getLong("last_boot_timestamp", 0));

        prefs.edit().putLong("last_boot_timestamp", first + 5000).commit();
        // Drift is checked both ways: a stored value 5 s later is replaced too.
        assertTrue(DeviceInfo.getBootTimestamp(context) < first + 1000);

        // A null context gives 0 instead of throwing.
        assertEquals(0, DeviceInfo.getBootTimestamp(null));
    }

    @Test
    public void pureModeOnlyForAnExplicitZero() {
        // Only an explicit 0 in pure_mode_state counts as pure; unset and 1 both give null and
        // false.
        assertNull(DeviceInfo.getPureMode(context));
        assertFalse(DeviceInfo.isPureModeEnabled(context));

        Settings.Secure.putInt(context.getContentResolver(), "pure_mode_state", 0);
        assertEquals("pure", DeviceInfo.getPureMode(context));
        assertTrue(DeviceInfo.isPureModeEnabled(context));

        Settings.Secure.putInt(context.getContentResolver(), "pure_mode_state", 1);
        assertNull(DeviceInfo.getPureMode(context));
        assertFalse(DeviceInfo.isPureModeEnabled(context));
    }

    @Test
    public void pangolinPermissionIsNamedUnderTheAppsPackage() {
        // TT_PANGOLIN must be the app's package followed by the fixed suffix.
        assertEquals(context.getPackageName() + ".openadsdk.permission.TT_PANGOLIN",
                Manifest.permission.TT_PANGOLIN);
    }
}
