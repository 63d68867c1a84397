package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The shape of a sectioned list, kept on its RecyclerView: header height in pixels and the number
 * of columns of a section's rows. AppsAdapter reads it when it is attached.
 */
public class SuperSlimConfig extends RecyclerView.ItemDecoration {
    public final int headerHeight;
    public final int columnCount;

    public SuperSlimConfig(Builder builder) {
        headerHeight = builder.headerHeight;
        columnCount = builder.columnCount;
    }

    public static class Builder {
        public int headerHeight;
        public int columnCount = 1;
        public final List<Option> options = new ArrayList<>();

        public Builder(Context context) {
        }
    }

    /** A section option; the defaults apply to every section. */
    public static class Option {
    }
}
