package com.eltavan.ide.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter showing folders and the files of one extension.
 */
public class ExampleFileFilter extends FileFilter {
    String myExtension; String myDescription;

    public ExampleFileFilter(String extension, String description) {
        myExtension = extension; myDescription = description;
    }
    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith("." + myExtension);
    }
    public String getDescription() {
        return myDescription + " (*." + myExtension + ")";
    }
}
