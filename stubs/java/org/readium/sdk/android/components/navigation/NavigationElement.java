// Small working replacement for the Readium SDK's Java layer (org.readium.sdk.android, which wraps
// a native C++ library): one entry of a table of contents, with its title and its child entries.
package org.readium.sdk.android.components.navigation;

import java.util.ArrayList;
import java.util.List;

public class NavigationElement {
    private final String title;
    private final List<NavigationElement> children = new ArrayList<NavigationElement>();

    public NavigationElement(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public List<NavigationElement> getChildren() {
        return children;
    }

    public void appendChild(NavigationElement e) {
        children.add(e);
    }
}
