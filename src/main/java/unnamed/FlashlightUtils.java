/*
 * Switches the torch of the first camera that reports a flash unit. The first toggle that finds
 * one caches the camera manager and camera id in static fields for later calls. torchOn mirrors
 * the last mode set here, not the hardware, so a change made outside this class is not seen.
 * Failures are logged and never thrown to the caller.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * Turns the camera's torch on and off.
 */
public class FlashlightUtils {
    private static final String TAG = Logger2.makeLogTag(FlashlightUtils.class);
    private static CameraManager cameraManager;
    private static String cameraId;
    private static boolean torchOn;

    public static boolean isFlashlightOn(Context context) {
        return torchOn;
    }

    public static void toggleFlashlight(Context context) {
        try {
            // The camera lookup runs again on every toggle until some camera with a flash is
            // found.
            if (cameraId == null) {
                cameraManager = (CameraManager) context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
                for (String id : cameraManager.getCameraIdList()) {
                    if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                        cameraId = id;
                        break;
                    }
                }
            }
            if (cameraId != null) {
                cameraManager.setTorchMode(cameraId, !torchOn);
                // Flipped only after setTorchMode returns, so a call that throws leaves the
                // recorded state as it was.
                torchOn = !torchOn;
            }
        } catch (Exception e) {
            Logger2.logError(TAG, Logger2.stackTraceToString(e));
        }
    }

    /**
     * Turns the torch off if it is on.
     */
    public static void releaseFlashlight() {
        if (torchOn) {
            try {
                cameraManager.setTorchMode(cameraId, false);
            } catch (Exception e) {
                Logger2.logError(TAG, Logger2.stackTraceToString(e));
            }
            // Cleared even when switching off failed, so the next toggle tries to turn the torch
            // on.
            torchOn = false;
        }
    }
}
