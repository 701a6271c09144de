/*
 * Holds one µVM project: the runnable class file, the selected device and an XML configuration
 * built from both. fileNew and fileOpen check the class file, then loadFile scans the runnable's
 * classes into a template, inserts the device template, writes the header fields and, when
 * opening, applies the saved document. view fills a tree with the DEVICE and CLASS sections and
 * records each shown node under a generated key. editProperty and setProperty use that key to edit
 * the node's value attribute, so view must run before either. save copies the configuration,
 * strips it down to names and values, and writes it either directly or through the legacy writer.
 */
package com.eltavan.ide;

import com.eltavan.config.xml.XMLQuery;
import com.eltavan.dev.common.uvmOverride;
import com.eltavan.dev.config.LegacyDoc;
import com.eltavan.dev.config.XMLConfigDoc;
import com.eltavan.ide.pluginAPI.PropertyEditor;
import com.eltavan.ide.pluginAPI.TreeView;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import org.apache.bcel.classfile.ClassParser;
import org.apache.bcel.classfile.JavaClass;

import java.util.Hashtable;

public class Project {
    // Static definitions
    private static final String UVM_PROJECT_ROOTNODE = "XMLConfig";
    /**
     * Opening tag of the root element; scanUVMRunnable inserts the device template right after its
     * first occurrence in the scanned XML.
     */
    private static final String UVM_PROJECT_ROOTTAG = "<"+UVM_PROJECT_ROOTNODE+">";
    private static final String UVM_PROJECT_ROOTENDTAG = "</"+UVM_PROJECT_ROOTNODE+">";
    private static final String UVM_IDE = "µVM-IDE";
    private static final String UVM_IDE_VERSION = "VERSION";
    private static final String UVMRUNNABLE_CLASSFILE = "UVMRUNNABLE-CLASSFILE";
    private static final String UVMRUNNABLE_FILENAME = "UVMRUNNABLE-FILENAME";
    private static final String UVMRUNNABLE_EMULATOR = "EMULATOR";
    private static final String UVMRUNNABLE_LAUNCHER = "LAUNCHER";
    private static final String UVMRUNNABLE_BOOTLOADER = "BOOTLOADER";
    private static final String UVMRUNNABLE_PACKAGER = "PACKAGER";
    private static final String UVMRUNNABLE_GATEWAY_PORT = "GATEWAY-PORT";
    private static final String UVMRUNNABLE_BOOTLOADER_VERSION = "BOOTLOADER-VERSION";
    /**
     * Written into the VERSION field of every configuration that loadFile builds.
     */
    private static final String VERSION = "1.0.14";
    private static final String UVM_PROJECT_FILTER = "uVM Project File | *.xml";
    /**
     * Path passed to getAttributeValue in fileOpen to read the saved device name.
     */
    private static final String UVM_DEVICE = "/DEVICE";

    /**
     * Development kit folder; it is joined directly with "uvm.jar" and "config/uVM-DEVICES.xml",
     * so it must end with a path separator.
     */
    String myUVMDKPath;
    String myDevice;
    String myUVMRunnableFilename;
    String myUVMRunnableClassName;
    String myUVMRunnableRootDirectory;
    /**
     * Emulator node read from an opened project and appended unchanged by loadFile; it stays null
     * for a new project.
     */
    Node myUVMEmulator;
    /**
     * These defaults are written into a new project, because fileNew never reads them from a file.
     */
    String myUVMLauncher = "REAL";
    String myUVMBootloader = "";
    String myUVMBootloaderCOM = "";
    String myUVMBootloaderBAUD = "";
    String myPackagerURL;
    String myGatewayPort;
    /**
     * Working configuration: replaced by each successful scan, shown by view and copied by save.
     */
    XMLConfigDoc myConfigXML;
    /**
     * Maps keys made by addLookup to nodes inside myConfigXML; view rebuilds it, so it is null
     * until the first view.
     */
    Hashtable myLookup;
    int keyIndex;
    /**
     * True while editProperty fills an editor; setProperty ignores calls made during that time.
     */
    boolean creatingEditor;
    IDE myIDE;

