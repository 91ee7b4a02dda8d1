/*
 * Runs Android ContentResolver work as ContentProviderManagerOperation objects, whose execute()
 * stores an outcome with setResult. Each public helper builds such an operation, runs it through
 * execute(), then returns getResult(). execute() holds one lock shared by every instance and
 * subclass. Write helpers call begin(), then the resolver, then commit(), and call rollback() on
 * any exception. These hooks and appendReplaceUri do nothing here; subclasses may override them.
 */
package com.dradatro.android.common.contentProvider;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseContentProviderManager
{
    /**
     * Static, so execute() serializes operations across all instances and subclasses, not per
     * object.
     */
    private static Object semaphore = new Object();

    public abstract class ContentProviderManagerOperation<Result>
    {
        /**
         * Stays null until execute() calls setResult, so callers see null when an operation failed
         * before setting it.
         */
        private Result result;

        public abstract void execute();

        public void setResult(Result result)
        {
            this.result = result;
        }

        public Result getResult()
        {
            return result;
        }
    }

    /**
     * Static synchronized, so it locks the class object rather than semaphore; a null cursor is
     * ignored.
     */
    protected static synchronized void closeCursor(Cursor cursor)
    {
        if (cursor != null)
        {
            cursor.deactivate();
            cursor.close();
        }
    }

    public void execute(ContentProviderManagerOperation<?> operation)
    {
        synchronized (semaphore)
        {
            operation.execute();
        }
    }

    /**
     * Runs on the caller's thread without taking semaphore, so it can overlap operations run
     * through execute().
     */
    public void unsafeExecute(ContentProviderManagerOperation<?> operation)
    {
        operation.execute();
    }

    /**
     * Empty hooks: write helpers call begin before and commit after the resolver call, and call
     * rollback only from their catch blocks.
     */
    protected void rollback()
    {
    }

    protected void commit()
    {
    }

    protected void begin()
    {
    }

    public interface ICursorBinder<T>
    {
        T bind(Cursor cursor);
    }

    public interface IContentValueTransformable
    {
        ContentValues toContentValues();
    }

    /**
     * Wraps the element in a one-item list and returns its id, or -1 when the batch set no result
     * or returned none.
     */
    public <T extends IContentValueTransformable> int insert(final ContentResolver contentResolver, final String contentProviderAuthority, final Uri contentProviderUri, T element, boolean replaceOnConflict)
    {
        int valueID = -1;
        final List<Integer> result = insert(contentResolver, contentProviderAuthority, contentProviderUri, Arrays.asList(element), replaceOnConflict);
        if (result != null && result.size() > 0)
        {
            valueID = result.get(0);
        }

        return valueID;
    }

    public <T extends IContentValueTransformable> List<Integer> insert(final ContentResolver contentResolver, final String contentProviderAuthority, final Uri contentProviderUri, final List<T> values, final boolean replaceOnConflict)
    {
        ContentProviderManagerOperation<List<Integer>> operation = new ContentProviderManagerOperation<List<Integer>>()
        {
            @Override
            public void execute()
            {
                try
                {
                    // With replaceOnConflict the URI passes through appendReplaceUri, which
                    // returns it unchanged unless overridden.
                    Uri uri = replaceOnConflict ? appendReplaceUri(contentProviderUri) : contentProviderUri;

                    ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
                    for (IContentValueTransformable value : values)
                    {
                        operations.add(ContentProviderOperation.newInsert(uri).withValues(value.toContentValues()).build());
                    }

                    begin();
                    // All inserts go as one batch, which returns one ContentProviderResult per
                    // value in the same order.
                    ContentProviderResult[] contentProviderResults = contentResolver.applyBatch(contentProviderAuthority, operations);
                    commit();

                    List<Integer> valueIDList = new ArrayList<Integer>();
                    for (ContentProviderResult contentProviderResult : contentProviderResults)
                    {
                        // Each result URI's whole string is parsed as an integer; a parse failure
                        // goes to the catch, so no result is set.
                        valueIDList.add(Integer.parseInt(contentProviderResult.uri.toString()));
                    }
                    setResult(valueIDList);
                }
                catch (Exception e)
                {
                    rollback();
                    e.printStackTrace();
                }
            }

        };
        execute(operation);
        return operation.getResult();
    }

    protected Uri appendReplaceUri(Uri uri)
    {
        return uri;
    }

    /**
     * Reads every remaining row, drops rows the binder maps to null, then closes the cursor; a
     * null cursor yields null, not an empty list.
     */
    public <T> List<T> getRows(final Cursor cursor, final ICursorBinder<T> binder)
    {
        ContentProviderManagerOperation<List<T>> operation = new ContentProviderManagerOperation<List<T>>()
        {
            @Override
            public void execute()
            {
                if (cursor != null)
                {
                    List<T> objects = new ArrayList<T>();
                    while (cursor.moveToNext())
                    {
                        T value = binder.bind(cursor);
                        if (value != null)
                        {
                            objects.add(value);
                        }
                    }
                    setResult(objects);
                    closeCursor(cursor);
                }
            }
        };
        execute(operation);
        return operation.getResult();
    }

    /**
     * Consumes and closes the whole cursor through getRows; returns null for a null cursor or when
     * no row binds to a non-null value.
     */
    public <T> T getFirstRow(final Cursor cursor, final ICursorBinder<T> binder)
    {
        T value = null;
        List<T> rows = getRows(cursor, binder);
        if (rows != null && rows.size() > 0)
        {
            value = rows.get(0);
        }

        return value;
    }

    /**
     * Resolver exceptions are caught and printed, so the caller gets no sign that the delete
     * failed.
     */
    public void delete(final ContentResolver contentResolver, final Uri contentUri, final String where, final String[] selectionArgs)
    {
        execute(new ContentProviderManagerOperation<Void>()
        {
            @Override
            public void execute()
            {
                try
                {
                    begin();
                    contentResolver.delete(contentUri, where, selectionArgs);
                    commit();
                }
                catch (Exception e)
                {
                    rollback();
                    e.printStackTrace();
                }
            }
        });
    }
}
