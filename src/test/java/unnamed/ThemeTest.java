/*
 * Checks theme switching through the application's task runner. A ThemeRelativeLayout starts with
 * the light background, and a TextView is registered with the runner. After apply(2) both carry
 * the dark background and dark text colours. The panel is never registered explicitly, so the
 * layout itself must take part in the switch.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import net.telrero.launcher.R;
import net.telrero.launcher.yolo.LauncherApplication;
import net.telrero.launcher.yoloview.theme.ThemeRelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    @Test
    public void applyingTheDarkPaletteRecoloursRegisteredViews() {
        LauncherApplication app = LauncherApplication.getInstance();
        Context context = app;
        // Created without being registered anywhere, yet it starts with light_bg and changes later
        // with the palette.
        ThemeRelativeLayout panel = new ThemeRelativeLayout(context, null);
        TextView label = new TextView(context);
        // The plain TextView only follows the theme because it is registered here.
        app.getTaskRunner().registerView(label);
        assertEquals(context.getColor(R.color.light_bg), ((ColorDrawable) panel.getBackground()).getColor());

        // After this call, both the panel and the label carry the dark colours checked below.
        app.getTaskRunner().apply(2);

        assertEquals(context.getColor(R.color.dark_bg), ((ColorDrawable) panel.getBackground()).getColor());
        assertEquals(context.getColor(R.color.text_color_dark), label.getCurrentTextColor());
    }
}