    public Project(final IDE parent,final String uVMDKPath){
        myIDE = parent;
        myUVMDKPath = uVMDKPath;
        // The starting device comes from the IDE settings; fileOpen may replace it with the device
        // stored in the project.
        myDevice = parent.getIDESettings().queryProperty(IDE.UVMIDE_SELECTED_DEVICE);
    }
    //------------------------------------------------------------------------
    public String getuVMRunnableClassPath(){
        // With root "C:/p/" and kit "C:/uvm/" this gives "C:/p/;C:/uvm/uvm.jar;", the same prefix
        // that loadFile passes to the scan.
        return myUVMRunnableRootDirectory+";"+myUVMDKPath+"uvm.jar"+";";
    }

    //------------------------------------------------------------------------
    public String getuVMRunnableClassName(){
        return myUVMRunnableClassName;
    }
    //------------------------------------------------------------------------
    private String addLookup(final Node node){
        // Keys run "K0", "K1", … in tree order; view resets the counter, so keys from an earlier
        // view no longer match.
        String key = new StringBuffer("K").append((keyIndex++)).toString();
        myLookup.put(key,node);
        return key;
    }

    //------------------------------------------------------------------------
    public String getDevice(){
        return myDevice;
    }
    //------------------------------------------------------------------------
    public void setDevice(final String device){
        myDevice = device;
    }
    //------------------------------------------------------------------------
    public Node getDeviceTemplate(final String device){
        // The device list is reread from disk on each call.
        XMLConfigDoc config = new XMLConfigDoc(myUVMDKPath+"config/uVM-DEVICES.xml",true);
        NodeList lst = config.getDocument().getDocumentElement().getElementsByTagName("DEVICE");
        for (int i = 0; i < lst.getLength(); i++) {
            Node node = lst.item(i);
            // Exact, case-sensitive match on the name attribute; the first match wins, and null is
            // returned when none matches.
            if (node.getAttributes().getNamedItem("name").getNodeValue().equals(device)){
                return node;
            }
        }
        return null;
    }
    //------------------------------------------------------------------------
    String replaceString(final String findInMe, final String replaceMe,
                         final String replaceWithMe){
        // Only the first occurrence is replaced: "a<X>b<X>" with "<X>" becoming "!" gives
        // "a!b<X>".
        int pos = findInMe.indexOf(replaceMe);
        if(pos < 0){
            return findInMe;
        }
        String leftPart = findInMe.substring(0,pos);
        String rightPart = findInMe.substring(pos+replaceMe.length());
        return new StringBuffer(leftPart).append(replaceWithMe).append(rightPart).toString();
    }
    //------------------------------------------------------------------------
    public boolean scanUVMRunnable(final String className, final String classPathPrefix){
        try {
               UVMScan scanner = new UVMScan();
               String xmlPackages = scanner.getTemplateXML(className,classPathPrefix);
               String xmlDevice = getDeviceTemplate(myDevice).toString();
               // The device template goes right after the root tag, so the DEVICE section comes
               // before every CLASS element.
               String xmlTemplate = replaceString(xmlPackages,UVM_PROJECT_ROOTTAG,new StringBuffer(UVM_PROJECT_ROOTTAG).append("\r\n").append(xmlDevice).toString());
               myConfigXML = new XMLConfigDoc(xmlTemplate,false);
               return true;
           }catch(Exception e){
               IDEErrors.pushError("Unknown Error scanning UVMRunnable");
               return false;
           }
    }
    //------------------------------------------------------------------------
    private boolean fileExists(final String filename){
        FileSystemObject fso = new FileSystemObject();
        if(fso.fileExists(filename)){
            return true;
        }
        IDEErrors.pushErrorKey("//ERRORS/NOT_EXISTSFILE");
        return false;
    }
    //------------------------------------------------------------------------
    private boolean isAClassFile(final String filename){
        // place must be above 0, so a name with no dot or a leading dot only fails here; the
        // comparison is case-insensitive, so ".CLASS" passes.
        int place = filename.lastIndexOf('.');
        if(place > 0){
            String extension = filename.substring(place);
            return (extension.toLowerCase().equals(".class"));
        }
        // The error key is pushed only when no usable dot is found; a wrong extension just returns
        // false.
        IDEErrors.pushErrorKey("//ERRORS/NOT_CLASSFILE");
        return false;
    }
    //------------------------------------------------------------------------
    private boolean isAUVMRunnableClassFile(final String filename){
        JavaClass jClass;
        try {
            jClass = new ClassParser(filename).parse();
            // The class name is stored even when the superclass check below fails.
            myUVMRunnableClassName = jClass.getClassName();
        } catch (Exception e) {
            IDEErrors.pushError(e.toString());
            IDEErrors.pushErrorKey("//ERRORS/NOT_CLASSFILE");
            return false;
        }

        // Only the direct superclass is compared, by exact name, so a class that extends
        // UVMRunnable through another class is rejected.
        return jClass.getSuperclassName().equals("com.eltavan.UVMRunnable");
    }
    //------------------------------------------------------------------------
    public void printErrors(){
        IDEErrors.printErrors();
    }
    //------------------------------------------------------------------------
    public boolean fileNew(final String filename){
        // The && chain runs in order, so a missing file is never parsed and a non-class name is
        // never handed to ClassParser.
        if(fileExists(filename) && isAClassFile(filename)
                && isAUVMRunnableClassFile(filename)){
            myUVMRunnableFilename = filename;
            uvmOverride.initialiseLookup(false);
            // A null values document means loadFile keeps the template defaults.
            return loadFile(filename,myUVMRunnableClassName,null);
        }
        IDEErrors.pushErrorKey("//ERRORS/FILENEW");
        return false;
    }

