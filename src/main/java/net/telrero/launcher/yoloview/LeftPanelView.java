/*
 * Shows the left-panel feed as a vertical list of cards, each tied to a card name whose enabled
 * flag is read from the page store's boolean settings. Three parallel lists map a name's position
 * to its card type and title, and cardTypeOf gives its sort rank. setCardEnabled adds or drops the
 * matching WidgetFeed and can re-sort the list and refresh the adapter. A manager card of type 12
 * with rank Integer.MAX_VALUE is added first and no name maps to its type. Sponsored entries fill
 * the small (type 6) and big (type 5) campaign cards.
 */
package net.telrero.launcher.yoloview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.telrero.launcher.R;
import net.telrero.launcher.yolo.LauncherApplication;
import net.telrero.launcher.Launcher;
import net.telrero.launcher.yolomodel.SponsoredFeed;
import net.telrero.launcher.yolomodel.feed.WidgetFeed;

import unnamed.FeedCardAdapter;
import unnamed.Preference2;
import unnamed.SettingListener;
import unnamed.SpacingItemDecoration;
import unnamed.SponsoredManager;

public class LeftPanelView extends RecyclerView implements SponsoredManager.SponsoredCallback , SettingListener {

    /**
     * Cards currently shown. The adapter is built on this same list, so changes appear only after
     * notifyDataSetChanged.
     */
    private List<WidgetFeed> cardFeeds;
    private FeedCardAdapter cardAdapter;
    /**
     * Entries at the same index in cardNames, cardTypes and cardTitleIds describe one card, so the
     * three lists must keep the same length and order.
     */
    private List<String> cardNames;
    private List<Integer> cardTypes;
    private List<Integer> cardTitleIds;
    /**
     * Latest sponsored entries, stored by onSponsoredEntry and attached to the type 6 and type 5
     * cards; each is null until its entry arrives.
     */
    private SponsoredManager.SponsoredEntry smallCampaign;
    private SponsoredManager.SponsoredEntry bigCampaign;


    private WidgetFeed.RankOrderer rankOrderer;

    public LeftPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        cardNames = Arrays.asList(
                "BREAKING_NEWS_CARD",
                "SMALL_SPONSORED_CARD",
                "PIGXU_CAMPAIGN_CARD",
                "NEWS_SITES_LIST_CARD",
                "ENTERTAINMENT_SITES_LIST_CARD",
                "BIG_SPONSORED_CARD",
                "BUSINESS_NEWS_CARD",
                "SPORT_NEWS_CARD",
                "ENTERTAINMENT_NEWS_CARD",
                "WORLD_NEWS",
                "FUNNY_NEWS",
                "VIDEO_NEWS"
        );
        cardTitleIds = Arrays.asList(
                R.string.breaking_news,
                R.string.sponsored,
                R.string.sponsored,
                R.string.news_sites,
                R.string.entertainment_sites,
                R.string.sponsored,
                R.string.business_news,
                R.string.sport_news,
                R.string.entertainment_news,
                R.string.world_news,
                R.string.funny_news,
                R.string.video_news
        );
        // For example, SMALL_SPONSORED_CARD at index 1 has type 6 and BIG_SPONSORED_CARD at index
        // 5 has type 5; these are the two types built as SponsoredFeed.
        cardTypes = Arrays.asList(
                1, 6, 2, 3, 4,5,7,8,9,10,13,14
        );
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        addItemDecoration(
                new SpacingItemDecoration(
                        (int) context.getResources().getDimension(R.dimen.card_spacing)
                )
        );
        rankOrderer = new WidgetFeed.RankOrderer();

        // Runs before the adapter exists, so every call inside passes false and skips
        // notifyDataSetChanged.
        loadDefaultCards();

        cardAdapter = new FeedCardAdapter(cardFeeds, this, null, null);

        // Set before sponsored content is requested, so callbacks that refresh cardAdapter find it
        // in place.
        setAdapter(cardAdapter);

