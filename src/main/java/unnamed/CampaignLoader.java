/*
 * Fetches campaigns in run and hands the filtered list back on the thread that constructed the
 * loader, through a Handler made there, so that thread needs a Looper. The caller sets the
 * listener, calls setScope(CAMPAIGNS) to build the request, then runs the loader on the executor.
 * run sends the request, maps the JSON reply onto Campaigns, drops campaigns whose package is
 * installed, and posts the list, or null on failure. It then shuts the executor down.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.soldavio.lib.OnCompletePigxu;
import com.soldavio.lib.dto.CampaignDTO;
import com.soldavio.lib.dto.Campaigns;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public final class CampaignLoader implements Runnable {
    OnCompletePigxu listener;
    private final String baseUrl = "https://api.adlib.example";
    /**
     * With the default NONE, run sends nothing and only shuts the executor down.
     */
    private DataScope scope = DataScope.NONE;
    private Context context;
    private ExecutorService executor;
    private HttpRequest2 request;
    private Handler handler;

    public CampaignLoader(Context context, ExecutorService executor) {

        this.context = context;
        this.executor = executor;
        this.handler = new Handler();
    }

    public final void setListener(OnCompletePigxu listener) {
        this.listener = listener;
    }

    /**
     * Only CAMPAIGNS creates a request, replacing any earlier one. NONE keeps whatever request
     * existed, and that request gets the deviceId and platform parameters added again.
     */
    public final void setScope(DataScope scope) {

        this.scope = scope;

        switch (scope) {
            case CAMPAIGNS:
                this.request = new HttpRequest2("https://api.adlib.example/distribution");
                break;
            case NONE:
                break;
        }

        if (this.request != null) {
            this.request.addParam("deviceId", AppUtils.getAndroidId(this.context));
            this.request.addParam("platform", "android");
        }
    }

    @Override
    public final void run() {
        switch (this.scope) {
            case CAMPAIGNS:
                HttpResponse2 response;
                // A constant is compared with itself, so the request is always sent with POST.
                if (HttpMethod2.POST == HttpMethod2.POST) {
                    response = this.request.execute("POST");
                } else {
                    response = this.request.execute("GET");
                }
                String body = response.body;
                int statusCode = response.statusCode;
                new Object();

                // Only status 200 counts as success; any other code delivers null.
                if (statusCode == 200) {
                    Object campaigns;
                    try {
                        campaigns = AppUtils.fromJson(Campaigns.class, new JSONObject(body));
                        if (campaigns == null) {
                            deliverCampaigns(null);
                        } else {

                            /** Join installed package names*/
                            ArrayList<CampaignDTO> results = ((Campaigns) campaigns).results;

                            String installedPackages = joinInstalledPackages(this.context);
                            Iterator<CampaignDTO> iterator = results.iterator();
                            /** Delete have installed campaigns*/
                            while (iterator.hasNext()) {
                                CampaignDTO campaign = iterator.next();
                                // The leading comma makes the match exact. With installed list
                                // "a.b,c.d,", the text ",a.b,c.d," contains ",c.d," but not ",c,",
                                // so a campaign for package "c" stays.
                                if ((!AppUtils.isEmptyOrNull(campaign.packageName)) && (("," + installedPackages).contains("," + campaign.packageName + ","))) {
                                    iterator.remove();
                                }
                            }
                            deliverCampaigns(results);
                        }

                    } catch (JSONException e) {

                        deliverCampaigns(null);
                    }
                } else {
                    deliverCampaigns(null);
                }
                break;
            case NONE:
                break;
        }
        // After one run the executor accepts no further tasks.
        if (this.executor != null) {
            this.executor.shutdown();
        }
    }

    /**
     * Without a listener the result is dropped after a console message; otherwise it reaches the
     * listener on the Handler's thread.
     */
    private void deliverCampaigns(ArrayList<CampaignDTO> listCampaign) {
        if (this.listener == null) {
            System.out.println("Ch\ufffda set interface...");
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCompletePigxu(listCampaign);
                }
            });
        }
    }

    /**
     * Lists packages whose FLAG_SYSTEM bit is clear, each followed by a comma, e.g. "a.b,c.d,";
     * returns an empty string when none qualify.
     */
    private static String joinInstalledPackages(Context context) {
        List<ApplicationInfo> installedApplications = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        StringBuilder stringBuilder = new StringBuilder();
        for(ApplicationInfo info:installedApplications){
            if((ApplicationInfo.FLAG_UPDATED_SYSTEM_APP & info.flags) != 1 && (ApplicationInfo.FLAG_SYSTEM & info.flags) != ApplicationInfo.FLAG_SYSTEM){
                stringBuilder.append(info.packageName+",");
            }
        }
        return stringBuilder.toString();
    }
}
