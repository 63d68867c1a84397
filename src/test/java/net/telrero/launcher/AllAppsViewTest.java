/*
 * Robolectric tests of the all-apps list on a 1080 px wide screen. allApps installs labelled apps,
 * starts home, opens the list from the page indicator and lays it out; rows, sideIndex and cell
 * then read back what is shown. The tests check the letter sections with rows of three columns,
 * index touches and drags that scroll to a section, a tap that starts an app, Back returning to
 * the workspace, and labels with no leading letter grouped under "#".
 */
package net.telrero.launcher;

import static net.telrero.launcher.StartLauncher.installApps;
import static net.telrero.launcher.StartLauncher.startHome;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AllAppsViewTest {

    private Launcher launcher;

    /** The all-apps list that a tap on the page indicator opens, laid out 1080 px wide. */
    private AllAppsView allApps(int height, String... labels) throws Exception {
        // Apps must be installed before startHome so that the loaded list includes them; the
        // launcher's own entry, labelled Launcher, shows up as well.
        installApps(labels);
        launcher = startHome().get();
        launcher.pageIndicator.performClick();
        AllAppsView view = launcher.findViewById(R.id.apps_view);
        assertEquals(View.VISIBLE, view.getVisibility());
        // RecyclerView only has children after a layout pass, so rows and cell read nothing until
        // this runs.
        layout(view, height);
        return view;
    }

    private static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    /** The shown rows of the list: a header's label, or the apps of a row. */
    private static List<List<String>> rows(AllAppsView view) {
        RecyclerView list = view.findViewById(R.id.recycler_view);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            List<String> row = new ArrayList<>();
            // A section header is a bare TextView; an app row is a ViewGroup of cells of which
            // only the visible ones count, so a short row lists fewer than three labels.
            if (child instanceof TextView) {
                row.add(((TextView) child).getText().toString());
            } else {
                for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++) {
                    TextView cell = (TextView) ((ViewGroup) child).getChildAt(j);
                    if (cell.getVisibility() == View.VISIBLE) {
                        row.add(cell.getText().toString());
                    }
                }
            }
            rows.add(row);
        }
        return rows;
    }

    private static List<String> sideIndex(AllAppsView view) {
        ViewGroup index = view.findViewById(R.id.sideIndex);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < index.getChildCount(); i++) {
            labels.add(((TextView) index.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    private static View cell(AllAppsView view, String label) {
        RecyclerView list = view.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            for (int j = 0; child instanceof ViewGroup && j < ((ViewGroup) child).getChildCount(); j++) {
                TextView cell = (TextView) ((ViewGroup) child).getChildAt(j);
                if (label.equals(cell.getText().toString())) {
                    return cell;
                }
            }
        }
        // Only children currently laid out are searched, so a label scrolled off screen fails here
        // just as a missing one does.
        throw new AssertionError(label + " not shown");
    }

    @Test
    public void listsTheAppsInAlphabeticSectionsOfThreeColumnsWithASideIndex() throws Exception {
        AllAppsView view = allApps(1920, "Phone", "Mail", "Camera", "Maps", "Music", "Clock", "Notes",
                "Calendar", "Browser");

        assertEquals(Arrays.asList("B", "C", "L", "M", "N", "P"), sideIndex(view));
        assertEquals(Arrays.asList(Arrays.asList("B"), Arrays.asList("Browser"),
                Arrays.asList("C"), Arrays.asList("Calendar", "Camera", "Clock"),
                Arrays.asList("L"), Arrays.asList("Launcher"),
                Arrays.asList("M"), Arrays.asList("Mail", "Maps", "Music"),
                Arrays.asList("N"), Arrays.asList("Notes"),
                Arrays.asList("P"), Arrays.asList("Phone")), rows(view));

        // a short list: touching the index's second band brings section C to the top
        layout(view, 400);
        // With six sections, band k of the index spans k/6 to (k+1)/6 of its height; y = 1.5/6 is
        // the middle of the second band, C.
        View index = view.findViewById(R.id.sideIndex);
        long now = SystemClock.uptimeMillis();
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10,
                index.getHeight() * 1.5f / 6, 0));
        // A second layout applies the scroll that the touch requested, so the first shown row is
        // the C header.
        layout(view, 400);
        assertEquals(Arrays.asList("C"), rows(view).get(0));

        // a finger sliding along the index, as the screen hands it on, brings the section under it
        launcher.findViewById(R.id.start_now_button).performClick();
        // These touches go to the screen, the list's parent, at the index's position converted
        // from window to screen coordinates, to check that the screen passes them on to the index.
        ViewGroup screen = (ViewGroup) view.getParent();
        int[] indexAt = new int[2];
        int[] screenAt = new int[2];
        index.getLocationInWindow(indexAt);
        screen.getLocationInWindow(screenAt);
        float x = indexAt[0] - screenAt[0] + 10;
        float top = indexAt[1] - screenAt[1];
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x,
                top + index.getHeight() * 1.5f / 6, 0));
        // The move to 3.5/6 lies in the fourth band, M, so the drag scrolls on from C to M.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x,
                top + index.getHeight() * 3.5f / 6, 0));
        layout(view, 400);
        assertEquals(Arrays.asList("M"), rows(view).get(0));
    }

    @Test
    public void aTapOnAnAppStartsItAndBackReturnsToThePages() throws Exception {
        AllAppsView view = allApps(1920, "Mail", "Camera", "Maps");

        cell(view, "Maps").performClick();

        assertEquals(new ComponentName("com.example.maps", "com.example.maps.MainActivity"),
                shadowOf(launcher).getNextStartedActivity().getComponent());

        launcher.onBackPressed();
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(Launcher.State.WORKSPACE, launcher.state);
        // Back from the list must hide it rather than finish the activity.
        assertEquals(false, launcher.isFinishing());
    }

    @Test
    public void labelsNotStartingWithALetterShareOneSectionAtTheEnd() throws Exception {
        // "apple" sorts into A with "Avocado" regardless of case, while "1Weather" and "_tool"
        // start with no letter and go to "#", which comes after Z.
        AllAppsView view = allApps(1920, "Zoom", "1Weather", "apple", "_tool", "Avocado");

        assertEquals(Arrays.asList("A", "L", "Z", "#"), sideIndex(view));
        assertEquals(Arrays.asList(Arrays.asList("A"), Arrays.asList("apple", "Avocado"),
                Arrays.asList("L"), Arrays.asList("Launcher"),
                Arrays.asList("Z"), Arrays.asList("Zoom"),
                Arrays.asList("#"), Arrays.asList("_tool", "1Weather")), rows(view));
    }
}
