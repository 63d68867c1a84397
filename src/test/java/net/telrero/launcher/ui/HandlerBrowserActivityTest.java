/*
 * Checks that a browsable https link resolves to HandlerBrowserActivity, and that this activity,
 * once created, passes control to the Yolo home activity in a new task and finishes itself. The
 * test first asks the package manager which activity answers the link, then builds that activity
 * with the same intent and inspects the intent it started.
 */
package net.telrero.launcher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import net.telrero.launcher.yolo.Yolo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HandlerBrowserActivityTest {

    @Test
    public void browserLinkOpensTheHomeActivity() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com/page"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // With flags 0 the package manager picks the best match among the manifest's intent
        // filters for this action, category and https data.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(HandlerBrowserActivity.class.getName(), handler.activityInfo.name);

        HandlerBrowserActivity activity = Robolectric.buildActivity(HandlerBrowserActivity.class, view).create().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Yolo.class.getName(),
                activity.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        // Tested bitwise because other flags may be set alongside NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(activity.isFinishing());
    }
}
