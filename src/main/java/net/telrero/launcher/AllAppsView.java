/*
 * Shows installed apps in a sectioned RecyclerView with a column of section labels beside it for
 * jumping between sections. onFinishInflate wires it all up: an adapter over the apps list, a
 * LayoutManager with that adapter as section provider, click forwarding to the Launcher, and the
 * side index. setApps and removeApps change the apps list in place, and refresh then recomputes
 * sections, notifies the adapter and rebuilds the labels. Touches and scrolls on the side index
 * set the static touchX/touchY, and scrollToSection maps touchY to a section by splitting the
 * index height evenly. setLauncher must be called before any click or tap reaches the launcher.
 */
package net.telrero.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telrero.launcher.yolosuperslim.LayoutManager;

import unnamed.AppInfo;
import unnamed.AppsAdapter;
import unnamed.LauncherTransitionable;
import unnamed.SectionProvider;
import unnamed.SuperSlimConfig;

public class AllAppsView extends LinearLayout implements View.OnTouchListener, LauncherTransitionable {
    private AppsAdapter adapter;
    private LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private Context context;
    private Launcher launcher;
    /**
     * setApps and removeApps modify this list in place and never reassign it after onFinishInflate
     * passes it to the adapter.
     */
    ArrayList<AppInfo> apps;
    private GestureDetector gestureDetector;
    private LinearLayout sideIndex;
    private int sideIndexHeight;
    private List<TextView> sideIndexViews;
    /**
     * Cached by rebuildSideIndex and used as the divisor in scrollToSection; with zero sections
     * the double division gives infinity, j becomes 0, and the size check skips scrolling.
     */
    private int sectionCount;
    /**
     * Static, so the last side-index touch position is shared by all instances; onTouch sets it
     * absolutely and ScrollGestureListener shifts it by scroll distances.
     */
    private static float touchX;
    private static float touchY;

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * Each constructor only keeps the context for building views and reading resources; all other
     * setup waits for onFinishInflate, where child views can be found by id.
     */
    public AllAppsView(Context context, AttributeSet attrs,
                       int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.context = context;
    }

