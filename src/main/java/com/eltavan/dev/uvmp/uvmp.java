package com.eltavan.dev.uvmp;

import com.eltavan.ide.pluginAPI.StatusListener;
import com.eltavan.web.services.gateway.RPCServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Enumeration;

import javax.comm.CommPortIdentifier;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;

/**
 * A session with a uVM device on a serial port: the bootloader steps go through uVMCommProtocol;
 * once the device runs, the same link carries its console and its web server. An HTTP request
 * goes down the link as "GET path HTTP/1.0" and the device answers with a status line, a
 * Content-Length header and the body.
 * Switches: /b baud, /c COM port number, /f device family (16 or 18), /i device IP address,
 * /w gateway port: while the link is open, an RPCServer on 127.0.0.1 at that port forwards
 * requests for the device address down this link (none when the port is missing or empty).
 */
public class uvmp {

	private static final int BOOTMODE_ATTEMPTS=50;
	private static final int REPLY_TIMEOUT=1000;
	private static final int HTTP_TIMEOUT=3000;

	int myBaud=19200;
	int myCommPort=1;
	String myFamily="16";
	String myDeviceIP="0.0.0.0";
	String myGatewayPort="";

	SerialPort mySerialPort;
	InputStream myInputStream;
	OutputStream myOutputStream;
	uVMCommProtocol myProtocol;
	StatusListener myListener;
	RPCServer myGateway;

	public uvmp(String[] args) {
		for(int i=0;i<args.length;i++) {
			String value=args[i].substring(2);
			switch(args[i].charAt(1)) {
				case 'b': myBaud=Integer.parseInt(value); break;
				case 'c': myCommPort=Integer.parseInt(value); break;
				case 'f': myFamily=value; break;
				case 'i': myDeviceIP=value; break;
				case 'w': myGatewayPort=value; break;
			}
		}
	}

	/**
	 * Opens COM<n> with the protocol as its listener. 18F devices use the protocol's 18F command
	 * set; a family other than 16 or 18 is refused.
	 */
	public boolean createSerialPort(PrintStream out,StatusListener listener) {
		if(myFamily.equals("18")) {
			uVMCommProtocol.set18FDevice();
		} else if(myFamily.equals("16")) {
			uVMCommProtocol.set16FDevice();
		} else {
			out.println("Unknown device family "+myFamily);
			return false;
		}
		String findPort="COM"+String.valueOf(myCommPort);
		Enumeration portList=CommPortIdentifier.getPortIdentifiers();
		while(portList.hasMoreElements()) {
			CommPortIdentifier portId=(CommPortIdentifier)portList.nextElement();
			if(portId.getPortType()==CommPortIdentifier.PORT_SERIAL && portId.getName().equals(findPort)) {
				return openPort(portId,out,listener);
			}
		}
		out.println(findPort+" not found");
		return false;
	}

	private boolean openPort(CommPortIdentifier portId,PrintStream out,StatusListener listener) {
		myListener=listener;
		try {
			mySerialPort=(SerialPort)portId.open("uvmp",2000);
		} catch(PortInUseException e) {
			out.println(portId.getName()+" already in use");
			return false;
		}
		try {
			mySerialPort.setSerialPortParams(myBaud,SerialPort.DATABITS_8,SerialPort.STOPBITS_1,SerialPort.PARITY_NONE);
			myInputStream=mySerialPort.getInputStream();
			myOutputStream=mySerialPort.getOutputStream();
			myProtocol=new uVMCommProtocol(myInputStream,myOutputStream,listener);
			mySerialPort.addEventListener(myProtocol);
		} catch(Exception e) {
			out.println("Error opening "+portId.getName()+" : "+e.toString());
			mySerialPort.close();
			mySerialPort=null;
			return false;
		}
		mySerialPort.notifyOnDataAvailable(true);
		// the protocol's own thread, which quit() ends
		new Thread(myProtocol).start();
		out.println(portId.getName()+" opened at "+String.valueOf(myBaud)+" baud");
		if(!myGatewayPort.equals("")) {
			myGateway=new RPCServer(myGatewayPort,myCommPort,myBaud);
			myGateway.setLink(this);
			myGateway.addWebService(myDeviceIP);
			try {
				myGateway.start();
				out.println("Gateway for "+myDeviceIP+" on port "+myGatewayPort);
			} catch(RuntimeException e) {
				out.println(e.getMessage());
				myGateway=null;
			}
		}
		return true;
	}

	/**
	 * The boot-mode handshake: sends the boot mode command until the bootloader answers OK, for
	 * about five seconds, the time to hard reset the device. Each command and its wait hold the
	 * protocol, so the reply is not shown as the device's output before waitFor looks for it.
	 */
	public boolean connect() {
		for(int i=0;i<BOOTMODE_ATTEMPTS;i++) {
			synchronized(myProtocol) {
				myProtocol.sendCommand(uVMCommProtocol.uVM_BOOTLOADER_BOOTMODE);
				if(myProtocol.waitFor(null,"OK","NO",100)==uVMCommProtocol.RESPONSE_OK) return true;
			}
		}
		return false;
	}

	public String getVersion() {
		return getReply(uVMCommProtocol.uVM_BOOTLOADER_VERSION);
	}

