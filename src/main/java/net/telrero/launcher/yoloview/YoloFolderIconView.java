/*
 * A launcher folder icon that draws up to four item previews in a two-by-two grid after its child
 * views. It keeps its own list of preview drawables, filled by setInfo through onItemAdded: result
 * events get a fixed resource icon, other items their cached bitmap turned into a drawable by the
 * launcher. While an acceptable item hovers it starts the ring accept animation and an open-folder
 * alarm, and a drop hands the item to performDrop at the end of the contents. createFolderIcon
 * inflates and wires the view, setting launcher before setInfo because building previews calls
 * into it.
 */
package net.telrero.launcher.yoloview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.telrero.launcher.BubbleTextView;
import net.telrero.launcher.CellLayout;
import net.telrero.launcher.FolderIcon;
import net.telrero.launcher.Launcher;
import net.telrero.launcher.R;

import unnamed.ActivityResultEvent;
import unnamed.LauncherApp;
import unnamed.AppInfo;
import unnamed.BaseEvent;
import unnamed.DragController;
import unnamed.IconCache;
import unnamed.FolderInfo;
import unnamed.FolderTitles;
import unnamed.ItemInfo;
import unnamed.LauncherPrefs;
import unnamed.Logger;
import unnamed.ResultIcons;

public class YoloFolderIconView extends FolderIcon {

    /**
     * Previews in folder order; only the first four are drawn, and only reloadPreview clears the
     * list.
     */
    private List<Drawable> previewDrawables = new ArrayList<>();

    public YoloFolderIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YoloFolderIconView(Context context) {
        super(context);
    }


    /**
     * Appends a preview for each item without clearing the list; reloadPreview clears it first.
     */
    public void setInfo(FolderInfo folderInfo) {
        this.folderInfo = folderInfo;
        for (BaseEvent i : folderInfo.contents) {
            onItemAdded(i);
        }
    }

    public void reloadPreview() {
        previewDrawables.clear();
        setInfo(folderInfo);
        invalidate();
    }

    private void addPreviewDrawable(Drawable d) {
        if (previewDrawables == null) {
            previewDrawables = new ArrayList<>();
        }
        // An item with no icon takes no slot, so later items move up one position in the grid.
        if (d != null) {
            previewDrawables.add(d);
        }
    }

    private void addItemPreview(BaseEvent i) {
        addPreviewDrawable(createItemDrawable(i));
    }

    @Override
    protected void onItemRemoved(BaseEvent item) {

    }

    @Override
    public void onDrop(DragController.DragInfo d) {
        // An AppInfo is replaced by its event and anything else is cast to BaseEvent; the index
        // contents.size() appends the item, at scale 1.
        performDrop(d.item instanceof AppInfo ?
                        ((AppInfo) (d.item)).getEvent() : (BaseEvent) (d.item)
                , d.dragView, null, 1f, folderInfo.contents.size(), d.postAnimationRunnable, d);
    }

    private Drawable createItemDrawable(BaseEvent info) {
        // Uses the application-wide icon cache; a missing bitmap gives a null drawable, which
        // addPreviewDrawable drops.
        Bitmap b = info.getIcon(LauncherApp.getInstance().iconCache);
        return b == null ? null : launcher.createIconDrawable(b);
    }

    @Override
    protected void onItemAdded(BaseEvent info) {
        if (info instanceof ActivityResultEvent) {
            addPreviewDrawable(getResources().getDrawable(ResultIcons.iconFor((ActivityResultEvent) info)));
        } else {
            addItemPreview(info);
        }
    }

