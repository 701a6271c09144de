package com.eltavan.dev.uvmc;

import com.eltavan.dev.common.BootLoader;
import com.eltavan.dev.common.xmlPropBag;
import com.eltavan.dev.config.XMLConfigDoc;
import com.eltavan.ide.pluginAPI.StatusListener;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import vbb.ujvm.uJITOptions;

/**
<pre>
 * The UVMC Class acts as a interface to the eltavan packaging service.
 * 
 * In summary this class will :
 * a) create a .jar of the classes used by a given uVMRunnable subclass.
 * b) invoke the eltavan packaging service 
 * c) write the resulting .uvm file to the target file
 * 
 * This class can be invoked on the command line or via
 * a plugin interace for part of the eltavan IDE.
 * 
 * The result of the packaging (when successful) is a .uvm image
 * for a uVM device.
 * 
 * The operation of this class requires an xml config file
 * to be found and parsed.
 * 
 * Example Usage :
 * 
 * java com.eltavan.dev.uvmc.Client MyRunnable config.xml target.uvm
 * 
 * 
 * </pre>
 */

public class Client {

	// if true the .uvm file will be written to the target
	// file.			

	boolean writeFile = true;
	
	String target = System.getProperty("user.dir") + "/uVM.uvm";
    String config = System.getProperty("user.dir") + "/default.xml";
    StatusListener myListener;
	
	  
	  /**
	   * Default Constructor - create object
	   */

	public Client() {
	}
	

	  /**
	   * @param argv command line arguments
	   */
	  public static void main(String[] argv) {
	    Client c = new Client();
	    c.startClient(argv,null);
	  }

	  
	  public byte[] compile(String uvmRunnable, String configXML,String addPath) {
		  // A fresh Client is used, so this instance's listener and target are ignored; output
		  // goes to the default target under user.dir.
		  return new Client().invokeRemoteCompiler(uvmRunnable, configXML,addPath);
		  }

	  
	  
	  public byte[] startClient(String[] argv,StatusListener listener) { 
		
		tStart = System.currentTimeMillis();
		myListener = listener;  
		String uvmRunnable = null;
		String addClassPath = "";
		
		
	    System.out.println("==================================================");
	    System.out.println("uvmc (c)2003 Jane Doe vendor.example");
	    System.out.println("Version 0.3, Oct 1, 2003 Jane Doe, John Roe");
	    System.out.println("Version 0.4, Jan 22, 2004 Jane Doe");
	    System.out.println("Version 0.5, July 13, 2004 Jane Doe - Changed to access via WebServices");
	    System.out.println("==================================================");	  
	    
	    for (int i = 0; i < argv.length; i++) {
	      // A path from the root ("/home/p/app.xml") names a file, not a switch
	      switch ((argv[i].endsWith(".uvm") || argv[i].endsWith(".xml")) ? ' ' : argv[i].charAt(0)) {
	        case '/' : {
	          try {
	            // A lone "/" throws here and the empty catch ignores it, so the argument is
	            // skipped.
	            switch (argv[i].charAt(1)) {
	            case 'c':
	            case 'C':
	              System.out.println("CLASSPATH = "
	                  + System.getProperty("java.class.path"));
	              break;

			    case 's':
			    case 'S':
			    	// The path follows the switch directly, e.g. "/slib/classes" yields
			    	// "lib/classes".
			    	addClassPath = argv[i].substring(2,argv[i].length());
				    System.out.println("TEMPCLASSPATH = "
				                  + addClassPath);
				            break;
	            }
	          } catch (Exception e) {
	          }
	          break;
	        }
	        case '?': {
	          System.out.println("");
	          System.out.println("Usage [/c] uvmc Classname config.xml target.uvm");
	          System.out.println("");
	          System.out.println("/c - Show the ClassPath");
	          System.out.println("Classname Name of uvmRunnable subclass to compile");
	          System.out.println("config.xml - filename of the uVM Project config file. (Default=uvmConfig.xml)");
	          System.out.println("target.hex - filename of the uVM .UVM file to create. (Default=<Classname>.uvm)");
	          break;
	        }
	        default: {


			  // A ".uvm" or ".xml" suffix selects the target or config; any other argument is
			  // taken as the runnable. The last one of each kind wins.
			  if (argv[i].endsWith(".uvm")) {
			  	target = argv[i];
			    System.out.println(".UVM Target : " + target);
			  	break;
			  }

			  if (argv[i].endsWith(".xml")) {
			  	config = argv[i];
			  	System.out.println("Config : " + config);
				  break;
				}
				
	        	uvmRunnable = argv[i];


	        }
	      }
	    }

	    if (uvmRunnable == null) {
	      System.out.println("No uvmRunnable found.. compile aborted");
	    }
	    else {
	      try {
	  	    
	        // Any exception is reduced to "Unknown Error." and a null result.
	        return invokeRemoteCompiler(uvmRunnable, config, addClassPath);
	      } catch (Exception e) {
	        System.out.print("Unknown Error.");

	      }
	    }
	    return null;
	  }

	  
	  /**
	   * Message id 6 carries failures and 7 the successful result with its utilisation; without a
	   * listener only the text is printed.
	   */
	  private void updateStatus(int messageId, String message, int utilisation)
	  {
		  if (myListener != null) {
			  myListener.compileStatus(messageId, message, utilisation);
		  } else {
			  System.out.println(message);
		  }
	  }
	  
