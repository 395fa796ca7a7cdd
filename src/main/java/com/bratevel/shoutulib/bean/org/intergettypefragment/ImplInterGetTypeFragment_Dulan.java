/*
 * Implements InterGetTypeFragment by returning the fragment that DulanTypeFragment.getInstance
 * gives back when passed null, and keeps no state of its own.
 */
package com.bratevel.shoutulib.bean.org.intergettypefragment;

import com.bratevel.shoutulib.bean.org.InterGetTypeFragment;
import com.bratevel.shoutulib.fragment.BaseTypeFragment;
import com.bratevel.shoutulib.fragment.DulanTypeFragment;

public class ImplInterGetTypeFragment_Dulan implements InterGetTypeFragment {

    @Override
    public BaseTypeFragment getFragment() {
        return DulanTypeFragment.getInstance(null);
    }
}
