package unnamed;

/**
 * A pool of items: obtainBubble reuses a recycled item or creates one, and fills it anew.
 */
public abstract class ItemFactory extends ObjectPool<Object> {

    @Override
    protected abstract Object createItem();

    protected abstract void fillItem(Object item);

    @Override
    protected Object create() {
        return createItem();
    }

    public Object obtainBubble() {
        Object item = obtain();
        fillItem(item);
        return item;
    }

    public void recycleBubble(Object item) {
        release(item);
    }
}
