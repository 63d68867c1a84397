package com.soldavio.lib;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.CampaignLoader;
import unnamed.DataScope;
import unnamed.PrefStore;

/**
 * Stands in for the soldavio ad library's entry: requestData() runs the library's CampaignLoader (the campaigns of
 * the ad server, less the installed apps) and hands the result to the listener.
 */
public class SoldaVio {
    private final Context context;
    private OnCompletePigxu listener;

    public SoldaVio(Context context) {
        this.context = context;
    }

    public void setListener(OnCompletePigxu listener) {
        this.listener = listener;
    }

    public void setChannel(String channel) {
        new PrefStore(context).setChannel(channel);
    }

    public void requestData() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        CampaignLoader loader = new CampaignLoader(context, executor);
        loader.setScope(DataScope.CAMPAIGNS);
        loader.setListener(listener);
        executor.execute(loader);
    }
}
