package com.zenlalix.dicksonphrase;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.zenlalix.dicksonphrase.fragment.SettingsFragment;

public class SettingsActivity extends android.support.v7.app.b {

    private void setupFragment() {
        setContentView(R.layout.fragment_content);

        SettingsFragment settingsFragment = SettingsFragment.newInstance();
        FragmentTransaction ft = f().a();
        // The fragment is added under the tag "main".
        ft.a(R.id.content_frame, settingsFragment, "main");
        ft.b();

        android.support.v7.app.ActionBar actionBar = h();
        actionBar.b(true);
        actionBar.d(true);
        actionBar.b(R.string.action_settings);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem i) {
        switch (i.getItemId()) {
            case android.R.id.home:
                // Up always closes the activity, yet the method returns false for every item.
                finish();
                break;
        }
        return false;
    }
}
