/*
 * Drives a device through a DeviceSession and reports progress in a small Swing window. Each
 * device operation clears a completion flag, sends one command to the session, and blocks in
 * waitForReturn until the session calls operationComplete or the timeout passes. The session's
 * status callbacks feed messages and progress values into the window. Programming needs a
 * successful connect first; it builds an image from a temporary config file and then uploads it.
 * Both temporary files are deleted afterwards. Values read from the XML config replace the
 * built-in defaults when the config is loaded.
 */
package com.eltavan.icd;

import com.eltavan.dev.config.Bootloader;
import com.eltavan.dev.config.HardSerialPortBootloader;
import com.eltavan.dev.config.LegacyDoc;
import com.eltavan.dev.config.SerialPortBootloader;
import com.eltavan.dev.config.SoftSerialPortBootloader;
import com.eltavan.dev.config.XMLConfigDoc;
import com.eltavan.dev.uvmp.exceptions.UnsupportedWebMethodSignature;
import com.eltavan.ide.DeviceSession;
import com.eltavan.ide.pluginAPI.StatusListener;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

/**
 * Acts as the session's StatusListener, so the callback methods near the end run from the session
 * and release callers blocked in waitForReturn.
 */
public class UVMICD implements StatusListener{
	
	private final String COMMAND_CONNECT="[ICD]CONNECT";
	private final String COMMAND_RESET="[ICD]CONNECT";
	private final String COMMAND_PROGRAMDEVICE="[ICD]PROGRAM DEVICE";
	private final String COMMAND_RUN="[ICD]CONNECT";
	
	private final String ERROR_UNKNOWN_BOOTLOADER="failed.. Unknown Bootloader ( check XMLConfig for valid bootloader )";
	private final String ERROR_PROGRAM_FAILED_NO_CONNECTION="failed.. Device not connected hint: connect first";

	
	
	public static final int CONNECT_ONLY=1;
	public static final int CONNECT_RESET_RUN=2;
	public static final int CONNECT_RESET_PROGRAM_RUN=3;
	

	/**
	 * Selectors for bootmode(int), each mapped to a named bootloader entry in the XML config;
	 * bootmode() with no argument uses BOOTMODE_CONFIG.
	 */
	public static final int BOOTMODE_CONFIG=0;
	public static final int BOOTMODE_HARDBOOT=1;
	public static final int BOOTMODE_SOFTBOOT=2;

    private String myConfigXML;

    XMLConfigDoc myXmlDoc;
    
    DeviceSession myDeviceSession;
    
    
    JFrame form;
    JList report;
    DefaultListModel log;
    JLabel currentAction;
    JProgressBar currentProgress;
    String currentMessage=null;
    
    String myuVMDKPath;
    
    /**
     * setConfigFile replaces the server, bootloader version and debug mode with values from the
     * config; the port keeps this value and is passed to LegacyDoc in build.
     */
    private String myBootloaderVersion="11";
    private String uVMJITServer="www.device-vendor.example";
    private String uVMJITPort="4243";
    private String myDebugMode="Release";
    
    
	/**
	 * Completion state is written through hasCompleted on the callback side and read by
	 * waitForReturn, both holding this object's monitor.
	 */
	private boolean operationCompleted;
	private boolean success;

	private Object returnValue;
	private boolean waitFor;
	private boolean state_connected;
	private PrintStream consoleListener;
	private PrintStream stdInListener;
    
	


	/**
	 * If the config is not a valid eltavan config, this returns before the GUI and session exist,
	 * leaving form and myDeviceSession null.
	 */
	public UVMICD(String uVMDKPath,String configXML)
	{
		myuVMDKPath=uVMDKPath;
		setConfigFile(configXML);
		if (myXmlDoc.isValidEltavanConfig()==false) return;
		createGUI();
		// The session receives this object as its listener and is started before any command is
		// sent to it.
		myDeviceSession=new DeviceSession(this,myXmlDoc.getDeviceBootloaderName(),false);
		myDeviceSession.start();
	}


