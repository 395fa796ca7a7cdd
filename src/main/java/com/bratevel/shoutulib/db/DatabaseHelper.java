/*
 * Opens the app's SQLite file through ORMLite and creates its one table on first use. getInstance
 * gives every caller the same helper, built on the application context. onCreate builds the column
 * list itself from Searchbean's fields sorted by name, so the column positions are fixed. No
 * upgrade step exists, so the schema stays as first created.
 */
package com.bratevel.shoutulib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.field.DatabaseFieldConfig;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's one SQLite database, holding the searchbean table (the stored search terms).
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "shoutu.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which is empty, so a schema change needs
     * code there too.
     */
    private static final int DATABASE_VERSION = 1;
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so two threads opening at once still get one helper. The application context
     * keeps the helper from holding whichever Activity asked first.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The columns go in the order Android's runtime lists the class's fields (by name: Id,
     * inserttime, orgtype, searchcontent, userid), which OneTableDao's SELECT * reads by position.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            Field[] declared = Searchbean.class.getDeclaredFields();
            // getDeclaredFields returns fields in no guaranteed order, so this sort is what fixes
            // the column positions.
            Arrays.sort(declared, (a, b) -> a.getName().compareTo(b.getName()));
            List<DatabaseFieldConfig> columns = new ArrayList<>();
            for (Field field : declared) {
                DatabaseFieldConfig column = DatabaseFieldConfig.fromField(connectionSource.getDatabaseType(), "searchbean", field);
                // A null config means ORMLite maps no column for that field, so the field is left
                // out of the table.
                if (column != null) {
                    columns.add(column);
                }
            }
            // a DAO of its own: DaoManager would hand back the one OneTableDao made, in the class's order
            TableUtils.createTable(new BaseDaoImpl<Searchbean, Integer>(connectionSource,
                    new DatabaseTableConfig<>(Searchbean.class, "searchbean", columns)) {
            });
        } catch (SQLException e) {
            // onCreate cannot throw the checked SQLException, so it is rethrown unchecked and the
            // database open fails instead of going on without the table.
            throw new IllegalStateException(e);
        }
    }

    /** Only version 1 exists so far. */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
