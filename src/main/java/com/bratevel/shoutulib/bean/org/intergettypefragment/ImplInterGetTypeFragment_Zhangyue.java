/*
 * Implements InterGetTypeFragment by returning the fragment that ZhangyueTypeFragment.getInstance
 * gives back when passed null, and keeps no state of its own.
 */
package com.bratevel.shoutulib.bean.org.intergettypefragment;

import com.bratevel.shoutulib.bean.org.InterGetTypeFragment;
import com.bratevel.shoutulib.fragment.BaseTypeFragment;
import com.bratevel.shoutulib.fragment.ZhangyueTypeFragment;

public class ImplInterGetTypeFragment_Zhangyue implements InterGetTypeFragment {

    @Override
    public BaseTypeFragment getFragment() {
        return ZhangyueTypeFragment.getInstance(null);
    }
}
