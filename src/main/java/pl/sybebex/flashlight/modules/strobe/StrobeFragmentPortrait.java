/*
 * Portrait strobe screen: it inflates the portrait layout and, in findViews, which onResume calls
 * first, takes the FlashlightManager singleton and binds the seek bar, frequency text and toggle
 * button by their portrait ids from the activity.
 */
package pl.sybebex.flashlight.modules.strobe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import pl.sybebex.flashlight.R;
import pl.sybebex.flashlight.mode.FlashlightManager;

public class StrobeFragmentPortrait extends StrobeFragment {

	@Override
	public void findViews() {
		flashController = FlashlightManager.getInstance(getActivity());
		
		frequencySeekBar = (SeekBar) getActivity().findViewById(R.id.strobeSeekBar);
		frequencyText = (TextView)getActivity().findViewById(R.id.frequencyTimerText);
		strobeButton = (ToggleButton) getActivity().findViewById(R.id.strobe_button);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_strobe, container, false);
	}
	
}
