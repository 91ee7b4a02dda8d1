/*
 * Routes every query, insert, update and delete to the table named by the first facade whose
 * matcher accepts the URI. All facades share one database file. Schema creation and upgrades are
 * handed to VersioningContentProviderManager together with the whole facade list. The database
 * opens lazily: the helper's onCreate runs on the first getReadableDatabase or getWritableDatabase
 * call, not in the provider's onCreate.
 */
package com.dradatro.android.common.contentProvider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.behaviour.BehaviourContentProviderManager;
import com.dradatro.android.common.contentProvider.behaviour.BehaviourFacade;
import com.dradatro.android.common.contentProvider.versioning.VersioningContentProviderManager;
import com.dradatro.android.common.contentProvider.versioning.VersioningFacade;

import java.util.Arrays;
import java.util.List;

/**
 * Serves "<packageName>.contentProvider.SQLite": each URI goes to the table of the facade that
 * matches it. The schema is created and upgraded per facade through
 * VersioningContentProviderManager, VersioningFacade first.
 */
public class SQLiteContentProvider extends ContentProvider
{
    private List<ContentProviderFacade> facades;
    private SQLiteOpenHelper openHelper;

    @Override
    public boolean onCreate()
    {
        final Context context = getContext();
        // List order is the lookup order in getTable and getType, and the order in which the
        // schema manager receives the facades.
        facades = Arrays.<ContentProviderFacade>asList(new VersioningFacade(context), new BehaviourFacade(context));
        // The helper's version is fixed at 1; per-facade versions are left to the schema manager.
        openHelper = new SQLiteOpenHelper(context, "contentProvider.db", null, 1)
        {
            @Override
            public void onCreate(SQLiteDatabase db)
            {
                VersioningContentProviderManager.getInstance(context).onCreate(db, facades);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
            {
                VersioningContentProviderManager.getInstance(context).onUpgrade(db, facades);
            }
        };
        BehaviourContentProviderManager.initialize(context.getApplicationContext());
        return true;
    }

    private String getTable(Uri uri)
    {
        // First match wins. Unknown URIs throw IllegalArgumentException, which query, insert,
        // update and delete pass on to the caller.
        for (ContentProviderFacade facade : facades)
        {
            int code = facade.matchesUri(uri);
            if (code != UriMatcher.NO_MATCH)
            {
                return facade.getTable(code);
            }
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public String getType(Uri uri)
    {
        for (ContentProviderFacade facade : facades)
        {
            if (facade.matchesUri(uri) != UriMatcher.NO_MATCH)
            {
                return facade.getType(uri);
            }
        }
        // Unlike getTable, an unknown URI gives null here rather than an exception.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        // Group-by and having clauses are always null here.
        return openHelper.getReadableDatabase().query(getTable(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        long id = openHelper.getWritableDatabase().insert(getTable(uri), null, values);
        // SQLiteDatabase.insert returns -1 on failure, which is reported as a null URI; otherwise
        // the row id is appended, e.g. .../behaviour/7.
        return id == -1 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return openHelper.getWritableDatabase().update(getTable(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return openHelper.getWritableDatabase().delete(getTable(uri), selection, selectionArgs);
    }
}