	  /**
	   * creates a .jar byte[] that contains all the class files used by the UVMRunnbable
	   * @param doc XMLConfigDoc to use
	   * @return .JAR byte[] or null if failure
	   */
	    private static byte[] createProjectJar(XMLConfigDoc doc) {
		    return createProjectJar(doc.getUVMRunnableClassname(),doc.getExtras(),doc.getRootPath());
	    }

	  
	  /**
	   * creates a .jar byte[] that contains all the classs that use by the UVMRunnbable
	   * @param uvmRunnableClassName name of the uvmRunnable subclass
	   * @param extras any JNI c code for the uvm cpu
	   * @return .JAR byte[] or null if failure
	   */
	  private static byte[] createProjectJar(String uvmRunnableClassName, String[] extras,String addToClassPath) {

		System.out.println("Scanning for .class dependencies");
	    BootLoader boot = new BootLoader(uvmRunnableClassName,addToClassPath);
	    System.out.println(boot.getJavaClassFiles().size());

	    if (boot.loadedOK())
		    return boot.createJar(extras);
	    else
	    	return null;	    
	  }
	  
	  
	  public static byte[] createJar(String uvmRunnableClassName, String config,String addToClassPath) {

		    xmlPropBag xml = new xmlPropBag(config);
			String jni = xml.getProperty("JNI");
		    String[] extras;
		    
		    if (jni==null)
			    extras = new String[0];
		    else {
			    extras = new String[1];
			    extras[0] = jni;
		    }

	    	new uJITOptions(getFileBytes(config),null);
		    return createProjectJar(uvmRunnableClassName,extras,addToClassPath);
		  }


	/**
	 * The whole file is read in one call sized by available(); any I/O failure returns null.
	 */
	public static byte[] getFileBytes(String filename) {
		try {
			FileInputStream fin = new FileInputStream(filename); 
			int l = fin.available();			
			byte[] buf = new byte[l];
			fin.read(buf);
			fin.close();
			return buf;
		} catch (Exception e)
		{		
		}return  null;
	}
	
	
	  private String createWebService(String ipAddress) {
		  
		  // "workstation" is passed through unchanged as the endpoint rather than turned into a
		  // URL.
		  if (ipAddress.equals("workstation")) return ipAddress;
		  
		  // A packager service on the local machine lives under a different path
		  if (ipAddress.equals("localhost"))
			  return "http://" + ipAddress + "/eltavanJIT/uVMJIT.asmx";
		  else
			  return "http://" + ipAddress + "/packager/uVMJIT.asmx";		  
	  }

