/*
 * Supplies the Yuanyue tab fragment, taken from YuanyueTypeFragment.getInstance with a null
 * argument on each call.
 */
package com.bratevel.shoutulib.bean.org.intergettypefragment;

import com.bratevel.shoutulib.bean.org.InterGetTypeFragment;
import com.bratevel.shoutulib.fragment.BaseTypeFragment;
import com.bratevel.shoutulib.fragment.YuanyueTypeFragment;

public class ImplInterGetTypeFragment_Yuanyue implements InterGetTypeFragment {

    @Override
    public BaseTypeFragment getFragment() {
        return YuanyueTypeFragment.getInstance(null);
    }
}
