/*
 * Exercises library screens and helpers that the app's own screens never start. The @Before method
 * points the application metadata at ExampleConfiguration and initialises ApplicationStatus, so
 * every test sees its two drawer items and its Localytics settings. The nested activities,
 * fragments and provider give each component a host: a drawer activity with fragment switching, an
 * activity that records playlist picks, and a provider that answers the playlist query with one
 * fixed row. Tests drive views directly, and they idle or poll the main looper where a component
 * loads data in the background.
 */
package com.dradatro.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradatro.android.common.facebooksharing.SharingFragment;
import com.dradatro.android.common.facebooksharing.base.BaseFragment;
import com.dradatro.android.common.tracking.Analytics;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.drawer.DradatroDrawerActivity;
import com.dradatro.android.common.ui.drawer.DrawerItem;
import com.dradatro.android.common.ui.drawer.FragmentDrawerItem;
import com.dradatro.android.common.ui.fragments.ExternalChoosePlaylistFragment;
import com.dradatro.android.common.util.AdvertisingIdRunnable;
import com.dradatro.android.common.util.LocalyticsHelper;
import com.dradatro.android.nutritionmyth.config.NutritionMythConfiguration;
import com.dradatro.android.webservice.WebService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One example per library part no app screen starts: the drawer activity, the sharing screen, the playlist picker,
 * the advertising id runnable and the Localytics helper. The app's configuration has no drawer
 * items and Localytics off, so the manifest names a configuration that has both.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExamplesTest {

	public static class ExampleConfiguration extends NutritionMythConfiguration {
		@Override
		public ArrayList<DrawerItem> getDrawerItems() {
			// Two items, each with its own fragment class; the 3 in the second is the counter the
			// drawer test expects on row 2.
			return new ArrayList<DrawerItem>(Arrays.asList(
					new FragmentDrawerItem(0, CommonResources.string.drawer_dradatro_apps, 0, FirstFragment.class, false, 1),
					new FragmentDrawerItem(0, CommonResources.string.empty_playlist_external, 3, SecondFragment.class, false, 2)));
		}

		@Override
		public boolean isLocalyticsEnabled() {
			return true;
		}

		@Override
		public LocalyticsHelper.LocalyticsDelegate getLocalyticsDelegate() {
			// A delegate that does nothing: flushEvents is empty and getTags adds no tags.
			return new LocalyticsHelper.LocalyticsDelegate() {
				public void flushEvents() {
				}

				public List<String> getTags(Context context) {
					return Collections.emptyList();
				}
			};
		}
	}

	public static class FirstFragment extends Fragment {
	}

	public static class SecondFragment extends Fragment {
	}

	public static class ExampleDrawerActivity extends DradatroDrawerActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Set after super.onCreate; the drawer test relies on it to swap fragments when a row
			// is tapped.
			setUseFragmentSwitching(true);
		}
	}

	public static class PlaylistHost extends FragmentActivity implements ExternalChoosePlaylistFragment.PlaylistSelectionListener {
		/**
		 * Each pick adds the name and then the id, so one pick leaves a list of two.
		 */
		final List<Object> picks = new ArrayList<Object>();

		public void onCancelled() {
		}

		public void onPlaylistSelected(String name, long playlistId) {
			picks.add(name);
			picks.add(playlistId);
		}
	}

	public static class PlaylistProvider extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Columns follow the caller's projection and the row is id 7 then name Running;
			// MatrixCursor.addRow throws if the projection does not have exactly two columns.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] {7L, "Running"});
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void useExampleConfiguration() {
		Context app = RuntimeEnvironment.getApplication();
		// Writes into the installed package's metadata so that ApplicationStatus.initialize,
		// called next, reads ExampleConfiguration.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString(ApplicationStatus.META_DATA_PROJECT_CONFIGURATION, ExampleConfiguration.class.getName());
		ApplicationStatus.getInstance().initialize(app);
	}

	@Test
	public void drawerListsItemsOpensAndSwitchesFragments() {
		ExampleDrawerActivity activity = Robolectric.buildActivity(ExampleDrawerActivity.class).setup().get();
		// Runs the work posted during setup so the list adapter is filled before it is read.
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) activity.findViewById(R.id.drawer_list);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is the second item; its title, counter and text colour are checked.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(activity.getString(CommonResources.string.empty_playlist_external),
				((TextView) row.findViewById(CommonResources.id.drawer_item_title)).getText().toString());
		assertEquals("3", ((TextView) row.findViewById(CommonResources.id.drawer_item_counter)).getText().toString());
		// An alpha above zero means the title text is not drawn fully transparent.
		assertTrue(Color.alpha(((TextView) row.findViewById(CommonResources.id.drawer_item_title)).getCurrentTextColor()) > 0);

		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		// false opens the drawer without animation, so its state is settled at once.
		drawer.openDrawer(Gravity.START, false);
		assertTrue(drawer.isDrawerOpen(Gravity.START));
		// The default passed here is true, so reading false shows that something stored the
		// preference as false.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("showDrawer", true));

		// The first item's fragment shows; a tap on row 2 shows the second one's, with that row checked.
		assertTrue(activity.getCurrentFragment() instanceof FirstFragment);
		// Position 1 with id 2, the second row.
		list.performItemClick(row, 1, 2);
		ShadowLooper.idleMainLooper();
		assertTrue(activity.getCurrentFragment() instanceof SecondFragment);
		assertEquals(1, list.getCheckedItemPosition());
	}

	@Test
	public void sharingScreenNamesTheNetworkThatSucceeded() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		SharingFragment sharing = new SharingFragment();
		// commitNow attaches the fragment at once, so notifyResult runs on a created fragment.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sharing).commitNow();
		// As the Twitter post's callback reports it to the sharer's listener.
		sharing.notifyResult(4, true, null);
		// ShadowToast keeps the text of the latest toast shown.
		assertEquals("Sharing on Twitter succeeded.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playlistPickerListsDevicePlaylistsAndReportsThePick() throws Exception {
		// Registers the provider under the authority media, so the picker's playlist query reaches
		// it.
		Robolectric.setupContentProvider(PlaylistProvider.class, "media");
		PlaylistHost activity = Robolectric.buildActivity(PlaylistHost.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ExternalChoosePlaylistFragment()).commitNow();
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		TextView empty = (TextView) activity.findViewById(CommonResources.id.txtEmptyList);
		// Before the query result arrives, the empty view shows the no-playlists text.
		assertEquals(activity.getString(CommonResources.string.empty_playlist_external), empty.getText().toString());

		// The list fills asynchronously; polls up to 500 times at 10 ms, idling the main looper
		// each time so the result can be delivered.
		for (int i = 0; i < 500 && list.getAdapter().getCount() == 0; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Running", ((TextView) row.findViewById(CommonResources.id.list_item_external_playlist_name)).getText().toString());
		assertEquals(View.GONE, empty.getVisibility());

		// Position 0 with id 7, matching the provider's row; the host must then hold Running and
		// 7.
		list.performItemClick(row, 0, 7);
		assertEquals(Arrays.<Object>asList("Running", 7L), activity.picks);
	}

	@Test
	public void advertisingIdRunnableDropsTokenWithoutPlayServices() {
		// A token is set first, so its absence afterwards shows the runnable removed it.
		WebService.setDeviceToken("earlier");
		new AdvertisingIdRunnable(RuntimeEnvironment.getApplication(), "test").run();
		assertFalse(WebService.getHeaders().containsKey("X-Device-Token"));
	}

	@Test
	public void localyticsHelperTracksScreensAndEvents() {
		DradatroBaseFragmentActivity activity = Robolectric.buildActivity(DradatroBaseFragmentActivity.class).setup().get();
		BaseFragment fragment = new BaseFragment();
		// Added by tag with no container, so the fragment has no view but still supplies the
		// tracker.
		activity.getSupportFragmentManager().beginTransaction().add(fragment, "example").commitNow();
		LocalyticsHelper helper = fragment.getTracker();

		// Tracked before any session is resumed.
		helper.trackScreen("before_session");
		helper.resumeSession(activity);
		helper.trackEvent(new Analytics.Events.ExternalLinkEvent("site", "http://example.org/a"));

		// Neither resuming the session nor tracking the event changed the screen recorded first.
		assertEquals("before_session", LocalyticsHelper.currentScreen);
	}
}
