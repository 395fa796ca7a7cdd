/*
 * Builds a linked tree of table-of-contents entries from catalog XML bytes. Each entry points to
 * its first child list, its next sibling and, in the SAX path only, its owning entry. fromXML
 * streams the bytes through CatalogParserHandler, which moves one cursor entry as tags open and
 * close. fromXML1 builds a DOM and walks it with the recursive parseChild. Both paths start every
 * list with an empty placeholder entry. The real entries hang off that placeholder's Sibling
 * chain, so callers skip the head of each Child list.
 */
package com.drarorel.android.cajreader;

import com.drarorel.android.component.GeneralUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class CatalogItem {
	
	public static final String TAG = "CatalogItem";
	
	/**
	 * Filled from the text of a "name" element; Level is set only through SetItem, and neither
	 * parser writes it.
	 */
	public String Title;
	public int Level;
	/**
	 * Child is the placeholder head of a nested list, Sibling is the next entry at the same depth,
	 * and Parent is set only by CatalogParserHandler so it can climb back out of a list.
	 */
	public CatalogItem Child = null;
	public CatalogItem Sibling = null;
	public CatalogItem Parent = null;
	
	/**
	 * Type, Page, x and y come from the attributes of a "dest" element; an empty or absent type, x
	 * or y becomes 0.
	 */
	public int Type;
	public int Page;
	public int x, y;
	
	public void SetItem(String title, int level,
					int page, int x, int y) {
		this.Title = title;
		this.Level = level;
		this.Page = page;
		this.x = x;
		this.y = y;
	}

	public void SetChild(CatalogItem child) {
		this.Child = child;
	}
	
	public void SetSibling(CatalogItem sibling) {
		this.Sibling = sibling;
	}

	/**
	 * Skips whitespace-only text children through NdList and returns the first remaining child's
	 * value, so <name>Intro</name> gives "Intro" untrimmed. A node with no such child returns its
	 * own value.
	 */
	public static String getNodeValue( Node node ) {  
        NdList childNodes = new NdList(node.getChildNodes()); 
        if( childNodes.getLength() > 0 ) {  
            return childNodes.item(0).getNodeValue();  
        }  
        else {  
            return node.getNodeValue();  
        }  
    }
	
	/**
	 * Returns a new placeholder entry for this sibling list; each "item" found is chained after
	 * it, and nested "items" recurse into a fresh placeholder.
	 */
	public static CatalogItem parseChild(NodeList nodeList) {
		CatalogItem ret, parent, child;
		// ret stays on the placeholder to be returned, while parent advances along the sibling
		// chain to the entry last added.
		ret = parent = new CatalogItem();
		try {
			for(int i=0; i<nodeList.getLength(); i++) {
				Node currentNode = nodeList.item(i);
                String currentNodeName = currentNode.getNodeName();
                // Whitespace text nodes kept by the parser settings are named "#text", match no
                // branch, and so are skipped.
                if( currentNodeName.equals("items")) {
                	// An "items" element at this level becomes the nested list of whichever entry
                	// is current, which is the placeholder until an "item" has been seen.
                	parent.Child = parseChild(currentNode.getChildNodes());
                }
                else if( currentNodeName.equals("name")) {
                	parent.Title = getNodeValue(currentNode);
                } else if(currentNodeName.equals("dest")) {
                	NamedNodeMap attr = currentNode.getAttributes();
                    String type = attr.getNamedItem("type").getNodeValue();
                    if (type != null && type.length() > 0)
                    	parent.Type = Integer.parseInt(type);
                    else parent.Type = 0;
                    parent.Page = Integer.parseInt(attr.getNamedItem("page").getNodeValue());
                    type = attr.getNamedItem("x").getNodeValue();
                    if (type != null && type.length() > 0)
                    	parent.x = Integer.parseInt(type);
                    else parent.x = 0;
                    type = attr.getNamedItem("y").getNodeValue();
                    if (type != null && type.length() > 0)
                    	parent.y = Integer.parseInt(type);
                    else parent.y = 0;
                } else if(currentNodeName.equals("item")) {
                	// Each "item" is appended after the current entry and then becomes current.
                	// For two items A and B the result is placeholder -> A -> B in document order.
                	child = new CatalogItem();
                	parent.Sibling = child;
                	
                	NodeList subNodes = currentNode.getChildNodes();
                	for(int j=0; j<subNodes.getLength(); j++) {
	                    Node subNode = subNodes.item(j);
	                    String subName = subNode.getNodeName();
	                    if( subName.equals("items"))
	                    	child.Child = parseChild(subNode.getChildNodes());
	                    else if( subName.equals("name"))
	                    	child.Title = getNodeValue(subNode);
	                    else if(subName.equals("dest")) {
		                	NamedNodeMap nodeAttr = subNode.getAttributes();
		                    String nodeType = nodeAttr.getNamedItem("type").getNodeValue();
		                    if (nodeType != null && nodeType.length() > 0)
		                    	child.Type = Integer.parseInt(nodeType);
		                    else child.Type = 0;
		                    child.Page = Integer.parseInt(nodeAttr.getNamedItem("page").getNodeValue());
		                    nodeType = nodeAttr.getNamedItem("x").getNodeValue();
		                    if (nodeType != null && nodeType.length() > 0)
		                    	child.x = Integer.parseInt(nodeType);
		                    else child.x = 0;
		                    nodeType = nodeAttr.getNamedItem("y").getNodeValue();
		                    if (nodeType != null && nodeType.length() > 0)
		                    	child.y = Integer.parseInt(nodeType);
		                    else child.y = 0;
	                    }
	                }
                	
                	parent = child;
                }
			}
        } catch( NullPointerException e ) { 
            e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Never returns null. Parse errors are printed, and the root, filled as far as parsing got, is
	 * still returned. Its Child is the placeholder opened by the first "items" tag.
	 */
	public static CatalogItem fromXML(byte[] array) {
		ByteArrayInputStream xmlStream = new ByteArrayInputStream(array);  
        SAXParserFactory factory = SAXParserFactory.newInstance();  
        CatalogItem rootItem = new CatalogItem();
        CatalogParserHandler handler = new CatalogParserHandler(rootItem);
         try {  
            SAXParser parser = factory.newSAXParser();  
            parser.parse(xmlStream, handler);  
		    } catch (ParserConfigurationException e) {  
            e.printStackTrace();  
        } catch (SAXException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }
		return rootItem;
	}
	
	/**
	 * Returns null when parsing fails or the root element is not "catalog". Otherwise it returns a
	 * placeholder for the catalog whose Child holds the top-level list.
	 */
	public static CatalogItem fromXML1(byte[] array) {
		CatalogItem ret;
		ByteArrayInputStream xmlStream = new ByteArrayInputStream(array);  
        try {
        	DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        	// With both settings false, CDATA sections stay separate nodes and whitespace text
        	// nodes stay in the tree; getNodeValue and parseChild both step over them.
        	docBuilderFactory.setCoalescing( false );
        	docBuilderFactory.setIgnoringElementContentWhitespace( false );
        	
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            // never load external entities
            docBuilder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId)
                        throws SAXException, IOException {
                    return new InputSource(new StringReader(""));
                }
            });
            Document doc = docBuilder.parse(xmlStream);
            Element rootEle = doc.getDocumentElement();
            // Only a document whose root element is named "catalog" is walked.
            if(rootEle.getNodeName().equals("catalog")) {
            	// Only the direct children of the root are passed; nested "items" levels are
            	// handled by parseChild itself.
            	NodeList items = rootEle.getChildNodes();
            	if(items != null)
            		ret = parseChild(items);
            	else
            		ret = null;
            } else
            	ret = null;
        } catch (SAXParseException err) {  
            err.printStackTrace();
            ret = null;
    	} catch (ParserConfigurationException e) {  
            e.printStackTrace();
            ret = null;  
        } catch (SAXException e) {  
            e.printStackTrace();
            ret = null;  
        } catch (IOException e) {  
            e.printStackTrace();
            ret = null;
        }
        return ret;
	}
	
	/**
	 * Keeps one cursor entry, curItem, that "items" pushes down and the closing "items" pops back
	 * through Parent; "name" and "dest" always write into the entry under the cursor.
	 */
	public static class CatalogParserHandler extends DefaultHandler {  
		  private StringBuffer currentValue = new StringBuffer();  
		  
		  private CatalogItem curItem = null;
		    
		  public CatalogParserHandler(CatalogItem item) {
			  this.curItem = item;
		  }		  
		  
		  // never load external entities
		  @Override
		  public InputSource resolveEntity(String publicId, String systemId)
		            throws IOException, SAXException {
		      return new InputSource(new StringReader(""));
		  }
		  
		  @Override  
		  public void startElement(String uri, String localName, String qName,  
		          Attributes attributes) throws SAXException {
		  	// Each opening tag clears the text buffer, so by the time "name" closes, the buffer
		  	// holds only that element's text.
		  	currentValue.delete(0, currentValue.length());
		  	if(qName.equals("dest")) {
		  		String type = attributes.getValue("type");
		  		if(type != null && type.length() > 0)
		  			curItem.Type = GeneralUtil.ParseInt(type);
		  		else
		  			curItem.Type = 0;
		  		// page is passed on without the empty check used for type, x and y.
		  		type = attributes.getValue("page");
		  		curItem.Page = GeneralUtil.ParseInt(type);
		  		type = attributes.getValue("x");
		  		if(type != null && type.length() > 0)
		  			curItem.x = GeneralUtil.ParseInt(type);
		  		else
		  			curItem.x = 0;
		  		type = attributes.getValue("y");
		  		if(type != null && type.length() > 0)
		  			curItem.y = GeneralUtil.ParseInt(type);
		  		else
		  			curItem.y = 0;
		  		
		  	} else if(qName.equals("items")) {
		  		// Opens a nested list: a new placeholder becomes curItem's Child, remembers
		  		// curItem as its Parent, and becomes the cursor.
		  		CatalogItem item = new CatalogItem();
		  		item.Parent = curItem;
		  		curItem.Child = item;
		  		curItem = item;
		  	} else if(qName.equals("item")) {
		  		// A new entry follows the cursor as its Sibling and inherits the cursor's Parent,
		  		// so every entry of one list shares the owner of that list.
		  		CatalogItem item = new CatalogItem();
		  		curItem.Sibling = item;
		  		item.Parent = curItem.Parent;
		  		curItem = item;
		  	}
		  }
		    
		  @Override  
		  public void characters(char[] ch, int start, int length)  
		            throws SAXException {  
		      // Text can arrive in several chunks for one element, so chunks are appended rather
		      // than assigned.
		      currentValue.append(ch, start, length);  
		  }  
		  
		  @Override  
		  public void endElement(String uri, String localName, String qName)  
		              throws SAXException {
			  if(qName.equals("name")) {
				  // Trimmed, unlike the DOM path, so surrounding whitespace is dropped: " Intro "
				  // becomes "Intro".
				  curItem.Title = currentValue.toString().trim();
			  } else if(qName.equals("items")) {
				  // At the closing "items" the cursor is the last entry of the list. Its Parent is
				  // the entry that opened the list, so later "item" tags continue at the outer
				  // level.
				  curItem = curItem.Parent;
			  }
		  }  
	  }
}