    //------------------------------------------------------------------------
    private String removeClassFromPath(final String filename){
        if(filename.endsWith(".class")){
            // Six is the length of ".class"; "C:/p/Main.class" becomes "C:/p/Main".
            return filename.substring(0,filename.length()-6);
        }
        return filename;
    }
    //------------------------------------------------------------------------
    public boolean fileOpen(final String filename){
        if(!fileExists(filename)){
            return false;
        }
        // The project file holds only header fields and values; the full configuration is rebuilt
        // from the class file below.
        XMLConfigDoc valuesXML = new XMLConfigDoc(filename,true);
        if(!valuesXML.isAValidUVMProject()){
            return false;
        }
        myUVMRunnableClassName = valuesXML.getProperty(UVMRUNNABLE_CLASSFILE);
        myUVMRunnableFilename = valuesXML.getProperty(UVMRUNNABLE_FILENAME);
        myUVMLauncher = valuesXML.getProperty(UVMRUNNABLE_LAUNCHER);
        myUVMEmulator = valuesXML.getNode(new StringBuffer("/").append(UVMRUNNABLE_EMULATOR).toString());
        myPackagerURL = valuesXML.getProperty(UVMRUNNABLE_PACKAGER);
        myGatewayPort = valuesXML.getProperty(UVMRUNNABLE_GATEWAY_PORT);
        myUVMBootloader = valuesXML.getAttributeValue(new StringBuffer("/").append(UVMRUNNABLE_BOOTLOADER).toString(), "name");
        myUVMBootloaderCOM = valuesXML.getAttributeParameterValue(UVMRUNNABLE_BOOTLOADER, "comm");
        myUVMBootloaderBAUD = valuesXML.getAttributeParameterValue(UVMRUNNABLE_BOOTLOADER, "baud");
        myDevice = valuesXML.getAttributeValue(UVM_DEVICE, "name");
        // These checks apply to the class file named inside the project, not to the project file
        // itself.
        if(!fileExists(myUVMRunnableFilename)){return false;}
        if(!isAClassFile(myUVMRunnableFilename)){return false;}
        if(!isAUVMRunnableClassFile(myUVMRunnableFilename)){return false;}
        // The saved document is handed on so its values are applied after the fresh scan.
        return loadFile(myUVMRunnableFilename,myUVMRunnableClassName,valuesXML.getDocument());
    }
    //------------------------------------------------------------------------
     private String getAttributeValue(final Document xml,final String tag,final String attribute){
        // Reads the attribute from the first element with the tag, anywhere under the root; a
        // missing element or attribute gives "".
        NodeList nodes = xml.getDocumentElement().getElementsByTagName(tag);
        if(nodes.getLength() == 0){
            return "";
        }
        Node node = nodes.item(0);
        if(node.getAttributes().getNamedItem(attribute) == null){
            return "";
        }
        return node.getAttributes().getNamedItem(attribute).getNodeValue();
    }
    //------------------------------------------------------------------------
     private String getProperty(final Document xml,final String attrib){
        // Returns the text of the first matching element's first child; an empty or missing
        // element gives "".
        NodeList nodes = xml.getDocumentElement().getElementsByTagName(attrib);
        if(nodes.getLength() == 0){
            return "";
        }
        Node node = nodes.item(0);
        if(node.getFirstChild() == null){
            return "";
        }
        return node.getFirstChild().getNodeValue();
    }
    //------------------------------------------------------------------------
    private boolean isAValidUVMProject(final Document xml){
        // A project counts as valid only when its UVMRUNNABLE-FILENAME element has text.
        if(getProperty(xml, UVMRUNNABLE_FILENAME).equals("")){
            IDEErrors.pushError("Not a valid UVM Project File");
            return false;
        }
        return true;
    }
    //------------------------------------------------------------------------
     public String getDeviceFamily(){
        // Only these two exact device names map to "16"; every other device, including an unknown
        // one, maps to "18".
        if(myDevice.equals("uVM-877A") || myDevice.equals("uVM-876A")){
            return "16";
        }
        return "18";
    }
    //------------------------------------------------------------------------
    public String getDeviceIPAddress(){
        // Reads from the working configuration, so a project must be loaded first.
        return myConfigXML.getDeviceIPAddress();
    }
    //------------------------------------------------------------------------
     private boolean loadFile(final String filename,final String className,final Document values){
        String name = removeClassFromPath(filename);
        // The class name has as many characters as its path form, so "C:/p/com/x/Main" minus the
        // ten characters of "com.x.Main" leaves the root "C:/p/".
        myUVMRunnableRootDirectory = name.substring(0,name.length()-className.length());
        String classpathPrefix = myUVMRunnableRootDirectory+";"+myUVMDKPath+"uvm.jar"+";";
        uvmOverride.initialiseLookup(false);
        // The scan replaces myConfigXML, so every update below must wait for it to succeed.
        if(!scanUVMRunnable(className,classpathPrefix)){
            return false;
        }
        myConfigXML.updateAttribute(UVM_IDE_VERSION, VERSION);
        // The stored file name is rebuilt from the stripped path, so it always ends in lower-case
        // ".class".
        myConfigXML.updateAttribute(UVMRUNNABLE_FILENAME, new StringBuffer(name).append(".class").toString());
        myConfigXML.updateAttribute(UVMRUNNABLE_CLASSFILE,className);
        myConfigXML.updateAttribute(UVMRUNNABLE_LAUNCHER, myUVMLauncher);
        myConfigXML.updateAttribute(UVMRUNNABLE_PACKAGER, myPackagerURL);
        myConfigXML.updateAttribute(UVMRUNNABLE_GATEWAY_PORT, myGatewayPort);
        // Bootloader port and baud rate are stored as name/value pairs under the bootloader node.
        myConfigXML.appendParameterNode(UVMRUNNABLE_BOOTLOADER,myUVMBootloader,new String[]{"comm",myUVMBootloaderCOM,"baud",myUVMBootloaderBAUD});
        myConfigXML.appendNode(myUVMEmulator);
        // Applied last, after the template and all header fields are in place; values is null for
        // a new project.
        myConfigXML.updateValues(values);
        return true;
    }

