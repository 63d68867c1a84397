/*
 * Writes an item's fields back to the launcher favorites table through the content resolver,
 * matching the row by the item's id. Only the rank is written asynchronously; the full field set
 * is written synchronously on the calling thread.
 */
package unnamed;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

public class ItemUpdater {

    public static void updateItemRank(final Context context, ItemInfo item) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("rank", item.rank);
        Uri uri = LauncherSettings.Favorites.CONTENT_URI;
        
        // The update is queued on the handler's worker thread and the method returns at once; no
        // update-complete callback is overridden, so the outcome is never reported.
        AsyncQueryHandler handler = new AsyncQueryHandler(resolver) {
            @Override
			protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
				// ignore;
			}            
        };
        QuerySelection query = new QuerySelection.Builder().addLongClause("_id", "=", item.id).build();
        handler.startUpdate(0, null, uri, values, query.selection, query.selectionArgs);        
    }
    
    public static void updateItemInfo(final Context context, final ItemInfo item) {
        Logger.debug("jdoe updateItemInfo");
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // A null or empty title is left out of the values, so the stored title stays unchanged
        // rather than being cleared.
        if (!TextUtils.isEmpty(item.title)) {
            values.put("title", item.title.toString());
        }
        values.put("itemType", item.itemType);
        values.put("screen", item.screen);
        values.put("container", item.container);
        values.put("cellX", item.cellX);
        values.put("cellY", item.cellY);
        values.put("spanX", item.spanX);
        values.put("spanY", item.spanY);  
        values.put("rank", item.rank);
        Uri uri = LauncherSettings.Favorites.CONTENT_URI;
        resolver.update(uri, values, "_id = " + item.id, null);
    }
}
