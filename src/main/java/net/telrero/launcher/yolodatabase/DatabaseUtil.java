/*
 * Deletes a popular-site row through the application-wide DAO session.
 */
package net.telrero.launcher.yolodatabase;

import net.telrero.launcher.yolo.LauncherApplication;
import net.telrero.launcher.yolodatabase.daomaster.PopularSite;

/**
 * Writes to the app's greenDAO database.
 */
public class DatabaseUtil {

    public static void removePopularSite(PopularSite site) {
        // greenDAO deletes by the entity's id key, so the site must carry the id of a stored row.
        LauncherApplication.getInstance().getDaoSession().getPopularSiteDao().delete(site);
    }
}
