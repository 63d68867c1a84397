/*
 * Feeds a draggable RecyclerView with the BaseEvent items of one category. Plain events become
 * icon views of type 0, while ActivityResultEvent items get a type from ItemTypeResolver and a
 * view from the Launcher's view factory; binding then dispatches on the view's class. Drag support
 * edits the backing list in place: onItemMove swaps two items and persists their new ranks through
 * ItemUpdater, and removeItem drops an item from the list.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;

import net.telrero.launcher.Launcher;
import net.telrero.launcher.R;
import net.telrero.launcher.yoloview.SimpleBubbleTextView;
import net.telrero.launcher.yoloview.yolocategory.DragSourceRecyclerView;
import net.telrero.launcher.yolowidget.YoloSingleWidget;

public class CategoryItemAdapter extends DragSourceRecyclerView.DraggableAdapter {
    private Context context;
    /**
     * Shared with the caller by reference, so moves and removals change the caller's list too.
     */
    private ArrayList<BaseEvent> datas;
    private View.OnLongClickListener longClickListener;
    private DragSourceRecyclerView dragSourceRecyclerView;

    public CategoryItemAdapter(Context context, DragSourceRecyclerView dragSourceRecyclerView, ArrayList<BaseEvent> datas, View.OnLongClickListener longClickListener) {
        this.context = context;
        this.dragSourceRecyclerView = dragSourceRecyclerView;
        this.datas = datas;
        this.longClickListener = longClickListener;
        Logger.debug("datas initial size " + datas.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Non-result events are always type 0, which onCreateViewHolder turns into a
        // SimpleBubbleTextView.
        BaseEvent event = datas.get(position);
        if (event instanceof ActivityResultEvent)
            return ItemTypeResolver.instance.typeOf((ActivityResultEvent) event);
        else
            return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Type 0 icons send clicks to the hosting Launcher, so the parent's context must be a
        // Launcher. Other types are built by the launcher's view factory.
        if (viewType == 0) {
            SimpleBubbleTextView textView = (SimpleBubbleTextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item_view, parent, false);
            textView.setOnClickListener((Launcher) parent.getContext());
            textView.setOnLongClickListener(longClickListener);
            viewHolder = new CategoryItemViewHolder(textView);
        } else {
            View widgetView = ((Launcher) parent.getContext()).getViewFactory().createView(viewType, parent);
            // Widget views get the same top and bottom padding as all-apps icons, read from the
            // dimension resource in pixels and truncated to int.
            widgetView.setPadding(0, (int)parent.getContext().getResources().getDimension(R.dimen.all_apps_icon_top_bottom_padding), 0, (int)parent.getContext().getResources().getDimension(R.dimen.all_apps_icon_top_bottom_padding));
            if(widgetView instanceof YoloSingleWidget)
                ((YoloSingleWidget) widgetView).updateIconSize();
            widgetView.setOnLongClickListener(longClickListener);
            viewHolder = new CategoryItemViewHolder(widgetView);
        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Views other than SimpleBubbleTextView are cast to ViewResultListener and their item to
        // ActivityResultEvent, which holds because only result events can receive a non-zero view
        // type.
        if (viewHolder.itemView instanceof SimpleBubbleTextView) {
            ((SimpleBubbleTextView) viewHolder.itemView).bindItem(datas.get(position), LauncherApp.getInstance().iconCache);
        } else {
            ((ViewResultListener) viewHolder.itemView).onResult((ActivityResultEvent) datas.get(position), LauncherApp.getInstance().iconCache);
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemPosition(Object tag) {
        int datasize = datas.size();
        Logger.debug("tag  " + tag);
        Logger.debug("dragSourceRecyclerView  " + dragSourceRecyclerView);
        for (int i = 0; i < datasize; i++) {
            Logger.debug("item data  " + datas.get(i));
        }
        // Matching uses equals on the stored events; a tag not in the list yields -1.
        int position = datas.indexOf(tag);
        return position;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        BaseEvent fromEvent = datas.get(fromPosition);
        BaseEvent toEvent = datas.get(toPosition);
        // This is a swap, not a shift: moving from 2 to 5 exchanges the items at 2 and 5, so the
        // first gets rank and position 5 and the second gets 2, while the items at 3 and 4 keep
        // theirs.
        Collections.swap(datas, fromPosition, toPosition);
        fromEvent.rank = fromEvent.position = toPosition;
        toEvent.rank = toEvent.position = fromPosition;
        // Both updated ranks are written through ItemUpdater before the whole list is redrawn.
        ItemUpdater.updateItemRank(context, fromEvent);
        ItemUpdater.updateItemRank(context, toEvent);
        notifyDataSetChanged();

    }

    @Override
    public void removeItem(int position) {
        Logger.debug("datas " + datas.size() + " " + position);
        BaseEvent event = datas.get(position);
        // Removal is by object, so when an equal event appears earlier in the list that earlier
        // one is removed.
        datas.remove(event);
        printDatas();
    }

    public void printDatas() {
        int datasize = datas.size();
        Logger.debug("dragSourceRecyclerView  " + dragSourceRecyclerView);
        for (int i = 0; i < datasize; i++) {
            Logger.debug("item data  " + datas.get(i));
        }
    }

    static final class CategoryItemViewHolder extends RecyclerView.ViewHolder {
        public CategoryItemViewHolder(View itemView) {
            super(itemView);
        }
    }

}
