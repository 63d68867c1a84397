/*
 * Collects stateless helpers for screen metrics, dp conversion, opening a browser, system bar
 * sizes, byte formatting, location state and a campaign position lookup. Each method reads what it
 * needs from the Activity, Context or campaign passed in. Only getNavigationBarHeight calls
 * another method here, using isLargeScreen to choose which system dimension to look up.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.Uri;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import net.telrero.launcher.yolomodel.pigxucampaign.PigxuCampaign;
import net.telrero.launcher.yolomodel.pigxucampaign.PigxuData;

public class DeviceUtils {
    public static int[] getDisplaySize(Activity callingActivity) {
        // Returns the default display's size in pixels as a two-element array, with width at index
        // 0 and height at index 1.
        Display display = callingActivity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();  // deprecated
        int height = display.getHeight();  // deprecated
        return new int[] { width, height };
    }
    public static int dpToPx(float dp, Context context){
        float density = context.getResources().getDisplayMetrics().density;
        // Truncates toward zero instead of rounding: 10.5 dp at density 1.5 gives 15.75, which is
        // returned as 15.
        return (int)(dp * density);
    }
    public static void openUrl(Context context, String url) {
        try{
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://"))
                url = "http://" + url;
            browserIntent.setData(Uri.parse(url));
            context.startActivity(browserIntent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system dimension does not exist, which leaves the
        // result at 0.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getNavigationBarHeight(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        // A permanent menu key or back key is taken to mean there is no on-screen navigation bar,
        // so such devices report 0.
        if (!hasMenuKey && !hasBackKey) {
            Resources resources = context.getResources();
            int orientation = context.getResources().getConfiguration().orientation;
            int resourceId;

            // Control whether to return the height of the navigation bar in portrait or landscape,
            // and if it's large screen, return only the height of the navigation bar.
            if (isLargeScreen(context)) {
                resourceId = resources.getIdentifier(
                        orientation == Configuration.ORIENTATION_PORTRAIT
                                ? "navigation_bar_height"
                                : "navigation_bar_height_landscape",
                        "dimen", "android"
                );
            } else {
                // On smaller screens in landscape, the width resource is read instead of a
                // landscape height.
                resourceId = resources.getIdentifier(
                        orientation == Configuration.ORIENTATION_PORTRAIT
                                ? "navigation_bar_height"
                                : "navigation_bar_width",                       "dimen", "android"
                );
            }

            if (resourceId > 0) {
                return context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    private static boolean isLargeScreen(Context context) {
        // Masks out the size bits of screenLayout, so large and xlarge screens count while normal
        // and small do not.
        int screenSize = context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean hasCampaignPosition(PigxuCampaign campaign, int position){
        boolean result = false;
        // Positions are checked only when the data list exists and the DTO list is non-empty. A
        // data entry with position 0 returns false at once, even if an earlier entry matched.
        if(campaign.getData() != null && campaign.getCampaignDTOList() != null && campaign.getCampaignDTOList().size() != 0){
            for (PigxuData pigxuData : campaign.getData()) {
                if(pigxuData.getPosition() == 0)
                    return false;
                if(pigxuData.getPosition() == position)
                    result = true;
            }
        }
        return result;
    }

    public static String formatBytes(long bytes) {
        // The thresholds are strict, so exactly 1024 bytes prints "1024B" and 1536 prints
        // "1.50KB". Decimals follow the default locale.
        if(bytes > 1073741824)
            return String.format("%.2fGB", (float)bytes / 1073741824.f);
        if (bytes > 1048576)
            return String.format("%.2fMB", (float)bytes / 1048576.0f);
        if (bytes > 1024)
            return String.format("%.2fKB", (float)bytes / 1024.0f);
        else
            return String.format("%dB", bytes);
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = null;
        boolean gps_enabled = false, network_enabled = false;
        if(locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        // exceptions will be thrown if provider is not permitted.
        try {gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);} catch(Exception ex) {}
        try {network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER); } catch(Exception ex) {}

        // Either provider being on counts as enabled, and a provider whose check threw counts as
        // off.
        return gps_enabled || network_enabled;
    }

}
