/*
 * Loads and saves Behaviour records at BehaviourFacade.CONTENT_URI_BEHAVIOUR, mapping Behaviour
 * fields to the _id, count and updated_at columns. One process-wide instance is created by the
 * first getInstance(Context) or initialize call. That instance keeps the first context for every
 * resolver call. Each read or write runs as a ContentProviderManagerOperation through
 * unsafeExecute, so none of them take the base class lock. Reads return new Behaviour(id) rather
 * than null when an id has no row.
 */
package com.dradatro.android.common.contentProvider.behaviour;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.util.LongSparseArray;

import com.dradatro.android.common.behaviour.Behaviour;
import com.dradatro.android.common.contentProvider.BaseContentProviderManager;

import java.util.List;

public class BehaviourContentProviderManager extends BaseContentProviderManager
{
    /**
     * Set once; later getInstance(Context) calls return it and ignore their context argument.
     */
    private static BehaviourContentProviderManager instance;
    final Context context;

    public static BehaviourContentProviderManager getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (syncObject)
            {
                if (instance == null)
                {
                    instance = new BehaviourContentProviderManager(context);
                }
            }
        }
        return instance;
    }

    public static void initialize(Context context)
    {
        getInstance(context);
    }

    /**
     * Throws NullPointerException until initialize or getInstance(Context) has run at least once.
     */
    public static BehaviourContentProviderManager getInstance()
    {
        if (instance == null)
        {
            throw new NullPointerException("You must initialize this singleton with the application context to use this method.");
        }
        return instance;
    }

    private static Object syncObject = new Object();

    /**
     * Public, so separate instances can be created outside the singleton.
     */
    public BehaviourContentProviderManager(Context context)
    {
        this.context = context;
    }

    /**
     * Reads the row whose _id equals id; no row, a null cursor or any query exception yields new
     * Behaviour(id).
     */
    public Behaviour getBehaviour(final long id)
    {
        ContentProviderManagerOperation<Behaviour> operation = new ContentProviderManagerOperation<Behaviour>()
        {
            @Override
            public void execute()
            {

                try
                {
                    Cursor cursor = context.getContentResolver().query(BehaviourFacade.CONTENT_URI_BEHAVIOUR, null, "_id=?", new String[] { Long.toString(id) }, null);
                    if (cursor != null && cursor.moveToNext())
                    {
                        Behaviour behaviour = getBehaviourFromCursor(cursor);
                        closeCursor(cursor);
                        setResult(behaviour);
                        // Returns early so the fallback setResult below does not overwrite the
                        // loaded record.
                        return;
                    }
                    closeCursor(cursor);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                setResult(new Behaviour(id));
            }
        };

        unsafeExecute(operation);
        return operation.getResult();
    }

    public LongSparseArray<Behaviour> getBehaviours(final List<Long> ids)
    {
        ContentProviderManagerOperation<LongSparseArray<Behaviour>> operation = new ContentProviderManagerOperation<LongSparseArray<Behaviour>>()
        {
            @Override
            public void execute()
            {
                LongSparseArray<Behaviour> result = new LongSparseArray<Behaviour>();
                // Set before the early return, so a null or empty id list gives an empty array
                // rather than null.
                this.setResult(result);

                if (ids == null || ids.size() < 1)
                {
                    return;
                }

                try
                {
                    boolean first = true;

                    // one "?" placeholder per requested id
                    String selectionArgs[] = new String[ids.size()];
                    // The opening ? is already present, so the first pass adds none: for ids [5,
                    // 9, 12] the result is "_id IN(?, ?, ?)" with args "5", "9", "12".
                    String where = "_id IN(?";
                    for (int i = 0; i < ids.size(); i++)
                    {
                        if (first)
                        {
                            first = false;
                        }
                        else
                        {
                            where = where.concat(", ?");
                        }
                        selectionArgs[i] = Long.toString(ids.get(i));
                    }
                    where = where.concat(")");

                    Cursor cursor = context.getContentResolver().query(BehaviourFacade.CONTENT_URI_BEHAVIOUR, null, where, selectionArgs, null);

                    Behaviour behaviour;
                    if (cursor != null)
                    {
                        while (cursor.moveToNext())
                        {
                            behaviour = getBehaviourFromCursor(cursor);
                            // Keyed by the id read from the row, so a repeated requested id still
                            // yields one entry.
                            result.put(behaviour.getId(), behaviour);
                        }

                        closeCursor(cursor);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Runs even after a query exception, so every requested id gets an entry, new
                // Behaviour(id) where no row came back.
                for (int i = 0; i < ids.size(); i++)
                {
                    if (result.get(ids.get(i)) == null)
                    {
                        result.put(ids.get(i), new Behaviour(ids.get(i)));
                    }
                }
            }
        };

        unsafeExecute(operation);
        return operation.getResult();
    }

    /**
     * Updates by id when the id is positive, and inserts when the id is zero or negative or no row
     * changed. Returns true; resolver exceptions propagate to the caller.
     */
    public boolean saveBehaviour(final Behaviour behaviour)
    {
        ContentProviderManagerOperation<Boolean> operation = new ContentProviderManagerOperation<Boolean>()
        {
            @Override
            public void execute()
            {
                ContentValues values = getContentValuesFromBehaviour(behaviour);

                int updated = 0;
                if (behaviour.getId() > 0)
                {
                    updated = context.getContentResolver().update(BehaviourFacade.CONTENT_URI_BEHAVIOUR, values, "_id=?", new String[] { String.valueOf(behaviour.getId()) });
                }
                if (updated == 0)
                {
                    // The insert sends the same values as the update, _id included.
                    context.getContentResolver().insert(BehaviourFacade.CONTENT_URI_BEHAVIOUR, values);
                }

                setResult(true);
            }
        };

        unsafeExecute(operation);
        return operation.getResult();
    }

    /**
     * These column names must match those read in getBehaviourFromCursor.
     */
    final ContentValues getContentValuesFromBehaviour(Behaviour behaviour)
    {
        ContentValues values = new ContentValues();
        values.put("_id", behaviour.getId());
        values.put("count", behaviour.getCount());
        values.put("updated_at", behaviour.getUpdatedAt());
        return values;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException for a missing column; both read
     * methods catch it and fall back to new Behaviour(id).
     */
    final Behaviour getBehaviourFromCursor(Cursor cursor)
    {
        Behaviour behaviour = new Behaviour();
        behaviour.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        behaviour.setCount(cursor.getLong(cursor.getColumnIndexOrThrow("count")));
        behaviour.setUpdatedAt(cursor.getLong(cursor.getColumnIndexOrThrow("updated_at")));
        return behaviour;
    }
}
