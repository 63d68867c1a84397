/*
 * Prepares a widget picked from the widget list before it is dropped. For an ordinary widget with
 * no configuration step, it allocates an app widget id, binds it, and adds a hidden, sized host
 * view to the drag layer, storing that view on the shared PendingWidgetInfo. The work runs as two
 * runnables posted to a handler on the constructing thread, and the second is posted only after a
 * successful bind. onRemove undoes whatever stage was reached.
 */
package unnamed;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import net.telrero.launcher.DragLayer;
import net.telrero.launcher.Launcher;
import net.telrero.launcher.LauncherAppWidgetProviderInfo;

public class PendingWidgetBinder implements DragController2.DragListener {
  Launcher launcher;
  Handler handler;
  /**
   * -1 means no id is held; the allocation runnable sets it, and it is reset once the id passes to
   * a host view.
   */
  int pendingWidgetId = -1;
  final PendingWidgetInfo pendingInfo;
  final View widgetCell;

  Runnable configureRunnable = null;
  private Runnable allocateRunnable = null;

  public PendingWidgetBinder(Launcher launcher, View cellView) {
    this.launcher = launcher;
    handler = new Handler();
    widgetCell = cellView;
    // The cell's tag must be a PendingWidgetInfo; the same object is set back as the cell's tag
    // once the host view exists.
    pendingInfo = (PendingWidgetInfo) cellView.getTag();
  }

  @Override
  public void onDragCompleted(DragObject dragObject, Object dropTarget, int dropSuccess) {
  }

  @Override
  public void onRemove() {
    launcher.getDragController().removeDragListener(this);

    handler.removeCallbacks(allocateRunnable);
    handler.removeCallbacks(configureRunnable);

    // Releases an id that was allocated but never given to a host view, for example when binding
    // was refused.
    if (pendingWidgetId != -1) {
      launcher.getAppWidgetHost().deleteAppWidgetId(pendingWidgetId);
      pendingWidgetId = -1;
    }

    if (pendingInfo.hostView != null) {
      launcher.getDragLayer().removeView(pendingInfo.hostView);
      launcher.getAppWidgetHost().deleteAppWidgetId(pendingInfo.hostView.getAppWidgetId());
      pendingInfo.hostView = null;
    }
  }

  public boolean bindWidgetOrConfigure() {
    // Binds the widget in the background unless it is a custom widget or needs configuration.
    boolean dataReady = false;
    final LauncherAppWidgetProviderInfo providerInfo = pendingInfo.providerInfo;
    if (!providerInfo.isCustomWidget) {
      final Bundle options = createWidgetOptions(launcher, pendingInfo);
      // Widgets with a configure activity are not bound here; their options are kept for later and
      // the method returns false, as it also does for custom widgets.
      if (providerInfo.configure != null) {
        // This widget needs to be configured by the user.
        pendingInfo.savedState = options;
      } else {
        allocateRunnable = new Runnable() {
          @Override
          public void run() {
            pendingWidgetId = launcher.getAppWidgetHost().allocateAppWidgetId();
            if (AppWidgetManagerHelper.getInstance(launcher).bindAppWidgetIdIfAllowed(
                pendingWidgetId, providerInfo, options)) {
              handler.post(configureRunnable);
            }
          }
        };
        configureRunnable = new Runnable() {
          @Override
          public void run() {
            if (pendingWidgetId != -1) {
              AppWidgetHostView hostView = launcher.getAppWidgetHost().createHostView(
                  launcher, pendingWidgetId, providerInfo);
              pendingInfo.hostView = hostView;
              // Clearing the id hands ownership to hostView, so onRemove deletes the id only once,
              // through the view.
              pendingWidgetId = -1;
              hostView.setVisibility(View.INVISIBLE);
              int[] size = launcher.getWorkspace()
                  .estimateItemSize(pendingInfo, false);
              DragLayer.LayoutParams lp =
                  new DragLayer.LayoutParams(
                      size[0], size[1]);
              lp.y = 0;
              lp.x = 0;
              // customPosition with x and y at 0 places the invisible view at the drag layer's
              // top-left, sized to the widget's estimated workspace size.
              lp.customPosition = true;
              hostView.setLayoutParams(lp);
              launcher.getDragLayer().addView(hostView);
              widgetCell.setTag(pendingInfo);
            }
          }
        };
        handler.post(allocateRunnable);
        dataReady = true;
      }
    }
    return dataReady;
  }

  /**
   * Returns null below API 17. Otherwise the rect named padding is filled with size ranges; left
   * and top become minimum width and height, right and bottom become maximums, and each is reduced
   * by the default padding in dips.
   */
  public static Bundle createWidgetOptions(Launcher launcher, PendingWidgetInfo pendingInfo) {
    Bundle options = null;
    Rect padding = new Rect();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      WidgetSizeCalculator.getWidgetSizeRanges(
          launcher, pendingInfo.spanX, pendingInfo.spanY, padding);
      Rect defaultPadding =
          AppWidgetHostView.getDefaultPaddingForWidget(
              launcher, pendingInfo.componentName, null);
      float density = launcher.getResources().getDisplayMetrics().density;
      // Converts pixels to dips: 16 + 16 px at density 2 gives 16, so a range minimum of 200
      // becomes 184.
      int xPaddingDips = (int) ((defaultPadding.left + defaultPadding.right) / density);
      int yPaddingDips = (int) ((defaultPadding.top + defaultPadding.bottom) / density);
      options = new Bundle();
      options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH,
                     padding.left - xPaddingDips);
      options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT,
                     padding.top - yPaddingDips);
      options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH,
                     padding.right - xPaddingDips);
      options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT,
                     padding.bottom - yPaddingDips);
    }
    return options;
  }

}
