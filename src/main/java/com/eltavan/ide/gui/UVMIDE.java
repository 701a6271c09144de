/*
 * Builds and runs the main Swing window of a device development tool: menus, a toolbar with device
 * and Debug/Release selectors, a project tree, a tabbed property area and a status console. Small
 * AbstractAction classes each keep the UVMIDE they were built with and forward menu and button
 * events to its package-visible fields and methods. Shared state therefore lives on the UVMIDE
 * instance: the current project, its file, the tree and the device session. Opening or creating a
 * project hands this object to myProject.view as its TreeView, and Add builds the node map and
 * root that createTree turns into a JTree. Device work goes through the DeviceSession started in
 * the constructor, and the StatusListener callbacks update the status bar, the progress bar and
 * the EnableStateModel. With eclipseMode set, the window leaves out most menu items and buttons,
 * the StdOut and Http tabs and the status window, and Save also exits.
 */
package com.eltavan.ide.gui;

import com.eltavan.dev.config.XMLConfigDoc;
import com.eltavan.ide.DeviceSession;
import com.eltavan.ide.IDE;
import com.eltavan.ide.Project;
import com.eltavan.ide.pluginAPI.StatusListener;
import com.eltavan.ide.pluginAPI.TreeView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * This command object handles the 'About...' menu item.
 */
class AboutAction extends AbstractAction {
	/**
	 * Each action class below stores its window in owner and reads the owner's fields only when an
	 * event fires, so it always acts on whatever project is current at click time rather than at
	 * construction.
	 */
	final UVMIDE owner; AboutAction(UVMIDE i){owner = i;}
    public void actionPerformed(ActionEvent e) {
        // Passing owner.frame as the parent places the dialog relative to the main window.
        JOptionPane.showMessageDialog(owner.frame, owner.ABOUTMSG );
    }
}
/**
 * This command object handles the 'Exit' menu item.
 */
class ExitAction extends AbstractAction {
    final UVMIDE owner; ExitAction(UVMIDE i){owner = i;}
    public void actionPerformed(ActionEvent e) {
        // The process ends at once: nothing is saved and no prompt is shown, and owner is not
        // used.
        System.exit(0);
    }
}
/**
 * This command object handles the Debug/Release combo box.
 */
class SetDebugModeAction extends AbstractAction {
    final UVMIDE owner; SetDebugModeAction(UVMIDE i){owner = i;}
    public void actionPerformed(ActionEvent e) {
    // The combo holds only the Strings "Release" and "Debug", so the cast holds; setDebugMode
    // stores the choice and keeps the combo in step.
    String mode =  (String)((JComboBox)e.getSource()).getSelectedItem();
    owner.setDebugMode(mode);
    }
}
/**
 * This command object handles the supported devices combo box.
 */
class SelectDeviceAction extends AbstractAction {
    final UVMIDE owner; SelectDeviceAction(UVMIDE i){owner = i;}
    public void actionPerformed(ActionEvent e) {
    // setDevice saves the new device only when it differs from the stored setting, then reselects
    // it in the combo.
    String device =  (String)((JComboBox)e.getSource()).getSelectedItem();
    owner.setDevice(device);
    }
}

/**
 * This command object handles the 'Close' menu item.
 */
class CloseAction extends AbstractAction {
    final UVMIDE owner; CloseAction(UVMIDE i){owner = i;}
    public void actionPerformed(ActionEvent e) {
        // The state model is told first, then the tree is taken out of its viewport, and the
        // references are cleared so later actions see no open project.
        owner.myStateModel.closeProject();
        owner.tree.setVisible(false);
        owner.myTreeScrollPane.getViewport().remove(owner.tree);
        owner.tree = null; owner.myRoot = null; owner.myProject = null;
        owner.editor.clear();
    }
}
/**
 * This command object enables the 'NewProject' menu item and Toolbar Button.
 */
class NewProjectAction extends AbstractAction {
    final UVMIDE owner; NewProjectAction(UVMIDE i){owner = i;}
    public void actionPerformed(ActionEvent e) {
        // Opens a chooser filtered to .class files, starting in the working directory; a cancelled
        // dialog returns null.
        File newClass = owner.getFileNameDialog(
        false,"class", "Java Class File containing uVMRunnable", "images/class.gif",
              new File(System.getProperty("user.dir"))
        );
        if (newClass==null) {
            return;
        }
        // The path of the chosen class file is what fileNew receives.
        String dialogBoxSelectedFile = newClass.getPath();
        // The editor is bound to the new project before fileNew runs, and back to the previous one
        // if creation fails.
        Project previous = owner.myProject;
        // A fresh project object is made for each New, so a failed attempt never touches the
        // previous one.
        owner.myProject = owner.ide.createNewProject();owner.editor.setProject(owner.myProject);
        if(owner.myProject.fileNew(dialogBoxSelectedFile)) {
            // The new project has no file yet, so Save asks for one.
            owner.myProjectFile = null;
            // viewOpenedProject rebuilds the tree from the new project and refreshes the enable
            // state.
            owner.viewOpenedProject();
        } else {
            // On failure the previous project, still shown in the tree, is put back.
            owner.myProject.printErrors();
            owner.myProject = previous; owner.editor.setProject(previous);
        }
    }
}
/**
 * This command object enables the 'OpenProject' menu item and Toolbar Button.
 */