    public AllAppsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public AllAppsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AllAppsView(Context context) {
        super(context);
        this.context = context;
    }




    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        apps =  new ArrayList<>();
        gestureDetector = new GestureDetector(context ,new ScrollGestureListener());


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // highlight the side index entries of the sections currently visible
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView view,
                                        int dx, int dy) {
                super.onScrolled(view, dx, dy);

                // The two calls scan children from the first one and from the last one; a null
                // result maps the index to -1.
                View firstView = layoutManager.findOneVisibleChild(0, layoutManager.getChildCount());
                int firstVisibleIndex = firstView == null ? -1 : layoutManager.getPosition(
                        firstView);

                View lastView = layoutManager.findOneVisibleChild(layoutManager.getChildCount() - 1, -1);
                int lastVisibleIndex = lastView == null ? -1 : layoutManager.getPosition(
                        lastView);

                // View i and section i correspond because rebuildSideIndex creates one label per
                // section in order. A section is highlighted when its first position lies in the
                // visible range, inclusive. For example, with visible 10..24, a section starting
                // at 12 turns white and one starting at 25 turns white2.
                for(int i = 0; i < sideIndexViews.size(); i++){
                   TextView sideIndex = sideIndexViews.get(i);
                   AppsAdapter.Section section = adapter.sectionIndex.sections.get(i);

                    if (section.firstPosition >= firstVisibleIndex &&
                        section.firstPosition <= lastVisibleIndex) {
                        sideIndex.setTextColor(context.getResources().getColor(R.color.white));
                    }else{
                        sideIndex.setTextColor(context.getResources().getColor(R.color.white2));
                    }
                }
            }
        });

        SuperSlimConfig.Builder configBuilder = new SuperSlimConfig.Builder(context);
        configBuilder.headerHeight = 44;
        configBuilder.columnCount = 3;
        configBuilder.options.add(new SuperSlimConfig.Option());
        recyclerView.addItemDecoration(new SuperSlimConfig(configBuilder));

        adapter = new AppsAdapter(context, apps);
        LayoutManager.Builder builder = new LayoutManager.Builder(context);
        if (!(adapter instanceof SectionProvider)) {
            // the builder needs the adapter as its SectionProvider; otherwise this is thrown.
            throw new LayoutManager.MissingSectionProviderException();
        }
        builder.sectionProvider = ((SectionProvider)adapter);
        layoutManager = new LayoutManager(builder);
        recyclerView.setLayoutManager(layoutManager);


        // Sections must exist before setAdapter and before rebuildSideIndex, which reads
        // adapter.sectionIndex.sections to create the labels.
        adapter.updateSections();

        adapter.clickListener = new AppsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Needs setLauncher to have been called first, otherwise launcher is null here.
                launcher.onClick(view);
            }
        };

       recyclerView.setAdapter(adapter);

        sideIndex = (LinearLayout) findViewById(R.id.sideIndex);
        sideIndexViews = new ArrayList<>();
        rebuildSideIndex();

        setChildrenDrawnWithCacheEnabled(true);
        setChildrenDrawingCacheEnabled(true);

        // downY carries over between events of one gesture, so ACTION_UP compares against the last
        // ACTION_DOWN. If the finger moves less than 3 pixels vertically, the tap counts as a back
        // press and is consumed. For example, down at 200 and up at 201.5 gives 1.5, so it goes
        // back. Larger moves return false so the list still scrolls.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            private float downY;


                @Override
                public final boolean onTouch(View view, MotionEvent event) {

                    boolean result = false;

                    if (view instanceof BubbleTextView) {
                        launcher.onClick(view);
                    } else {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                downY = event.getY();

                                break;
                            case MotionEvent.ACTION_UP:
                                float curY = event.getY();
                                if (Math.abs(curY - downY) < 3.0F) {
                                    launcher.onBackPressed();
                                    result = true;
                                }

                                break;
                        }

                    }

                    //returns false when it was a scroll.
                    return result;
                }
            });

    }

    /**
     * Replaces the list's contents rather than the reference, then refreshes sections, adapter and
     * labels.
     */
    public void setApps(ArrayList<AppInfo> applications){
        apps.clear();
        apps.addAll(applications);
        refresh();
    }

    /**
     * Order matters: sections are recomputed before the adapter is notified and before
     * rebuildSideIndex reads them, so labels and highlight indices match the new data.
     */
    final void refresh(){
        adapter.updateSections();
        adapter.notifyDataSetChanged();
        rebuildSideIndex();
    }

    /**
     * Each entry in appsInfo drops at most one matching app, and unmatched entries are ignored.
     * For example, apps [A,B,A] minus [A] leaves [B,A]. refresh runs once at the end even if
     * nothing was removed.
     */
    public final void removeApps(ArrayList<AppInfo> appsInfo) {
        int i = 0;
        for (int j = appsInfo.size(); i < j; i++) {
            AppInfo appInfo = appsInfo.get(i);
            ComponentName component = appInfo.intent.getComponent();

            // remove the first installed app with the same component
            int index = -1;
            for (int k = 0; k < apps.size(); k++) {
                if (apps.get(k).intent.getComponent().equals(component)) {
                    index = k;
                    break;
                }
            }
            if (index >= 0) {
                apps.remove(index);
            }
        }

        refresh();
    }




    /**
     * Returning true on ACTION_DOWN keeps the rest of the gesture coming to this view, so the
     * GestureDetector sees the moves and can report onScroll.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean handled = gestureDetector.onTouchEvent(event);
        return handled || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    /**
     * onScroll's distance is the previous position minus the current one, so subtracting it moves
     * touchX/touchY with the finger. For example, touchY 100 and a 20 px drag down gives distanceY
     * -20, so touchY becomes 120. A jump happens only while both values stay non-negative.
     */
    final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2,
                                      float distanceX, float distanceY) {

            touchX -= distanceX;
            touchY -= distanceY;
            if (touchX >= 0 && touchY >= 0)
                scrollToSection();
            return super.onScroll(e1, e2,
                    distanceX, distanceY);
        }
    }

    /**
     * Rereads the index height, since it may have been 0 when rebuildSideIndex ran before layout,
     * and divides it evenly among the labels. For example, height 520 and 26 sections gives 20 px
     * per label, so touchY 95 gives j 4 and a scroll to section 4's firstPosition. Touches below
     * the last label give j at or above the size and do nothing.
     */
    public final void scrollToSection() {
        sideIndexHeight = sideIndex.getHeight();
        double pixelsPerLetter = (double) (sideIndexHeight) / sectionCount;
        int j = (int) (touchY / pixelsPerLetter);
        if (j < adapter.sectionIndex.sections.size()) {
            int pos;
            SectionProvider.SectionInfo section = adapter.sectionIndex.sections.get(j);

            pos = section.firstPosition;
            recyclerView.scrollToPosition(pos);
        }
    }

    /**
     * Creates one equally weighted label per section, in section order, which the scroll listener
     * and scrollToSection rely on for index matching. Removing each view and then calling
     * removeAllViews leaves the container empty either way.
     */
    private void rebuildSideIndex(){

        for(TextView sideIndexView : sideIndexViews){
            sideIndex.removeView(sideIndexView);
        }

        sideIndexViews.clear();
        sideIndex.removeAllViews();


        sectionCount = adapter.sectionIndex.sections.size();
        for (int i = 0; i < sectionCount; i++) {
            String label = ((AppsAdapter.Section) adapter.sectionIndex.sections.get(i)).header.label;
            TextView labelView = new TextView(context);
            labelView.setText(label);
            labelView.setGravity(Gravity.CENTER);
            labelView.setTextSize(15.0F);
            labelView.setLayoutParams(
                    new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F)
            );
            sideIndex.addView(labelView);
            sideIndexViews.add(labelView);


        }

        sideIndexHeight = sideIndex.getHeight();

        // Set again on every rebuild; this view's onTouch is the listener.
        sideIndex.setOnTouchListener(this);


    }



    @Override
    public View getContent() {
        return this;
    }

    /**
     * Launcher transitions leave this view untouched; the prepare, step and end hooks are all
     * empty.
     */
    @Override
    public final void onLauncherTransitionPrepare(Launcher launcher, boolean animated, boolean toWorkspace) {


    }

    @Override
    public final void onLauncherTransitionStep(float progress){

    }

    @Override
    public final void onLauncherTransitionEnd(Launcher launcher, boolean animated, boolean toWorkspace) {


    }

    /**
     * Fires for every side-index event type and jumps by absolute position. Returning false leaves
     * the event unconsumed by this listener. The position set here is the starting point that
     * ScrollGestureListener later shifts by scroll distances.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {


        touchX = event.getX();
        touchY = event.getY();
            scrollToSection();

        return false;
    }
}