	public void setConfigFile(String configXML)
	{
		// Guarantees a trailing separator so sub-paths can be appended; "c:/uvmdk" becomes
		// "c:/uvmdk/".
		if ((myuVMDKPath.endsWith("/")==false) && (myuVMDKPath.endsWith("\\")==false))
			myuVMDKPath+="/";
		myXmlDoc=new XMLConfigDoc(configXML);
		uVMJITServer=myXmlDoc.getWebService();
		myBootloaderVersion=myXmlDoc.getBootloaderVersion();
		myDebugMode=myXmlDoc.getDebugMode();
	}

	// Splits a message on CRLF; lines are returned last-first
	private Vector createMessageArray(String message)
	{
		Vector ret=new Vector();
		// For "a", CRLF, "b" the loop inserts "a" at index 0, then the tail "b" at index 0, giving
		// [b, a]; a message without CRLF yields a single element.
		int place=message.indexOf("\r\n");
		if (place!=-1)
		{
			while (place!=-1)
			{
				String msg=message.substring(0,place);
				ret.insertElementAt(msg, 0);
				message=message.substring(place+2);
				place=message.indexOf("\r\n");
			}
			ret.insertElementAt(message, 0);
			return ret;
			
		}

		ret.addElement(message);
		return ret;
		
		
	}
	
    private void appendMessage(String message)
    {
    	// The very first message only sets the label; later ones are also logged. Because the
    	// reversed lines are each inserted at index 0, they land at the top in their original
    	// order, with the newest message above older ones.
    	if (currentMessage!=null)
    	{
    		Vector messages=createMessageArray(message);
    		for (int i=0;i<messages.size();i++)
    			log.insertElementAt((String)messages.elementAt(i),0);
    	}
    	currentMessage=message;
    	
    	
    	currentAction.setText(currentMessage);
    	// Paints directly on the calling thread instead of queuing a repaint, so the label changes
    	// while that thread is blocked on a device command.
    	form.update(form.getGraphics());
    }
    
    private void createGUI()
    {
 		 // A look-and-feel failure is only printed; the window is still built with the default
 		 // look.
 		 try {
	            UIManager.setLookAndFeel(
	                UIManager.getCrossPlatformLookAndFeelClassName());
	        } catch (Exception exc) {
	            System.err.println("Error loading L&F: " + exc);
	        }

		form=new JFrame("uVM-ICD (www.device-vendor.example)");
		log=new DefaultListModel();
		report=new JList(log);
		JPanel panel=new JPanel();
		panel.setPreferredSize(new java.awt.Dimension(350,350));
		
		panel.setLayout(new java.awt.BorderLayout());
		panel.add("North",createStatusWindow());
		panel.add("Center",report);
		
	    form.getContentPane().add(panel);
        form.addWindowListener(new WindowAdapter() {
            // Closing the window ends the whole JVM, including any command in progress.
            public void windowClosing(WindowEvent e) {System.exit(0);}});
    
        form.pack();
        form.show();
    }
    
    private JPanel createStatusWindow()
    {
		JPanel status=new JPanel();
		status.setPreferredSize(new java.awt.Dimension(200,60));
		status.setLayout(new java.awt.BorderLayout());

		currentAction=new JLabel();
		currentAction.setPreferredSize(new java.awt.Dimension(200,30));
		currentAction.setText("Initilalising ");
	
		
		currentProgress=new JProgressBar();
		currentProgress.setPreferredSize(new java.awt.Dimension(150,15));

		status.add(currentAction,"Center");
		status.add(currentProgress,"South");
		return status;
    }
    