class OpenProjectAction extends AbstractAction {
    final UVMIDE owner; OpenProjectAction(UVMIDE i){owner = i;}
    public void actionPerformed(ActionEvent e) {
        File openXML = null;
        // The File menu item and the toolbar button carry the command "Open". Any other command
        // string is treated as an MRU entry name and resolved through the MRU manager.
        if (!e.getActionCommand().equals("Open")) {
            // The MRU manager returns null when the entry's file cannot be resolved; the user is
            // told and the code falls through to the file dialog.
            openXML = owner.myMRUs.getFile(e.getActionCommand());
            if (openXML==null) {
                JOptionPane.showMessageDialog(
                    owner.frame,owner.MRU_NOTFOUND
                );
            }
        }
        // Reached for the plain Open command and for an MRU entry that could not be resolved; a
        // cancelled dialog leaves openXML null, and openProject then returns at once.
        if (openXML==null) {
            File dir = new File(System.getProperty("user.dir"));
            openXML = owner.getFileNameDialog(false,
            "xml", "uVM XML Configuration File", "images/xml.gif", dir
            );
        }
        owner.openProject(openXML);
    }
}
/**
 * This command object enables the 'SaveProject' menu item and Toolbar Button.
 */
class SaveProjectAction extends AbstractAction {
    final UVMIDE owner; SaveProjectAction(UVMIDE i){owner = i;}
    public void actionPerformed(ActionEvent e) {
        // With no project file yet this goes through Save As, so the user may be asked for a file
        // name first.
        owner.SaveProject();
        if (owner.eclipseMode) {
            // Passing a null event works because ExitAction never reads its event; this matches
            // the "Save & Exit" label used in eclipseMode.
            new ExitAction(owner).actionPerformed(null);
        }
    }
}
/**
 * This command object handles the 'Save As...' menu item.
 */
class SaveProjectAsAction extends AbstractAction {
    final UVMIDE owner; SaveProjectAsAction(UVMIDE i){owner = i;}
    public void actionPerformed(ActionEvent e) {
        owner.SaveProjectAs();
    }
}
/**
 * This command object handles the 'Options...' menu item.
 */
class OptionsAction extends AbstractAction {
    final UVMIDE owner; OptionsAction(UVMIDE i){owner = i;}
    public void actionPerformed(ActionEvent e) {
        // UVMPrefs gets the frame as its parent and the IDE whose settings it edits.
        UVMPrefs dialog = new UVMPrefs(owner.frame, owner.ide);
        dialog.show();
    }
}
/**
 * This command object enables the 'Build' menu item and Toolbar Button.
 */
class BuildAction extends AbstractAction {
    final UVMIDE owner; BuildAction(UVMIDE i){owner = i;}
    public void actionPerformed(ActionEvent e) {
        // The path always lives in the working directory, so successive builds overwrite the same
        // file.
        String tempConfigXML = System.getProperty("user.dir") + "/tempConfig.xml" ;
        // The class name and output path are read before the save and passed to the build command.
        String className = owner.myProject.getuVMRunnableClassName();
        // The package path comes from the project file name, e.g. /work/app.xml gives
        // /work/app.uvm, or tempUVM.uvm in the working directory when the project has no file.
        String uVMFilename = owner.getuVMFilename();
        // The project is written to the temporary file first, because the build command reads its
        // configuration from that path.
        owner.myProject.save(tempConfigXML,"1.0.7");
        // The argument order is config file, class name, output .uvm path, then the class path
        // prefixed with the "/s" switch; a finished build is reported back through compileStatus.
        owner.myDeviceSession.doCommand(
            DeviceSession.COMMAND_BUILD,  new String[] {
                tempConfigXML, className, uVMFilename,
                "/s" + owner.myProject.getuVMRunnableClassPath()
        });
    }
}
/**
 * This command object enables the 'Connect' menu item and Toolbar Button.
 */
class ConnectAction extends AbstractAction {
    final UVMIDE owner; ConnectAction(UVMIDE i){owner = i;}
    public void actionPerformed(ActionEvent e) {
        // Each check only prints a line; the method still goes on to use the same fields
        // afterwards.
        if (owner.ide==null) System.out.println("Error - null ide");
        if (owner.myProject==null) System.out.println("Error - myProject ide");
        if (owner.myConsole==null) System.out.println("Error - console is null");
        if (owner.myDeviceSession==null) System.out.println("Device Session is null");
        // The console is emptied so it shows only output from this connection attempt.
        owner.myConsole.setText("");
        XMLConfigDoc config = owner.ide.getIDESettings();
        // params
        String commPort   = config.queryProperty(
            IDE.UVMIDE_BOOTLOADER_PORT , 0
        );
        // The first three characters of the stored port are dropped and the rest gets the "/c"
        // switch, e.g. a stored "COM3" becomes "/c3"; a stored value shorter than three characters
        // makes substring throw.
        commPort = "/c" + commPort.substring(3, commPort.length());
        String baud       = "/b" + config.queryProperty(
            IDE.UVMIDE_BOOTLOADER_BAUD,0
        );
        // Family and IP address come from the project, while baud, port and gateway come from the
        // IDE settings.
        String family   = "/f" + owner.myProject.getDeviceFamily();
        String ip = "/i" + owner.myProject.getDeviceIPAddress();
        String gateway = "/w" + config.queryProperty(IDE.UVMIDE_GATEWAY_PORT , 0);
        System.out.println("params ok");
        // The switches are passed in the order baud, port, family, IP, gateway.
        owner. myDeviceSession.doCommand(
            DeviceSession.COMMAND_CONNECT_BOOT,
            new String[] {baud, commPort,  family, ip, gateway}
        );
    }
}
/**
 * This command object enables the 'Program' menu item and Toolbar Button.
 */