    //------------------------------------------------------------------------
    private String getClassName(final String name){
        // "com.x.Main" gives "Main"; a name with no dot, or only a leading dot, is returned as is.
        int lastindex = name.lastIndexOf(".");
        if(lastindex > 0){
            return name.substring(lastindex + 1);
        }
        return name;
    }
    //------------------------------------------------------------------------
    private void viewParameters(final TreeView tv, final String parentKey,
                               final Node parentNode){
        NodeList nodes = parentNode.getChildNodes();
        for (int i = 0; i<nodes.getLength();i++) {
            Node n = nodes.item(i);
            String nodeName = n.getNodeName();
            // Only PARAM children are shown; text nodes and other elements such as option lists
            // are skipped.
            if(nodeName.equals("PARAM")){
                String paramName = n.getAttributes().getNamedItem("name").getNodeValue();
                String paramType = n.getAttributes().getNamedItem("type").getNodeValue();
                String paramValue = n.getAttributes().getNamedItem("value").getNodeValue();

                // Each parameter is labelled "name = value" and uses its type as the tree image;
                // every PARAM needs name, type and value attributes.
                String nKey = tv.Add(parentKey,addLookup(n),new StringBuffer(paramName).append(" = ").append(paramValue).toString(),paramType,paramType);
                if(n.getChildNodes().getLength() > 0){
                    // Nested parameters are added under the parameter's own tree key.
                    viewParameters(tv,nKey,n);
                }
            }
        }
    }
    //------------------------------------------------------------------------
    private void viewSection(final TreeView tv, final String root, final NodeList nodes,
                             final String sectionImage){
        for (int i = 0; i <nodes.getLength();i++) {
            Node node = nodes.item(i);
            // Elements with no children, such as a CLASS written as "<CLASS name = .../>", get no
            // tree entry.
            if(node.getChildNodes().getLength() > 0){
                String fullName = node.getAttributes().getNamedItem("name").getNodeValue();
                // The tree shows only the short name, while the lookup keeps the full node.
                String key = tv.Add(root,addLookup(node),getClassName(fullName),sectionImage,sectionImage);
                viewParameters(tv,key,node);
            }
        }
    }

