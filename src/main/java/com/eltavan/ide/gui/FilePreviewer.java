/*
 * Follows the chooser's selected-file changes and refills a read-only text area: it clears for a
 * folder or no selection, shows the name and size for non-XML files, and shows the first
 * characters of XML files.
 */
package com.eltavan.ide.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileReader;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * File chooser accessory showing the start of the selected file: the text of an XML project,
 * the size of anything else.
 */
public class FilePreviewer extends JPanel implements PropertyChangeListener {
    private static final int PREVIEW_CHARS = 1000;
    JTextArea myPreview = new JTextArea();

    public FilePreviewer(JFileChooser chooser) {
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(200, 150));
        myPreview.setEditable(false);
        add(new JScrollPane(myPreview), BorderLayout.CENTER);
        chooser.addPropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY, this);
    }
    public void propertyChange(PropertyChangeEvent e) {
        File f = (File)e.getNewValue();
        myPreview.setText("");
        // Clearing first means a folder or null selection leaves the pane empty instead of showing
        // the previous file.
        if (f == null || !f.isFile()) return;
        if (!f.getName().toLowerCase().endsWith(".xml")) {
            myPreview.setText(f.getName() + "\n" + f.length() + " bytes");
            return;
        }
        try {
            FileReader in = new FileReader(f);
            char[] text = new char[PREVIEW_CHARS];
            // One read may return fewer than 1000 characters even for a longer file, and it
            // returns -1 for an empty file, which leaves the pane blank.
            int read = in.read(text);
            in.close();
            if (read > 0) myPreview.setText(new String(text, 0, read));
        } catch (Exception ex) {
            myPreview.setText(ex.toString());
        }
        // Puts the caret back at the top so the start of the text is what shows.
        myPreview.setCaretPosition(0);
    }
}
