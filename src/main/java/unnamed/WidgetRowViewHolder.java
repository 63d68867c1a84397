package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * View holder for each row in the all widgets view.
 */
public class WidgetRowViewHolder extends RecyclerView.ViewHolder {
    /**
     * The same object as itemView, kept with its container type.
     */
    ViewGroup rowContainer;

    public WidgetRowViewHolder(final ViewGroup itemView) {
        super(itemView);
        this.rowContainer = itemView;
    }

    ViewGroup getRowContainer() {
        return rowContainer;
    }
}
