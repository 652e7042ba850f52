/*
 * Edits speech pitch, speech rate, text size and a menu choice, reading them from SettingsStore
 * when the view is built and writing them back when the fragment is destroyed. Values are kept as
 * raw seek bar progress and spinner position, with no conversion. Saving also pushes pitch and
 * rate to SpeechPlayer, so speech changes take effect only once this fragment is destroyed.
 */
package com.zenlalix.dicksonphrase.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.zenlalix.dicksonphrase.R;
import com.zenlalix.dicksonphrase.settings.SettingsStore;
import com.zenlalix.dicksonphrase.util.SpeechPlayer;

public class SettingsFragment extends Fragment {

    private SeekBar pitchBar, rateBar, textSizeBar;
    private Spinner menuSpinner;
    
    /**
     * Reads the widgets, so it depends on onCreateView having assigned all four fields.
     */
    private void saveSettings() {
	SettingsStore.getInstance().setPitch(pitchBar.getProgress());
	SettingsStore.getInstance().setRate(rateBar.getProgress());
	SettingsStore.getInstance().setSize(textSizeBar.getProgress());
	SettingsStore.getInstance().setMenu(menuSpinner.getSelectedItemPosition());
	
	SpeechPlayer.getInstance().applyPitchAndRate(pitchBar.getProgress(), rateBar.getProgress());
	
    }

    public static SettingsFragment newInstance() {
	SettingsFragment fragment = new SettingsFragment();
	return fragment;
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	View rootView = inflater.inflate(R.layout.fragment_settings, container,
		false);
	pitchBar = (SeekBar) rootView.findViewById(R.id.sk_picth);
	rateBar = (SeekBar) rootView.findViewById(R.id.sk_rate);
	textSizeBar = (SeekBar) rootView.findViewById(R.id.sk_textsize);
	menuSpinner = (Spinner) rootView.findViewById(R.id.sp_menu);
	
	int pitch = SettingsStore.getInstance().getPitch();
	int rate = SettingsStore.getInstance().getRate();
	int size = SettingsStore.getInstance().getSize();
	
	int menu = SettingsStore.getInstance().getMenu();
	
	// setProgress clamps a stored value outside the bar's range to the nearest end.
	pitchBar.setProgress(pitch);
	rateBar.setProgress(rate);
	textSizeBar.setProgress(size);
	menuSpinner.setSelection(menu);
	
	return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle icicle) {
        super.onActivityCreated(icicle);
    }
    
    @Override
    public void onDestroy() {
	// Saved before the superclass teardown; while the fragment itself is not destroyed, nothing is
	// saved.
	saveSettings();
	super.onDestroy();
	
    }

}
