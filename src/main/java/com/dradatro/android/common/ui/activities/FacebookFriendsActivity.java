/*
 * Shows the friends list from the shared view model and asks Facebook for the friends behind a
 * cancelable progress dialog. The listener objects receive this activity and call back into its
 * package-visible methods. Those methods may run off the UI thread, so every view change goes
 * through runOnUiThread. A tap invites only friends whose device count is zero.
 */
package com.dradatro.android.common.ui.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.dradatro.android.common.CommonResources;
import com.dradatro.android.common.sharing.facebook.SharingManager;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.viewmodel.FacebookFriendsViewModel.FriendViewModel;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.interfaces.FacebookContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's Facebook friends. Tapping a friend who does not use the app yet sends them an
 * invitation. Cancelling the loading progress leaves the screen.
 */
public class FacebookFriendsActivity extends DradatroBaseFragmentActivity {

    /**
     * Set once the user cancels the progress, so that a late failure does not show an error.
     */
    boolean cancelled = false;
    List<FacebookContact> contacts = new ArrayList<FacebookContact>();

    private ArrayAdapter<FriendViewModel> adapter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        listView.setId(android.R.id.list);
        // The adapter wraps the view model's list itself, so changes to that list appear after
        // notifyDataSetChanged.
        adapter = new ArrayAdapter<FriendViewModel>(this, android.R.layout.simple_list_item_1,
                ViewModel.getInstance().getFacebookFriendsViewModel().contacts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                invite(adapter.getItem(position));
            }
        });
        setContentView(listView);

        // Cancelable, with a cancel listener, so the user can leave while the request is running.
        progressDialog = ProgressDialog.show(this, getString(CommonResources.ResourceIds.share_friends_error_title), null, true, true,
                new FacebookCancelListener(this));
        SharingManager.getFacebookApp(this).requestMyFriends(new FacebookMyFriendsListener(this));
    }

    private void invite(FriendViewModel friend) {
        // Friends who already have a device are ignored, so tapping them does nothing.
        if (friend.deviceCount == 0) {
            SharingManager.getFacebookApp(this).sendAppRequest(this, friend.id, null, new FacebookAppRequestListener(this));
        }
    }

    void updateViewModel() {
        // Both runnables are queued in order, so the list is refreshed only after the view-model
        // update has run.
        runOnUiThread(new FacebookFriendsUpdateRunnable(this));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checking isShowing makes a second call harmless.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    void showError() {
        // Once the user has cancelled, errors are dropped.
        if (!cancelled) {
            runOnUiThread(new ShareFriendsErrorRunnable(this));
        }
    }

    void inviteSent() {
        showToast(CommonResources.string.facebook_invite_sent);
    }

    void showInviteError() {
        showToast(CommonResources.string.facebook_invite_failed);
    }

    /**
     * Goes through runOnUiThread because the invite listeners may call this from another thread.
     */
    private void showToast(final int messageResId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(FacebookFriendsActivity.this, messageResId, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
