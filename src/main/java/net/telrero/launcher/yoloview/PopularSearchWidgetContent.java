/*
 * Two-column grid of popular-search chips, spaced by an 8dp margin. Each chip is inflated, or
 * reused, from popular_search_item and given its label plus a colour picked at random from a fixed
 * palette. loadItems returns an empty list, so items arrive only from outside.
 */
package net.telrero.launcher.yoloview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.telrero.launcher.R;
import net.telrero.launcher.search.PopularSearchItem;
import net.telrero.uicomponent.CollectionView;

public class PopularSearchWidgetContent extends CollectionView<String> {

    /**
     * Palette that createItemView draws from at random for each chip.
     */
    int[] colors = new int[]{
            Color.parseColor("#61bd6d"),
            Color.parseColor("#1abc9c"),
            Color.parseColor("#54acd2"),
            Color.parseColor("#2c82c9"),
            Color.parseColor("#9365b8"),
            Color.parseColor("#41a85f"),
            Color.parseColor("#00a885"),
            Color.parseColor("#3d8eb9"),
            Color.parseColor("#2969b0"),
            Color.parseColor("#553982"),
            Color.parseColor("#28324e"),
            Color.parseColor("#fac51c"),
            Color.parseColor("#f37934"),
            Color.parseColor("#d14841"),
            Color.parseColor("#b8312f"),
            Color.parseColor("#75706b"),
            Color.parseColor("#eb6b56")
    };


    Random random;

    public PopularSearchWidgetContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxItemInRow(2);
        setChildSpacing((int) (getResources().getDimension(R.dimen.layout_margin_8dp)));
        random = new Random();
    }


    @Override
    protected View createItemView(String item, View convertView, ViewGroup parent) {
        // A recycled view is reused as is; only its label and colour are replaced.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.popular_search_item,parent,false);
        }

        PopularSearchItem i = (PopularSearchItem) convertView;
        // The colour is drawn again on every bind, so the same item can change colour when
        // rebound.
        int color = colors[random.nextInt(colors.length)];

        i.setLabelAndColor(item, color);

        return i;
    }

    @Override
    protected List<String> loadItems(Context context) {
        // An empty list here means the grid shows nothing until items are set on it.
        return new ArrayList<>();
    }
}
