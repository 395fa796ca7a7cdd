/*
 * Implements InterGetTypeFragment by returning the fragment that
 * ZhangyueMp3BookTypeFragment.getInstance gives back when passed null, and keeps no state of its
 * own.
 */
package com.bratevel.shoutulib.bean.org.intergettypefragment;

import com.bratevel.shoutulib.bean.org.InterGetTypeFragment;
import com.bratevel.shoutulib.fragment.BaseTypeFragment;
import com.bratevel.shoutulib.fragment.ZhangyueMp3BookTypeFragment;

public class ImplInterGetTypeFragment_Zhangyue_Mp3Book  implements InterGetTypeFragment {

    @Override
    public BaseTypeFragment getFragment() {
        return ZhangyueMp3BookTypeFragment.getInstance(null);
    }
}
