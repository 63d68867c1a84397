/*
 * Maps PopularSite objects to the POPULAR_SITE table for greenDAO. It creates and drops the table,
 * binds an entity's fields to statement parameters, and reads rows back into new or existing
 * entities. Column positions are fixed by the Properties ordinals 0 to 4. createTable, bindValues
 * and both readEntity methods must all follow that same order, so adding a column means changing
 * each of them and the schema version.
 */
package net.telrero.launcher.yolodatabase.daomaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "POPULAR_SITE". In greenDAO 2.1.0's generated form.
 */
public class PopularSiteDao extends AbstractDao<PopularSite, Long> {

    public static final String TABLENAME = "POPULAR_SITE";

    /**
     * Properties of entity PopularSite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The id maps to _id, the column name Android cursor adapters expect.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Label = new Property(1, String.class, "label", false, "LABEL");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property IconLink = new Property(3, String.class, "iconLink", false, "ICON_LINK");
        public final static Property Color = new Property(4, int.class, "color", false, "COLOR");
    };

    public PopularSiteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An INTEGER PRIMARY KEY column aliases SQLite's rowid, so a row inserted with a null id
        // gets a new number.
        db.execSQL("CREATE TABLE " + constraint + "\"POPULAR_SITE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LABEL\" TEXT," + // 1: label
                "\"URL\" TEXT," + // 2: url
                "\"ICON_LINK\" TEXT," + // 3: iconLink
                "\"COLOR\" INTEGER NOT NULL );"); // 4: color
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POPULAR_SITE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PopularSite entity) {
        // The statement is reused, and a null field is skipped rather than bound. Without this
        // clear, a skipped field would keep the previous entity's value instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so the column at ordinal n binds at n+1; for example, id
            // at 0 binds at 1 and color at 4 binds at 5.
            stmt.bindLong(1, id);
        }

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(2, label);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        String iconLink = entity.getIconLink();
        if (iconLink != null) {
            stmt.bindString(4, iconLink);
        }
        // Color has no null check because it is a primitive int.
        stmt.bindLong(5, entity.getColor());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which lets one row carry
        // other tables' columns; with offset 0, the id is column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PopularSite readEntity(Cursor cursor, int offset) {
        PopularSite entity = new PopularSite( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // label
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // iconLink
                cursor.getInt(offset + 4) // color
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PopularSite entity, int offset) {
        // Refills an existing object in place, keeping the same instance the caller or identity
        // scope holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLabel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIconLink(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColor(cursor.getInt(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(PopularSite entity, long rowId) {
        // Writes the new row id back, so the caller's object has its key after insert and later
        // updates or deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PopularSite entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows update calls for this entity type.
        return true;
    }

}
