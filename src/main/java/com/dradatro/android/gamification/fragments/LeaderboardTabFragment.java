/*
 * Shows one leaderboard per badge as pages of a ViewPager with a tab strip, and is the controller
 * the page fragments call to load data. A page asks for the rank-one entry or a rank range, and
 * the request is only sent when its badge is on the current page. Replies come back through
 * FirstRankedCallback and StatisticsCallback to the page's LeaderboardListener. The friends-only
 * flag is shared by request building, tab titles and the options menu; toggling it notifies every
 * registered listener, and page selection pushes it to the newly shown child. Loading state from
 * the current page drives the activity's progress indicator and hides the filter menu items.
 */
package com.dradatro.android.gamification.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.CommonResources.ResourceIds;
import com.dradatro.android.common.sharing.facebook.SharingManager;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.view.PagerSlidingTabStrip;
import com.dradatro.android.common.util.ObjectUtil;
import com.dradatro.android.common.util.webservice.WebServiceUtil;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.gamification.adapter.LeaderboardHolderProvider;
import com.dradatro.android.gamification.adapter.LeaderboardPagerAdapter;
import com.dradatro.android.gamification.controller.GamificationController;
import com.dradatro.android.gamification.controller.LeaderboardListener;
import com.dradatro.android.gamification.model.Badge;
import com.dradatro.android.webservice.Marshaller;
import com.dradatro.android.webservice.WebService;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardTabFragment extends Fragment implements GamificationController {

    public static int MAX_ENTRIES = 50;

    private ArrayList<Badge> items;

    int type;
    LeaderboardPagerAdapter adapter;
    ViewPager pager;
    private LeaderboardHolderProvider holderProvider;
    private boolean isPro;

    /**
     * True limits rankings to the user's friends. onCreate overwrites it with isPro, so non-pro
     * users start on all users and, with the menu items hidden, have no menu item to switch.
     */
    boolean showFriendsOnly = true;
    /**
     * Set by onLoadingStateChanged for the current page; while it is true, onCreateOptionsMenu
     * hides both filter items.
     */
    private boolean refreshing = false;

    /**
     * Listeners registered by page fragments; addListener rejects duplicates, and each one is told
     * when the friends filter toggles.
     */
    private final List<LeaderboardListener> listeners = new ArrayList<LeaderboardListener>();

    final ViewPager.OnPageChangeListener pageChangeListener = new TabPageChangeListener(this);

    public static LeaderboardTabFragment newInstance(int type, ArrayList<Badge> items,
                                                     LeaderboardHolderProvider holderProvider) {
        return newInstance(type, items, holderProvider, true);
    }

    /**
     * Everything the fragment needs goes into the arguments bundle, which onCreate reads back. The
     * three-argument overload passes isPro as true.
     */
    public static LeaderboardTabFragment newInstance(int type,
                                                     ArrayList<Badge> items,
                                                     LeaderboardHolderProvider holderProvider,
                                                     boolean isPro) {
        LeaderboardTabFragment f = new LeaderboardTabFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putSerializable("viewHolder", holderProvider);
        args.putSerializable("items", items);
        args.putSerializable("isPro", isPro);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to type 1 when no type was given, which getTabTitle shows as record and
        // getStatisticsTypeKey maps to max_repetitions.
        type = getArguments().getInt("type", 1);
        holderProvider = (LeaderboardHolderProvider) getArguments().getSerializable("viewHolder");
        isPro = getArguments().getBoolean("isPro");
        items = (ArrayList<Badge>) getArguments().getSerializable("items");
        showFriendsOnly = isPro;

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceIds.layout.fragment_leaderboard_tab, container, false);
        adapter = new LeaderboardPagerAdapter(getFragmentManager(), holderProvider);
        // One pager page per badge, in list order; a pager position is later mapped back to its
        // badge through the adapter.
        for (Badge item : items) {
            adapter.addItem(item);
        }
        pager = (ViewPager) rootView.findViewById(ResourceIds.id.leaderboard_pager);
        pager.setAdapter(adapter);
        PagerSlidingTabStrip tabIndicatorView = (PagerSlidingTabStrip) rootView.findViewById(ResourceIds.id.activity_leaderbard_indicator);
        tabIndicatorView.setViewPager(pager);
        tabIndicatorView.setOnPageChangeListener(pageChangeListener);
        pager.setCurrentItem(0, false);
        // Posting defers the selection handling until the pager has processed its pending work, so
        // the page fragment for the current position can be looked up by tag.
        pager.post(new PageSelectRunnable(this));
        // A single badge needs no tabs, so the strip is hidden.
        if (adapter.getCount() == 1) {
            tabIndicatorView.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        SharingManager.getInstance(getActivity()).onResume(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(ResourceIds.menu.menu_leaderboard_ranking, menu);
        // Non-pro users get neither filter item. Pro users see only the item that switches to the
        // other mode: with friends-only on, only the all-users item shows.
        if (!isPro) {
            menu.findItem(ResourceIds.id.menu_leaderboard_ranking_friends).setVisible(false);
            menu.findItem(ResourceIds.id.menu_leaderboard_ranking_all_users).setVisible(false);
        } else {
            menu.findItem(ResourceIds.id.menu_leaderboard_ranking_friends).setVisible(!showFriendsOnly);
            menu.findItem(ResourceIds.id.menu_leaderboard_ranking_all_users).setVisible(showFriendsOnly);

            // While a page is loading, both items are hidden, so the filter cannot be changed from
            // the menu.
            if (refreshing) {
                menu.findItem(ResourceIds.id.menu_leaderboard_ranking_friends).setVisible(false);
                menu.findItem(ResourceIds.id.menu_leaderboard_ranking_all_users).setVisible(false);
            } else {
                menu.findItem(ResourceIds.id.menu_leaderboard_ranking_friends).setVisible(!showFriendsOnly);
                menu.findItem(ResourceIds.id.menu_leaderboard_ranking_all_users).setVisible(showFriendsOnly);
            }
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int itemId = item.getItemId();
        if (itemId != ResourceIds.id.menu_leaderboard_ranking_friends
                && itemId != ResourceIds.id.menu_leaderboard_ranking_all_users) {
            result = super.onOptionsItemSelected(item);
        } else {
            // Either item flips the flag. The menu is rebuilt so the opposite item appears, and
            // every listener is told the new value.
            showFriendsOnly = !showFriendsOnly;
            getActivity().invalidateOptionsMenu();
            notifyFriendsFilterChanged();
        }
        return result;
    }

    @Override
    public String getTabTitle(Badge badge) {
        String res = "";
        // Type 1 is titled record and every other type overall, followed by the current scope,
        // e.g. record - my friends.
        switch (type) {
            case 1:
                res += getString(ResourceIds.string.leaderboard_record);
                break;

            default:
                res += getString(ResourceIds.string.leaderboard_overall);
                break;
        }
        res += " - ";
        if (showFriendsOnly) {
            res += getString(ResourceIds.string.my_friends);
        } else {
            res += getString(ResourceIds.string.all_users);
        }
        return res;
    }

    @Override
    public void loadStatisticsPage(final int requestId, final Badge badge, final LeaderboardListener listener, int rankFrom, int rankTo) {
        // A request for a badge that is not on the current page is dropped without calling the
        // listener.
        if (ObjectUtil.areEqual(badge.getId(), adapter.getBadgeAt(pager.getCurrentItem()).getId())) {
            final String appKey = ApplicationStatus.getInstance().getProjectConfiguration().getAppKey();

            // Arguments in order: user id, rankTo, rankFrom, then the friends flag and the badge's
            // category, sub-category, time frame and filter.
            Marshaller<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse> request = WebServiceUtil.createLeaderboardStatisticsRequest(
                    ViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get().intValue(),
                    rankTo,
                    rankFrom,
                    null,
                    showFriendsOnly,
                    true,
                    badge.getCategory(),
                    badge.getSubCategory(),
                    badge.getTimeFrame(),
                    badge.getFilter(),
                    null
            );
            // No rank-one entry is passed, so removeFirstIfSameUser never trims this page.
            deliverStatistics(requestId, showFriendsOnly, rankFrom, rankTo, appKey, getStatisticsTypeKey(type), request, null, listener);
        }
    }

    @Override
    public void loadFirstRanked(final int requestId, final Badge badge, final LeaderboardListener listener) {
        if (ObjectUtil.areEqual(badge.getId(), adapter.getBadgeAt(pager.getCurrentItem()).getId())) {
            final String appKey = ApplicationStatus.getInstance().getProjectConfiguration().getAppKey();

            // Asks for rank 1 to 1 only; FirstRankedCallback then sends the full page request with
            // the entry it gets back.
            Marshaller<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse> request = WebServiceUtil.createLeaderboardStatisticsRequest(
                    ViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get().intValue(),
                    1,
                    1,
                    null,
                    showFriendsOnly,
                    true,
                    badge.getCategory(),
                    badge.getSubCategory(),
                    badge.getTimeFrame(),
                    badge.getFilter(),
                    null
            );

            WebService.getLeaderboardStatistics(request, appKey, getStatisticsTypeKey(type), new FirstRankedCallback(this, listener, requestId, badge, appKey));
        }
    }

    /**
     * Sends the request and routes the reply to StatisticsCallback, which carries rankFrom, rankTo
     * and the rank-one entry on to StatisticsSuccessRunnable. The filter scope is already set
     * inside the request.
     */
    final void deliverStatistics(int requestId, boolean showFriendsOnly, int rankFrom, int rankTo, String appKey, String statisticsType, Marshaller<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse> request, final LeaderboardStatisticsData data, final LeaderboardListener listener) {
        WebService.getLeaderboardStatistics(request, appKey, statisticsType, new StatisticsCallback(this, listener, data, rankTo, rankFrom, requestId));
    }

    /**
     * Drops the first entry when it belongs to the same user as the rank-one entry, so that user
     * is not listed twice. For example, with rank-one user 42 and entries starting with user 42,
     * that entry is removed in place and true is returned. Null or empty input returns false and
     * leaves the list alone.
     */
    boolean removeFirstIfSameUser(List<LeaderboardStatisticsData> entries, LeaderboardStatisticsData userData) {
        boolean removed = false;

        if ((entries != null) && (userData != null) && (entries.size() > 0)) {
            if (entries.get(0).getUserId().intValue() == userData.getUserId().intValue()) {
                entries.remove(0);
                removed = true;
            }
        }

        return removed;
    }

    private void notifyFriendsFilterChanged() {
        for (LeaderboardListener listener : listeners) {
            listener.onFriendsFilterChanged(showFriendsOnly);
        }
    }

    @Override
    public void addListener(LeaderboardListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(LeaderboardListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onLoadingStateChanged(Badge badge, boolean loading) {
        // Only the current page may drive the progress indicator and the refreshing flag; reports
        // from other pages are ignored.
        if ((getActivity().isFinishing()) || (pager.getCurrentItem() != adapter.getBadgePosition(badge))) {
            return;
        }
        // Read by onCreateOptionsMenu the next time the menu is built.
        refreshing = loading;
        if (getActivity() instanceof DradatroBaseFragmentActivity) {
            if (loading) {
                ((DradatroBaseFragmentActivity) getActivity()).showProgressIndicator();
            } else {
                ((DradatroBaseFragmentActivity) getActivity()).hideProgressIndicator();
            }
        }
    }

    /**
     * Maps the leaderboard type to the statistics key sent with each request; unknown types fall
     * back to max_repetitions, the same as type 1.
     */
    String getStatisticsTypeKey(int type) {
        String statisticsType;

        switch (type) {
            case 0:
                statisticsType = "repetitions";
                break;

            case 1:
                statisticsType = "max_repetitions";
                break;

            case 2:
                statisticsType = "score";
                break;

            case 3:
                statisticsType = "steps";
                break;

            case 4:
                statisticsType = "activeMinutes";
                break;

            case 5:
                statisticsType = "distance";
                break;

            default:
                statisticsType = "max_repetitions";
                break;
        }
        return statisticsType;
    }

    // Tag under which the pager adapter registers the page fragment at the given position
    String getFragmentTag(int pos) {
        return ("android:switcher:" + ResourceIds.id.leaderboard_pager + ":" + pos);
    }
}
