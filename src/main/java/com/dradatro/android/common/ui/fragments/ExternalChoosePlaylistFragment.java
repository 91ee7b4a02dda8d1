/*
 * Lets the user pick an existing device audio playlist and reports the choice to a hosting context
 * that implements PlaylistSelectionListener. After the view exists, onActivityCreated wires the
 * list and starts loader 0. That loader queries MediaStore playlists sorted by name into a cursor
 * that the adapter displays. A tap moves the cursor to that row and passes its name and id to the
 * listener. Selecting any menu item reports a cancellation instead.
 */
package com.dradatro.android.common.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.ResourceCursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradatro.android.common.CommonResources;
import com.dradatro.android.common.list.BaseListFragment;
import com.dradatro.android.common.list.BaseListItem;
import com.dradatro.android.common.ui.view.LetterBox;
import com.dradatro.android.common.util.tracking.AnalyticsTracker;

public class ExternalChoosePlaylistFragment extends BaseListFragment<BaseListItem> implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener {
    protected ResourceCursorAdapter adapter;
    protected ListView listView;
    /**
     * Set only if the attached context implements the interface; otherwise selections and
     * cancellations are dropped.
     */
    PlaylistSelectionListener listener;
    String playlistName = "Dradatro Playlist";
    /**
     * Built once during field initialisation from playlistName, which is declared first. It
     * excludes the playlist with that name from the query. Later changes to playlistName do not
     * affect it.
     */
    String selection = ("name<>'" + this.playlistName + "'");
    private View rootView;

    public interface PlaylistSelectionListener {
        void onCancelled();

        void onPlaylistSelected(String name, long playlistId);
    }

    static class PlaylistCursorAdapter extends ResourceCursorAdapter {
        private final int[] letterBoxColors;

        public static class PlaylistItemHolder {
            LetterBox letterBox;
            TextView nameView;
        }

        public PlaylistCursorAdapter(Context context) {
            // No cursor yet; the loader supplies one through changeCursor.
            super(context, CommonResources.layout.list_item_external_playlist, null, 0);
            this.letterBoxColors = context.getResources().getIntArray(CommonResources.array.letter_box_colors);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // The holder is created on the first bind of each inflated row and cached on its tag,
            // so later binds skip the view lookups.
            PlaylistItemHolder holder = (PlaylistItemHolder) view.getTag();
            if (holder == null) {
                holder = new PlaylistItemHolder();
                holder.letterBox = (LetterBox) view.findViewById(CommonResources.id.list_item_external_playlist_image);
                holder.letterBox.setLetterBoxColors(this.letterBoxColors);
                holder.nameView = (TextView) view.findViewById(CommonResources.id.list_item_external_playlist_name);
                view.setTag(holder);
            }
            // Column 1 is the name because the loader's projection lists _id, then name.
            String name = cursor.getString(1);
            holder.nameView.setText(name);
            holder.letterBox.setText(name);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(CommonResources.layout.fragment_external_playlist, container, false);
        setHasOptionsMenu(true);
        return this.rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(CommonResources.menu.activity_external_playlist, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, not only one action, counts as cancelling the selection.
        if (this.listener != null) {
            this.listener.onCancelled();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs rootView from onCreateView, so it must run after the view is created.
        setupList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PlaylistSelectionListener) {
            this.listener = (PlaylistSelectionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void setupList() {
        this.listView = (ListView) this.rootView.findViewById(android.R.id.list);
        TextView emptyView = (TextView) this.rootView.findViewById(CommonResources.id.txtEmptyList);
        emptyView.setText(CommonResources.string.empty_playlist_external);
        this.listView.setEmptyView(emptyView);
        this.adapter = new PlaylistCursorAdapter(getActivity());
        this.listView.setOnItemClickListener(this);
        this.listView.setAdapter(this.adapter);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        // The projection order fixes the column indexes read elsewhere: 0 is _id and 1 is name.
        return new CursorLoader(getActivity(), MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{"_id", "name"}, this.selection, null, "name");
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        updateCursor(loader, (Cursor) data);
    }

    public void updateCursor(Loader<Cursor> cursorLoader, Cursor data) {
        if (this.adapter != null) {
            // changeCursor closes any previous cursor, unlike swapCursor.
            this.adapter.changeCursor(data);
        }
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onLoaderReset(Loader loader) {
        // On older API levels the cursor stays in the adapter and only an error is logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.adapter.swapCursor(null);
        } else {
            Log.e("ExternalChoosePlaylistFragment", "Can't swap cursor, api level too low");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        // Moves the adapter's shared cursor to the tapped row, then reads the name from column 1
        // and the id from column 0.
        Cursor c = this.adapter.getCursor();
        c.moveToPosition(pos);
        if (this.listener != null) {
            this.listener.onPlaylistSelected(c.getString(1), c.getLong(0));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.getInstance().trackScreen(getActivity(), "playlist_selection");
    }
}