    //------------------------------------------------------------------------
    private void setupDropdown(final String currentValue, final NodeList nodes, final PropertyEditor editor){
        for (int i = 0; i < nodes.getLength();i++) {
            Node node = nodes.item(i);
            // Each option's text is its first child; the option equal to the current value is
            // marked as selected.
            String option = node.getFirstChild().getNodeValue();
            editor.AddOption(option,currentValue.equals(option));
        }
    }
    //------------------------------------------------------------------------
    public void setProperty(final String key,final String value){
        // Unknown keys and calls made during editor setup change nothing.
        if(!creatingEditor){
            Node node = (Node) myLookup.get(key);
            if(node != null){
                // Only the value attribute is changed; the node must already have one.
                node.getAttributes().getNamedItem("value").setNodeValue(value);
            }
        }
    }
    //------------------------------------------------------------------------
    public void editProperty(final String key, final PropertyEditor editor){
        Node node = (Node) myLookup.get(key);
        // Set before any editor call so that setProperty calls made during setup are dropped.
        creatingEditor = true;
        if(node != null){
            String paramType = node.getAttributes().getNamedItem("type").getNodeValue();
            String paramDescription = node.getAttributes().getNamedItem("description").getNodeValue();
            String paramValue = node.getAttributes().getNamedItem("value").getNodeValue();
            String paramName = node.getAttributes().getNamedItem("name").getNodeValue();
            editor.EditNew(paramName,paramDescription);
            // Types other than dropdown, text and portpinmap get only the name and description
            // from EditNew.
            if(paramType.equals("pin") || paramType.equals("port")){
                // pin and port parameters get no extra editor
            }else if(paramType.equals("dropdown")){
                // Options are read from the node's own OPTIONS/OPTION children.
                setupDropdown(paramValue,new XMLQuery(node,"/OPTIONS/OPTION"),editor);
            }else if(paramType.equals("text") || paramType.equals("portpinmap")){
                editor.EditText(paramValue);
            }
        }
        creatingEditor = false;
    }

