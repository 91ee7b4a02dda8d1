/*
 * Records and applies per-facade schema versions stored in the facadeVersions table. While the
 * database is being created or upgraded, onCreate and onUpgrade walk the given facades with the
 * database handle they receive, run each facade's SQL in a transaction and write the facade's
 * current version into that table inside the same transaction. Outside those callbacks, the
 * String-only getter and setter reach the same table through the ContentResolver at
 * VersioningFacade.CONTENT_URI_FACADE_VERSION. That URI is set only by the VersioningFacade
 * constructor, so one must be built before these two methods are called. Every public method wraps
 * its work in a ContentProviderManagerOperation, passes it to execute, and then reads the
 * operation's result.
 */
package com.dradatro.android.common.contentProvider.versioning;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dradatro.android.common.contentProvider.BaseContentProviderManager;
import com.dradatro.android.common.contentProvider.ContentProviderFacade;
import com.dradatro.android.common.contentProvider.versioning.VersioningFacade.FacadeVersionTable;

import java.util.ArrayList;
import java.util.List;

public class VersioningContentProviderManager extends BaseContentProviderManager {

    private static final String TAG = "VersioningContentProviderManager";

    /**
     * Marks a facade name with no row in the version table; onUpgrade uses it to choose creation
     * over upgrade.
     */
    public static final int FACADE_NOT_INSTALLED = -1;
    private static VersioningContentProviderManager instance;
    Context context;

    public VersioningContentProviderManager(Context context) {
        this.context = context;
    }

