package vn.pellano.sdk;

import android.os.Build;

// Stands in for the Gimi SDK's device details: whether this is an emulator.
public class Device {
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for");
    }
}
