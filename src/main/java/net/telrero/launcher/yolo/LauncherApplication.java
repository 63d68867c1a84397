/*
 * Application object that builds process-wide services once in onCreate and exposes them through
 * getters and a static instance. onCreate starts crash reporting and publishes itself, then
 * creates the two settings stores and opens private preferences with default coordinates. It then
 * builds the download notification, opens the database session, creates and applies the Theme
 * object and schedules an alarm. Every getter returns null until onCreate has run. The static
 * helpers forward package and search events to other singletons.
 */
package net.telrero.launcher.yolo;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;

import net.telrero.launcher.yolodatabase.daomaster.DaoMaster;
import net.telrero.launcher.yolodatabase.daomaster.DaoSession;
import net.telrero.launcher.yolodownloader.DownloadNotification;
import net.telrero.launcher.yolodownloader.RealSystemFacade;
import net.telrero.launcher.receiver.AlarmReceiver;

import unnamed.CrashReporting;
import unnamed.LauncherApp;
import unnamed.SearchResultsProvider;
import unnamed.ServiceManager;
import unnamed.SettingsObserverHub;
import unnamed.SettingsStore;
import unnamed.Theme;

public class LauncherApplication extends MultiDexApplication {

    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static LauncherApplication instance;

    public DownloadNotification downloadNotification;

    private SharedPreferences preferences;

    // Database variables:
    private DaoSession daoSession;

    public SettingsStore getPageStore() {
        return pageStore;
    }

    private SettingsStore pageStore;

    public SettingsObserverHub getWidgetStore() {
        return widgetStore;
    }

    private SettingsObserverHub widgetStore;

    public SharedPreferences getPreferences() {
        return preferences;
    }

    private Theme taskRunner;

    @Override
    public void onCreate() {
        super.onCreate();
        CrashReporting.init(this, new Crashlytics());

        // Published right after crash reporting, so code reached from the later steps can already
        // call getInstance.
        instance = this;

        pageStore = new SettingsStore();
        widgetStore = new SettingsObserverHub();

        // The preferences file is named after the package and private to the app, and
        // getPreferences hands out this same instance.
        preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // Each coordinate gets a fixed default value when none is stored yet. Each commit()
        // writes synchronously on the main thread.
        if (!preferences.contains("LOCATION_LATITUDE")) {
            preferences.edit().putFloat("LOCATION_LATITUDE", 21.0131050F).commit();
        }
        if (!preferences.contains("LOCATION_LONGITUDE")) {
            preferences.edit().putFloat("LOCATION_LONGITUDE", 105.817314F).commit();
        }

        serviceManager = ServiceManager.getInstance(this);

        // init service for downloader
        RealSystemFacade realSystemFacade = new RealSystemFacade(getApplicationContext());
        downloadNotification = new DownloadNotification(getApplicationContext(), realSystemFacade);

        // init database
        initDatabase();

        taskRunner = new Theme(this);
        taskRunner.apply(1);

        // A new receiver instance is used only to call setAlarm and is not kept.
        new AlarmReceiver().setAlarm(this);

    }
    // Service variables:

    private ServiceManager serviceManager;

    public ServiceManager getServiceManager() {
        return serviceManager;
    }

    public Theme getTaskRunner() {
        return taskRunner;
    }

    public static LauncherApplication getInstance() {
        return instance;
    }

    /**
     * Loads the launcher's items and apps again after a package was added, changed or removed.
     */
    public static void onPackagesChanged(Context context) {
        // init is called with the given context before the model is reached through getInstance
        // and refreshed.
        LauncherApp.init(context);
        LauncherApp.getInstance().model.refresh();
    }

    /**
     * Whether the standalone search may read the contacts; the search data is loaded again when
     * this changes.
     */
    public static void setContactAccess(Context context, boolean access) {
        // Static wrapper that needs only a Context, so callers don't need this application
        // instance.
        SearchResultsProvider.getInstance(context).setContactAccess(access);
    }

    /**
     * Loads the standalone search data again after its sources changed.
     */
    public static void reload(Context context) {
        SearchResultsProvider.getInstance(context).reload();
    }

    // Init database
    private void initDatabase() {
        // The database file is named after the package. greenDAO's DevOpenHelper drops and
        // recreates every table when the schema version rises.
        DaoMaster.DevOpenHelper dbHelper = new DaoMaster.DevOpenHelper(this,
                getPackageName(), null);
        // getWritableDatabase opens or creates the file synchronously, here on the main thread
        // during startup.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        // One session is kept for the life of the process and returned by getDaoSession.
        daoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
