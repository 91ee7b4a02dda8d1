/*
 * Registers one URI path, behaviour, under the app's SQLite provider authority and maps its match
 * code to the behaviours table. It creates no indexes or seed data and returns no upgrade
 * statements. It reports schema version 1 under the name BehaviourFacade.
 */
package com.dradatro.android.common.contentProvider.behaviour;

import android.content.Context;
import android.net.Uri;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;
import com.dradatro.android.common.util.TableBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Facade that owns the behaviours table (_id, count, updated_at) read and written by
 * BehaviourContentProviderManager.
 */
public class BehaviourFacade extends ContentProviderFacade {

    public static final int CODE_BEHAVIOUR = 1;
    /**
     * Assigned in the constructor and null until a BehaviourFacade exists.
     */
    public static Uri CONTENT_URI_BEHAVIOUR;

    public static final String PATH_BEHAVIOUR = "behaviour";
    public static final String TABLE_NAME = "behaviours";

    public BehaviourFacade(Context context) {
        super(context);

        CONTENT_URI_BEHAVIOUR = Uri.parse("content://" + getAuthority(context) + "/" + PATH_BEHAVIOUR);

        addUri(PATH_BEHAVIOUR, CODE_BEHAVIOUR);
    }

    @Override
    public String getAuthority(Context context) {
        return context.getPackageName() + ".contentProvider.SQLite";
    }

    @Override
    public List<String> getCreateTableStatements() {
        return Arrays.asList(new TableBuilder(TABLE_NAME)
                .addColumn("_id", "integer", true, false, null)
                .addColumn("count", "integer")
                .addColumn("updated_at", "integer")
                .build());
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
        // The type string is the path itself rather than a MIME type; any other URI gives null.
        return matchesUri(uri) == CODE_BEHAVIOUR ? PATH_BEHAVIOUR : null;
    }

    @Override
    public String getTable(int code) {
        // CODE_BEHAVIOUR is the only code registered, so it is the only one the provider's
        // matching can pass in.
        return code == CODE_BEHAVIOUR ? TABLE_NAME : null;
    }

    @Override
    public List<String> onUpgrade(int fromVersion, int toVersion) {
        return new ArrayList<String>();
    }

    @Override
    public String getName() {
        return "BehaviourFacade";
    }

    @Override
    public int getCurrentVersion() {
        return 1;
    }
}
