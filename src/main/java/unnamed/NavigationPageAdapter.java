/*
 * Supplies the Navigation view with one scene node per FolderInfo, built anew on each getItem
 * call.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import net.telrero.launcher.yoloview.Navigation;

/**
 * Builds one round text node per category, its title drawn in white with that category's typeface.
 */
public class NavigationPageAdapter extends Navigation.PageAdapter {
    private List<FolderInfo> datas;
    private float radius;
    private Context context;
    private AnimatorCallback transformer;

    public NavigationPageAdapter(Context context, List<FolderInfo> datas, float radius, AnimatorCallback transformer) {
        this.context = context;
        this.datas = datas;
        this.radius = radius;
        this.transformer = transformer;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public SceneNode getItem(int position) {
        // Each node starts at the origin with the shared radius, uses the category's font and
        // title, and carries the folder as its tag; all nodes share the one AnimatorCallback as
        // their listener.
        TextNode node = new TextNode(0.0F, 0.0F, radius);
        node.getPaint().setAntiAlias(true);
        FolderInfo category = datas.get(position);
        node.setTypeface(CategoryFonts.getTypeface(context, category));
        node.setText(FolderTitles.getTitle(context, category).toString());
        node.setTextColor(context.getResources().getColor(android.R.color.white));
        node.setListener(transformer);
        node.setTag(category);
        return node;
    }

}