    /**
     * Builds the shared instance on first call from the application context, not the caller's
     * context; later calls ignore their argument.
     */
    public static VersioningContentProviderManager getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new VersioningContentProviderManager(appContext);
        }

        return instance;
    }

    /**
     * Reads the stored version through the ContentResolver, so it needs CONTENT_URI_FACADE_VERSION
     * to be set already.
     */
    public int getInstalledFacadeVersion(final String facadeName) {
        ContentProviderManagerOperation<Integer> operation = new ContentProviderManagerOperation<Integer>() {
            @Override
            public void execute() {
                int result = FACADE_NOT_INSTALLED;
                Cursor cursor = context.getContentResolver().query(VersioningFacade.CONTENT_URI_FACADE_VERSION, null, "facadeName=?", new String[]{facadeName}, null);
                if (cursor != null) {
                    // Only the first matching row is read; with no row the result stays
                    // FACADE_NOT_INSTALLED.
                    if (cursor.moveToNext()) {
                        result = cursor.getInt(cursor.getColumnIndex(FacadeVersionTable.FACADE_VERSION));
                    }
                    cursor.close();
                }

                setResult(result);
            }
        };

        execute(operation);
        return operation.getResult();
    }

    /**
     * Queries the given database directly, for use inside onCreate and onUpgrade where that handle
     * is passed in.
     */
    final int getInstalledFacadeVersion(SQLiteDatabase database, String facadeName) {
        int version = FACADE_NOT_INSTALLED;
        try {
            Cursor cursor = database.query(FacadeVersionTable.TABLE_NAME, FacadeVersionTable.COLUMNS, "facadeName=?", new String[]{facadeName}, null, null, null);

            if (cursor != null) {
                if (cursor.moveToNext()) {
                    version = cursor.getInt(cursor.getColumnIndex(FacadeVersionTable.FACADE_VERSION));
                }
                cursor.close();
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        return version;
    }

    /**
     * Upserts the version row on the given database: update by name first, insert if nothing
     * matched; returns true when no exception occurred.
     */
    public boolean setInstalledFacadeVersion(final SQLiteDatabase database, final String facadeName, final int version) {
        ContentProviderManagerOperation<Boolean> operation = new ContentProviderManagerOperation<Boolean>() {
            @Override
            public void execute() {
                final ContentValues values = new ContentValues();
                values.put(FacadeVersionTable.FACADE_VERSION, version);
                values.put(FacadeVersionTable.FACADE_UPDATED_AT, System.currentTimeMillis());
                boolean result = false;
                database.beginTransaction();
                try {
                    int rowsChanged = database.update(FacadeVersionTable.TABLE_NAME, values, "facadeName=?", new String[]{facadeName});
                    if (rowsChanged == 0) {
                        // The name is added only on the insert path, because the update finds its
                        // row by name and leaves that column as it is.
                        values.put(FacadeVersionTable.FACADE_NAME, facadeName);
                        database.insert(FacadeVersionTable.TABLE_NAME, null, values);
                    }

                    database.setTransactionSuccessful();
                    result = true;
                } catch (Exception ex) {
                    Log.e(TAG, ex.getMessage());
                } finally {
                    database.endTransaction();
                }

                setResult(result);
            }
        };
        execute(operation);
        return operation.getResult();
    }

    /**
     * Resolver-based upsert that looks up the current row first; an insert counts as success
     * without checking its returned URI, while an update succeeds only if exactly one row changed.
     */
    public boolean setInstalledFacadeVersion(final String facadeName, final int version) {
        ContentProviderManagerOperation<Boolean> operation = new ContentProviderManagerOperation<Boolean>() {
            @Override
            public void execute() {
                boolean result = false;

                // Looks up the current version to decide between insert and update.
                int oldVersion = getInstalledFacadeVersion(facadeName);

                final ContentValues values = new ContentValues();
                values.put(FacadeVersionTable.FACADE_VERSION, version);
                values.put(FacadeVersionTable.FACADE_UPDATED_AT, System.currentTimeMillis());

                ContentResolver contentResolver = context.getContentResolver();
                if (oldVersion == FACADE_NOT_INSTALLED) {
                    values.put(FacadeVersionTable.FACADE_NAME, facadeName);
                    contentResolver.insert(VersioningFacade.CONTENT_URI_FACADE_VERSION, values);
                    result = true;
                } else {
                    int rowsChanged = contentResolver.update(VersioningFacade.CONTENT_URI_FACADE_VERSION, values, "facadeName= ? ", new String[]{facadeName});
                    if (rowsChanged == 1)
                        result = true;
                }

                setResult(result);
            }
        };
        execute(operation);
        return operation.getResult();
    }

    /**
     * For each facade, creates it when no version is stored and upgrades it when the stored
     * version is below getCurrentVersion(); equal or higher versions are left alone.
     */
    public void onUpgrade(final SQLiteDatabase database, final List<ContentProviderFacade> facades) {
        execute(new ContentProviderManagerOperation<Void>() {
            @Override
            public void execute() {
                if (facades != null && facades.size() != 0) {
                    for (ContentProviderFacade facade : facades) {
                        int installedVersion = getInstalledFacadeVersion(database, facade.getName());
                        if (installedVersion == FACADE_NOT_INSTALLED)
                            createFacade(database, facade);
                        else if (installedVersion < facade.getCurrentVersion())
                            upgradeFacade(database, facade, installedVersion);
                    }
                }
            }
        });
    }

    /**
     * Creates every facade unconditionally, without reading stored versions.
     */
    public void onCreate(final SQLiteDatabase database, final List<ContentProviderFacade> facades) {
        execute(new ContentProviderManagerOperation<Void>() {
            @Override
            public void execute() {
                if (facades != null && facades.size() != 0) {
                    for (ContentProviderFacade facade : facades) {
                        createFacade(database, facade);
                    }
                }
            }
        });
    }

    /**
     * Runs the facade's upgrade SQL and then records the new version in one transaction.
     */
    final void upgradeFacade(final SQLiteDatabase database, ContentProviderFacade facade, final int fromVersion) {
        List<String> statements = facade.onUpgrade(fromVersion, facade.getCurrentVersion());
        // When the facade returns no statements, nothing runs and the stored version stays at
        // fromVersion.
        if (statements.size() >= 1) {
            database.beginTransaction();
            try {
                for (String statement : statements)
                    database.execSQL(statement);
                // Calling this inside the open transaction makes its own begin and end nested in
                // this one, so the SQL and the version row commit together.
                setInstalledFacadeVersion(database, facade.getName(), facade.getCurrentVersion());
                database.setTransactionSuccessful();
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            } finally {
                database.endTransaction();
            }
        }
    }

    final void createFacade(final SQLiteDatabase database, ContentProviderFacade facade) {
        // Tables come first, then indexes, then initial data, so indexes and inserts find their
        // tables already created.
        List<String> statements = new ArrayList<String>();
        statements.addAll(facade.getCreateTableStatements());
        statements.addAll(facade.getCreateIndexStatements());
        statements.addAll(facade.getCreateInitialDataStatements());

        // A facade with no statements at all gets no version row written.
        if (statements.size() >= 1) {
            database.beginTransaction();
            try {
                for (String statement : statements)
                    database.execSQL(statement);
                setInstalledFacadeVersion(database, facade.getName(), facade.getCurrentVersion());
                database.setTransactionSuccessful();
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            } finally {
                database.endTransaction();
            }
        }
    }
}
