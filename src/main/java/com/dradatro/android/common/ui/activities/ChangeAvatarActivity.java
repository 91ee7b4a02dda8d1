/*
 * Hosts ChangeAvatarFragment and returns the chosen avatar to the caller. The fragment reports
 * through onSaveStateChanged whether saving is possible, which rebuilds the menu so the save item
 * shows or hides. Save returns RESULT_OK with the file's absolute path under "photoPath", or
 * RESULT_CANCELED when the fragment has no file; Up always cancels.
 */
package com.dradatro.android.common.ui.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.dradatro.android.common.CommonResources;
import com.dradatro.android.common.facebooksharing.ChangeAvatarFragment;
import com.dradatro.android.common.sharing.facebook.SharingManager;
import com.dradatro.android.common.ui.activities.base.DradatroEmptyFragmentActivity;
import com.dradatro.android.common.util.IntentLauncher;

import java.io.File;

public class ChangeAvatarActivity extends DradatroEmptyFragmentActivity implements ChangeAvatarFragment.Callback {

    private ChangeAvatarFragment avatarFragment;
    private boolean saveEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so createFragment has an instance to return whenever the
        // base class asks for it.
        avatarFragment = ChangeAvatarFragment.newInstance();
        super.onCreate(savedInstanceState);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        // set portrait mode if not running on tablet
        if (!IntentLauncher.isTablet(ChangeAvatarActivity.this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected Fragment createFragment() {
        return avatarFragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharingManager.getInstance(this).onResume(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(CommonResources.menu.menu_save, menu);
        MenuItem saveItem = menu.findItem(CommonResources.id.menu_save);
        // The save item is hidden until the fragment reports that saving is possible.
        saveItem.setVisible(saveEnabled);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (itemId == CommonResources.id.menu_save) {
            File avatarFile = avatarFragment.getAvatarFile();
            if (avatarFile != null) {
                Intent intent = new Intent();
                intent.putExtra("photoPath", avatarFile.getAbsolutePath());
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
        // Returns true for every item, including ones not handled here.
        return true;
    }

    @Override
    public void onSaveStateChanged(boolean saveEnabled) {
        this.saveEnabled = saveEnabled;
        // Forces onCreateOptionsMenu to run again with the new flag.
        supportInvalidateOptionsMenu();
    }
}