class ProgramAction extends AbstractAction {
    final UVMIDE owner; ProgramAction(UVMIDE i){owner = i;}
    public void actionPerformed(ActionEvent e) {
        // Upload is sent only when the .uvm file for the current project exists; otherwise the
        // click does nothing.
        if (owner.uVMFileExists()) {
            owner.myDeviceSession.doCommand(
                DeviceSession.COMMAND_PROGRAM,  new String[] {
                owner.getuVMFilename()}
            );
        }
    }
}
/**
 * This command object enables the 'Run' menu item and Toolbar Button.
 */
class RunAction extends AbstractAction {
    final UVMIDE owner; RunAction(UVMIDE i){owner = i;}
    public void actionPerformed(ActionEvent e) {
        if (owner.myDeviceSession!=null) {
            // StdIn is cleared and the state model is moved to run mode before the run command is
            // sent.
            owner.myStdIn.setText("");
            owner.myStateModel.connectedRunMode();
            owner.myDeviceSession.doCommand(
                DeviceSession.COMMAND_RUN , null
            );
        }
    }
}
/**
 * Main window of the uVM IDE: project tree, property editor,
 * device toolbar and status console.
 */
public class UVMIDE implements TreeView, StatusListener {
/* TreeView interface methods */
    Hashtable nodes; DefaultMutableTreeNode myRoot;
    /**
     * nodes maps each key given to Add to its tree node; treeview is this window, which
     * myProject.view calls back through Add.
     */
    UVMPropertyEditor editor; TreeView treeview;
/* Dynamic Text */
    static final String ABOUTMSG =
        "uVMDK-IDE \n \n"+
        "Graphical User Interface for the configuration \n"+
        " and build management of eltavan applications. \n"+
        " \nV 1.0.17 August 16 2005\n"+
        "  (C) 2003-2005 Jordan Avery, www.uvm-devkit.example";
    /**
     * Shown when an MRU menu entry cannot be resolved to a file, before the file dialog opens.
     */
    static final String MRU_NOTFOUND =
    "Most Recently Used file not found.  \n\n"+
    "This file may have been moved or deleted."+
    " Please use the File Dialog Box to locate this "+
    "project file ";
/* main frame for UVM-IDE */
    protected JFrame          frame;
    protected JTree           tree;
    protected DefaultTreeModel   treeModel;
    JScrollPane myTreeScrollPane;
    JPanel myEditor; JPanel myFormPanel;
    /**
     * myProjectFile is null until a project is opened or first saved; getuVMFilename and
     * SaveProject both branch on that.
     */
    IDE ide; Project myProject; File myProjectFile; File myClassFile;
    DeviceSession myDeviceSession;
    JTextField myStatusReport; JTextField myConnectionMode;
    JProgressBar myProgress;
    JComboBox mySupportedDevices; JComboBox myDebugOrRelease;
    /**
     * The build methods store each menu item, button, combo and text field here so the model can
     * enable and disable them as the project and connection state change.
     */
    EnableStateModel myStateModel = new EnableStateModel();
    TextArea myConsole; PrintStream myConsolePrintStream;
    TextArea myStdIn; PrintStream myStdInPrintStream;
    PrintStream myHttpBrowser;
    MRUManager myMRUs;
    /**
     * Set only in the first constructor, before any panel is built, because the menu, toolbar,
     * tabs and status window all read it.
     */
    boolean eclipseMode = false;
/*
 * Create an IDE frame.
 */
    public UVMIDE(String uVMDKPath,boolean initEclipseMode){
        // This must come first, since constructMenuBar and the create methods below read the flag.
        eclipseMode = initEclipseMode;
        try  {                               
          // A look-and-feel failure is only logged, and the window is built with the default one.
          UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        } catch (Exception exc)  {
            System.err.println("Error loading L&F: " + exc);
        }
        ide = new IDE(uVMDKPath);
        treeview = this;
        // The MRU manager needs the IDE, and it must exist before constructMenuBar adds its
        // entries to the File menu.
        myMRUs = new MRUManager(ide);
        myStateModel.menuMRUS = myMRUs;
        // The device verify flag is on only when the stored setting is exactly "TRUE".
        myDeviceSession = new DeviceSession(this,
            ide.getIDESettings().getDeviceToMatch(),ide.getIDESettings().queryProperty(
            IDE.UVMIDE_DEVICE_VERIFY).equals("TRUE")
        );
        myDeviceSession.start();
        JMenuBar menuBar = constructMenuBar();
        myFormPanel = new JPanel(true);
        frame = new JFrame("uVM-IDE (www.uvm-devkit.example)");
        myFormPanel.setPreferredSize(new Dimension(600, 500));
        frame.getContentPane().add("Center", myFormPanel);
        frame.setJMenuBar(menuBar);
        frame.setBackground(Color.lightGray);
        myFormPanel.setLayout(new BorderLayout());
        myFormPanel.add("North",createToolbar());
        // createTabbedPanel passes myDeviceSession to its panels, so the session has to be created
        // before this line.
        myFormPanel.add("Center",createTabbedPanel());
        // The tree panel starts empty; createTree later fills its viewport when a project is
        // opened.
        myFormPanel.add("West", createTreePanel());
        // Outside eclipseMode this creates the console, StdIn, status and progress fields; with
        // the flag set they stay null.
        if (!eclipseMode) myFormPanel.add("South", createStatusWindow());
        frame.addWindowListener(new WindowAdapter() {
              public void windowClosing(WindowEvent e) {System.exit(0);}
        });
        // myProjectFile is still null here, so this deletes tempUVM.uvm in the working directory,
        // and a fresh session does not treat a leftover package as built.
        new File(getuVMFilename()).delete();
        // Applies the initial enable state to every control registered above.
        myStateModel.doEnables();
        frame.pack();
        frame.show();
    }
/*
 * Create an IDE frame, pre-open the project defined by filename.
 */
    public UVMIDE(String uVMDKPath,String filename){
        // This form always runs in eclipseMode and then opens the given project file.
        this(uVMDKPath,true);
        frame.setTitle("uVM-IDE (www.uvm-devkit.example)" + " - " + filename );
        // A missing file is skipped quietly, leaving the window with no project.
        openProject(new File(filename));
        frame.repaint();
    }
/*
 * Create the menu bar.
 */
    private JMenuBar constructMenuBar(){
/* Add Menu for Open, Close, Save, Save As, Exit */
        JMenuBar menuBar = new JMenuBar();
        JMenu menu = new JMenu("File");
        menuBar.add(menu);
        if (!eclipseMode) {
            JMenuItem menuNew = new JMenuItem("New");
            myStateModel.menuNew = menuNew;
            menuNew.addActionListener(new NewProjectAction(this));
            menu.add(menuNew);
            // With no action command set, a menu item's command is its text, so "Open" sends
            // OpenProjectAction down its dialog branch.
            JMenuItem menuOpen = new JMenuItem("Open");
            myStateModel.menuOpen = menuOpen;
            menuOpen.addActionListener(new OpenProjectAction(this));
            menu.add(menuOpen); menu.addSeparator();
            JMenuItem menuClose = new JMenuItem("Close");
            myStateModel.menuClose = menuClose;
            menuClose.addActionListener(new CloseAction(this));
            menu.add(menuClose); menu.addSeparator();
        }
        String saveName = "Save";
        if (eclipseMode) {
            // The label tells the user that SaveProjectAction will also exit in this mode.
            saveName += " & Exit";
        }
        JMenuItem menuSave = new JMenuItem(saveName);
        myStateModel.menuSave = menuSave;
        menuSave.addActionListener(new SaveProjectAction(this));
        menu.add(menuSave);
        if (!eclipseMode) {
            JMenuItem menuSaveAs = new JMenuItem("Save As...");
            myStateModel.menuSaveAs = menuSaveAs;
            menuSaveAs.addActionListener(new SaveProjectAsAction(this));
            menu.add(menuSaveAs);
        }
        menu.addSeparator();
        JMenuItem menuOptions = new JMenuItem("Options...");
        myStateModel.menuOptions = menuOptions;
        menuOptions.addActionListener(new OptionsAction(this));
        menu.add(menuOptions);
        // menuExit is always created and registered, but it is added to the menu only outside
        // eclipseMode.
        JMenuItem menuExit = new JMenuItem("Exit");
        myStateModel.menuExit = menuExit;
        menuExit.addActionListener(new ExitAction(this));
        if (!eclipseMode) {
            menu.addSeparator();
            // MRU entries go between separators; their action command is the entry name, which
            // OpenProjectAction resolves through the MRU manager.
            myMRUs.add(menu,new OpenProjectAction(this));
            menu.addSeparator();
            menu.add(menuExit);
        }
/* Add Menu for Build, Connect, Program, Run */
        if (!eclipseMode) {
            // The labels differ from the action names: "Package" runs BuildAction and "Upload"
            // runs ProgramAction.
            JMenuItem menuBuild = new JMenuItem("Package");
            myStateModel.menuBuild = menuBuild;
            menuBuild.addActionListener(new BuildAction(this));
            JMenuItem menuConnect = new JMenuItem("Connect and Reboot");
            myStateModel.menuConnect = menuConnect;
            menuConnect.addActionListener(new ConnectAction(this));
            JMenuItem menuProgram = new JMenuItem("Upload");
            myStateModel.menuProgram = menuProgram;
            menuProgram.addActionListener(new ProgramAction(this));
            JMenuItem menuRun= new JMenuItem("Run");
            myStateModel.menuRun = menuRun;
            menuRun.addActionListener(new RunAction(this));
            menu = new JMenu("Project");
            menuBar.add(menu);
            menu.add(menuBuild); menu.add(menuConnect); 
            menu.add(menuProgram); menu.add(menuRun);
        }
/* Add Menu for Help */
        menu = new JMenu("Help");
        menuBar.add(menu);
        menu.add(new JMenuItem("About...")).addActionListener(
            new AboutAction(this)
        );
        return menuBar;
    }
    /**
     * Shows a modal chooser over the frame, filtered and iconed by filterName, with the dialog
     * type set by save; it returns the chosen file, or null for any result other than approve.
     */
    File getFileNameDialog(boolean save,
        String filterName, String filterDescription, String filterImage,
        File currentDirectory
    ){
        JFileChooser chooser = new JFileChooser();
        FilePreviewer previewer = new FilePreviewer(chooser);
        chooser.setAccessory(previewer);
        if (save) chooser.setDialogType(JFileChooser.SAVE_DIALOG);
        else chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        FileFilter fileFilter = new ExampleFileFilter(
            filterName, filterDescription
        );
        ExampleFileView fileView = new ExampleFileView();
        fileView.putIcon(filterName, new ImageIcon(filterImage));
        chooser.setAccessory(previewer);
        chooser.setFileView(fileView);
        chooser.setFileFilter(fileFilter);
        chooser.setCurrentDirectory(currentDirectory);
        // A null button text leaves the approve button label to the chooser.
        int retval = chooser.showDialog(frame, null);
        if (retval == JFileChooser.APPROVE_OPTION) {
            return chooser.getSelectedFile();
        }
        return null;
    }
    public boolean uVMFileExists() {
        File f = new File(getuVMFilename());
        return f.exists();
    }
    /**
     * Strips one trailing ".xml" and adds ".uvm": /work/app.xml and /work/app both give
     * /work/app.uvm.
     */
    public String getuVMFilename(){
        if (myProjectFile==null) 
            return System.getProperty("user.dir") + "/tempUVM.uvm";
        String xmlProject = myProjectFile.getPath();
        if (xmlProject.endsWith(".xml")) {
            xmlProject = xmlProject.substring(0,xmlProject.length()-4);
        }
        return xmlProject + ".uvm";
    }
    protected void viewOpenedProject() {
        // view must run first, because it fills myRoot through Add, and createTree reads myRoot.
        myProject.view(treeview); createTree();
        // Selecting the project's device also stores it as the IDE's selected device when it
        // differs.
        setDevice(  myProject.getDevice() );
        myStateModel.openProject();
        // A package left over from an earlier build makes the project count as built straight
        // away.
        myStateModel.projectBuilt(uVMFileExists());
    }
/*
 * Status window: StdIn and Console tabs above a progress and status bar.
 */
    private JPanel createStatusWindow() {
        JPanel status = new JPanel();
        status.setPreferredSize(new Dimension(200, 150));
        status.setLayout(new BorderLayout());
        JTabbedPane consoleTabs = new JTabbedPane(
            JTabbedPane.BOTTOM
        );
        myConsole = new TextArea();
        // Both TextAreas receive output through PrintStreams; getConsole and getStdIn return these
        // streams.
        myConsolePrintStream = new PrintStream(
            new TextAreaOutputStream(myConsole,200)
        );
        myStdIn = new TextArea();
        myStdInPrintStream = new PrintStream(
            new TextAreaOutputStream(myStdIn,200)
        );
        consoleTabs.addTab("StdIn", null, myStdIn );
        consoleTabs.addTab("Console", null, myConsole );
        JPanel statusBar = new JPanel();
        statusBar.setLayout(new BorderLayout());
        myProgress = new JProgressBar();
        myProgress.setPreferredSize(new Dimension(100, 25));
        statusBar.add(myProgress, BorderLayout.WEST);
        myStatusReport = new JTextField();
        myStatusReport.setEditable(false);
        statusBar.add(myStatusReport, BorderLayout.CENTER);
        myConnectionMode = new JTextField();
        myConnectionMode.setEditable(false);
        myConnectionMode.setPreferredSize(new Dimension(100, 25));
        statusBar.add(myConnectionMode, BorderLayout.EAST);
        // The state model writes the connection mode into this field.
        myStateModel.textConnection = myConnectionMode;
        status.add(consoleTabs,BorderLayout.CENTER);
        status.add(statusBar,BorderLayout.SOUTH);
        return status;
    }
/*
 * Tabs for the property editor and the StdOut and Http views.
 */
    private JTabbedPane createTabbedPanel() {
        JTabbedPane tabs = new JTabbedPane();
        myEditor = new JPanel();
        editor = new UVMPropertyEditor(myEditor);
        // Both panels take the device session, which the constructor creates before calling this.
        JPanel stdOut = new StdOutPanel(myDeviceSession);
        HttpPanel httpOut = new HttpPanel(myDeviceSession);
        // Output printed to myHttpBrowser goes to the Http panel's viewer.
        myHttpBrowser = new PrintStream(httpOut.getHttpViewer());

        tabs.addTab("Properties", null, myEditor );
        if (!eclipseMode) {
            tabs.addTab("StdOut", null, stdOut );
            tabs.addTab("Http", null, httpOut );
        }
        return tabs;
    }