	  public byte[] invokeRemoteCompiler(String configXMLFilename)
	  {
		  XMLConfigDoc config = new XMLConfigDoc(configXMLFilename,true);
	
		  byte[] jar = createProjectJar(config);
		  if (jar != null) {
			  

			  if (config.getWebService() != null) {
				  try {
					  tWebServiceStart = System.currentTimeMillis();
					  // This path sends the config's legacy XML form, while the three-argument
					  // overload sends the raw config file bytes.
					  byte[] uVMApp =  WebServiceClient.invokeuVMJITWebService(createWebService(config.getWebService()),jar,config.getLegacyXML().getBytes());
					  tWebServiceStart = System.currentTimeMillis() - tWebServiceStart;
					  return validateUVMApp(uVMApp);
				  }catch (Exception e) {
					  updateStatus(6,e.toString(),0);
	  			  }				  
			  }
			  
		  }
		  
		  return null;
	  }
	  
	  /**
	   * invokes a remote eltavan/uVM JIT packager service
	   * @param uvmRunnableClassName Classname of User entry point a uVMRunnnable subclass
	   * @param config filename of the xml config file
	   * @param addToClassPath additional class path used to find the classes
	   */
	  public byte[] invokeRemoteCompiler(String uvmRunnableClassName, String config, String addToClassPath) {


	    xmlPropBag xml = new xmlPropBag(config);
	    System.out.println("Config Profile : " + config);

		String IPAddress = xml.getProperty("IP-ADDRESS");
		String Port = xml.getProperty("PORT");
		String jni = xml.getProperty("JNI");
	    String[] extras;
	    
	    if (jni==null)
		    extras = new String[0];
	    else {
		    extras = new String[1];
		    extras[0] = jni;
	    }
	    // The jar is built before the logon details are checked, so a missing tag is reported only
	    // after dependency scanning.
	    byte[] jar = createProjectJar(uvmRunnableClassName,extras,addToClassPath);

	    if (jar == null)
	      return null;

	    if ((IPAddress == null) || (Port == null)) {
			System.out.println("Logon details not found..");
			System.out.println("Check config file : " + config);
			
			if (IPAddress == null) {
				System.out.println("<IP-ADDRESS> Config Tag Missing");
			}

			if (Port == null) {
				System.out.println("<PORT> Config Tag Missing");					
			}
	    	return null;
	    }

	    try {


			tWebServiceStart = System.currentTimeMillis();
			
			byte[] uVMApp =  WebServiceClient.invokeuVMJITWebService(createWebService(IPAddress),jar,WebServiceClient.getFileBytes(config));

		    tWebServiceStart = System.currentTimeMillis() - tWebServiceStart;
			
			return validateUVMApp(uVMApp);
			
	    	
	    } catch (Exception e) {
	    	  e.printStackTrace();
	    	updateStatus(6,e.toString(),0);
	    }
	    
	    return null;
	  }
	  
	  
	  long tWebServiceStart;
	  long tStart = System.currentTimeMillis();
	  private String getTargetFilename()
	  {
		  return target;
	  }	  
	  

	  /**
	   * Unlisted device names fall back to 2048 packets.
	   */
	  private float getMaxPackets(String device)
	  {
		  if (device.equals("uVM-877A"))  return 2048;
		  if (device.equals("uVM-876A"))  return 2048;
	      if (device.equals("uVM-452")) return 4096;
		  if (device.equals("uVM-252")) return 4096;
		  if (device.equals("uVM-8720")) return 16*1024;

		  // General default
		  return 2048;
		  
	  }
	  
	  private void reportUVMErrors(byte[] uVMApp)
	  {
		  
		  try { 
			  BufferedReader d = new  BufferedReader(new InputStreamReader(new ByteArrayInputStream(uVMApp)));
			  String s = d.readLine();
			  
			  if (myListener != null) {
				  StringBuffer buf = new StringBuffer();
				  buf.append(s + "\n");
			  
					  // Collects the remaining lines so the listener gets the whole report in one
					  // status call.
					  while (d.ready()) {
						  buf.append(d.readLine() + "\n");	
					  }
					  updateStatus(6,buf.toString(),0);
			  } else {
				  System.out.println(s);
				  while (d.ready()) {
						  System.out.println(d.readLine());	
				  }
			  }
			  
		  }catch (Exception e)
		  {
			  System.out.println("Error writing errors ");
			  System.out.println(e.toString());
		  }
		  
	  }  
	  
	  
	  private boolean isError(byte[] uVMApp)
	  {
		  if (uVMApp == null) return true;
		  
		  // A reply whose first three bytes are "ERR" is an error report, and the whole reply is
		  // then read as text lines.
		  if ((uVMApp[0] == 'E') && (uVMApp[1] == 'R')&& (uVMApp[2] == 'R'))
			  return true;
		  
		  return false;
	  }
	  
