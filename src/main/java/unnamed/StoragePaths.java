/*
 * Builds once, at class load, a download folder path ending in a slash under the external storage
 * root.
 */
package unnamed;

import android.os.Environment;

public class StoragePaths {

    private static final String storageRoot = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/";

    public static final String downloadDirectory = storageRoot +"yolodownload/";


}
