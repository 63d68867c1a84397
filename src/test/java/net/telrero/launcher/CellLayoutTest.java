/*
 * Robolectric test of CellLayout occupancy on a 2 by 2 grid: place adds a bare View at a given
 * cell and span, and findCellForSpan looks for a free area row by row and writes its top-left cell
 * into the array.
 */
package net.telrero.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CellLayoutTest {

    private static boolean place(CellLayout page, int x, int y, int spanX, int spanY) {
        // The boolean result tells whether the layout accepted the view, which the out-of-grid
        // case below relies on.
        return page.addViewToCellLayout(new View(RuntimeEnvironment.getApplication()), -1, 0,
                new CellLayout.LayoutParams(x, y, spanX, spanY), true);
    }

    @Test
    public void findsTheFirstVacantSpanRowByRowAndNoneWhenThePageIsFull() {
        CellLayout page = new CellLayout(RuntimeEnvironment.getApplication());
        page.setGridSize(2, 2);
        place(page, 0, 0, 1, 1);

        int[] cell = new int[2];
        assertTrue(page.findCellForSpan(cell, 1, 1));
        // With (0,0) taken, the first free 1x1 cell in row 0 is (1,0).
        assertArrayEquals(new int[] {1, 0}, cell);
        // a 2x1 span only fits in the free second row
        assertTrue(page.findCellForSpan(cell, 2, 1));
        assertArrayEquals(new int[] {0, 1}, cell);

        place(page, 1, 0, 1, 1);
        place(page, 0, 1, 2, 1);
        assertFalse(page.findCellForSpan(cell, 1, 1));
        // a span outside the grid is refused
        assertFalse(place(page, 1, 1, 2, 1));
        // clearing the page frees its cells
        page.removeAllViews();
        // A null array is passed where only the yes or no answer is needed.
        assertTrue(page.findCellForSpan(null, 2, 2));
    }
}
