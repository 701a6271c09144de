package com.eltavan.ide.gui;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

/**
 * Enables the IDE's menu items and buttons for the state it is in: no project, project open,
 * built, and the device link disconnected, in boot mode or running. Components the IDE did not
 * build (the reduced editor leaves most out) stay null and are skipped.
 */
public class EnableStateModel {
    private static final int DISCONNECTED = 0;
    private static final int BOOTMODE = 1;
    private static final int RUNMODE = 2;
    private static final String[] CONNECTION_TEXT = {"Disconnected", "Boot mode", "Running"};

    // The recent files open a project the way Open does, and Open is always enabled.
    MRUManager menuMRUS;
    JMenuItem menuNew, menuOpen, menuClose, menuSave, menuSaveAs, menuOptions, menuExit;
    JMenuItem menuBuild, menuConnect, menuProgram, menuRun;
    JButton buttonNew, buttonOpen, buttonSave, buttonBuild, buttonConnect, buttonProgram, buttonRun;
    JComboBox listDebugReleaseMode, listSupportedDevices;
    JTextField textConnection;

    boolean myProjectOpen;
    boolean myBuilt;
    int myConnection = DISCONNECTED;

    public void openProject() {
        myProjectOpen = true;
        doEnables();
    }
    public void closeProject() {
        myProjectOpen = false;
        myBuilt = false;
        doEnables();
    }
    public void projectBuilt(boolean built) {
        myBuilt = built;
        doEnables();
    }
    public void connectedBootmode() {
        myConnection = BOOTMODE;
        doEnables();
    }
    public void connectedRunMode() {
        myConnection = RUNMODE;
        doEnables();
    }
    public void disconnected() {
        myConnection = DISCONNECTED;
        doEnables();
    }
    /**
     * Save, Package and Connect need a project; Upload needs a package and boot mode; Run needs
     * boot mode.
     */
    public void doEnables() {
        enable(menuNew, buttonNew, true);
        enable(menuOpen, buttonOpen, true);
        enable(menuOptions, null, true);
        enable(menuExit, null, true);
        enable(menuClose, null, myProjectOpen);
        enable(menuSave, buttonSave, myProjectOpen);
        enable(menuSaveAs, null, myProjectOpen);
        enable(menuBuild, buttonBuild, myProjectOpen);
        enable(menuConnect, buttonConnect, myProjectOpen);
        enable(menuProgram, buttonProgram,
            myProjectOpen && myBuilt && myConnection == BOOTMODE);
        enable(menuRun, buttonRun, myProjectOpen && myConnection == BOOTMODE);
        if (textConnection != null) {
            textConnection.setText(CONNECTION_TEXT[myConnection]);
        }
    }
    private void enable(AbstractButton menu, AbstractButton button, boolean enabled) {
        if (menu != null) menu.setEnabled(enabled);
        if (button != null) button.setEnabled(enabled);
    }
}
