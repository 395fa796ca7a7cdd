/*
 * Gives NavigationTableActivity the book's table of contents and substitutes an empty "toc" table
 * when the package or its contents are missing, so it always returns a table.
 */
package org.readium.sdk.android.launcher;

import org.readium.sdk.android.components.navigation.NavigationTable;

public class TableOfContentsActivity extends NavigationTableActivity {

    public TableOfContentsActivity() {
        super();
    }

    @Override
    protected NavigationTable getNavigationTable() {

        NavigationTable navigationTable = ((pckg != null) ? pckg.getTableOfContents() : null);
        if (navigationTable == null) {
            navigationTable = new NavigationTable("toc", "", "");
        }

        return navigationTable;
    }
}