    //------------------------------------------------------------------------
    public void view(final TreeView tv){
        // A fresh lookup and counter each time, so the keys match only the tree built by this
        // call.
        myLookup = new Hashtable();
        keyIndex = 0;
        // Every section hangs under the fixed key "root".
        tv.Add("","root","uVMRunnable","root","root");
        viewSection(tv,"root",myConfigXML.getDocument().getDocumentElement().getElementsByTagName("DEVICE"),"device");
        viewSection(tv,"root",myConfigXML.getDocument().getDocumentElement().getElementsByTagName("CLASS"),"class");
    }
    //------------------------------------------------------------------------
    private void stripAttributes(final Node parentNode){
        // Attribute names are collected first and removed after the loop, so the live attribute
        // map does not shift while it is being indexed.
        RemoveList strip = new RemoveList(parentNode);
        NamedNodeMap attributes = parentNode.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attribute = attributes.item(i);
            String nodeName = attribute.getNodeName();
            // Only name and value survive, which is all that a saved project needs.
            if(!nodeName.equals("name") && !nodeName.equals("value")){
                strip.add(nodeName);
            }
        }
        strip.remove();
    }
    //------------------------------------------------------------------------
    private void stripChildren(final Node parentNode){
        RemoveList strip = new RemoveList(parentNode);
        NodeList nodes = parentNode.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node child = nodes.item(i);
            String nodeName = child.getNodeName();
            // Value-bearing elements are kept and stripped recursively.
            if(nodeName.equals("PARAM") || nodeName.equals("CLASS") || nodeName.equals("DEVICE")){
                stripNode(child);
            }else if(nodeName.equals("#text") || nodeName.equals(UVMRUNNABLE_FILENAME) || nodeName.equals(UVMRUNNABLE_CLASSFILE) || nodeName.equals(UVM_IDE_VERSION) || nodeName.equals(UVMRUNNABLE_LAUNCHER) || nodeName.equals(UVMRUNNABLE_EMULATOR) || nodeName.equals(UVMRUNNABLE_BOOTLOADER) || nodeName.equals(UVMRUNNABLE_PACKAGER) || nodeName.equals(UVMRUNNABLE_GATEWAY_PORT) || nodeName.equals(UVMRUNNABLE_BOOTLOADER_VERSION)){
            }else{
                // Every other element, such as an OPTIONS list, is dropped; text nodes and header
                // fields are kept as they are.
                strip.add(child);
            }

        }
        // Removal waits until after the loop because the child NodeList is live and would skip
        // nodes if changed during the scan.
        strip.remove();
    }
    //------------------------------------------------------------------------
    private void stripNode(final Node node){
        stripAttributes(node);
        stripChildren(node);
    }
    //------------------------------------------------------------------------
    private XMLConfigDoc extractValuesDocument(){
        // The copy is built from the XML text, so stripping it leaves myConfigXML unchanged for
        // further editing.
        XMLConfigDoc valuesDoc = new XMLConfigDoc(myConfigXML.getXML(),false);
        stripNode(valuesDoc.getDocument().getDocumentElement());
        return valuesDoc;
    }
    //------------------------------------------------------------------------
    public boolean save(final String filename){
        return extractValuesDocument().saveAs(filename);
    }

    //------------------------------------------------------------------------
    public boolean save(final String filename,final String version) {
        XMLConfigDoc doc = extractValuesDocument();
        // Only the "1.0.7" format is handled, using IP, bootloader and debug settings taken from
        // the IDE.
        if (version.equals("1.0.7")) {
            LegacyDoc legDoc = new LegacyDoc(doc,
                                             myIDE.getIDESettings().queryProperty(
                                                     IDE.UVMIDE_JITSERVER_IP_ADDRESS, 0),"4243",
                                             myIDE.getIDESettings().
                                             queryProperty(IDE.UVMIDE_BOOTLOADER_VERSION),
                                             myIDE.getIDESettings().queryProperty(IDE.UVMIDE_DEBUG_MODE));
            return legDoc.save(filename);
        }
        // Any other version string writes nothing and reports failure.
        return false;
    }
    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    private void writeToFile(final String filename){
        myConfigXML.saveAs(filename);
    }
}
