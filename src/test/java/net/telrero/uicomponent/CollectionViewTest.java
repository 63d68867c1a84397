/*
 * Checks a CollectionView subclass that loads five string items, builds one child view per item,
 * and lays the children out in rows of a set maximum with fixed spacing. The test measures and
 * lays out at a known width, checks each child's width and position, then removes an item from the
 * backing data and refreshes to check that the children are rebuilt to match.
 */
package net.telrero.uicomponent;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectionViewTest {

    static class Labels extends CollectionView<String> {
        Labels(Context context) {
            super(context, null);
        }

        @Override
        protected List<String> loadItems(Context context) {
            // The list is wrapped in an ArrayList so it can be modified, since getData().remove
            // later would fail on a fixed-size Arrays.asList list.
            return new ArrayList<>(Arrays.asList("a", "b", "c", "d", "e"));
        }

        @Override
        protected View createItemView(String item, View recycledView, ViewGroup parent) {
            // Reuses the recycled view when one is passed in. The tag holds the item so the test
            // can tell which item each child shows.
            TextView view = recycledView != null ? (TextView) recycledView : new TextView(parent.getContext());
            view.setText(item);
            view.setTag(item);
            return view;
        }
    }

    @Test
    public void keepsLoadedItemsAndLaysThemOutInRowsOfTheMaximum() {
        Labels view = new Labels(RuntimeEnvironment.getApplication());
        assertEquals(5, view.getData().size());
        // The constructor alone has already loaded the items and added one child per item.
        assertEquals(5, view.getChildCount());

        view.setMaxItemInRow(2);
        view.setChildSpacing(10);
        // The height spec is EXACTLY 40, yet the measured height checked below is larger, so the
        // view sizes itself from its rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(230, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 230, view.getMeasuredHeight());

        // (230 - 2*10 - 10) / 2 = 100 wide, two per row, three rows
        int[][] expected = {{10, 10}, {120, 10}, {10, 60}, {120, 60}, {10, 110}};
        for (int i = 0; i < 5; i++) {
            View child = view.getChildAt(i);
            assertEquals(100, child.getWidth());
            assertEquals(expected[i][0], child.getLeft());
            assertEquals(expected[i][1], child.getTop());
        }
        assertEquals(10 + 3 * (10 + 40), view.getMeasuredHeight());

        view.getData().remove("c");
        // refresh rebuilds the children from the edited data, so "d" moves up to index 2 once "c"
        // is gone.
        view.refresh();
        assertEquals(4, view.getChildCount());
        assertEquals("d", view.getChildAt(2).getTag());
    }
}