        ((Launcher) getContext()).getCategoryController().requestSponsored(this);
    }

    private void loadDefaultCards() {
        cardFeeds = new ArrayList<>();


        // POPULAR_SITES_CARD is not in cardNames, so indexOfCard falls back to index 0 and the
        // card gets type 1 and the breaking-news title, while cardTypeOf gives it rank 0.
        setCardEnabled("POPULAR_SITES_CARD", false);
        setCardEnabled("BREAKING_NEWS_CARD", false);
        setCardEnabled("PIGXU_CAMPAIGN_CARD", false);
        setCardEnabled("SMALL_SPONSORED_CARD", false);
        setCardEnabled("NEWS_SITES_LIST_CARD", false);
        setCardEnabled("ENTERTAINMENT_SITES_LIST_CARD", false);
        setCardEnabled("BIG_SPONSORED_CARD", false);
        setCardEnabled("BUSINESS_NEWS_CARD", false);
        setCardEnabled("SPORT_NEWS_CARD", false);
        setCardEnabled("ENTERTAINMENT_NEWS_CARD", false);
        setCardEnabled("WORLD_NEWS", false);
        setCardEnabled("FUNNY_NEWS", false);
        setCardEnabled("VIDEO_NEWS", false);



        //card manager is always ranked last
        cardFeeds.add(
                new WidgetFeed(
                        12, R.string.manager_card, Integer.MAX_VALUE
                )
        );
    }

    private boolean hasCardOfType(int type) {

        boolean result = false;

        for (int i = 0, cardFeedsSize = cardFeeds.size(); i < cardFeedsSize; i++) {
            WidgetFeed feed = cardFeeds.get(i);

            if (feed.getType() == type) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Returns 0 for a name that is not listed, the same as for BREAKING_NEWS_CARD.
     */
    private int indexOfCard(String card) {
        int index = 0;

        for (int i = 0, cardNamesSize = cardNames.size(); i < cardNamesSize; i++) {
            String cardName = cardNames.get(i);

            if (cardName.equals(card)) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Returns the first feed of that type, or null when none is shown.
     */
    private WidgetFeed findCardOfType(int type) {
        WidgetFeed result = null;
        for (int i = 0, cardFeedsSize = cardFeeds.size(); i < cardFeedsSize; i++) {
            WidgetFeed feed = cardFeeds.get(i);
            if (feed.getType() == type) {
                result = feed;
                break;
            }
        }

        return result;
    }

    /**
     * Adds or removes a card in the feed according to its stored preference.
     *
     * @param card   name of card.
     * @param enable whether to re-sort the feed and refresh the adapter afterwards.
     */
    public void setCardEnabled(String card, boolean enable) {

        // The setting is cast to a BooleanPreference, so every name passed in here needs a boolean
        // setting in the page store.
        boolean enabled = (Boolean) ((Preference2.BooleanPreference)
                LauncherApplication.getInstance().getPageStore().getSetting(card)).getValue();

        //get card info
        int index = indexOfCard(card);
        int type = cardTypes.get(index);
        int title = cardTitleIds.get(index);
        // The rank comes from the name, not the type: SMALL_SPONSORED_CARD has type 6 but rank 5,
        // and BIG_SPONSORED_CARD has type 5 but rank 7.
        int rank = cardTypeOf(card);

        if (enabled) {

            // A card type is added at most once. An already shown card only receives the latest
            // campaign.
            if (!hasCardOfType(type)) {
                final WidgetFeed feed = createFeed(type, title, rank);
                cardFeeds.add(feed);
                // createFeed builds types 5 and 6 as SponsoredFeed, so these casts hold, although
                // the campaign may still be null.
                if (type == 5) ((SponsoredFeed) feed).setCampaign(bigCampaign);
                if (type == 6) ((SponsoredFeed) feed).setCampaign(smallCampaign);
                // The new feed was appended after the manager card, so swapping the two keeps the
                // manager last even when no re-sort follows: [A, manager, new] becomes [A, new,
                // manager].
                final WidgetFeed manager = findCardOfType(12);
                if (manager != null) {
                    Collections.swap(cardFeeds, cardFeeds.indexOf(feed), cardFeeds.indexOf(manager));
                }
            } else {
                final WidgetFeed res = findCardOfType(type);

                if (type == 5) {
                    ((SponsoredFeed) res).setCampaign(bigCampaign);
                }
                if (type == 6) {
                    ((SponsoredFeed) res).setCampaign(smallCampaign);
                }
            }
        } else {
            // Disabling removes the shown card of that type; nothing happens when it is absent.
            if (hasCardOfType(type)) {
                WidgetFeed feed = findCardOfType(type);
                if (feed != null) {
                    cardFeeds.remove(feed);
                }
            }
        }

        // Must be false while cardAdapter is still null, as it is during loadDefaultCards.
        if (enable) {
            Collections.sort(cardFeeds, rankOrderer);
            cardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps a card name to its sort rank. POPULAR_SITES_CARD gets 0 and an unlisted name gets 100.
     */
    private int cardTypeOf(String card) {
        int rank = 0;
        switch (card) {
            case "POPULAR_SITES_CARD":
                break;
            case "BREAKING_NEWS_CARD":
                rank = 1;
                break;
            case "PIGXU_CAMPAIGN_CARD":
                rank = 2;
                break;
            case "NEWS_SITES_LIST_CARD":
                rank = 3;
                break;
            case "ENTERTAINMENT_SITES_LIST_CARD":
                rank = 4;
                break;
            case "SMALL_SPONSORED_CARD":
                rank = 5;
                break;
            case "BUSINESS_NEWS_CARD":
                rank = 6;
                break;
            case "SPORT_NEWS_CARD":
                rank = 8;
                break;
            case "ENTERTAINMENT_NEWS_CARD":
                rank = 9;
                break;
            case "WORLD_NEWS":
                rank = 10;
                break;
            case "BIG_SPONSORED_CARD":
                rank = 7;
                break;
            case "FUNNY_NEWS":
                rank = 11;
                break;
            case "VIDEO_NEWS":
                rank = 12;
                break;
            default:
                rank = 100;
                break;
        }
        return rank;
    }

    private WidgetFeed createFeed(
            final int type,
            final int title,
            final int rank
    ) {
        final WidgetFeed feed;
        // Only sponsored types 5 and 6 get a feed that can hold a campaign.
        if (type == 5 || type == 6) {
            feed = new SponsoredFeed(type, title, rank);
        } else {
            feed = new WidgetFeed(type, title, rank);
        }

        return feed;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registration lasts only while the view is attached; onDetachedFromWindow undoes it.
        LauncherApplication.getInstance().getWidgetStore().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LauncherApplication.getInstance().getWidgetStore().unregister(this);
    }

    @Override
    public void onBooleanChanged(String key, Boolean oldValue) {
        // Treats the changed key as a card name and re-applies it with a re-sort and an adapter
        // refresh.
        setCardEnabled(key, true);
    }

    @Override
    public void onLongChanged(String key, Long oldValue) {

    }

    @Override
    public void onIntChanged(String key, Integer oldValue) {

    }

    @Override
    public void onStringChanged(String key, String oldValue) {

    }

    @Override
    public List<String> getManageSettings() {
        return cardNames;
    }

    /**
     * Remove a card from data set.
     * @param card card to remove
     */
    public void removeCard(String card) {
        // Removes the card of the name's type whatever its stored setting, and refreshes without
        // re-sorting because removal keeps the remaining order.
        final int index = indexOfCard(card);
        final int type = cardTypes.get(index);
        if (hasCardOfType(type)) {
            WidgetFeed feed = findCardOfType(type);
            if (feed != null) cardFeeds.remove(feed);
        }

        if (cardAdapter != null) {
            cardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSponsoredEntry(SponsoredManager.SponsoredEntry entry) {

        // Entry type 1 is the small campaign (card type 6) and type 0 the big one (card type 5).
        // The entry is stored before setCardEnabled runs so that a new or existing card picks it
        // up, but the card only appears if its setting is enabled.
        int ad_type = entry.getType();

        //small 1
        if (ad_type == 1) {
            smallCampaign = entry;
            setCardEnabled("SMALL_SPONSORED_CARD", true);
        }
        //big
        if (ad_type == 0) {
            bigCampaign = entry;
            setCardEnabled("BIG_SPONSORED_CARD", true);
        }

    }

    @Override
    public void onSponsoredEntries(List<SponsoredManager.SponsoredEntry> entries) {

    }

    @Override
    public void onStatus(int status) {

        //small 1
        if (status == 1) {
            // Status 1 removes the small sponsored card and status 0 the big one, matching the
            // entry types used in onSponsoredEntry.
            removeCard("SMALL_SPONSORED_CARD");
        }
        //big
        if (status == 0) {
            removeCard("BIG_SPONSORED_CARD");
        }

    }


}