    @Override
    public void onDragEnter(Object obj) {
        ItemInfo d = (ItemInfo) obj;
        if (willAcceptItem(d)) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) getLayoutParams();
            // The icon's grandparent is cast to CellLayout, so this expects to sit two levels
            // below a CellLayout.
            CellLayout cl = (CellLayout) getParent().getParent();
            ringAnimator.setCell(lp.cellX, lp.cellY);
            ringAnimator.setCellLayout(cl);
            ringAnimator.animateToAcceptState();
            cl.showFolderAccept(ringAnimator);
            openAlarm.setOnAlarmListener(onOpenAlarmListener);
            if (obj instanceof AppInfo || obj instanceof BaseEvent) {
                // The folder-open alarm is armed, with an 800 ms delay, only for AppInfo or
                // BaseEvent objects.
                openAlarm.setAlarm(800L);
            }
            dragItem = d;
        }
    }

    @Override
    public boolean acceptDrop(Object obj) {
        return willAcceptItem((ItemInfo) obj);
    }

    @Override
    protected boolean willAcceptItem(ItemInfo d) {
        // Accepts item types 0 and 1, and type 2001 only when its result is OK, and never this
        // folder itself or while the folder is open; type 2001 is cast to ActivityResultEvent.
        final int mapi = d.itemType;
        return (mapi == 0 ||
                mapi == 1 ||
                (mapi == 2001 &&
                        ((ActivityResultEvent) d).isResultOk()))
                && d != folderInfo && !folderInfo.opened;
    }

    public static FolderIcon createFolderIcon(int layoutRes, Launcher v, ViewGroup group, FolderInfo folderInfo, IconCache cb) {
        LauncherPrefs grid = v.getLauncherPrefs();
        YoloFolderIconView icon = (YoloFolderIconView) LayoutInflater.from(v).inflate(layoutRes, group, false);
        icon.setClipToPadding(false);
        icon.folderName = (BubbleTextView) icon.findViewById(R.id.folder_icon_name);
        icon.folderName.setText(FolderTitles.getTitle(v, folderInfo));
        Logger.debug("title " + icon.folderName.getText());
        icon.folderName.setCompoundDrawablePadding(0);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) icon.folderName.getLayoutParams();
        // Places the label just below the icon: icon size plus the icon-to-text padding.
        lp.topMargin = grid.iconSizePx + grid.iconTextPaddingPx;

        icon.previewBackground = (ImageView) icon.findViewById(R.id.preview_background);
        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) icon.previewBackground.getLayoutParams();
        // The preview background is a folderIconSize square starting at folderBackgroundTop.
        lp2.topMargin = grid.folderBackgroundTop;
        lp2.width = grid.folderIconSize;
        lp2.height = grid.folderIconSize;

        icon.setTag(folderInfo);
        icon.setOnClickListener(v);
        icon.launcher = v;
        // launcher is assigned above this call, which builds preview drawables through
        // launcher.createIconDrawable.
        icon.setInfo(folderInfo);
        icon.setContentDescription(String.format(v.getString(R.string.folder_name_format), folderInfo.title));
        icon.ringAnimator = new RingAnimator(v, icon);
        icon.setOnFocusChangeListener(v.focusListener);
        return icon;
    }

    /**
     * Computes where and how large the preview item at the given index is drawn,
     * reusing the given params when there are any.
     */
    protected PreviewItemParams computePreviewItemParams(int i, PreviewItemParams params) {
        // Reverses the index, so preview 0 maps to case 3 (top left), 1 to case 2 (top right), 2
        // to case 1 (bottom left) and 3 to case 0 (bottom right).
        i = 4 - i - 1;
        float scaleOffsetAdjustment = 1 - (i * 1f) / 3;
        // offset, and so p, feeds only the default branch, used for reversed indexes outside 0 to
        // 3.
        float offset = scaleOffsetAdjustment * maxPerspectiveShift;
        // t is where the lower row starts, and the upper row is centred within it; e.g.
        // availableSpace 100 gives items of 45, upper row at paddingTop + 12.5, lower row at
        // paddingTop + 70.
        float t = 0.7f * availableSpace;
        float scale = 0.45f;
        float smallHeight = scale * availableSpace;
        float adjust = (1 - scale) * availableSpace;

        float transY = previewOffset + getPaddingTop();
        float p = offset + adjust;
        float half = previewOffset / 2;
        // Centres an item within the left half of previewOffset, and the right column adds half;
        // e.g. previewOffset 200 gives transX 27.5 on the left and 127.5 on the right.
        float transX = (half - smallHeight) / 2;

        switch (i) {
            case 0:
                transX += half;
                transY = getPaddingTop() + t;
                break;
            case 1:
                transY = getPaddingTop() + t;
                break;
            case 2:
                transX += half;
                transY = getPaddingTop() + (t - smallHeight) / 2;
                break;
            case 3:
                transY = getPaddingTop() + (t - smallHeight) / 2;
                break;
            default:
                transX = p;
                break;
        }

        float totalScale = scale * this.baselineScale;
        PreviewItemParams result;
        // Reuses the caller's object when given one, so dispatchDraw overwrites one shared
        // previewParams for every item.
        if (params == null) {
            result = new PreviewItemParams(transX, transY, totalScale, 1);
        } else {
            params.transX = transX;
            params.transY = transY;
            params.scale = totalScale;
            params.overlayAlpha = 1;
            result = params;
        }
        return result;

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        super.dispatchDraw(canvas);
        // While animating, sizing comes from the animated drawable and only animParams is drawn;
        // otherwise it comes from the first preview.
        if (animating) {
            computePreviewDrawingParams(animParams.drawable);
        } else if (previewDrawables != null && previewDrawables.size() > 0) {
            computePreviewDrawingParams(previewDrawables.get(0));
        }

        if (!animating) {
            if (previewDrawables != null && previewDrawables.size() > 0) {
                int nItemsInPreview = Math.min(previewDrawables.size(), 4);
                for (int i = 0; i < nItemsInPreview; i++) {
                    Drawable d = previewDrawables.get(i);
                    // The shared params are drawn before the next iteration overwrites them.
                    previewParams = computePreviewItemParams(i, previewParams);
                    previewParams.drawable = d;
                    drawPreviewItem(canvas, previewParams);
                }
            }

        } else {
            drawPreviewItem(canvas, animParams);
        }

    }

}
