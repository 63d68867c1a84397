package unnamed;

/**
 * An adapter whose items can be found by their view tag, moved and removed.
 */
public interface DragAdapter {
    int getItemPosition(Object tag);

    void onItemMove(int fromPosition, int toPosition);

    void removeItem(int position);
}
