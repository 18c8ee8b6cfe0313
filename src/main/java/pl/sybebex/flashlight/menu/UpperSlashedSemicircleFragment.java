/*
 * Supplies the part_up_slashed layout as a stateless fragment view, which the upper part shows
 * after its animation.
 */
package pl.sybebex.flashlight.menu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.sybebex.flashlight.R;

public class UpperSlashedSemicircleFragment extends Fragment {

    /**
     * The public no-argument constructor lets the framework re-create this fragment.
     */
    public UpperSlashedSemicircleFragment() {}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.part_up_slashed, container, false);
        
        return rootView;
    } 
}
