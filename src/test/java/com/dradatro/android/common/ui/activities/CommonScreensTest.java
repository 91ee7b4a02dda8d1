/*
 * Builds each library activity on its own with Robolectric and drives it the way a caller would.
 * The friends screen receives a friends answer through FacebookMyFriendsListener. The avatar
 * screen gets a content URI back from a picker whose stream the shadowed content resolver serves.
 */
package com.dradatro.android.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.dradatro.android.common.CommonResources;
import com.dradatro.android.interfaces.FacebookContact;
import com.dradatro.android.interfaces.FacebookFriends;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;

import java.util.Arrays;
import java.util.Collections;

/**
 * Library screens no app screen starts: the friends screen lists a friends answer sorted by name;
 * the avatar screen hands back the picked picture.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonScreensTest {

    @Test
    public void friendsScreenShowsTheFriendsGiven() {
        FacebookFriendsActivity activity = Robolectric.buildActivity(FacebookFriendsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // Before any answer arrives, the progress dialog must already be hidden and the screen
        // must still be open.
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
        assertFalse(activity.isFinishing());

        // Zoe is given first; sorting by last name would put Zoe Berg first, so Anna Lind at
        // position 0 shows that the order follows the first name.
        new FacebookMyFriendsListener(activity).onSuccess(new FacebookFriends(Arrays.asList(
                new FacebookContact(2L, "Zoe", "Berg", null),
                new FacebookContact(1L, "Anna", "Lind", Collections.singletonList("android")))));
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Anna Lind", list.getAdapter().getItem(0).toString());
    }

    @Test
    public void avatarScreenReturnsPickedPicture() {
        ChangeAvatarActivity activity = Robolectric.buildActivity(ChangeAvatarActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Save stays hidden until a picture has been picked.
        assertFalse(shadow.getOptionsMenu().findItem(CommonResources.id.menu_save).isVisible());

        Uri picture = Uri.parse("content://media/external/images/media/1");
        // Registers three bytes that the content resolver serves for this URI.
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Tapping the first child of the content view must start a GET_CONTENT picker for a
        // result.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        ShadowLooper.idleMainLooper();
        assertTrue(shadow.getOptionsMenu().findItem(CommonResources.id.menu_save).isVisible());

        shadow.clickMenuItem(CommonResources.id.menu_save);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The returned path must name a file holding exactly the three registered bytes, so the
        // picture was copied into a file.
        assertEquals(3, new File(shadow.getResultIntent().getStringExtra("photoPath")).length());
        assertTrue(activity.isFinishing());
    }
}
