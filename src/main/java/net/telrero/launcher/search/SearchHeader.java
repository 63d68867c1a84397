/*
 * The search bar, made of a text field, a voice-search button and a provider icon. Focus shows the
 * result frame, turns web suggestions on and tells the container to hide its pager. Each text
 * change runs the query through the app, suggestion and contact filters, all built around the
 * SearchResultFrame. setSearchResultFrame and setContainer must both run before the user can focus
 * or type, because the listeners use the filters and the container. While attached, the view is
 * registered as a listener for the "search" setting, whose integer value picks the provider icon.
 */
package net.telrero.launcher.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.Arrays;
import java.util.List;

import net.telrero.launcher.Launcher;
import net.telrero.launcher.R;
import net.telrero.launcher.yolo.LauncherApplication;

import unnamed.AppSearchFilter;
import unnamed.ContactSearchFilter;
import unnamed.Logger;
import unnamed.SearchSuggestionsFilter;
import unnamed.SettingListener;

public class SearchHeader extends RelativeLayout implements TextWatcher, SettingListener {

    private ImageView providerIcon;
    private AppSearchFilter appFilter;
    private SearchSuggestionsFilter webSuggestions;
    private SearchResultFrame resultFrame;
    private EditText searchInput;
    private ImageView voiceButton;
    /**
     * Set while setQuery writes the field, so the text watcher does not run the filters a second
     * time for the same text.
     */
    private boolean ignoreTextChange = false;
    private ContactSearchFilter contactFilter;
    private YoloSearchContainer container;
    /**
     * The setting keys this listener handles; only "search" has any effect, in onIntChanged.
     */
    private final List<String> manageSettingsKeys = Arrays.asList("search");
    /**
     * Indexed by the "search" setting value. The first six entries match the order of the provider
     * list in YoloSearchContainer. Only 0 to 7 are valid indices.
     */
    private final List<Integer> providerIcons = Arrays.asList(
            R.drawable.i_address_yolo_l,
            R.drawable.i_address_search_google_l,
            R.drawable.i_address_search_ask_l,
            R.drawable.i_address_search_bing_l,
            R.drawable.i_address_search_yahoo_l,
            R.drawable.i_address_search_duck_l,
            R.drawable.i_address_search_google_l,
            R.drawable.i_address_search_yandex_l);

    public SearchHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach limits setting callbacks to the time
        // the view is in a window.
        LauncherApplication.getInstance().getWidgetStore().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LauncherApplication.getInstance().getWidgetStore().unregister(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        providerIcon = (ImageView) findViewById(R.id.searchProvider);
        providerIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The container must already have been set by setContainer, or this tap throws.
                container.showProviders();
            }
        });

        searchInput = (EditText) findViewById(R.id.search);
        voiceButton = (ImageView) findViewById(R.id.actionVoiceSearch);
        voiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no recognizer exists, isVoiceSearchAvailable shows a toast itself, so the
                // tap gives feedback but starts nothing.
                if (isVoiceSearchAvailable()) {
                    startVoiceSearch();
                }
            }
        });

        searchInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.debug("hasFocus " + hasFocus);
                // The frame is shown only while the field has focus; before setSearchResultFrame
                // it is null and visibility is skipped.
                if (hasFocus) {
                    if (resultFrame != null) {
                        resultFrame.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (resultFrame != null) {
                        resultFrame.setVisibility(View.GONE);
                    }
                }

                // Web suggestions run only while the field has focus. The container hides its tabs
                // and pager for the same period and shows them again on blur.
                webSuggestions.setSuggestionsEnabled(hasFocus);
                container.setSearchActive(hasFocus);
            }
        });

        searchInput.addTextChangedListener(this);
    }

    @Override
    public void onBooleanChanged(String property, Boolean value) {

    }

    @Override
    public void onLongChanged(String property, Long value) {

    }

    @Override
    public void onIntChanged(String property, Integer value) {
        switch (property) {
            case "search":
                // The setting value is used directly as the icon index.
                updateProviderIcon(value);
                break;
        }
    }

    private void updateProviderIcon(Integer selection) {
        // A value outside 0..7 throws an index exception, and a null value throws on unboxing.
        providerIcon.setImageResource(providerIcons.get(selection));
    }
    @Override
    public void onStringChanged(String property, String value) {

    }

    @Override
    public List<String> getManageSettings() {
        return manageSettingsKeys;
    }

    public void setSearchResultFrame(SearchResultFrame resultFrame) {
        this.resultFrame = resultFrame;
        // All three filters are built around the same frame. This must run before any focus or
        // text change, since those paths use these fields.
        this.appFilter = new AppSearchFilter(getContext(), resultFrame);
        this.webSuggestions = new SearchSuggestionsFilter(resultFrame);
        this.contactFilter = new ContactSearchFilter(resultFrame, getContext());
    }

    /**
     * Returns true only when the field had focus, so a caller can treat the event as consumed.
     * Clearing focus first fires the focus listener, which hides the frame. The empty text then
     * runs the filters once with an empty query.
     */
    public boolean clearFocusAndText() {
        boolean handled = false;
        if (searchInput.hasFocus()) {
            handled = true;
            searchInput.clearFocus();
            searchInput.setText("");
        }

        return handled;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit, even a single character, reruns all three filters with the whole current
        // text.
        if (!ignoreTextChange) {
            filterResults(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setContainer(YoloSearchContainer container) {
        this.container = container;
    }

    /**
     * The context must be an Activity. The recognized text comes back to it under
     * Launcher.REQUEST_SPEECH.
     */
    public void startVoiceSearch() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // The calling package is taken from this class's Java package name, not from the context.
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.getClass().getPackage().getName());
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        ((Activity)getContext()).startActivityForResult(intent, Launcher.REQUEST_SPEECH);
    }

    public boolean isVoiceSearchAvailable() {
        PackageManager pm = getContext().getPackageManager();
        boolean isVoiceSearchAvailable = false;
        // Asks the package manager whether any activity handles the speech recognition intent.
        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        if (activities.size() == 0) {
            Toast.makeText(getContext(), "Voice recognizer not present", Toast.LENGTH_SHORT).show();
        } else {
            isVoiceSearchAvailable = true;
        }
        return isVoiceSearchAvailable;
    }

    /**
     * Opens the results the way gaining focus would, without requesting focus, then writes the
     * text and filters it exactly once. Does nothing until setSearchResultFrame has run, and needs
     * setContainer as well.
     */
    public void setQuery(String textData) {
        if(resultFrame != null){
            resultFrame.setVisibility(View.VISIBLE);

            webSuggestions.setSuggestionsEnabled(true);
            container.setSearchActive(true);
            // The flag suppresses the text watcher for setText, so the explicit filterResults
            // below is the only run for this text.
            ignoreTextChange = true;
            searchInput.setText(textData);
            filterResults(textData);
            ignoreTextChange = false;
        }
    }

    /**
     * Each filter receives the same text, and each was created with the result frame that shows
     * its results.
     */
    private void filterResults(CharSequence text) {
        appFilter.filter(text);
        webSuggestions.filter(text);
        contactFilter.filter(text);
    }
}
