/*
 * Base for one slice of a shared content provider. Subclasses register their URI paths through
 * addUri and map match codes to table names and types. Their create, index, seed-data and upgrade
 * statement lists, together with their name and version, feed schema management.
 */
package com.dradatro.android.common.contentProvider;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import java.util.List;

/**
 * One part of the app's SQLite content provider: the URIs it answers, their tables, and the
 * statements that create and upgrade its schema. Versions are tracked per facade name.
 */
public abstract class ContentProviderFacade {

    private final Context context;
    /**
     * Starts with NO_MATCH as the root code, so unregistered URIs match -1.
     */
    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public ContentProviderFacade(Context context) {
        this.context = context;
    }

    /**
     * Registers path under this facade's authority with the given match code.
     */
    protected void addUri(String path, int code) {
        // This calls the abstract getAuthority, and subclasses call addUri from their
        // constructors. So getAuthority must not rely on subclass fields that are not yet set.
        uriMatcher.addURI(getAuthority(context), path, code);
    }

    /**
     * @return the code registered for the URI, or UriMatcher.NO_MATCH (-1)
     */
    public int matchesUri(Uri uri) {
        return uriMatcher.match(uri);
    }

    public abstract String getAuthority(Context context);

    public abstract List<String> getCreateTableStatements();

    public abstract List<String> getCreateIndexStatements();

    public abstract List<String> getCreateInitialDataStatements();

    public abstract String getType(Uri uri);

    public abstract String getTable(int code);

    public abstract List<String> onUpgrade(int fromVersion, int toVersion);

    public abstract String getName();

    public abstract int getCurrentVersion();
}
