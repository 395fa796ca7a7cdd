// Small working replacement for the Readium SDK's Java layer (org.readium.sdk.android): an entry of
// a table of contents that points at content, its href as written in the navigation document.
package org.readium.sdk.android.components.navigation;

public class NavigationPoint extends NavigationElement {
    private final String content;

    public NavigationPoint(String title, String content) {
        super(title);
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
