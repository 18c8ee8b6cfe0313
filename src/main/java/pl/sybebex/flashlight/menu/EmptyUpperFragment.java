/*
 * Supplies the part_empty layout as a fragment view and holds no state or behaviour of its own.
 */
package pl.sybebex.flashlight.menu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.sybebex.flashlight.R;

public class EmptyUpperFragment extends Fragment {

    /**
     * The public no-argument constructor lets the framework re-create this fragment, for example
     * after a configuration change.
     */
    public EmptyUpperFragment() {}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.part_empty, container, false);
        
        return rootView;
    }

}
