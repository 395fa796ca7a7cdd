/*
 * Supplies a BaseTypeFragment; TypeFragmentUtils stores implementations keyed by a source string.
 */
package com.bratevel.shoutulib.bean.org;

import com.bratevel.shoutulib.fragment.BaseTypeFragment;

public interface InterGetTypeFragment {
    BaseTypeFragment getFragment();
}
