/*
 * Base for the panel's feed cards: it builds the shared header and content frame, decides when to
 * fetch, and spins the edit button while a fetch runs. A caller hands in a WidgetFeed through
 * setWidgetData, and onStart checks again once one is set; getData then either starts the spinner
 * and calls the subclass's loadFeed or stops the spinner. On success the subclass calls
 * onLoadSuccess, which redraws through updateContent, writes the fetch time to the default
 * SharedPreferences under getPreferrenceKey, and stops the spinner. The spinner is a looping
 * RotateAnimation on a placeholder node run by a FrameScheduler, and each progress callback copies
 * the node's rotation onto the edit button.
 */
package net.telrero.launcher.yoloview.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.telrero.launcher.R;
import net.telrero.launcher.yolo.LauncherApplication;
import net.telrero.launcher.yolomodel.feed.WidgetFeed;

import unnamed.AnimationListener;
import unnamed.Animation;
import unnamed.FrameScheduler;
import unnamed.LifecycleListener;
import unnamed.PlaceholderBitmapNode;
import unnamed.RotateAnimation;
import unnamed.SceneNode;
import unnamed.Theme;
import unnamed.ThemeSelectListener;

public abstract class BaseFeedView<T> extends LinearLayout implements
		View.OnCreateContextMenuListener, LifecycleListener, ThemeSelectListener,
		FrameScheduler.Host, AnimationListener {
	protected LinearLayout header;
	private ViewGroup contentContainer;
	private TextView title;
	/**
	 * Subclasses assign this in their own way. While it is null, needsRefresh goes by cache age
	 * alone.
	 */
	public List<T> items;
	protected WidgetFeed widgetFeed;

	private ImageView editButton;

	public void getData() {
		if (needsRefresh()) {
			startLoading();
			loadFeed(widgetFeed);
		} else {
			stopLoading();
		}
	}

	// an empty list always reloads; otherwise the cache age decides
	private boolean needsRefresh() {
		return (items != null && items.size() == 0) || isCacheExpired();
	}

	/**
	 * Expired once an hour (3,600,000 ms) has passed since the stored stamp. With the 0 that init
	 * writes, the difference is the whole current epoch time, so the first check after
	 * construction is always expired.
	 */
	protected boolean isCacheExpired() {
		long lasttime = prefs.getLong(getPreferrenceKey(), 0);
		return (System.currentTimeMillis() - lasttime) >= 60 * 60 * 1000;
	}

	protected String getPreferrenceKey() {
		return getClass().getName();
	}

	/**
	 * updateContent runs before the stamp is written, so if it throws, the old stamp stays and the
	 * next getData fetches again.
	 */
	public void onLoadSuccess() {
		updateContent();
		prefs.edit()
				.putLong(getPreferrenceKey(), System.currentTimeMillis())
				.commit();
		stopLoading();
	}

	/**
	 * Stops frame callbacks once the view leaves the window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mRenderer.stop();

	}

	/**
	 * Attaches the rotation to the placeholder node and registers that node with the scheduler;
	 * onProgress then mirrors the node's rotation onto the edit button.
	 */
	protected void startLoading() {
		placeholderNode.addAnimation(mRotator);
		mRenderer.addAnimator(placeholderNode);
		mRenderer.start();
	}

	public void stopLoading() {
		mRenderer.removeAnimator(placeholderNode);
		mRenderer.stop();
	}

	protected FrameScheduler mRenderer;
	private PlaceholderBitmapNode placeholderNode;

	private RotateAnimation mRotator;

	public BaseFeedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Order matters here: prefs must exist before the stamp is reset to 0, and the scheduler and
	 * placeholder must exist before a subclass hook calls stopLoading. Resetting the stamp makes
	 * the first getData after construction always fetch.
	 */
	private void init(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putLong(getPreferrenceKey(), 0).commit();
		mRenderer = new FrameScheduler(this);
		placeholderNode = new PlaceholderBitmapNode();
		mRotator = new RotateAnimation(placeholderNode, 1000.0F);
		mRotator.setLoop(true);
		mRotator.setListener(this);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		LayoutInflater.from(context).inflate(R.layout.base_feeds, this, true);
		header = (LinearLayout) findViewById(R.id.feedHeader);
		contentContainer = (ViewGroup) findViewById(R.id.feedContent);
		title = (TextView) findViewById(R.id.feedTitle);
		editButton = (ImageView) findViewById(R.id.feedEdit);
		editButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				reload();
			}
		});
		// inflate with attachToRoot true returns the root, which is contentContainer, so the cast
		// needs that container to be a FrameLayout. This runs inside the superclass constructor,
		// so subclass fields set in onContentInflated must not have initializers; those would run
		// afterwards and overwrite them.
		onContentInflated((FrameLayout) LayoutInflater.from(context).inflate(
				getContentResourceId(), contentContainer, true));
		LauncherApplication.getInstance().getTaskRunner().registerView(this);
	}

	protected abstract int getContentResourceId();

	protected abstract void onContentInflated(FrameLayout contentView);

	/**
	 * Repaints with the theme and subscribes this view to its later changes.
	 */
	@Override
	public void onSelected(Theme theme) {
		applyTheme(theme);
		theme.addListener(this);
	}

	protected void applyTheme(Theme theme) {
		setBackgroundColor(theme.getPalette().getBackgroundColor());
	}

	/**
	 * Unlike getData, this always fetches, whatever the cache stamp and item count.
	 */
	protected void reload() {
		startLoading();
		loadFeed(widgetFeed);
	}

	private SharedPreferences prefs;

	public void setTitle(int titleRid) {
		title.setText(titleRid);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo info) {
		menu.add(R.string.move_top);
	}

	public abstract void loadFeed(WidgetFeed data);

	protected abstract void updateContent();

	public WidgetFeed getWidgetFeed() {
		return widgetFeed;
	}

	@Override
	public boolean advance(long dt) {
		return false;
	}

	@Override
	public void onStart(SceneNode node, Animation parm) {

	}

	@Override
	public void onProgress(SceneNode node, float progress, Animation parm) {
		editButton.setRotation(node.getRotation());
	}

	/**
	 * Drops the node's animations and asks the scheduler to stop if it has nothing left to run.
	 */
	@Override
	public void onEnd(SceneNode node, Animation parm) {
		node.clearAnimations();
		mRenderer.stopIfIdle();
	}

	private boolean resumed;

	/**
	 * Refetches on start only once setWidgetData has supplied a feed.
	 */
	@Override
	public void onStart() {
		resumed = true;
		if (widgetFeed != null) {
			getData();
		}

	}

	@Override
	public void onStop() {
		resumed = false;

	}

	public void setWidgetData(WidgetFeed data) {
		widgetFeed = data;
		getData();
	}
}
