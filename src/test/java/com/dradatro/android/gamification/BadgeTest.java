/*
 * Drives the badge gallery and a leaderboard screen in Robolectric, with data built in the test or
 * fetched from the stub server. The first test parses three badges from lenient JSON with Gson and
 * hands them to BadgeActivity through the intent. It lets the main looper run, then checks the
 * gallery's count, selection, texts and share item. It then gives the same badges as a group to a
 * StackedBadgeLayout, which it measures and lays out. The second test uses LeaderboardTest's
 * helpers to reach the stub server and register scoring users, then polls LeaderboardActivity's
 * first page until rows arrive.
 */
package com.dradatro.android.gamification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import com.dradatro.android.common.CommonResources.ResourceIds;
import com.dradatro.android.gamification.activities.BadgeActivity;
import com.dradatro.android.gamification.activities.LeaderboardActivity;
import com.dradatro.android.gamification.model.Badge;
import com.dradatro.android.gamification.model.BadgeGroup;
import com.dradatro.android.gamification.view.GalleryFlow;
import com.dradatro.android.gamification.view.ProgressBadgeView;
import com.dradatro.android.gamification.view.StackedBadgeLayout;
import com.dradatro.android.nutritionmyth.LeaderboardTest;
import com.dradatro.stubserver.StubServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The example that runs the badge gallery: badges as the server sends them, shown by BadgeActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class BadgeTest {

    /**
     * The TypeToken keeps the parsed list an ArrayList<Badge> rather than a raw list. The third
     * entry has no awarded flag, a lockedDescription and a visibleImageUrl, so it is the one
     * expected to render with progress.
     */
    @Test
    public void galleryShowsTheBadgesAndOffersSharingOfAnAwardedOne() {
        // Two badges awarded, the third 40 % on its way.
        ArrayList<Badge> badges = new Gson().fromJson("["
                + "{name:'First quiz', description:'One quiz played', awarded:true, awardedTime:0, baseImageUrl:'b1', awardedImageUrl:'a1'},"
                + "{name:'Ten quizzes', description:'Ten quizzes played', awarded:true, awardedTime:0, baseImageUrl:'b2', awardedImageUrl:'a2'},"
                + "{name:'Hundred quizzes', lockedDescription:'Play 100 quizzes', progress:40, visibleImageUrl:'v3', awardedImageUrl:'a3'}]",
                new TypeToken<ArrayList<Badge>>() { }.getType());
        // The activity reads the badges from the "badgeList" extra and the group kind from
        // "groupType"; Milestone is the kind under which the gallery is expected to start on the
        // last awarded badge.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BadgeActivity.class)
                .putExtra("badgeList", badges).putExtra("groupType", BadgeGroup.GroupType.Milestone);
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // views and the options menu exist before the asserts.
        BadgeActivity activity = Robolectric.buildActivity(BadgeActivity.class, intent).setup().get();
        // Runs main-looper work due within the next second, so posted steps such as the initial
        // gallery selection have taken effect.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        GalleryFlow gallery = activity.findViewById(ResourceIds.id.fragment_badge_gallery);
        assertEquals(3, gallery.getCount());
        // The gallery starts on the last awarded badge, before the milestone.
        assertEquals(1, gallery.getSelectedItemPosition());
        // Title, description and awarded marker all describe the selected badge at index 1, not
        // the first badge.
        assertEquals("Ten quizzes", ((TextView) activity.findViewById(ResourceIds.id.fragment_badge_title)).getText().toString());
        assertEquals("Ten quizzes played", ((TextView) activity.findViewById(ResourceIds.id.fragment_badge_description)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(ResourceIds.id.fragment_badge_awarded).getVisibility());
        // Asking the adapter for a fresh view of position 2 (no convertView) shows that the 40 %
        // badge is drawn as a ProgressBadgeView.
        assertTrue(gallery.getAdapter().getView(2, null, gallery) instanceof ProgressBadgeView);
        // The selected badge is awarded, so it can be shared.
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(ResourceIds.id.menu_share).isVisible());

        // The same badges as a stack: the two awarded ones, the progress badge and the title.
        StackedBadgeLayout stack = new StackedBadgeLayout(activity);
        // As a layout measures it before the group is set.
        stack.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
        // The group JSON is built by serializing the parsed badges back out with Gson and wrapping
        // them under type 'Stack'.
        stack.setBadgeGroup(new Gson().fromJson("{type:'Stack', badges:" + new Gson().toJson(badges) + "}", BadgeGroup.class));
        // Measured again with the same specs, now with badges, and laid out at its own measured
        // height so the child views reflect the group.
        stack.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
        stack.layout(0, 0, 300, stack.getMeasuredHeight());
        assertEquals(4, stack.getChildCount());
        // The last child, index 3, is a TextView showing the first badge's name.
        assertEquals("First quiz", ((TextView) stack.getChildAt(3)).getText().toString());
    }

    /**
     * Ranks users returned by the stub server in the generic LeaderboardActivity.
     */
    @Test
    public void genericLeaderboardRanksTheUsers() throws Exception {
        // Stores the stub server's URL for the web service, then registers two users who post
        // scores and leaves the second one logged in.
        LeaderboardTest.pointAtServer(RuntimeEnvironment.getApplication());
        LeaderboardTest.logIn();
        ArrayList<Badge> items = new ArrayList<Badge>();
        items.add(new Badge("Overall", null, 0));
        // One page, named "Overall", is passed under "items"; the "type" extra is given as 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaderboardActivity.class).putExtra("items", items).putExtra("type", 2);
        LeaderboardActivity activity = Robolectric.buildActivity(LeaderboardActivity.class, intent).setup().get();
        // Switches the ranking to all users, so both registered users are listed and not only
        // friends.
        shadowOf(activity).clickMenuItem(ResourceIds.id.menu_leaderboard_ranking_all_users);
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>"; the
        // first page's root view is the ListView.
        ListView list = (ListView) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + ResourceIds.id.leaderboard_pager + ":0").getView();
        // Polls up to 200 times, 25 ms apart, about five seconds, idling the main looper each time
        // so the network callback can reach the adapter, until two rows exist.
        for (int i = 0; i < 200 && list.getAdapter().getCount() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // Stops the server that pointAtServer started, since this class has no @After for it; the
        // following idle lets the list lay out its rows before getChildAt reads them.
        StubServer.stop();
        ShadowLooper.idleMainLooper();
        // Row 0 shows rank and name in text1, the 2000-point user first; row 1 shows in text2 the
        // 1400 points posted for the logged-in user.
        assertEquals("1. Bob", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("1400", ((TextView) list.getChildAt(1).findViewById(android.R.id.text2)).getText().toString());
    }
}
