package com.eltavan.ide.gui;

import com.eltavan.dev.config.XMLConfigDoc;
import com.eltavan.ide.IDE;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import org.w3c.dom.Node;

/**
 * The most recently used project files, kept newest first in the IDE settings' MRUS/MRU and
 * listed in the File menu; each entry's action command is its path.
 */
public class MRUManager {
    private static final int MRU_MAX = 4;

    IDE myIDE;
    Vector myFiles = new Vector();
    JMenu myMenu; int myMenuPosition;
    ActionListener myAction;
    Vector myItems = new Vector();

    public MRUManager(IDE ide) {
        myIDE = ide;
        String[] mrus = ide.getIDESettings().queryPropertyList(IDE.UVMIDE_MRUS);
        for (int i=0; mrus!=null && i<mrus.length; i++) {
            myFiles.addElement(mrus[i]);
        }
    }
/*
 * Lists the entries at the menu's current end; later entries replace them there.
 */
    public void add(JMenu menu, ActionListener action) {
        myMenu = menu; myMenuPosition = menu.getItemCount(); myAction = action;
        buildMenu();
    }
/*
 * Puts the file first, drops the oldest beyond four and saves the settings.
 */
    public void open(File file) {
        String path = file.getPath();
        myFiles.removeElement(path);
        myFiles.insertElementAt(path, 0);
        if (myFiles.size() > MRU_MAX) myFiles.setSize(MRU_MAX);
        XMLConfigDoc settings = myIDE.getIDESettings();
        Node mrus = settings.getNode("/MRUS");
        while (mrus.getFirstChild() != null) mrus.removeChild(mrus.getFirstChild());
        for (int i=0; i<myFiles.size(); i++) {
            Node mru = settings.getDocument().createElement("MRU");
            mru.appendChild(settings.getDocument().createTextNode((String)myFiles.elementAt(i)));
            mrus.appendChild(mru);
        }
        myIDE.save();
        buildMenu();
    }
/*
 * The file of a listed entry, or null when it is not listed or no longer exists.
 */
    public File getFile(String entry) {
        if (!myFiles.contains(entry)) return null;
        File file = new File(entry);
        if (!file.exists()) return null;
        return file;
    }
    private void buildMenu() {
        if (myMenu == null) return;
        for (int i=0; i<myItems.size(); i++) {
            myMenu.remove((JMenuItem)myItems.elementAt(i));
        }
        myItems.removeAllElements();
        for (int i=0; i<myFiles.size(); i++) {
            String path = (String)myFiles.elementAt(i);
            JMenuItem item = new JMenuItem((i+1) + " " + new File(path).getName());
            item.setActionCommand(path);
            item.setToolTipText(path);
            item.addActionListener(myAction);
            myMenu.insert(item, myMenuPosition + i);
            myItems.addElement(item);
        }
    }
}
