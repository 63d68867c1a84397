package net.telrero.launcher;

import static net.telrero.launcher.StartLauncher.startHome;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import net.telrero.launcher.settings.EffectsActivity;
import net.telrero.launcher.yoloactivity.QuickSettingActivity;
import net.telrero.launcher.yolowidget.YoloEffectWidget;
import net.telrero.launcher.yolowidget.YoloQuickSettingWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
