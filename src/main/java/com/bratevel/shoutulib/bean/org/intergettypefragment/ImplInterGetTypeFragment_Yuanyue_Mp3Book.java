/*
 * Supplies the Yuanyue audio-book tab fragment, taken from YuanyueMp3TypeFragment.getInstance with
 * a null argument on each call.
 */
package com.bratevel.shoutulib.bean.org.intergettypefragment;

import com.bratevel.shoutulib.bean.org.InterGetTypeFragment;
import com.bratevel.shoutulib.fragment.BaseTypeFragment;
import com.bratevel.shoutulib.fragment.YuanyueMp3TypeFragment;

public class ImplInterGetTypeFragment_Yuanyue_Mp3Book implements InterGetTypeFragment {

    @Override
    public BaseTypeFragment getFragment() {
        return YuanyueMp3TypeFragment.getInstance(null);
    }
}