    private String getuVMRunnableClassPath()
    {
    	String filename=myXmlDoc.getUVMRunnableFilename();
    	String classname=myXmlDoc.getUVMRunnableClassname();
    	System.out.println(filename);
    	// strip the class name and the ".class" suffix to get the root directory
    	String runnableRootDirectory=filename.substring(0,filename.length()-classname.length()-6);
    	// With filename out/Hello.class and classname Hello, 15-5-6 keeps "out/", so the result is
    	// "out/;" followed by the SDK path, "/lib/uvm.jar;".
    	return runnableRootDirectory+";"+myuVMDKPath+"/lib/uvm.jar"+";";
    }

    
	private synchronized void hasCompleted(boolean result)
	{
		// operationComplete is the only caller; the stored result becomes the return value of the
		// waiting waitForReturn.
		setOperationComplete(true);
		success=result;
		notifyAll();
	}

	private synchronized void setOperationComplete(boolean status)
	{
		operationCompleted=status;
	}
	
	private synchronized boolean waitForReturn(int timeOutSecs)
	 {
		// wait releases the monitor so hasCompleted can run. The remaining time is recomputed on
		// each pass, so early wakeups do not extend the total; 20 seconds gives a 20000 ms budget.
		// An interrupt ends the wait and counts as a timeout unless completion was already set.
		long startTime=System.currentTimeMillis();
		long timeOutSecsMs=1000*timeOutSecs;
		long dt=timeOutSecsMs-(System.currentTimeMillis()-startTime);
		
		while ((operationCompleted==false) && (dt=timeOutSecsMs-(System.currentTimeMillis()-startTime))>0)
		{
			try {
				wait(dt);
			} catch (Exception e) {
				break;
			}
		}
	
		if (operationCompleted==true) return success;
	
		appendMessage("operation timeout out..");
		return false;
	}


	private String getuVMFilename()
	{
		return System.getProperty("user.dir")+"/tempUVM.uvm";
	}
	
	private boolean build()
	{
		String tempConfigXML=System.getProperty("user.dir")+"/tempConfig.xml";
		
		// Writes the config in the older format, carrying the JIT server, port, bootloader version
		// and debug mode, to a temporary file whose path is the build command's first argument.
		LegacyDoc legDoc=new LegacyDoc(myXmlDoc,uVMJITServer,uVMJITPort,myBootloaderVersion,myDebugMode);
		legDoc.save(tempConfigXML);

		String uVMFilename=getuVMFilename();
		String className=myXmlDoc.getUVMRunnableClassname();
		String classPathExtension=getuVMRunnableClassPath();
		System.out.println(uVMFilename);
		System.out.println(className);
		System.out.println(classPathExtension);
		// Cleared before the command is sent, because a completion that arrives quickly would
		// otherwise be wiped out and the wait would run to its timeout.
		setOperationComplete(false);
		// The class path goes last with a "/s" prefix; the build is then given 120 seconds.
		myDeviceSession.doCommand(DeviceSession.COMMAND_BUILD, new String[]{tempConfigXML,className,uVMFilename,"/s"+classPathExtension});
		
		boolean ret=waitForReturn(120);
		
		// The temporary config is removed whether the build succeeded, failed or timed out.
		killFile(tempConfigXML);
		return ret;
	}
	
	private void killFile(String fileName)
	{
		try{
			File f=new File(fileName);
			// A failed delete only returns false, which is ignored; only exceptions are printed.
			f.delete();
		}catch (Exception e){System.out.println(e.toString());}
	}
	
	
	private boolean upload()
	{
		appendMessage("Uploading...");
		setOperationComplete(false);
		myDeviceSession.doCommand(DeviceSession.COMMAND_PROGRAM, new String[]{getuVMFilename()});
		boolean ret=waitForReturn(100);
		// The image is removed whatever the upload result, so every program call has to build it
		// again.
		killFile(getuVMFilename());
		return ret;
	}


	public void run()
	{
		setOperationComplete(false);
		myDeviceSession.doCommand(DeviceSession.COMMAND_RUN, null);
		// The result of this 2-second wait is not passed back to the caller.
		waitForReturn(2);
	}
	