	  private byte[] validateUVMApp(byte[] uVMApp) throws Exception
	  {

	  
		  // The bytes are returned whether or not they hold an error report. Callers get null only
		  // when no reply arrived or a step threw.
		  if (isError(uVMApp)) 
		  {
			 reportUVMErrors(uVMApp);
		  } else 
		  {
			  reportuVMStats(uVMApp);
		  }
		  	  
		  


		  return uVMApp;
	  }  
	  
	  
	  
	  private boolean  writeuVMAppFile(byte[] uVMApp,String filename)
	  {
		  
		  // With writeFile off, writing is skipped but reported as success, so the success status
		  // is still sent.
		  if (writeFile == false) return true;

		  try {
		      FileOutputStream fout = new FileOutputStream(filename);
		      fout.write(uVMApp);
		      fout.close();
		      return true;
		  } catch (Exception e) 
		  {
			  updateStatus(6,"Failed to write " + filename,0);
		  }
		  
		  return false;
		  
	  }	  
	  
	  /**
	   * Reads the device name up to '\n'. The name must be at most 10 chars; a longer name, or a
	   * stream that ends first, overruns the buffer and surfaces as "Invalid Format - unknown
	   * Device".
	   */
	  private String getDevice(InputStream fin) throws Exception
	  {
	  	  char device[] = new char[10];
	  	        int pos = 0;
	            char next;

			  
	            try {
				next = (char)fin.read();
				while (next != '\n')
				{
					device[pos++] = next;
					next = (char)fin.read();
				}
	  	        return new String(device,0,pos);
	  	                        
			  
			  } catch (Exception e) 
	          {
				  throw new Exception("Invalid Format - unknown Device");
	          }
	            	  
	  }
		  	  
	  
	  private void reportuVMStats(byte[] uVMApp) throws Exception
	  {

		  ByteArrayInputStream fin = new ByteArrayInputStream(uVMApp);
		  
		  // The image starts with a version byte and a build byte, and the device name and packet
		  // count follow.
		  int version = fin.read();
		  int build = fin.read();
	
		  
		  // This device is assumed only for version 1.0 images, which the check below leaves
		  // without a name.
		  String device = "uVM-877A";
		  
		  // version 1.0 images carry no device name
		  if (version != 1 || build != 0) {
		  	device = getDevice(fin);	  }
		    
		  	// The packet count is stored as a high byte then a low byte after the header, plus a
		  	// fixed 64. For example, bytes 0x01 and 0x10 give 256 + 64 + 16 = 336 packets, which
		  	// is 16% of a 2048-packet device.
		  	float packetCount = (fin.read() * 256) + 64;
			packetCount = packetCount + fin.read();
			
			// getMaxPackets returns a float, so this division is not integer division; the
			// percentage is truncated only by the final cast.
			int utilisation = (int)((100.0f * packetCount) / this.getMaxPackets(device));
			
			fin.close();
			
			if (writeuVMAppFile(uVMApp,getTargetFilename())) 
			{
				updateStatus(7,"Packaging Successful - Device Utilisation " + String.valueOf(utilisation) + "%",utilisation);
			}
			
				 
			// By this point tWebServiceStart holds elapsed milliseconds, not a start time. The
			// second figure is one digit of tenths, e.g. 2345 ms prints as "2.3 secs".
			long tsecs = tWebServiceStart/ 1000;
			long ttenths = (tWebServiceStart-(1000*tsecs))/100;
			
	        System.out.println("DONE");
	        System.out.println("eltavan packaging service time : " + String.valueOf(tsecs) + "." + String.valueOf(ttenths) + " secs");
	        		
			
			tStart = System.currentTimeMillis() - tStart;	
			tsecs = tStart/ 1000;
			ttenths = (tStart-(1000*tsecs))/100;
	        System.out.println("eltavan packagaing total time   : " + String.valueOf(tsecs) + "." + String.valueOf(ttenths) + " secs");
	  } 


    
  }
