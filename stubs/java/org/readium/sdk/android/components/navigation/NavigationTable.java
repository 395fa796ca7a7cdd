// Small working replacement for the Readium SDK's Java layer (org.readium.sdk.android): a whole
// navigation table ("toc"), its entries being its children. sourceHref is the path of the document
// it was read from (EPUB3 nav or NCX), relative to the package, which its hrefs are relative to.
package org.readium.sdk.android.components.navigation;

public class NavigationTable extends NavigationElement {
    private final String sourceHref;

    /**
     * type names the table ("toc"); the table of contents is the only one read, so it is not kept.
     */
    public NavigationTable(String type, String title, String sourceHref) {
        super(title);
        this.sourceHref = sourceHref;
    }

    public String getSourceHref() {
        return sourceHref;
    }
}
