/*
 * Synchronized pool handing out recycled items made by the subclass's create method, keeping at
 * most maxAvailable idle ones. obtain refills by growth items when empty. release returns an item
 * unless the pool is full. preallocate creates items ahead of time within that cap.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ObjectPool<T> {
    private final int growth;
    private final int maxAvailable;
    private final ArrayList<T> available;

    public ObjectPool() {
        this(0);
    }

    public ObjectPool(int initialSize) {
        this(initialSize, 1);
    }

    public ObjectPool(int initialSize, int growth) {
        this(initialSize, growth, Integer.MAX_VALUE);
    }

    public ObjectPool(int initialSize, int growth, int maxAvailable) {
        if (growth <= 0)
            throw new IllegalArgumentException("pGrowth must be greater than 0!");
        if (maxAvailable < 0)
            throw new IllegalArgumentException("pAvailableItemsMaximum must be at least 0!");

        this.growth = growth;
        this.maxAvailable = maxAvailable;
        this.available = new ArrayList<T>(initialSize);

        if (initialSize > 0) {
            preallocate(initialSize);
        }
    }

    protected abstract T create();

    protected T createItem() {
        return this.create();
    }

    public synchronized T obtain() {
        if (available.isEmpty()) {
            preallocate(growth);
        }
        // Items are taken from the end, so the most recently released comes first. With
        // maxAvailable 0, preallocate adds nothing and every call creates a fresh item.
        return available.isEmpty() ? createItem() : available.remove(available.size() - 1);
    }

    /**
     * Items past maxAvailable are dropped.
     */
    public synchronized void release(T item) {
        if (available.size() < maxAvailable) {
            available.add(item);
        }
    }

    public synchronized void preallocate(int total) {
        ArrayList<T> list = this.available;
        // The request is capped to the room left. With maxAvailable 10 and 8 idle, preallocate(5)
        // creates 2; when the pool is full, the loop runs zero times.
        int maxToAllocate = this.maxAvailable - list.size();

        total = total > maxToAllocate ? maxToAllocate : total;
        for (int i = total - 1; i >= 0; i--) {
            list.add(this.createItem());
        }
    }
}
