package com.dradatro.android.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.ProgressDialog;
import android.widget.ListView;

import com.dradatro.android.interfaces.FacebookContact;
import com.dradatro.android.interfaces.FacebookFriends;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

/**
 * The friends screen opens with the friends Facebook gives (none without a session) and lists a
 * friends answer sorted by name.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookFriendsTest {

    @Test
    public void friendsScreenShowsTheFriendsGiven() {
        FacebookFriendsActivity activity = Robolectric.buildActivity(FacebookFriendsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
        assertFalse(activity.isFinishing());

        new FacebookMyFriendsListener(activity).onSuccess(new FacebookFriends(Arrays.asList(
                new FacebookContact(2L, "Zoe", "Berg", null),
                new FacebookContact(1L, "Anna", "Lind", Collections.singletonList("android")))));
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Anna Lind", list.getAdapter().getItem(0).toString());
    }
}
