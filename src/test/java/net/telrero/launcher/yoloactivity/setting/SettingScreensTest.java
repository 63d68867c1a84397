/*
 * Walks the settings screens: the settings home list, basic settings, the font size slider, about,
 * licences and card management. row finds a child of settingGroupView by its title text, subtitle
 * reads a row's subtitle, and next takes the next started activity. pref reads a setting's current
 * value from the application's page store, where these screens keep their values. Each test builds
 * its own activity with setup and checks clicks through the started intents and the stored values.
 */
package net.telrero.launcher.yoloactivity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import net.telrero.launcher.R;
import net.telrero.launcher.yolo.LauncherApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    /**
     * Scans the rows in child order and returns the first whose title matches exactly. Every child
     * must hold a settingTitle TextView. If none matches it throws AssertionError naming the
     * title, so a missing row fails with a clear message.
     */
    private static View row(Activity activity, String title) {
        ViewGroup group = activity.findViewById(R.id.settingGroupView);
        for (int i = 0; i < group.getChildCount(); i++) {
            View row = group.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.settingTitle)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String subtitle(View row) {
        return ((TextView) row.findViewById(R.id.settingSubTitle)).getText().toString();
    }

    private static Intent next(Activity activity) {
        // Taking the next started activity consumes it, so consecutive calls see successive
        // intents; it is null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Object pref(String key) {
        return LauncherApplication.getInstance().getPageStore().getSetting(key).getValue();
    }

    @Test
    public void settingsHomeOpensBasicAndAbout() {
        YoloSettingActivity activity = Robolectric.buildActivity(YoloSettingActivity.class).setup().get();
        // The settings home lists exactly five rows.
        assertEquals(5, ((ViewGroup) activity.findViewById(R.id.settingGroupView)).getChildCount());

        row(activity, "Highlights").performClick();
        // The Highlights row starts no activity.
        assertNull(next(activity));
        row(activity, "Basic settings").performClick();
        assertEquals(BasicSettingActivity.class.getName(), next(activity).getComponent().getClassName());
        row(activity, "About").performClick();
        assertEquals(AboutActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void basicSettingsToggleAndFontSizeRow() {
        ActivityController<BasicSettingActivity> controller = Robolectric.buildActivity(BasicSettingActivity.class).setup();
        BasicSettingActivity activity = controller.get();

        row(activity, "Enable JavaScript").performClick();
        // One click leaves the JavaScript setting false.
        assertEquals(false, pref("java"));

        View fontRow = row(activity, "Font size");
        assertEquals("100%", subtitle(fontRow));
        fontRow.performClick();
        assertEquals(SettingFontSizeActivity.class.getName(), next(activity).getComponent().getClassName());

        // the row follows the size chosen on the font screen
        LauncherApplication.getInstance().getPageStore().getSetting("textsize").setValue(122);
        assertEquals("122%", subtitle(fontRow));
        controller.destroy();
        // After destroy the row no longer follows, so it keeps showing 122% when the value becomes
        // 130.
        LauncherApplication.getInstance().getPageStore().getSetting("textsize").setValue(130);
        assertEquals("122%", subtitle(fontRow));
    }

    @Test
    public void fontSizeSliderStoresAndScalesTheSample() {
        SettingFontSizeActivity activity = Robolectric.buildActivity(SettingFontSizeActivity.class).setup().get();
        TextView sample = activity.findViewById(R.id.textTest);
        TextView percent = activity.findViewById(R.id.progress);
        SeekBar bar = activity.findViewById(R.id.progressView);
        float base = sample.getTextSize();

        // opening the screen keeps the stored size
        assertEquals(100, pref("textsize"));
        assertEquals("100%", percent.getText().toString());
        // A stored size of 100% shows as progress 28; below, progress 100 stores 150%.
        assertEquals(28, bar.getProgress());

        // The listener is called directly with fromUser true, as a drag by the user would call it.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 100, true);
        assertEquals(150, pref("textsize"));
        assertEquals("150%", percent.getText().toString());
        // The sample grows to 1.5 times its starting size; 0.5 px allows for rounding.
        assertEquals(base * 1.5f, sample.getTextSize(), 0.5f);
    }

    @Test
    public void aboutSharesAndOpensLicences() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Looked up only to prove it exists; row throws if the title is missing.
        assertEquals("1.0", subtitle(row(activity, "Version")));
        // the feedback row stands under its own title
        row(activity, "Feedback");

        row(activity, "Share").performClick();
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the share link after a space, inside a chooser wrapping a send
        // intent.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" https://app-share.example/get"));

        row(activity, "Open source licences").performClick();
        assertEquals(LiscenceActivity.class.getName(), next(activity).getComponent().getClassName());
        // Opening the licences keeps About open, while Rate us below finishes it.
        assertFalse(activity.isFinishing());

        row(activity, "Rate us").performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void licenceRowOpensItsPage() {
        LiscenceActivity activity = Robolectric.buildActivity(LiscenceActivity.class).setup().get();
        row(activity, "Android Open Source Project").performClick();

        Intent view = next(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The AOSP row opens the Apache License 2.0 page and then closes the licence screen.
        assertEquals("http://www.apache.org/licenses/LICENSE-2.0", view.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void manageCardsSwitchesStoreTheCardFlag() {
        ManageCardActivity activity = Robolectric.buildActivity(ManageCardActivity.class).setup().get();
        // Card management lists nine rows.
        assertEquals(9, ((ViewGroup) activity.findViewById(R.id.settingGroupView)).getChildCount());

        // Clicking the world news row flips only its own flag: VIDEO_NEWS stays true, and a second
        // click sets WORLD_NEWS back to true.
        row(activity, activity.getString(R.string.world_news)).performClick();
        assertEquals(false, pref("WORLD_NEWS"));
        assertEquals(true, pref("VIDEO_NEWS"));
        row(activity, activity.getString(R.string.world_news)).performClick();
        assertEquals(true, pref("WORLD_NEWS"));
    }
}
