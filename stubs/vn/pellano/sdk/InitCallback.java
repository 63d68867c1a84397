package vn.pellano.sdk;

import android.util.Log;

import vn.belretro.app360.sdk.App360SDK;

// Stands in for the Gimi SDK's sign-in start handler: it only logs the outcome.
class InitCallback implements App360SDK.InitListener {
    @Override
    public void onInitialized(boolean signedIn) {
        Log.d(Gimi.TAG, "sign-in ready, signed in: " + signedIn);
    }
}
