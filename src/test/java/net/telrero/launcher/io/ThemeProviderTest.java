/*
 * Exercises ThemeProvider through the application's ContentResolver, so each call goes through the
 * authority the provider is registered under. insert adds a row holding only a name and returns
 * its item URI. names reads every row's name in query order, joined by single spaces.
 */
package net.telrero.launcher.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private Uri insert(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        return resolver.insert(ThemeProvider.contentUri, values);
    }

    private String names() {
        StringBuilder names = new StringBuilder();
        try (Cursor c = resolver.query(ThemeProvider.contentUri, null, null, null, null)) {
            while (c.moveToNext()) {
                names.append(c.getString(c.getColumnIndexOrThrow("name"))).append(' ');
            }
        }
        return names.toString().trim();
    }

    @Test
    public void insertQueryUpdateDeleteThroughTheManifestAuthority() {
        Uri dark = insert("dark");
        insert("blue");
        // "dark" was inserted first yet comes second, so the provider's default query order puts
        // "blue" ahead of it.
        assertEquals("blue dark", names());

        ContentValues values = new ContentValues();
        values.put("name", "light");
        // Updating through the item URI touches exactly that one row.
        assertEquals(1, resolver.update(dark, values, null, null));
        try (Cursor c = resolver.query(dark, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("light", c.getString(c.getColumnIndexOrThrow("name")));
            // The row's _id matches the id at the end of the URI that insert returned.
            assertEquals(ContentUris.parseId(dark), c.getLong(c.getColumnIndexOrThrow("_id")));
        }

        assertEquals(1, resolver.delete(dark, null, null));
        assertEquals("blue", names());
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownPathIsRefused() {
        // A path under the same authority but outside the theme table is refused with
        // IllegalArgumentException.
        resolver.query(Uri.parse("content://net.telrero.launcher.theme/other"), null, null, null, null);
    }
}
