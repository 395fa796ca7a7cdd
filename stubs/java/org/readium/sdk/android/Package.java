// Small working replacement for the Readium SDK's Java layer (org.readium.sdk.android): one package
// (OPF) of a book: its title, cover, spine and table of contents (EPUB3 nav, else the NCX), and the
// bytes of its resources. Paths are relative to the package's folder, as the OPF's hrefs are.
package org.readium.sdk.android;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.readium.sdk.android.components.navigation.NavigationElement;
import org.readium.sdk.android.components.navigation.NavigationPoint;
import org.readium.sdk.android.components.navigation.NavigationTable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Package {
    private static final String NS_DC = "http://purl.org/dc/elements/1.1/";
    private static final String NS_OPS = "http://www.idpf.org/2007/ops";

    private final ZipFile zip;
    /** the OPF's folder inside the zip, with its trailing slash ("" at the root) */
    private final String basePath;
    private final String title;
    private String coverHref;
    private final Map<String, String> manifest = new HashMap<String, String>();
    private final List<String> spine = new ArrayList<String>();
    private NavigationTable toc;

    Package(ZipFile zip, String opfPath) throws Exception {
        this.zip = zip;
        basePath = opfPath.substring(0, opfPath.lastIndexOf('/') + 1);
        Document opf = Container.parse(zip, opfPath);

        NodeList titles = opf.getElementsByTagNameNS(NS_DC, "title");
        title = titles.getLength() > 0 ? titles.item(0).getTextContent().trim() : "";

        String navHref = null;
        NodeList items = opf.getElementsByTagNameNS("*", "item");
        for (int i = 0; i < items.getLength(); i++) {
            Element item = (Element) items.item(i);
            String href = item.getAttribute("href");
            manifest.put(item.getAttribute("id"), href);
            List<String> properties = Arrays.asList(item.getAttribute("properties").split("\\s+"));
            if (properties.contains("cover-image"))
                coverHref = href;
            if (properties.contains("nav"))
                navHref = href;
        }
        // EPUB2 names its cover in <meta name="cover" content="item id">
        NodeList metas = opf.getElementsByTagNameNS("*", "meta");
        for (int i = 0; coverHref == null && i < metas.getLength(); i++) {
            Element meta = (Element) metas.item(i);
            if ("cover".equals(meta.getAttribute("name")))
                coverHref = manifest.get(meta.getAttribute("content"));
        }

        NodeList itemrefs = opf.getElementsByTagNameNS("*", "itemref");
        for (int i = 0; i < itemrefs.getLength(); i++)
            spine.add(((Element) itemrefs.item(i)).getAttribute("idref"));

        if (navHref != null) {
            toc = readNav(navHref);
        } else {
            NodeList spines = opf.getElementsByTagNameNS("*", "spine");
            String ncxHref = spines.getLength() > 0 ? manifest.get(((Element) spines.item(0)).getAttribute("toc")) : null;
            if (ncxHref != null)
                toc = readNcx(ncxHref);
        }
    }

    public String getTitle() {
        return title;
    }

    /**
     * The cover image's href, or null when the package names none.
     */
    public String getCoverManifestItem() {
        return coverHref;
    }

    /**
     * Null when the package has neither a nav document nor an NCX, or it could not be read.
     */
    public NavigationTable getTableOfContents() {
        return toc;
    }

    /**
     * The idrefs of the spine, in reading order.
     */
    public List<String> getSpineItems() {
        // Readium's Package gives SpineItem objects here, each with its idref and href. This one
        // gives the bare idrefs, which getHref turns into hrefs.
        return spine;
    }

    /**
     * The href of a manifest item, or null for an unknown id.
     */
    public String getHref(String idref) {
        return manifest.get(idref);
    }

    /**
     * A resource by its path relative to the package (percent-escapes allowed), or null when the
     * book does not hold it.
     */
    public InputStream getInputStream(String relativePath) {
        try {
            ZipEntry entry = zip.getEntry(entryName(relativePath));
            return entry == null ? null : zip.getInputStream(entry);
        } catch (IOException e) {
            return null;
        }
    }

    /** the zip entry of an href: escapes decoded, fragment dropped, "../" resolved */
    private String entryName(String href) {
        try {
            return basePath + URI.create(href).normalize().getPath();
        } catch (IllegalArgumentException e) {
            return basePath + href;
        }
    }

    private NavigationTable readNav(String href) {
        try {
            Document nav = Container.parse(zip, entryName(href));
            NodeList navs = nav.getElementsByTagNameNS("*", "nav");
            if (navs.getLength() == 0)
                return null;
            // the <nav epub:type="toc">, else the first <nav>
            Element tocNav = (Element) navs.item(0);
            for (int i = navs.getLength() - 1; i >= 0; i--)
                if ("toc".equals(((Element) navs.item(i)).getAttributeNS(NS_OPS, "type")))
                    tocNav = (Element) navs.item(i);
            NavigationTable table = new NavigationTable("toc", heading(tocNav), href);
            Element ol = child(tocNav, "ol");
            if (ol != null)
                readNavList(ol, table);
            return table;
        } catch (Exception e) {
            return null;
        }
    }

    /** each <li> holds an <a href> (or a <span> heading without link) and maybe a nested <ol> */
    private static void readNavList(Element ol, NavigationElement parent) {
        for (Node n = ol.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element) || !"li".equals(n.getLocalName()))
                continue;
            Element li = (Element) n;
            Element a = child(li, "a");
            NavigationElement entry;
            if (a != null)
                entry = new NavigationPoint(a.getTextContent().trim(), a.getAttribute("href"));
            else
                entry = new NavigationElement(child(li, "span") != null ? child(li, "span").getTextContent().trim() : "");
            Element sub = child(li, "ol");
            if (sub != null)
                readNavList(sub, entry);
            parent.appendChild(entry);
        }
    }

    private static String heading(Element nav) {
        for (Node n = nav.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && n.getLocalName().matches("h[1-6]"))
                return n.getTextContent().trim();
        return "";
    }

    private NavigationTable readNcx(String href) {
        try {
            Document ncx = Container.parse(zip, entryName(href));
            NodeList titles = ncx.getElementsByTagNameNS("*", "docTitle");
            NavigationTable table = new NavigationTable("toc",
                    titles.getLength() > 0 ? titles.item(0).getTextContent().trim() : "", href);
            NodeList maps = ncx.getElementsByTagNameNS("*", "navMap");
            if (maps.getLength() > 0)
                readNavPoints((Element) maps.item(0), table);
            return table;
        } catch (Exception e) {
            return null;
        }
    }

    private static void readNavPoints(Element parentElement, NavigationElement parent) {
        for (Node n = parentElement.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element) || !"navPoint".equals(n.getLocalName()))
                continue;
            Element point = (Element) n;
            Element label = child(point, "navLabel");
            Element content = child(point, "content");
            NavigationPoint entry = new NavigationPoint(label != null ? label.getTextContent().trim() : "",
                    content != null ? content.getAttribute("src") : "");
            readNavPoints(point, entry);
            parent.appendChild(entry);
        }
    }

    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && localName.equals(n.getLocalName()))
                return (Element) n;
        return null;
    }
}
