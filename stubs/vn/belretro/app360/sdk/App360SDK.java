package vn.belretro.app360.sdk;

import android.content.Context;

// Stands in for the app360 sign-in SDK's entry that the Gimi rewards SDK initialises: a plain
// stand-in that signs nobody in and reports that at once.
public class App360SDK {

    public interface InitListener {
        void onInitialized(boolean signedIn);
    }

    public static void initialize(String appKey, String appSecret, Context context, InitListener listener) {
        listener.onInitialized(false);
    }
}
