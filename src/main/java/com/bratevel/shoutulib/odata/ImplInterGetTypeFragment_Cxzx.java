/*
 * Links the Cxzx category screen to InterGetTypeFragment by returning a new CxzxTypeFragment
 * without arguments on each call.
 */
package com.bratevel.shoutulib.odata;

import com.bratevel.shoutulib.bean.org.InterGetTypeFragment;
import com.bratevel.shoutulib.fragment.BaseTypeFragment;

public class ImplInterGetTypeFragment_Cxzx implements InterGetTypeFragment {
    @Override
    public BaseTypeFragment getFragment() {
        return CxzxTypeFragment.getInstance(null);
    }
}
