/*
 * Copies another DOM NodeList into its own list, leaving out text nodes that are empty or only
 * whitespace. It can then be indexed or iterated without those gaps, so item(0) is the first
 * meaningful child. Out-of-range indexes return null instead of throwing.
 */
package com.drarorel.android.cajreader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NdList implements NodeList, Iterable<Node>{  
  
    private List<Node> nodes = new ArrayList<Node>();  
  
    @Override  
    public Node item(int index) {  
        if (index >= 0 && index < nodes.size()) {  
            return nodes.get(index);  
        }  
        return null;  
    }  
  
    @Override  
    public int getLength() {  
        return nodes.size();  
    }  
  
    public NdList( NodeList nodeList ) {  
        for( int i=0; i<nodeList.getLength(); ++i ) {  
            if( !isWhitespaceNode( nodeList.item(i) )) {  
                nodes.add(nodeList.item( i ));  
            }  
        }  
    }  
  
    /**
     * Only TEXT_NODE is tested, so comments, CDATA sections and elements are always kept; a text
     * node such as "\n  " is dropped.
     */
    private static boolean isWhitespaceNode( Node node ) {  
        return node.getNodeType() == Node.TEXT_NODE  
                && node.getNodeValue().trim().length() == 0;  
    }

	@Override
	public Iterator<Node> iterator() {
		return nodes.iterator();
	}  
  
}
