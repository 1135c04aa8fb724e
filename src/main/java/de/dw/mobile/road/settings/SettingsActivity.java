/*
 * Hosts the settings screen. onCreate sets the layout, locks the screen to portrait unless the
 * is_tablet bool resource is true, and then puts a SettingsFragment into the settings_fragment
 * container. As a FragmentListener it reacts to that fragment: choosing an item sets the toolbar
 * title and turns on back navigation, and detaching a fragment turns back navigation off again.
 */
package de.dw.mobile.road.settings;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import callbacks.FragmentListener;

import com.idmedia.android.newsportal.R;

import de.dw.mobile.classic.activities.BaseActivity;
import de.dw.mobile.fragments.settings.SettingsFragment;

public final class SettingsActivity extends BaseActivity implements FragmentListener {
    private final void addSettingsFragment() {
        Fragment settingsFragment = SettingsFragment.Companion.newInstance(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace rather than add, so that only this fragment is left in the container, even when
        // onCreate runs again after the activity is recreated.
        transaction.replace(R.id.settings_fragment, settingsFragment);
        transaction.commit();
    }

    @Override
    public void onFragmentDetached(Fragment fragment) {
        getToolbarController().setBackEnabled(false);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        addSettingsFragment();
    }

    @Override
    public void onSettingsItemSelected(int titleId, Fragment fragment) {
        getToolbarController().setTitle(titleId);
        updateTitle(titleId);
        getToolbarController().setBackEnabled(true);
    }
}
