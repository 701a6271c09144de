/*
 * Collects child nodes and attribute names to delete from one parent, then deletes them together
 * in remove(), so callers can walk a live node list or attribute map without it shifting.
 */
package com.eltavan.ide;

import org.w3c.dom.Node;

import java.util.Enumeration;
import java.util.Vector;

public class RemoveList {
    Vector myRemoveList = new Vector();
    Node myParent;
    public RemoveList(final Node removeFromMe){
        myParent = removeFromMe;
    }
    public void add(final Node removeMe){
        myRemoveList.addElement(removeMe);
    }
    public void add(final String removeMe){
        myRemoveList.addElement(removeMe);
    }
    public void remove(){
        Enumeration e = myRemoveList.elements();
        while(e.hasMoreElements()){
            Object o = e.nextElement();
            if(o instanceof Node){
                myParent.removeChild((Node) o);
            }else{
                // Strings are attribute names, removed from the parent's attribute map.
                myParent.getAttributes().removeNamedItem((String) o);
            }
        }
    }
}