	public boolean program()
	{
		appendMessage(COMMAND_PROGRAMDEVICE);
		// state_connected is set only by connect and cleared by disconnect, so programming is
		// refused until a connect has succeeded.
		if (state_connected==false)
		{
			appendMessage(ERROR_PROGRAM_FAILED_NO_CONNECTION);
			return false;
		}
		if (build())
		{
			// Upload happens only after a successful build; a failed build is logged as "Failed".
			return upload();
		}else
		{
			appendMessage("Failed");
			return false;
		}
	}
	
	private boolean isAValidBootloader(Bootloader b)
	{
		// A null bootloader, for example from an unrecognised bootmode value, returns false
		// without a message; any non-serial type logs the error.
		if (b==null) return false;
		if (b instanceof SerialPortBootloader) return true;
		appendMessage(ERROR_UNKNOWN_BOOTLOADER);
		
		return false;
	}
	
	public boolean connect()
	{
		// An existing connection short-circuits, and no command is sent.
		if (state_connected==true) return true;
		Bootloader b=myXmlDoc.getBootloader();

		if (isAValidBootloader(b)==false) return false;
		
		
		if (b instanceof SerialPortBootloader)
		{
			SerialPortBootloader serial=(SerialPortBootloader)b;
			appendMessage("Connecting : "+serial.getName()+" connection..");
			// Each argument is a one-letter switch followed by its value; COM port 3 and 115200
			// baud give "/c3" and "/b115200".
			String commPort="/c"+String.valueOf(serial.getCommPort());
			String baud="/b"+String.valueOf(serial.getBaud());
			String family="/f"+myXmlDoc.getDeviceFamily();
			String ip="/i"+myXmlDoc.getDeviceIPAddress();
			String gateway="/w"+myXmlDoc.getGatewayPort();
		
			setOperationComplete(false);
			myDeviceSession.doCommand(DeviceSession.COMMAND_CONNECT, new String[]{baud,commPort,family,ip,gateway});
			// The link counts as connected only if the session reports success within 20 seconds.
			state_connected=waitForReturn(20);
		}
		return state_connected;
	}
	
	public boolean disconnect()
	{
		setOperationComplete(false);
		myDeviceSession.doCommand(DeviceSession.COMMAND_DISCONNECT, null);
		// The next connect opens the link again.
		state_connected=false;
		return waitForReturn(2);
		
	}
	
	public void exit()
	{
		disconnect();
		System.exit(0);
	}
	
	
	public boolean bootmode()
	{
		return bootmode(BOOTMODE_CONFIG);
	}
	public boolean bootmode(int bootmode)
	{
		Bootloader b=null;
		// Any value other than the three constants leaves b null, so bootmode returns false.
		switch (bootmode)
		{
			case BOOTMODE_CONFIG: b=myXmlDoc.getBootloader("ConfigBootFromXML");break;
			case BOOTMODE_HARDBOOT: b=myXmlDoc.getBootloader("HardBootSerialPort");break;
			case BOOTMODE_SOFTBOOT: b=myXmlDoc.getBootloader("SoftBootSerialPort");;break;
		}

		if (isAValidBootloader(b)==false) return false;

		

		if (b instanceof SerialPortBootloader)
		{
			SerialPortBootloader serial=(SerialPortBootloader)b;
			appendMessage("initialising "+serial.getName()+" connection..");
			String commPort="/c"+String.valueOf(serial.getCommPort());
			String baud="/b"+String.valueOf(serial.getBaud());
			String family="/f"+myXmlDoc.getDeviceFamily();
			String ip="/i"+myXmlDoc.getDeviceIPAddress();
			setOperationComplete(false);
			// The bootloader subclass picks between the hard and soft boot commands, and neither
			// command takes arguments.
			if ( (b instanceof HardSerialPortBootloader)){
				myDeviceSession.doCommand(DeviceSession.COMMAND_HARDBOOT, null);
			}else if ( (b instanceof SoftSerialPortBootloader)){
				myDeviceSession.doCommand(DeviceSession.COMMAND_SOFTBOOT, null);
			}
			
			return waitForReturn(20);
		}
		return false;
	}

	
	
	
	
	
	public static String getWebServiceSignature(Method method) throws UnsupportedWebMethodSignature
	{
		// Builds the descriptor from parameter types only, with one "I" per int;
		// getInteger(int,int) gives "(II)" and a method with no parameters gives "()". Any other
		// parameter type throws.
		String paramDef="(";
		Class[] parameterTypes=method.getParameterTypes();
		for (int i=0;i<parameterTypes.length;i++)
		{
			Class param=parameterTypes[i];
			if (param.getName().equals("int")==false) throw new UnsupportedWebMethodSignature("Unsupported Signature type "+param.getName());
			paramDef+="I";
		}
		
		return paramDef+")";
	}
	
	
	
