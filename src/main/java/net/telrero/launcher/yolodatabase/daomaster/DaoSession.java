/*
 * Gives one PopularSiteDao bound to this session. It is built from a clone of the master's config,
 * so this session's identity scope stays apart from other sessions.
 */
package net.telrero.launcher.yolodatabase.daomaster;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The session of the app's database: one DAO per entity. In greenDAO 2.1.0's generated form.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig popularSiteDaoConfig;

    private final PopularSiteDao popularSiteDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // This throws NullPointerException if the map lacks PopularSiteDao, which DaoMaster's
        // constructor registers.
        popularSiteDaoConfig = daoConfigMap.get(PopularSiteDao.class).clone();
        popularSiteDaoConfig.initIdentityScope(type);

        popularSiteDao = new PopularSiteDao(popularSiteDaoConfig, this);

        // Registration lets the session's generic insert, load and delete calls find this DAO for
        // PopularSite objects.
        registerDao(PopularSite.class, popularSiteDao);
    }

    public PopularSiteDao getPopularSiteDao() {
        return popularSiteDao;
    }
}
