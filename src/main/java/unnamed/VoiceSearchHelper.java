/*
 * Launches the platform speech recogniser with the web-search language model under request code
 * 3005, then picks the best transcript out of the matching activity result. start must run first,
 * and the activity passes its onActivityResult arguments to parseResult, which answers null for
 * any other request, a cancelled one or an empty reply.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.Toast;

import net.telrero.launcher.R;

import java.util.List;

/**
 * Starts the speech recogniser for the standalone search (request 3005) and reads its answer.
 */
public class VoiceSearchHelper {

    public static final int REQUEST_VOICE = 3005;

    public static void start(Activity activity) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        try {
            activity.startActivityForResult(intent, REQUEST_VOICE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.voice_search_unavailable, Toast.LENGTH_SHORT).show();
        }
    }

    public static String parseResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_VOICE || resultCode != Activity.RESULT_OK || data == null) return null;
        List<String> texts = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        return texts == null || texts.isEmpty() ? null : texts.get(0);
    }
}
