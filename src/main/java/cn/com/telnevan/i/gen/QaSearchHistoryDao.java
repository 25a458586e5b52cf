/*
 * Keeps QaSearchHistory entries, each a keyword with a long time value, in the QA_SEARCH_HISTORY
 * table through greenDAO, keyed by the SQLite rowid. Entities are written through bindValues and
 * read back through readEntity. Both use the three-column order id, keyword, lastTime, which also
 * fixes the CREATE TABLE layout.
 */
package cn.com.telnevan.i.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.telnevan.i.dao.QaSearchHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class QaSearchHistoryDao extends AbstractDao<QaSearchHistory, Long> {

    public static final String TABLENAME = "QA_SEARCH_HISTORY";

    /**
     * Properties of entity QaSearchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Three properties, ordinals 0 to 2; the id is the primary key and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Keyword = new Property(1, String.class, "keyword", false, "KEYWORD");
        public final static Property LastTime = new Property(2, long.class, "lastTime", false, "LASTTIME");
    }


    public QaSearchHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public QaSearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // KEYWORD may be NULL, while LASTTIME is NOT NULL because its field is a primitive long.
        db.execSQL("CREATE TABLE " + constraint + "\"QA_SEARCH_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KEYWORD\" TEXT," + // 1: keyword
                "\"LASTTIME\" INTEGER NOT NULL );"); // 2: lastTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QA_SEARCH_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QaSearchHistory entity) {
        // Clearing bindings ensures a null id or keyword is written as NULL and not as a value
        // left from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A null keyword is stored as NULL, and readEntity turns it back into null.
        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(2, keyword);
        }
        // lastTime always has a value, so parameter 3 is bound every time.
        stmt.bindLong(3, entity.getLastTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QaSearchHistory entity) {
        // Same three parameters as the DatabaseStatement overload, for a raw SQLiteStatement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(2, keyword);
        }
        stmt.bindLong(3, entity.getLastTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the key at the first of this entity's columns, null if that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public QaSearchHistory readEntity(Cursor cursor, int offset) {
        // Reads id, keyword and lastTime from offsets 0, 1 and 2 after offset, the same order they
        // were bound.
        QaSearchHistory entity = new QaSearchHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // keyword
            cursor.getLong(offset + 2) // lastTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, QaSearchHistory entity, int offset) {
        // Refreshes an existing object from the row, overwriting all three fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastTime(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(QaSearchHistory entity, long rowId) {
        // Writes the generated rowid back as the id, e.g. rowId 7 makes getId() return 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(QaSearchHistory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(QaSearchHistory entity) {
        // Requires a non-null entity and reports whether its id has been assigned.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
