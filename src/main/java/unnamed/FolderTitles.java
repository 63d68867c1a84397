package unnamed;

import android.content.Context;
import android.text.TextUtils;

import net.telrero.launcher.R;

/**
 * The title a folder shows: its own, or the plain folder label when it has none.
 */
public class FolderTitles {
    public static CharSequence getTitle(Context context, FolderInfo folder) {
        return TextUtils.isEmpty(folder.title) ? context.getString(R.string.folder_fav_label) : folder.title;
    }
}
