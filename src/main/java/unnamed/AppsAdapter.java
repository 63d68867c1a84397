/*
 * Turns the app list into a flat list of section headers and rows for a RecyclerView.
 * updateSections sorts the shared app list, then rebuilds items and the section index.
 * onAttachedToRecyclerView reads the column count and header height from a SuperSlimConfig
 * decoration and rebuilds. Binding sets each item's section start and full-span flag for the
 * LayoutManager, and a cell click passes the cell, tagged with its app, to clickListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.telrero.launcher.R;
import net.telrero.launcher.yolosuperslim.LayoutManager;

/**
 * The all-apps list: the apps sorted by label, one section per first letter, each a header and
 * rows of as many apps as the list's SuperSlimConfig has columns.
 */
public class AppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SectionProvider, View.OnClickListener {
    /**
     * Section label for labels that are empty or do not start with a letter; this section sorts
     * last.
     */
    private static final String OTHERS = "#";

    private final LayoutInflater inflater;
    private final List<AppInfo> apps;
    /**
     * Flattened adapter positions: each section's header followed by its rows.
     */
    private final List<Item> items = new ArrayList<>();
    public final SectionIndex sectionIndex = new SectionIndex();
    public OnItemClickListener clickListener;
    /**
     * 1 until a SuperSlimConfig is found on attach.
     */
    private int columnCount = 1;
    private int headerHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public AppsAdapter(Context context, List<AppInfo> apps) {
        inflater = LayoutInflater.from(context);
        this.apps = apps;
    }

    /**
     * Sorts the apps and splits them into sections: letters in alphabetical order, then one "#"
     * section for labels that start with anything else.
     */
    public void updateSections() {
        // Sections sort first, then labels within a section, so each section is contiguous;
        // "apple", "3D" and "Zoom" order as A, Z, then #.
        final Collator collator = Collator.getInstance();
        Collections.sort(apps, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                String sectionA = sectionLabel(a);
                String sectionB = sectionLabel(b);
                if (!sectionA.equals(sectionB)) {
                    if (sectionA.equals(OTHERS) || sectionB.equals(OTHERS)) {
                        return sectionA.equals(OTHERS) ? 1 : -1;
                    }
                    return collator.compare(sectionA, sectionB);
                }
                return collator.compare(label(a), label(b));
            }
        });

        // Rebuilds from scratch, so calling this again after a column change yields a consistent
        // layout.
        items.clear();
        sectionIndex.sections.clear();
        Section section = null;
        Item row = null;
        for (AppInfo app : apps) {
            String label = sectionLabel(app);
            // A new section starts whenever the label changes; the sort guarantees each label
            // appears in one run.
            if (section == null || !section.header.label.equals(label)) {
                section = new Section(items.size(), label);
                sectionIndex.sections.add(section);
                items.add(section.header);
                row = null;
            }
            // Rows are filled to columnCount: with 4 columns, 6 apps under A give header 0, rows 1
            // and 2, and the next section's firstPosition is 3.
            if (row == null || row.apps.size() == columnCount) {
                row = new Item(section, null);
                items.add(row);
            }
            row.apps.add(app);
        }
    }

    private static String label(AppInfo app) {
        return app.title == null ? "" : app.title.toString().trim();
    }

    private static String sectionLabel(AppInfo app) {
        String label = label(app);
        // codePointAt handles letters outside the basic plane, which take two chars.
        if (label.isEmpty() || !Character.isLetter(label.codePointAt(0))) {
            return OTHERS;
        }
        // The first code point is uppercased, so "apple" and "Apple" share section A.
        return new String(Character.toChars(label.codePointAt(0))).toUpperCase();
    }

    @Override
    public SectionInfo getSection(int position) {
        return items.get(position).section;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView view) {
        // The first matching decoration sets the columns and header height and rebuilds; a later
        // match rebuilds again.
        for (int i = 0; i < view.getItemDecorationCount(); i++) {
            if (view.getItemDecorationAt(i) instanceof SuperSlimConfig) {
                SuperSlimConfig config = (SuperSlimConfig) view.getItemDecorationAt(i);
                columnCount = config.columnCount;
                headerHeight = config.headerHeight;
                updateSections();
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Headers have no app list: type 0 is a header, type 1 is a row.
        return items.get(position).apps == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = inflater.inflate(R.layout.all_apps_header, parent, false);
            view.getLayoutParams().height = headerHeight;
        } else {
            ViewGroup row = (ViewGroup) inflater.inflate(R.layout.all_apps_row, parent, false);
            // A row gets columnCount cells when created; binding only shows or hides them.
            for (int i = 0; i < columnCount; i++) {
                View cell = inflater.inflate(R.layout.all_apps_cell, row, false);
                cell.setOnClickListener(this);
                row.addView(cell);
            }
            view = row;
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item item = items.get(position);
        LayoutManager.LayoutParams params = (LayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        // The LayoutManager groups items by their section's first position; headers span the full
        // width.
        params.section = item.section.firstPosition;
        params.fullSpan = item.apps == null;
        if (item.apps == null) {
            ((TextView) holder.itemView).setText(item.label);
            return;
        }
        ViewGroup row = (ViewGroup) holder.itemView;
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView cell = (TextView) row.getChildAt(i);
            // Cells past the row's apps are made invisible so the others keep their column places.
            AppInfo app = i < item.apps.size() ? item.apps.get(i) : null;
            cell.setVisibility(app == null ? View.INVISIBLE : View.VISIBLE);
            // The click listener reads the app from this tag; hidden cells carry null.
            cell.setTag(app);
            if (app != null) {
                cell.setText(app.title);
                cell.setCompoundDrawablesWithIntrinsicBounds(null, app.iconBitmap == null ? null
                        : new BitmapDrawable(cell.getResources(), app.iconBitmap), null, null);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // clickListener must be set before a cell can be clicked.
        clickListener.onItemClick(view);
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public static class SectionIndex {
        public final List<Section> sections = new ArrayList<>();
    }

    public static class Section extends SectionInfo {
        public final Item header;

        Section(int firstPosition, String label) {
            this.firstPosition = firstPosition;
            header = new Item(this, label);
        }
    }

    /** A header (label) or a row of apps of a section. */
    public static class Item {
        public final Section section;
        public final String label;
        final List<AppInfo> apps;

        Item(Section section, String label) {
            this.section = section;
            this.label = label;
            // A header carries a label and no apps; a row has a null label and an app list.
            apps = label == null ? new ArrayList<AppInfo>() : null;
        }
    }
}
