package com.eltavan.ide.gui;

import java.io.File;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.filechooser.FileView;

/**
 * A file chooser view giving the files of an extension their own icon; an icon whose image did
 * not load is left out.
 */
public class ExampleFileView extends FileView {
    Hashtable myIcons = new Hashtable();

    public void putIcon(String extension, Icon icon) {
        if (icon.getIconWidth() > 0) myIcons.put(extension, icon);
    }
    public Icon getIcon(File f) {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0 || f.isDirectory()) return null;
        return (Icon)myIcons.get(name.substring(dot + 1).toLowerCase());
    }
}
