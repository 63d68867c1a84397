package net.telrero.launcher;

import static net.telrero.launcher.StartLauncher.startHome;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import net.telrero.launcher.settings.EffectsActivity;
import net.telrero.launcher.yoloactivity.QuickSettingActivity;
import net.telrero.launcher.yolowidget.YoloBoostWidget;
import net.telrero.launcher.yolowidget.YoloEffectWidget;
import net.telrero.launcher.yolowidget.YoloQuickSettingWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest {

    @Test
    public void theQuickSettingsAndEffectTilesOpenTheirScreens() throws Exception {
        Launcher launcher = startHome().get();
        YoloQuickSettingWidget quickSettings = new YoloQuickSettingWidget(launcher);
        YoloEffectWidget effects = new YoloEffectWidget(launcher);
        assertEquals("Quick settings", ((TextView) quickSettings.findViewById(R.id.titleWidget)).getText().toString());

        quickSettings.performClick();
        assertEquals(QuickSettingActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        effects.performClick();
        assertEquals(EffectsActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBoostTileBoostsAndShowsWhatItFreed() throws Exception {
        Launcher launcher = startHome().get();
        YoloBoostWidget boost = new YoloBoostWidget(launcher);
        int shown = ShadowDialog.getShownDialogs().size();

        boost.performClick();
        // the boost animates for 3 s; frames run one at a time
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        while (ShadowDialog.getShownDialogs().size() == shown && System.currentTimeMillis() < end) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            if (!looper.isIdle()) {
                looper.runOneTask();
            }
        }

        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("Your phone runs lighter now.",
                ((TextView) result.findViewById(R.id.message)).getText().toString());
    }
}
