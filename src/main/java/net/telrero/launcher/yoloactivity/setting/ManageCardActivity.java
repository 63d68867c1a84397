/*
 * Shows one row per card type, each bound to the page-store setting of the same name. The
 * inherited setup builds the rows once from createSettingItems. Taps need no handling here, so
 * onSettingClick is empty, and the initData and onDestroy overrides only defer to the parent.
 */
package net.telrero.launcher.yoloactivity.setting;

import android.os.Bundle;

import net.telrero.launcher.R;
import net.telrero.launcher.yolo.LauncherApplication;

import unnamed.SettingGroup;
import unnamed.SettingItem;

public class ManageCardActivity extends YoloSettingActivity {

    /**
     * Adds nothing to YoloSettingActivity.initData, which builds the rows from createSettingItems.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected SettingItem[] createSettingItems() {
        // Each setting key is spelled exactly like its SettingType constant, so a new card needs a
        // matching key in the page store. getSetting is called once per row when the rows are
        // built.
        return new SettingItem[]{
                new SettingItem(SettingGroup.SettingType.BREAKING_NEWS_CARD, -1, R.string.breaking_news, LauncherApplication.getInstance().getPageStore().getSetting("BREAKING_NEWS_CARD")),
                new SettingItem(SettingGroup.SettingType.NEWS_SITES_LIST_CARD, -1, R.string.news_sites, LauncherApplication.getInstance().getPageStore().getSetting("NEWS_SITES_LIST_CARD")),
                new SettingItem(SettingGroup.SettingType.ENTERTAINMENT_SITES_LIST_CARD, -1, R.string.entertainment_sites, LauncherApplication.getInstance().getPageStore().getSetting("ENTERTAINMENT_SITES_LIST_CARD")),
                new SettingItem(SettingGroup.SettingType.BUSINESS_NEWS_CARD, -1, R.string.business_news, LauncherApplication.getInstance().getPageStore().getSetting("BUSINESS_NEWS_CARD")),
                new SettingItem(SettingGroup.SettingType.SPORT_NEWS_CARD, -1, R.string.sport_news, LauncherApplication.getInstance().getPageStore().getSetting("SPORT_NEWS_CARD")),
                new SettingItem(SettingGroup.SettingType.ENTERTAINMENT_NEWS_CARD, -1, R.string.entertainment_news, LauncherApplication.getInstance().getPageStore().getSetting("ENTERTAINMENT_NEWS_CARD")),
                new SettingItem(SettingGroup.SettingType.WORLD_NEWS, -1, R.string.world_news, LauncherApplication.getInstance().getPageStore().getSetting("WORLD_NEWS")),
                new SettingItem(SettingGroup.SettingType.FUNNY_NEWS, -1, R.string.funny_news, LauncherApplication.getInstance().getPageStore().getSetting("FUNNY_NEWS")),
                new SettingItem(SettingGroup.SettingType.VIDEO_NEWS, -1, R.string.video_news, LauncherApplication.getInstance().getPageStore().getSetting("VIDEO_NEWS")),
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Left empty: a tap on any card row triggers no navigation from this screen.
     */
    @Override
    public void onSettingClick(SettingGroup.SettingType type, SettingItem item) {
    }


}