    void openProject(File openXML) {
        // Returns quietly for a cancelled dialog or a path that no longer exists.
        if (openXML==null) return; if(!openXML.exists()) return;
        String dialogBoxSelectedFile = openXML.getPath();
        Project previous = myProject;
        myProject = ide.createNewProject();
        // The editor is bound to the new project before fileOpen runs, and back to the previous
        // one if it fails.
        editor.setProject(myProject);
        if (myProject.fileOpen(dialogBoxSelectedFile)) {
            // The project file and MRU list are updated only on a successful open. After a failed
            // open, the previous project and its file are kept.
            myProjectFile = openXML; myMRUs.open(openXML);
            viewOpenedProject();
        } else {
            myProject.printErrors();
            myProject = previous; editor.setProject(previous);
        }

    }

    private JPanel createToolbar() {
        JPanel toolBar = new JPanel();
        toolBar.setLayout( new BorderLayout() );
        toolBar.setPreferredSize( new Dimension( 250, 30 ) );
/* debug or release mode */
        myDebugOrRelease = new JComboBox();
        myStateModel.listDebugReleaseMode = myDebugOrRelease;
        myDebugOrRelease.addItem(  "Release" );
        myDebugOrRelease.addItem( "Debug" );
        // A stored value that is not among the items leaves the selection unchanged.
        myDebugOrRelease.setSelectedItem(
            ide.getIDESettings().queryProperty(IDE.UVMIDE_DEBUG_MODE)
        );
        // The listener is added after the initial selection, so setting it up does not call
        // setDebugMode.
        myDebugOrRelease.addActionListener(new SetDebugModeAction(this));
/* supported devices combo */
        mySupportedDevices = new JComboBox();
        myStateModel.listSupportedDevices = mySupportedDevices;
        // Device names are read by index from the device list, one entry per supported device.
        int deviceCount = ide.getDevices().queryPropertyCount(IDE.UVMIDE_SUPPORTED_DEVICES);
        for (int i=0; i<deviceCount; i++) {
            mySupportedDevices.addItem(ide.getDevices().queryPropertyAttribute(
                IDE.UVMIDE_SUPPORTED_DEVICES, i
            ));
        }
        mySupportedDevices.setToolTipText("Current Device");
        mySupportedDevices.setSelectedItem(
            ide.getIDESettings().queryProperty(IDE.UVMIDE_SELECTED_DEVICE)
        );
        mySupportedDevices.addActionListener(new SelectDeviceAction(this));
/* toolbar buttons */
        JToolBar tools = new JToolBar( "uVM" );
        if (!eclipseMode) {
            JButton buttonNew = new JButton(new ImageIcon("images/new.gif"));
            buttonNew.setPreferredSize(new Dimension(24, 24));
            buttonNew.addActionListener(new NewProjectAction(this));
            buttonNew.setToolTipText(
                "Create a new configuration project from a uVMRunnable Class"
            );
            myStateModel.buttonNew = buttonNew;
            tools.add(buttonNew);
            JButton buttonOpen = new JButton(new ImageIcon("images/open.gif"));
            buttonOpen.setPreferredSize(new Dimension(24, 24));
            // The button has no text, so without this command its action command would be empty
            // and OpenProjectAction would look it up as an MRU entry.
            buttonOpen.setActionCommand("Open");
            buttonOpen.addActionListener(new OpenProjectAction(this));
            buttonOpen.setToolTipText("Open an existing configuration project");
            myStateModel.buttonOpen = buttonOpen;
            tools.add(buttonOpen);
        }
        JButton buttonSave = new JButton(new ImageIcon("images/save.gif"));
        buttonSave.setPreferredSize(new Dimension(24, 24));
        buttonSave.addActionListener(new SaveProjectAction(this));
        buttonSave.setToolTipText("Save");
        myStateModel.buttonSave = buttonSave;
        tools.add(buttonSave);
        if (!eclipseMode) {
            tools.addSeparator();
            JButton buttonBuild = new JButton(new ImageIcon("images/build.gif"));
            buttonBuild.setPreferredSize(new Dimension(24, 24));
            buttonBuild.addActionListener(new BuildAction(this));
            buttonBuild.setToolTipText("Build the project");
            myStateModel.buttonBuild = buttonBuild;
            tools.add(buttonBuild);
            tools.addSeparator();
            JButton buttonConnect = new JButton(new ImageIcon("images/connect.gif"));
            buttonConnect.setPreferredSize(new Dimension(24, 24));
            buttonConnect.addActionListener(new ConnectAction(this));
            buttonConnect.setToolTipText("Connect and reboot to the uVM device bootloader");
            myStateModel.buttonConnect = buttonConnect;
            tools.add(buttonConnect);
            JButton buttonProgram = new JButton(new ImageIcon("images/program.gif"));
            buttonProgram.setPreferredSize(new Dimension(24, 24));
            buttonProgram.addActionListener(new ProgramAction(this));
            buttonProgram.setToolTipText("Program device");
            myStateModel.buttonProgram = buttonProgram;
            tools.add(buttonProgram);
            JButton buttonRun = new JButton(new ImageIcon("images/run.gif"));
            buttonRun.setPreferredSize(new Dimension(24, 24));
            buttonRun.addActionListener(new RunAction(this));
            buttonRun.setToolTipText("Run Application");
            myStateModel.buttonRun = buttonRun;
            tools.add(buttonRun);
            tools.addSeparator();
            tools.add(mySupportedDevices);
            tools.addSeparator();
            tools.add(myDebugOrRelease);
        }
        toolBar.add(tools,BorderLayout.WEST);
        return toolBar;
    }
    /**
     * Settings are changed and saved only when the mode differs, so repeated events for the same
     * value do not call ide.save again.
     */
    protected void setDebugMode(String mode) {
        if (!ide.getIDESettings().queryProperty(
            IDE.UVMIDE_DEBUG_MODE).equals(mode)
        ) {
            ide.getIDESettings().setProperty(IDE.UVMIDE_DEBUG_MODE, mode);
            ide.save();
        }
        myDebugOrRelease.setSelectedItem(mode);
    }
    protected void setDevice(String device) {
        if (!ide.getIDESettings().queryProperty(
            IDE.UVMIDE_SELECTED_DEVICE).equals(device)
        ) {
            ide.getIDESettings().setProperty(
                IDE.UVMIDE_SELECTED_DEVICE, device
            );
            ide.save();
        }
        mySupportedDevices.setSelectedItem(device);
    }
    /**
     * With no file this defers to SaveProjectAs; otherwise the name is saved with ".xml" added if
     * missing, e.g. /work/app is written as /work/app.xml.
     */
    protected void SaveProject() {
        if (myProjectFile==null) {
            SaveProjectAs();
        } else {
            String xmlFilename = myProjectFile.getPath();
            if (!xmlFilename.endsWith(".xml")) {
                xmlFilename += ".xml";
            }
            myProject.save(xmlFilename);
        }

    }
    /**
     * The dialog starts in the project file's folder, or the working directory for an unsaved
     * project; cancelling or having no project changes nothing.
     */
    protected void SaveProjectAs() {
        File dir = null;
        if (myProjectFile != null) {
            dir = myProjectFile.getParentFile();
        } else {
            dir = new File(System.getProperty("user.dir"));
        }
        File saveAsXML = getFileNameDialog(true,
            "xml", "uVM XML Configuration File", "images/xml.gif", dir
        );
        if (saveAsXML==null) return;
        if (myProject==null) return;
        // The package is copied while myProjectFile still names the old project, since
        // copyBuildFiles finds the source .uvm through getuVMFilename.
        copyBuildFiles(saveAsXML);
        myProjectFile = saveAsXML;
        // myProjectFile is now set, so SaveProject takes its file branch and does not call back
        // here.
        SaveProject();
    }
    /**
     * Removes trimMe only as a suffix: trimOff("app.xml", ".xml") gives "app", and "app" is
     * returned unchanged.
     */
    private String trimOff(String trimFrom,String trimMe) {
        if (trimFrom.endsWith(trimMe)) {
            return trimFrom.substring(0,trimFrom.length()-trimMe.length());
        }
        return trimFrom;
    }
    /**
     * Copies the current project's .uvm package next to the new project name, so a project saved
     * under a new name stays built.
     */
    private void copyBuildFiles(File newFilename) {
        if (uVMFileExists()) {
            FileInputStream fin = null; FileOutputStream fout = null;
            try {
                File f = new File(getuVMFilename());
                // Saving under the project's own name leaves its package as it is.
                if (f.getCanonicalPath().equals(new File(trimOff(newFilename.getPath(),".xml")+".uvm").getCanonicalPath())) return;
                fin =
                    new FileInputStream(getuVMFilename());
                fout =
                    new FileOutputStream(
                    trimOff(newFilename.getPath(),".xml")+".uvm");
                byte[] chunk;
                // Each pass allocates a buffer the size of available() and writes exactly the
                // count that read returns.
                while (fin.available()>0) {
                    chunk = new byte[fin.available()];
                    int read = fin.read(chunk);
                    fout.write(chunk,0,read);
                }
                fin.close();
                fout.close();
            } catch(Exception e) {
                // Any failure, including one partway through the copy, clears the built state in
                // the state model.
                myStateModel.projectBuilt(false);
            } finally {
                // The streams are closed again here as well, which also covers the early return
                // and any exception; a second close of these streams has no effect.
                try { if (fin!=null) fin.close(); if (fout!=null) fout.close(); } catch(Exception e) {}
            }
        }
    }
/*
 * Empty panel.
 */
    private JPanel createEmptyPanel() {
        // Returns a blank panel with the same preferred size as the tree panel.
        JPanel emptyPanel = new JPanel();
        emptyPanel.setPreferredSize(new Dimension(250, 400));
        return emptyPanel;
    }
/*
 * Implement JTree to represent configuration options.
 */
    private void createTree() {
/* Create Tree*/
        tree = new JTree(myRoot);
        editor.setTree(tree);
/* Enable ToolTips for tree display */
        javax.swing.ToolTipManager.sharedInstance().registerComponent(tree);
        tree.setCellRenderer(new UVMTreeNodeRenderer());
        // A row height of -1 lets the renderer size each row.
        tree.setRowHeight(-1);
        // Selecting a node tells the property editor, which was given this tree just above.
        tree.addTreeSelectionListener(editor);
/* view components */
        myTreeScrollPane.getViewport().add(tree);
    }
    private JScrollPane createTreePanel() {
        myTreeScrollPane = new JScrollPane();
        myTreeScrollPane.setPreferredSize(new Dimension(250, 400));
        return myTreeScrollPane;
    }
/*
 * Check box listeners for tree display options; not attached anywhere.
 */
    class ShowRootChangeListener implements ChangeListener {
        public void stateChanged(ChangeEvent e) {
            // Each listener applies its check box state to the tree currently shown, so tree must
            // be non-null when it fires.
            tree.setRootVisible(((JCheckBox)e.getSource()).isSelected());
        }
    }
    class ShowHandlesChangeListener implements ChangeListener {
        public void stateChanged(ChangeEvent e) {
            tree.setShowsRootHandles(((JCheckBox)e.getSource()).isSelected());
        }
    }
    class TreeEditableChangeListener implements ChangeListener {
        public void stateChanged(ChangeEvent e) {
            tree.setEditable(((JCheckBox)e.getSource()).isSelected());
        }
    }
/*
 * TreeView callback: adds a node under the node keyed by relative;
 * an empty relative starts a new tree.
 */
    public String Add(String relative,String key,String text,String image,String selectedImage ){
        // Prints each node as it is added.
        System.out.println(relative + "," + key + "," + text + ',' + image + ',');
        UVMTreeNodeData treeNode = new UVMTreeNodeData(text,key,image,selectedImage);
        // An empty relative discards the old map and root, so each project view starts a new tree.
        if (relative.equals( "" )) {
            nodes = new Hashtable();
            myRoot = new DefaultMutableTreeNode(treeNode);
            nodes.put(key, myRoot);
        } else {
            // relative must be a key added earlier; a repeated key replaces the map entry, so
            // later children attach to the newest node with that key.
            DefaultMutableTreeNode parent = (
                DefaultMutableTreeNode
            ) nodes.get(relative);
            DefaultMutableTreeNode child = new DefaultMutableTreeNode(treeNode);
            parent.add(child);
            nodes.put(key, child);
        }
        return key;
    }
    /**
     * The text always goes to the status bar; flags 2, 3 and 5 move the state model to
     * disconnected, 4 to boot mode, and other flags change only the text.
     */
    public void connectionStatus(int statusFlag,String connectionResult) {
        myStatusReport.setText(connectionResult);
        switch (statusFlag) {
            case 2:
            case 3:
            case 5:
                myStateModel.disconnected();
                break;
            case 4:
                myStateModel.connectedBootmode();
                break;
            default:
                break;
        }
    }
    public void rmiReturnValue(Object ret) {
    }
    public void programmingStatus(int statusFlag,String message,int current,int max){
        myStatusReport.setText(message);
        // The maximum is set before the value, so e.g. current 30 of max 120 fills a quarter of
        // the bar.
        myProgress.setMaximum(max);
        myProgress.setValue(current);
        switch (statusFlag) {
            default:
                return;
        }
    }
    public void compileStatus(int statusFlag,String message,int utilisation) {
        myStatusReport.setText(message);
        // Flags 2 and 5 mark the project built; 6 puts the message in the console and replaces the
        // status text with "Compile Error"; 7 shows utilisation on a 0 to 100 bar and also marks
        // it built.
        switch (statusFlag) {
            case 2:
            case 5:
                myStateModel.projectBuilt(true);
                break;
            case 6:
                myConsole.setText(message);
                myStatusReport.setText("Compile Error");
                break;
            case 7:
                myProgress.setMaximum(100);
                myProgress.setValue(utilisation);
                myStateModel.projectBuilt(true);
                break;
            default:
                break;
        }
    }
    public void printStream(String out) {
        // Each call appends by rewriting the whole console text.
        myConsole.setText(myConsole.getText() + out);
    }
    public void operationComplete(boolean result) {
    }
    /**
     * Returns the stream made in createStatusWindow, which stays null in eclipseMode.
     */
    public PrintStream getConsole() {
        return myConsolePrintStream;
    }
    public PrintStream getStdIn() {
        return myStdInPrintStream;
    }
    public PrintStream getHttpBrowser() {
        return myHttpBrowser;
    }
    /**
     * With no arguments the full window opens; otherwise the first argument is opened as a project
     * file in eclipseMode, and any further arguments are ignored.
     */
    public static void main(String[] args) {
    /* Defines which directory the uVMDKIDE is operating from */
        String uVMDKPath = System.getProperty("user.dir");
        System.out.println("User Dir - " + uVMDKPath);
        if (args.length==0) {
            new UVMIDE(uVMDKPath,false);
        } else {
            new UVMIDE(uVMDKPath,args[0]);
        }

    }
}
