/*
 * Supplies the Zhangyue2 tab fragment by calling Zhangyue2TypeFragment.getInstance with a null
 * argument each time.
 */
package com.bratevel.shoutulib.bean.org.intergettypefragment;

import com.bratevel.shoutulib.bean.org.InterGetTypeFragment;
import com.bratevel.shoutulib.fragment.BaseTypeFragment;
import com.bratevel.shoutulib.fragment.Zhangyue2TypeFragment;

public class ImplInterGetTypeFragment_Zhangyue2 implements InterGetTypeFragment {

    @Override
    public BaseTypeFragment getFragment() {
        return Zhangyue2TypeFragment.getInstance(null);
    }
}
