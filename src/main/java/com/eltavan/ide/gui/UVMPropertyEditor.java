/*
 * Shows the parameter selected in the project tree as labels plus a dropdown or a text field, and
 * writes every edit back. A selection clears the panel, asks the project to fill it through the
 * PropertyEditor callbacks, then hooks listeners onto whichever field was built. Each edit goes
 * through changed, which updates the project, the node's text and the tree model. myNode, myKey
 * and myName carry the selection from valueChanged to changed, so setProject and setTree must be
 * called before the first selection.
 */
package com.eltavan.ide.gui;

import com.eltavan.ide.Project;
import com.eltavan.ide.pluginAPI.PropertyEditor;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The Properties tab: the project fills it with the parameter selected in the tree, and every
 * change is written back to the project and the node's text at once. Only parameters, below
 * the device and class nodes, are edited.
 */
public class UVMPropertyEditor implements PropertyEditor, TreeSelectionListener {
    JPanel myPanel; JPanel myFields;
    Project myProject; JTree myTree;
    DefaultMutableTreeNode myNode; String myKey; String myName;
    JComboBox myOptions; JTextField myText;

    public UVMPropertyEditor(JPanel panel) {
        myPanel = panel;
        myPanel.setLayout(new BorderLayout());
    }
    public void setProject(Project project) {
        myProject = project;
        clear();
    }
    public void setTree(JTree tree) {
        myTree = tree;
    }
    public void clear() {
        myPanel.removeAll();
        // One column with as many rows as fields get added, and 4 pixel gaps.
        myFields = new JPanel(new GridLayout(0, 1, 4, 4));
        myPanel.add(myFields, BorderLayout.NORTH);
        // Nulled so valueChanged can tell which field the project builds for the new selection.
        myOptions = null; myText = null;
        myPanel.revalidate(); myPanel.repaint();
    }
/*
 * The listeners are attached once the project has filled the editor.
 */
    public void valueChanged(TreeSelectionEvent e) {
        clear();
        if (e.getNewLeadSelectionPath() == null) return;
        myNode = (DefaultMutableTreeNode)e.getNewLeadSelectionPath().getLastPathComponent();
        // getLevel counts from the root at 0, so the root and its direct children leave the panel
        // empty.
        if (myNode.getLevel() < 2) return;
        myKey = ((UVMTreeNodeData)myNode.getUserObject()).getKey();
        myProject.editProperty(myKey, this);
        // Hooked only after editProperty, so the selection AddOption makes while filling is not
        // written back as an edit.
        if (myOptions != null) myOptions.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                changed((String)myOptions.getSelectedItem());
            }
        });
        if (myText != null) myText.getDocument().addDocumentListener(new DocumentListener() {
            // Every insert or removal writes the whole text; changedUpdate reports only attribute
            // changes.
            public void insertUpdate(DocumentEvent e) { changed(myText.getText()); }
            public void removeUpdate(DocumentEvent e) { changed(myText.getText()); }
            public void changedUpdate(DocumentEvent e) { }
        });
        myPanel.revalidate();
    }
    public void EditNew(String name, String description) {
        // Kept so changed can rebuild the node text from it.
        myName = name;
        myFields.add(new JLabel(name));
        myFields.add(new JLabel(description));
    }
    public void AddOption(String option, boolean selected) {
        // Built on the first option, so a parameter without options leaves myOptions null.
        if (myOptions == null) {
            myOptions = new JComboBox();
            myFields.add(myOptions);
        }
        myOptions.addItem(option);
        if (selected) myOptions.setSelectedItem(option);
    }
    public void EditText(String value) {
        myText = new JTextField(value);
        myFields.add(myText);
    }
    /**
     * With name "Baud" and value "9600" the node reads "Baud = 9600"; nodeChanged makes the tree
     * redraw that row.
     */
    private void changed(String value) {
        myProject.setProperty(myKey, value);
        ((UVMTreeNodeData)myNode.getUserObject()).setText(myName + " = " + value);
        ((DefaultTreeModel)myTree.getModel()).nodeChanged(myNode);
    }
}
