/*
 * Callback that receives an ActivityResultEvent paired with an IconCache, and separately a view
 * once it is ready.
 */
package unnamed;

import android.view.View;

public interface ViewResultListener {
    void onResult(ActivityResultEvent e, IconCache s);

    void onViewReady(View view);
}
