/*
 * Reads and changes the AudioManager ringer mode among silent, vibrate and normal. Every query
 * goes through getRingerMode2, which falls back to normal on failure or on an unrecognized value.
 * Every change goes through setRingerMode, which ignores other mode values. The toggles read the
 * mode and then set either their target mode or normal, and the predicates compare the read mode
 * with a single constant.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

/**
 * Helper methods for determining the state of the ringer and modifying it.
 */
public class RingerHelper {
    private static final String TAG = Logger2.makeLogTag(RingerHelper.class);

    public static int getRingerMode2(Context context) {

        try {
            AudioManager audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);

            // Only the three known modes are passed through; any other value, or an exception such
            // as a missing audio service, yields RINGER_MODE_NORMAL.
            int id = audioManager.getRingerMode();
            if (id == AudioManager.RINGER_MODE_SILENT) {
                return AudioManager.RINGER_MODE_SILENT;
            } else if (id == AudioManager.RINGER_MODE_VIBRATE) {
                return AudioManager.RINGER_MODE_VIBRATE;
            } else if (id == AudioManager.RINGER_MODE_NORMAL) {
                return AudioManager.RINGER_MODE_NORMAL;
            }
        } catch (Exception e) {
            Logger2.logError(TAG, Logger2.stackTraceToString(e));
            return AudioManager.RINGER_MODE_NORMAL;
        }

        return AudioManager.RINGER_MODE_NORMAL;

    }

    public static void setRingerMode(Context context, int mode) {
        try {
            AudioManager audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            // Mode values other than the three constants leave the ringer unchanged, and any
            // exception is logged and swallowed.
            if (mode == AudioManager.RINGER_MODE_VIBRATE) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            } else if (mode == AudioManager.RINGER_MODE_SILENT) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            } else if (mode == AudioManager.RINGER_MODE_NORMAL) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            }

        } catch (Exception e) {
            Logger2.logError(TAG, Logger2.stackTraceToString(e));
        }
    }


    public static void toggleSilentMode(Context context) {

        int mode = getRingerMode2(context);

        // Vibrate counts as not silent, so toggling from vibrate goes to silent, while toggling
        // from silent always returns to normal.
        if (mode != AudioManager.RINGER_MODE_SILENT) {
            setRingerMode(context, AudioManager.RINGER_MODE_SILENT);
        } else {
            setRingerMode(context, AudioManager.RINGER_MODE_NORMAL);
        }

    }

    /**
     * Toggle vibrate mode, switch between RINGER_MODE_VIBRATE and RINGER_MODE_NORMAL
     *
     * @param context
     */
    public static void toggleVibrateMode(Context context) {

        int mode = getRingerMode2(context);
        // Toggling from silent also switches to vibrate. The 200 ms vibration runs only on a
        // switch into vibrate, after the mode is set, and this call sits outside any try block.
        if (mode != AudioManager.RINGER_MODE_VIBRATE) {
            setRingerMode(context, AudioManager.RINGER_MODE_VIBRATE);
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE))
                    .vibrate(200);
        } else {
            setRingerMode(context, AudioManager.RINGER_MODE_NORMAL);
        }
    }

    public static boolean isSilentMode(Context context) {

        int id = getRingerMode2(context);

        if (id == AudioManager.RINGER_MODE_SILENT) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isVibrateMode(Context context) {

        int id = getRingerMode2(context);

        if (id == AudioManager.RINGER_MODE_VIBRATE) {
            return true;
        } else {
            return false;
        }
    }
}
