/*
 * Checks that Robolectric starts LauncherApplication from the manifest, and that its singleton,
 * page and widget stores, download notification helper, service manager, default preferences and
 * light palette are ready at start. It then round-trips a PopularSite through the DAO session to
 * show the database is usable.
 */
package net.telrero.launcher.yolo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import net.telrero.launcher.yolodatabase.daomaster.PopularSite;
import net.telrero.launcher.yolodatabase.daomaster.PopularSiteDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LightTheme;

@RunWith(RobolectricTestRunner.class)
public class LauncherApplicationTest {

    @Test
    public void startsAsTheManifestApplicationWithItsServices() {
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();

        assertSame(app, LauncherApplication.getInstance());
        assertNotNull(app.getPageStore());
        assertNotNull(app.getWidgetStore());
        assertNotNull(app.downloadNotification);
        assertNotNull(app.getServiceManager());
        // The default latitude is already stored at start; a delta of 0 demands the exact float.
        assertEquals(21.013105f, app.getPreferences().getFloat("LOCATION_LATITUDE", 0f), 0f);
        assertTrue(app.getTaskRunner().getPalette() instanceof LightTheme);

        PopularSiteDao dao = app.getDaoSession().getPopularSiteDao();
        PopularSite site = new PopularSite(null, "Example", "https://example.org", null, 0xFF3366CC);
        long id = dao.insert(site);
        // Detaching takes the entity out of the session, so load builds a new object from the
        // stored row, as assertNotSame confirms.
        dao.detach(site);
        PopularSite back = dao.load(id);
        assertNotSame(site, back);
        assertEquals("Example", back.getLabel());
        assertEquals("https://example.org", back.getUrl());
        // 0xFF3366CC is a negative int; an exact match shows the alpha byte survived storage.
        assertEquals(0xFF3366CC, back.getColor());
    }
}
