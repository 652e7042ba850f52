/*
 * Shows the settings screen by adding a SettingsFragment to the content frame and setting up an
 * action bar whose home button closes the activity.
 */
package com.zenlalix.dicksonphrase;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.zenlalix.dicksonphrase.fragment.SettingsFragment;

public class SettingsActivity extends AppCompatActivity {

    private void setupFragment() {
        // The layout must exist before the transaction, because the fragment is added into
        // R.id.content_frame.
        setContentView(R.layout.fragment_content);

        SettingsFragment settingsFragment = SettingsFragment.newInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment is added under the tag "main".
        ft.add(R.id.content_frame, settingsFragment, "main");
        ft.commit();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(R.string.action_settings);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Returns false even after home finishes the activity.
        return false;
    }
}
