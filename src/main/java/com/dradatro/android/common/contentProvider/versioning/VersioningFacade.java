/*
 * Describes the facadeVersions table that holds one version row per facade name, and registers the
 * content URI through which the manager reads and writes that table. The constructor builds
 * CONTENT_URI_FACADE_VERSION from getAuthority and registers its path under code 1; getType and
 * getTable then turn a matched URI or code into the path string or the table name. The facade
 * reports itself as version 1, and its onUpgrade returns no statements.
 */
package com.dradatro.android.common.contentProvider.versioning;

import android.content.Context;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;
import com.dradatro.android.common.util.TableBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VersioningFacade extends ContentProviderFacade {

    public static final int CODE_FACADE_VERSION = 1;
    /**
     * Static but assigned only in the constructor, so it stays null until a VersioningFacade has
     * been built.
     */
    public static Uri CONTENT_URI_FACADE_VERSION;

    public static final String PATH_FACADE_VERSION = "facadeVersion";

    public static final class FacadeVersionTable {
        public static final String TABLE_NAME = "facadeVersions";

        public static final String ID = "_ID";
        public static final String FACADE_NAME = "facadeName";
        public static final String FACADE_VERSION = "facadeVersion";
        public static final String FACADE_UPDATED_AT = "facadeUpdatedAt";

        /**
         * Column order follows the create statement below.
         */
        public static final String[] COLUMNS = new String[]{ID, FACADE_NAME, FACADE_VERSION, FACADE_UPDATED_AT};

        public static String getCreateStatement() {
            return new TableBuilder(TABLE_NAME)
                    /* 1 */ .addColumn(ID, "integer", true, true, null)
                    /* 2 */ .addColumn(FACADE_NAME, "text")
                    /* 3 */ .addNumericColumn(FACADE_VERSION, "integer")
                    /* 4 */ .addColumn(FACADE_UPDATED_AT, "long")
                    .build();
        }
    }

    /**
     * Set on the first getAuthority call of an instance; for package "com.example.app" it becomes
     * "com.example.app.contentProvider.SQLite".
     */
    private static String AUTHORITY;
    boolean authorityCreated = false;

    public VersioningFacade(Context context) {
        super(context);

        // The URI is built before the path is registered, both under the same authority.
        CONTENT_URI_FACADE_VERSION = Uri.parse("content://" + getAuthority(context) + "/" + PATH_FACADE_VERSION);

        addUri(PATH_FACADE_VERSION, CODE_FACADE_VERSION);
    }

    @Override
    public String getAuthority(Context context) {
        if (!(authorityCreated)) {
            AUTHORITY = context.getPackageName() + ".contentProvider.SQLite";
            authorityCreated = true;
        }

        return AUTHORITY;
    }

    @Override
    public List<String> getCreateTableStatements() {
        return Arrays.asList(FacadeVersionTable.getCreateStatement());
    }

    @Override
    public List<String> getCreateIndexStatements() {
        return new ArrayList<String>();
    }

    @Override
    public List<String> getCreateInitialDataStatements() {
        return new ArrayList<String>();
    }

    @Override
    public String getType(Uri uri) {
        // URIs that do not match the registered path give null.
        String result = null;
        int matchCode = matchesUri(uri);
        switch (matchCode) {
            case CODE_FACADE_VERSION:
                result = PATH_FACADE_VERSION;
                break;
        }
        return result;
    }

    @Override
    public String getTable(int code) {
        // Any code other than CODE_FACADE_VERSION gives null.
        String table = null;
        switch (code) {
            case CODE_FACADE_VERSION:
                table = FacadeVersionTable.TABLE_NAME;
                break;
        }

        return table;
    }

    @Override
    public List<String> onUpgrade(int fromVersion, int toVersion) {
        // Empty list, so upgradeFacade runs nothing for this facade.
        List<String> statements = new ArrayList<String>();

        return statements;
    }

    @Override
    public String getName() {
        // Stored in the facadeName column as this facade's own key in the version table.
        return "VersioningFacade";
    }

    @Override
    public int getCurrentVersion() {
        return 1;
    }
}