	public synchronized Object invokeRemoteMethod(Method method,Object[] params) throws UnsupportedWebMethodSignature {
		// Sends the method's name together with the signature derived from its parameter types.
		return invokeRemoteMethod(method.getName(),getWebServiceSignature(method),params);
	}
	
	
	/**
	 * The monitor is released during the wait, so callbacks can still run. Returns the value
	 * stored by rmiReturnValue for this call, null after a timeout.
	 */
	public synchronized Object invokeRemoteMethod(String methodName, String signature, Object[] params) throws UnsupportedWebMethodSignature
	{
		setOperationComplete(false);
		// Cleared so that a value stored by an earlier call is never returned for this one.
		returnValue=null;
		myDeviceSession.doCommand(DeviceSession.COMMAND_RMI, new String[]{methodName,signature},params);
		waitForReturn(5);
		return returnValue;
	}





	/**
	 * This is the only path to hasCompleted, so every blocked operation depends on the session
	 * calling it.
	 */
	public void operationComplete(boolean result) {
		hasCompleted(result);
		
	}

	public void connectionStatus(int statusFlag, String connectionResult) {
		// Every connection message is logged, whatever the status flag.
		appendMessage(connectionResult);
		switch (statusFlag)
		{
			default:break;
		}
		
	}




	public void programmingStatus(int statusFlag, String message, int current, int max) {
		// Status 1 logs its message and then falls through to the progress update of status 5;
		// statuses 2 and 4 only log, and other flags are ignored. A redraw happens only when more
		// than 100 ms have passed since the previous call.
		switch (statusFlag)
		{
			case 1:appendMessage(message);
			case 5:
				currentProgress.setMaximum(max);
				currentProgress.setValue(current);
				if ( (System.currentTimeMillis()-lastUpdate)>100)
					form.update(form.getGraphics());
				lastUpdate=System.currentTimeMillis();
				break;
			case 2:appendMessage(message);break;
			case 4:appendMessage(message);break;
		}
		
	}
	private long lastUpdate;




	public void compileStatus(int statusFlag, String message,
			int utilisation) {
		
		switch (statusFlag)
		{
			// Every compile message is logged, whatever the flag.
			default:appendMessage(message);break;
		}
		
	}




	public void setStdIn(PrintStream listener) {
		stdInListener=listener;
		
	}




	public PrintStream getStdIn() {
		// Falls back to standard output until setStdIn supplies a stream.
		if (stdInListener==null)
			return System.out;
		else
			return stdInListener;
	}




	public PrintStream getConsole() {
		// Falls back to standard output until setConsoleListener supplies a stream.
		if (consoleListener==null)
			return System.out;
		else
			return consoleListener;
	}




	public void setConsoleListener(PrintStream listener) {
		consoleListener=listener;
	}




	public PrintStream getHttpBrowser() {
		return System.out;
	}




	/**
	 * Kept until the next remote call and read by invokeRemoteMethod.
	 */
	public void rmiReturnValue(Object ret) {
		returnValue=ret;
	}

	
	

}