	public String getDevice() {
		return getReply(uVMCommProtocol.uVM_BOOTLOADER_DEVICE);
	}

	/**
	 * The bootloader answers these with the value followed by OK; "" when it doesn't answer.
	 */
	private String getReply(int command) {
		synchronized(myProtocol) {
			myProtocol.sendCommand(command);
			if(myProtocol.waitFor(null,"*OK","NO",REPLY_TIMEOUT)==uVMCommProtocol.RESPONSE_OK) return myProtocol.getResponseValue();
		}
		return "";
	}

	public boolean programDevice(String filename) {
		return myProtocol.writeFile(filename,myFamily.equals("18"));
	}

	/**
	 * The device answers by running; what it prints arrives as its output.
	 */
	public void commandRun() {
		myProtocol.sendCommand(uVMCommProtocol.uVM_BOOTLOADER_RUN);
	}

	/**
	 * A running device restarts in its bootloader when it receives the boot mode command, so the
	 * handshake is the hard boot's without the reset.
	 */
	public boolean commandSoftBoot() {
		return connect();
	}

	/**
	 * Sends the text to the running device's input.
	 */
	public void commandStdOut(String text,PrintStream console) {
		try {
			myOutputStream.write(text.getBytes());
			myOutputStream.flush();
		} catch(IOException e) {
			console.println("Error sending to device: "+e.toString());
		}
	}

	/**
	 * The url names the device (http://ip/path) or gives the path alone; the answer goes to the
	 * browser, a failure to the console.
	 */
	public void commandHttp(String url,PrintStream console,PrintStream browser) {
		if(url.startsWith("http://")) {
			int slash=url.indexOf('/',7);
			url=(slash<0) ? "/" : url.substring(slash);
		}
		try {
			browser.print(httpGet(url));
		} catch(IOException e) {
			console.println(e.getMessage());
		}
	}

	/**
	 * Calls a web method of the running device as "/name?param&param" and returns its answer, an
	 * Integer when it is a number, else the text. The signature, e.g. "(II)", must match the
	 * parameters (only int ones); on a failure the reason goes to the console and failValue is
	 * returned.
	 */
	public Object commandRMI(String signature,String name,Object[] params,PrintStream console,Object failValue) {
		String paramDef="(";
		StringBuffer path=new StringBuffer("/"+name);
		for(int i=0;params!=null && i<params.length;i++) {
			paramDef+=(params[i] instanceof Integer) ? "I" : "?";
			path.append((i==0) ? "?" : "&").append(params[i]);
		}
		paramDef+=")";
		if(!paramDef.equals(signature)) {
			console.println("Web method "+name+signature+" called with "+paramDef);
			return failValue;
		}
		try {
			String answer=httpGet(path.toString()).trim();
			try {
				return Integer.valueOf(answer);
			} catch(NumberFormatException e) {
				return answer;
			}
		} catch(IOException e) {
			console.println(e.getMessage());
			return failValue;
		}
	}

	/**
	 * One HTTP GET over the link to the running device's web server: returns the body of the
	 * answer, throws when the device doesn't answer in time or answers other than 200.
	 * serialEvent is synchronized on the protocol, so while this holds the protocol the answer is
	 * read here instead of being shown as the device's output; what the device printed before
	 * the answer goes where the protocol shows it.
	 */
	public String httpGet(String path) throws IOException {
		synchronized(myProtocol) {
			myOutputStream.write(("GET "+path+" HTTP/1.0\r\nHost: "+myDeviceIP+"\r\n\r\n").getBytes());
			myOutputStream.flush();

			StringBuffer answer=new StringBuffer();
			int headerEnd=-1;
			int length=0;
			long end=System.currentTimeMillis()+HTTP_TIMEOUT;
			while(headerEnd<0 || answer.length()<headerEnd+length) {
				if(myInputStream.available()>0) {
					answer.append((char)myInputStream.read());
					if(headerEnd<0 && answer.toString().endsWith("\r\n\r\n")) {
						headerEnd=answer.length();
						int field=answer.indexOf("Content-Length:");
						if(field>=0) length=Integer.parseInt(answer.substring(field+15,answer.indexOf("\r\n",field)).trim());
					}
				} else if(System.currentTimeMillis()>end) {
					throw new IOException("No answer from the device to GET "+path);
				} else {
					try {
						Thread.sleep(5);
					} catch(InterruptedException e) {
					}
				}
			}
			String body=answer.substring(headerEnd);
			int start=answer.indexOf("HTTP/1.0 ");
			if(start<0) throw new IOException("No HTTP answer from the device to GET "+path);
			if(start>0) {
				PrintStream stdIn=(myListener!=null) ? myListener.getStdIn() : System.out;
				stdIn.print(answer.substring(0,start));
			}
			if(!answer.toString().startsWith("HTTP/1.0 200",start)) {
				throw new IOException(answer.substring(start,answer.indexOf("\r\n",start))+" "+body);
			}
			return body;
		}
	}

	public boolean commandDisconnect() {
		if(mySerialPort==null) return false;
		myProtocol.quit();
		mySerialPort.close();
		mySerialPort=null;
		return true;
	}

	public void quit() {
		commandDisconnect();
		if(myGateway!=null) {
			myGateway.stop();
			myGateway=null;
		}
	}
}
