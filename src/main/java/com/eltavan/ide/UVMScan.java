/*
 * Builds the class part of a project template: a BootLoader, given the runnable class name and a
 * classpath prefix, supplies the parsed classes, and each class becomes a CLASS element inside an
 * XMLConfig root. A class that supplies configuration XML has it nested inside its element.
 * Helpers also read, extend, save and restore the java.class.path system property; markClassPath
 * must run before restoreClassPath.
 */
package com.eltavan.ide;

import com.eltavan.dev.common.BootLoader;

import org.apache.bcel.classfile.JavaClass;
import org.apache.bcel.classfile.Method;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class UVMScan {
    private static final String CLASSPATH = "java.class.path";
    private String myClasspath;
    public String getTemplateXML(final String uVMRunnableClassName, final String rootProjectDir) {
        BootLoader boot = new BootLoader(uVMRunnableClassName,rootProjectDir);
        return createFromClassFiles(boot.getJavaClassFiles());
    }
    public void markClassPath() {
        myClasspath = getClassPath();
    }
    public void restoreClassPath() {
        Properties props = System.getProperties();
        props.put(CLASSPATH,myClasspath);
        System.setProperties(props);
    }
    public String getClassPath() {
        return System.getProperty(CLASSPATH);
    }
    public void appendClassPath(final String appendMe, final boolean prefix){
        Properties props = System.getProperties();
        String currentClasspath = props.getProperty(CLASSPATH);
        // The containment check ignores case, so an entry already present in any case is not added
        // again.
        if(currentClasspath.toLowerCase().indexOf(appendMe.toLowerCase()) == -1){
            if(prefix){
                currentClasspath = appendMe+currentClasspath;
            }else{
                currentClasspath =currentClasspath+appendMe;
            }
            props.put(CLASSPATH,currentClasspath);
        }
        System.setProperties(props);
    }
    //------------------------------------------------------------------
    private String createFromClassFiles(final Vector classes){
        StringBuffer buf = new StringBuffer();
        buf.append("<XMLConfig>\r\n");
        Enumeration e = classes.elements();
        while(e.hasMoreElements()){
            JavaClass javaClass = (JavaClass) e.nextElement();
            String className = javaClass.getClassName();
            buf.append(new StringBuffer("<CLASS name = \"").append(className).append("\"").toString());
            // An empty result gives a self-closing element, for example "<CLASS name = "a.B"/>".
            String xmlConfig = getConfigurationXML(javaClass);
            if(xmlConfig == null || xmlConfig.equals("")){
                buf.append("/>\r\n");
            }else{
                buf.append(">\r\n");
                buf.append(xmlConfig);
                buf.append("</CLASS>\r\n");
            }
        }
        buf.append("</XMLConfig>\r\n");
        return buf.toString();
    }
    //------------------------------------------------------------------
    private String getConfigurationXML(final JavaClass javaClass){
        String name = javaClass.getClassName();
        Method[] methods = javaClass.getMethods();
        for (int i = 0; i < methods.length; i++) {
            String methodName = methods[i].getName();
            // The method is found by name in the class file, then called through reflection on a
            // new instance made with the no-argument constructor.
            if(methodName.equals("getConfigXML")){
                try {
                    Class c = Class.forName(name);
                    return (String) c.getMethod("getConfigXML").invoke(c.newInstance());
                } catch (Exception e) {
                    // On failure the error is recorded and the search continues, so the class ends
                    // up with no configuration.
                    IDEErrors.pushError(new StringBuffer("Error getting config file ").append(e.toString()).toString());
                }
            }

        }
        return "";  // a class may have no configuration xml
    }
    //------------------------------------------------------------------
    //------------------------------------------------------------------
}
