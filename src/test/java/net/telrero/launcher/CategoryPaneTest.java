package net.telrero.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import net.telrero.launcher.yoloview.yolocategory.CategoryView;

import unnamed.BaseEvent;
import unnamed.FolderInfo;

/**
 * A tap on a folder of the pages opens the category pane on that folder's apps; a tap on one starts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CategoryPaneTest {

    @Test
    public void folderTapOpensItsPageAndAnAppTapStartsIt() throws Exception {
        Launcher launcher = FolderIconTest.homeWithFolder();
        View folderIcon = launcher.getWorkspace().getScreenWithId(0).getChildAt(3, 2);
        FolderInfo folder = (FolderInfo) folderIcon.getTag();

        folderIcon.performClick();
        FolderIconTest.layout(launcher);

        View pane = launcher.findViewById(R.id.categoryContainer);
        assertEquals(View.VISIBLE, pane.getVisibility());
        CategoryView page = (CategoryView) pane.findViewWithTag(folder);
        RecyclerView grid = (RecyclerView) page.findViewById(R.id.recycleView);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(((TextView) grid.getChildAt(i)).getText().toString());
        }
        List<String> inFolder = new ArrayList<>();
        for (BaseEvent item : folder.contents) {
            inFolder.add(item.title.toString());
        }
        assertEquals(2, shown.size());
        assertEquals(inFolder, shown);

        View first = grid.getChildAt(0);
        first.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(((BaseEvent) first.getTag()).intent.getComponent(), started.getComponent());
    }
}
