/*
 * Base activity for screens that host a navigation drawer. onCreate inflates the drawer layout,
 * fills a DrawerAdapter and sends row clicks to selectItem. selectItem either swaps the fragment
 * tagged "fragment_current_drawer" or, when fragment switching is off, navigates up to
 * homeActivityClass and passes the item id along. onDrawerSlide tracks whether the drawer is open,
 * saves and restores the action bar options, and sets menuNeedsRefresh so that
 * onPrepareOptionsMenu hides the menu items while the drawer is open and restores their saved
 * visibility afterwards. A swap requested with byPending only adds the new fragment once the
 * drawer reaches fully closed.
 */
package com.dradatro.android.common.ui.drawer;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;

import java.util.ArrayList;

public abstract class DradatroDrawerActivity extends DradatroBaseFragmentActivity implements DrawerLayout.DrawerListener {

	protected ListView drawerList;
	private DrawerLayout drawerLayout;
	private ViewGroup drawerContainer;
	private ActionBarDrawerToggle drawerToggle;
	private DrawerAdapter drawerAdapter;
	private boolean menuNeedsRefresh = false;
	private boolean fragmentSwapPending = false;
	/**
	 * Static, so every drawer activity in the process shares the class recorded by the last
	 * instance that called setUseFragmentSwitching(true); nothing else in the shown code sets it.
	 */
	private static Class<? extends Activity> homeActivityClass = null;
	private boolean useFragmentSwitching = false;
	/**
	 * currentItemId holds the DrawerItem id, and currentItemIndex holds that item's position in
	 * the configuration list, which is used for the title and the checked row.
	 */
	private int currentItemId = 0;
	private int currentItemIndex = 0;
	/**
	 * Fragment created by a byPending selection; it is added when onDrawerSlide sees slideOffset
	 * reach 0.
	 */
	private Fragment pendingFragment;
	/**
	 * Is false while the drawer is open, so that onPrepareOptionsMenu does not overwrite the saved
	 * visibilities with the hidden states.
	 */
	private boolean canSaveMenuState = true;
	/**
	 * These two fields hold the action bar options and indicator state captured when the drawer
	 * starts opening; they are restored on close unless a fragment swap was pending.
	 */
	private int savedDisplayOptions = 0;
	private boolean savedIndicatorEnabled = false;
	private boolean drawerClosed = true;
	/**
	 * When true, the next opening leaves the "showDrawer" preference alone; it is reset to false
	 * on every opening.
	 */
	private boolean skipShowDrawerPref;
	/**
	 * Maps each menu item id to its visibility, as snapshotted while the drawer was closed.
	 */
	private SparseBooleanArray menuItemVisibility;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerContainer = (ViewGroup) findViewById(R.id.drawer_container);
		drawerList = (ListView) findViewById(R.id.drawer_list);
		drawerAdapter = new DrawerAdapter(getResources().getColor(R.color.line_gray), getResources().getColor(R.color.text_color_primary),
				getResources().getColor(R.color.accent), getResources().getDimensionPixelSize(R.dimen.drawer_separator_height));
		drawerList.setAdapter(drawerAdapter);
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position is turned into the item's id, so the selection is resolved
				// again through the id lookup in selectItem.
				selectItem(((DrawerItem) drawerAdapter.getItem(position)).getId());
			}
		});
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, android.R.drawable.ic_menu_sort_by_size, R.string.drawer_open, R.string.drawer_close);
		// The activity, not the toggle, is the listener, and it forwards every event to the toggle
		// itself.
		drawerLayout.setDrawerListener(this);
	}

	/**
	 * The activity that switches fragments itself is the home that the others navigate up to.
	 */
	protected void setUseFragmentSwitching(boolean useFragmentSwitching) {
		this.useFragmentSwitching = useFragmentSwitching;
		if (useFragmentSwitching) {
			homeActivityClass = getClass();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the id is saved; selectItem recomputes the index from it.
		outState.putInt("current_item", currentItemId);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		if (savedInstanceState.containsKey("current_item")) {
			currentItemId = savedInstanceState.getInt("current_item");
			// Id 0 is the initial value and is treated as no selection. Because currentItemId is
			// already set, a restored fragment of the same class passes selectItem's same-item
			// check and is kept instead of being replaced.
			if (currentItemId > 0) {
				selectItem(currentItemId, false, true, false);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// update drawer content when activity is resumed
		if (drawerLayout != null && this.drawerAdapter != null) {
			if (!this.isFinishing()) {
				// Items are reloaded from the project configuration on every resume;
				// reloadCurrentItem then reapplies the selection against the new list.
				this.drawerAdapter.setItems(ApplicationStatus.getInstance().getProjectConfiguration().getDrawerItems());
				reloadCurrentItem();
			}
		}
	}

	public void reloadCurrentItem() {
		if (this.drawerAdapter != null && useFragmentSwitching) {
			selectItem(currentItemId, false, true, false);

		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null && intent.getExtras() != null) {
			if (intent.getExtras().containsKey("current_item")) {
				// Reached when a non-switching drawer activity navigates up here with its item id.
				// The indicator and title are then forced, because no drawer slide will happen to
				// set them.
				selectItem(intent.getExtras().getInt("current_item"));
				ActionBar actionBar = getActionBar();
				int titleResId = getCurrentTitleResId();

				drawerToggle.setDrawerIndicatorEnabled(true);

				if (titleResId != 0) {
					actionBar.setDisplayUseLogoEnabled(false);
					actionBar.setDisplayShowTitleEnabled(true);
					actionBar.setTitle(titleResId);
				} else {
					actionBar.setDisplayUseLogoEnabled(true);
					actionBar.setDisplayShowTitleEnabled(false);
				}
			}
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		if (drawerToggle != null) {
			drawerToggle.syncState();
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (drawerToggle != null) {
			drawerToggle.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		if (drawerToggle != null) {
			drawerToggle.onDrawerOpened(drawerView);
		}

		// hide keyboard if currently used
		final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		}
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		if (drawerToggle != null) {
			drawerToggle.onDrawerClosed(drawerView);
		}
	}

	protected int getCurrentTitleResId() {
		// Indexes the configuration list directly, so it assumes the adapter shows the same list
		// in the same order.
		return ApplicationStatus.getInstance().getProjectConfiguration().getDrawerItems().get(currentItemIndex).getTitleResId();
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		if (drawerToggle != null) {
			drawerToggle.onDrawerSlide(drawerView, slideOffset);
		}

		// when drawer start opening, customize action bar
		if (drawerClosed && slideOffset > 0) {
			drawerClosed = false;
			canSaveMenuState = false;

			final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			// The "showDrawer" preference is cleared the first time the user opens the drawer.
			if (sharedPreferences.getBoolean("showDrawer", true) && !skipShowDrawerPref) {
				final SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putBoolean("showDrawer", false);
				edit.commit();
			}
			skipShowDrawerPref = false;

			// Invalidating with menuNeedsRefresh set makes onPrepareOptionsMenu hide the menu
			// items instead of snapshotting them.
			menuNeedsRefresh = true;
			supportInvalidateOptionsMenu();

			ActionBar actionBar = getActionBar();
			// These are captured before the three setters below change them, so closing can
			// restore them.
			savedDisplayOptions = actionBar.getDisplayOptions();
			savedIndicatorEnabled = drawerToggle.isDrawerIndicatorEnabled();

			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayUseLogoEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);

			drawerToggle.setDrawerIndicatorEnabled(true);
		}
		// when drawer is closed, reset action bar
		else if (slideOffset == 0) {
			drawerClosed = true;
			canSaveMenuState = true;

			menuNeedsRefresh = true;
			supportInvalidateOptionsMenu();


			ActionBar actionBar = getActionBar();
			int titleResId = getCurrentTitleResId();
			// The old fragment was already removed in selectItem, so the pending one is added
			// rather than replaced. A titleResId of 0 shows the logo; any other value shows the
			// title.
			if (fragmentSwapPending) {
				fragmentSwapPending = false;

				getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.drawer_fragment_fade_in, 0).add(R.id.drawer_fragment, pendingFragment,
						"fragment_current_drawer").commit();

				if (titleResId != 0) {
					actionBar.setDisplayUseLogoEnabled(false);
					actionBar.setDisplayShowTitleEnabled(true);
				} else {
					actionBar.setDisplayUseLogoEnabled(true);
					actionBar.setDisplayShowTitleEnabled(false);
				}

			} else {
				actionBar.setDisplayOptions(savedDisplayOptions);

				drawerToggle.setDrawerIndicatorEnabled(savedIndicatorEnabled);
			}

			if (titleResId != 0) {
				actionBar.setTitle(titleResId);
			}
		}
	}

	@Override
	public void onDrawerStateChanged(int newState) {
		if (drawerToggle != null) {
			drawerToggle.onDrawerStateChanged(newState);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * First branch: a normal preparation with the drawer closed snapshots every item's visibility.
	 * Second branch: after a drawer transition, it hides all items (open) or restores the snapshot
	 * (closed).
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (!menuNeedsRefresh && canSaveMenuState) {
			// save all menu item states
			menuItemVisibility = new SparseBooleanArray();
			for (int i = 0; i < menu.size(); i++) {
				MenuItem menuItem = menu.getItem(i);
				menuItemVisibility.put(menuItem.getItemId(), menuItem.isVisible());
			}
		} else if (drawerLayout != null && menuNeedsRefresh) {
			boolean drawerOpened = !drawerClosed;
			for (int i = 0; i < menu.size(); i++) {
				MenuItem menuItem = menu.getItem(i);

				// menu items with order 1000 are left untouched
				if (toUnsignedOrder(menuItem.getOrder()) != 1000) {
					if (drawerOpened) {
						// hide all other items
						menuItem.setVisible(false);
					} else {
						if (menuItemVisibility != null) {
							// reset original visibility states
							menuItem.setVisible(menuItemVisibility.get(menuItem.getItemId()));
						}
					}
				}
			}
		}

		// Cleared so the next ordinary preparation takes a fresh snapshot, as long as the drawer
		// is closed.
		menuNeedsRefresh = false;

		return super.onPrepareOptionsMenu(menu);
	}

	public void selectItem(int id) {
		selectItem(id, false, false, false);
	}

	/**
	 * byPending defers adding the fragment until the drawer closes. force replaces it even when
	 * the item is the selected one, and animation adds fades to a direct replace. An
	 * unknown id falls back to the first item, and an empty or null list does nothing.
	 */
	public void selectItem(int id, boolean byPending, boolean force, boolean animation) {
		ArrayList<DrawerItem> drawerItems = ApplicationStatus.getInstance().getProjectConfiguration().getDrawerItems();
		if (drawerItems == null || drawerItems.isEmpty()) {
			return;
		}

		// The old id is kept so the same-item check below can tell whether the id actually
		// changed.
		int oldId = currentItemId;
		currentItemId = id;
		DrawerItem item = null;
		for (int i = 0; i < drawerItems.size(); i++) {
			if (drawerItems.get(i).getId() == id) {
				item = drawerItems.get(i);
				currentItemIndex = i;
				break;
			}
		}

		// if there was no item with the given id, use first as fallback
		if (item == null) {
			item = drawerItems.get(0);
			currentItemId = item.getId();
			currentItemIndex = 0;
		}

		final Fragment currentFragment = getCurrentFragment();
		// Same fragment class and same id: only the highlight is synced and the drawer closed,
		// with no fragment transaction.
		if (currentFragment != null && currentFragment.getClass().getName().equals(item.getFragmentClassName()) && oldId == currentItemId) {
			drawerAdapter.setSelectedPosition(currentItemIndex);

			drawerList.setItemChecked(currentItemIndex, true);
			drawerLayout.closeDrawer(drawerContainer);

			return;
		}

		if (!useFragmentSwitching) {
			// A non-switching activity hands the choice to the home activity, whose onNewIntent
			// reads "current_item" and selects it.
			Intent intent = new Intent(this, homeActivityClass);
			intent.putExtra("current_item", id);

			NavUtils.navigateUpTo(this, intent);

		} else {
			// Without force, a swap happens only when the index differs from the adapter's
			// selected position.
			if (force || currentItemIndex != drawerAdapter.getSelectedPosition()) {
				if (byPending) {
					fragmentSwapPending = true;

					if (currentFragment != null) {
						// The old fragment fades out now; the new one is added in onDrawerSlide
						// once the drawer is closed.
						getSupportFragmentManager().beginTransaction().setCustomAnimations(0, R.anim.drawer_fragment_fade_out).remove(currentFragment).commitAllowingStateLoss();
					}
					pendingFragment = item.createFragment(this);
				} else {
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					if (animation) {
						transaction.setCustomAnimations(R.anim.drawer_fragment_fade_in, 0, 0, R.anim.drawer_fragment_fade_out);
					}
					// The fragment is registered under the tag so that getCurrentFragment can find
					// it.
					transaction.replace(R.id.drawer_fragment, item.createFragment(this), "fragment_current_drawer").commitAllowingStateLoss();
				}
			}
		}

		drawerAdapter.setSelectedPosition(currentItemIndex);

		drawerList.setItemChecked(currentItemIndex, true);
		drawerLayout.closeDrawer(drawerContainer);
	}

	/**
	 * returns the current fragment
	 * 
	 * @return current fragment
	 */
	public Fragment getCurrentFragment() {
		return getSupportFragmentManager().findFragmentByTag("fragment_current_drawer");
	}

	private static int toUnsignedOrder(int order) {
		// Keeps only the user order bits of a menu order; for example, 1000 combined with category
		// bits yields 1000.
		return (order & Menu.USER_MASK) >> Menu.USER_SHIFT;
	}
}
