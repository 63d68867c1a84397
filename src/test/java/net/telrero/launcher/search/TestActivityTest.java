/*
 * Builds TestActivity through its full Robolectric lifecycle and checks only its layout: the first
 * view placed in the activity's content frame must be a WebView.
 */
package net.telrero.launcher.search;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void showsTheWebSearchLayout() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof WebView);
    }
}
