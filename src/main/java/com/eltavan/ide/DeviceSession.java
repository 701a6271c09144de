/*
 * A worker thread that runs device commands one at a time. Callers post a command code and its
 * arguments with doCommand, which first waits until the previous command has been reset to idle.
 * run() waits for a posted command and dispatches it to a private handler. Handlers report through
 * myListener, which is this object: operationComplete records the result, resets the command to
 * idle and then forwards it, while the other listener methods only pass calls on to the outer
 * listener. The uvmp session opened by connect is kept between commands, and most handlers
 * complete with false at once when it is null.
 */
package com.eltavan.ide;

import com.eltavan.dev.uvmc.Client;
import com.eltavan.dev.uvmp.uvmp;
import com.eltavan.ide.pluginAPI.StatusListener;

import java.io.PrintStream;

public class DeviceSession extends Thread implements StatusListener 
{
	/**
	 * Command codes accepted by doCommand and dispatched in run(); COMMAND_IDLE means no command
	 * is pending.
	 */
	public static final int COMMAND_IDLE = 0;
	public static final int COMMAND_CONNECT = 1;
	public static final int COMMAND_HARDBOOT = 2;
	public static final int COMMAND_SOFTBOOT = 3;
	public static final int COMMAND_BUILD = 4;
	public static final int COMMAND_PROGRAM = 5;
	public static final int COMMAND_RUN = 6;
	public static final int COMMAND_STDOUT = 7;
	public static final int COMMAND_HTTP = 8;
	public static final int COMMAND_RMI = 9;
	public static final int COMMAND_CONNECT_BOOT = 10;
	public static final int COMMAND_DISCONNECT = 11;

	private static final int MODE_DISCONNECTED = 0;
	private static final int MODE_CONNECTED_BOOTMODE = 1;
	private static final int MODE_CONNECTED_RUNMODE = 2;

	/**
	 * The pending command, guarded by this object's monitor; completed() sets it back to
	 * COMMAND_IDLE, which is what lets the next doCommand proceed.
	 */
	private int myCommand;
	private String[] myArgs;
	private Object[] myParams;
	private uvmp mySession;
	private int myState;
	private String bootloaderDevice;
	private boolean verifyDevice;

	private boolean success;

	/**
	 * Set to this in the constructor, so every handler report passes through operationComplete and
	 * the forwarding methods before reaching the outer listener.
	 */
	private StatusListener myListener;
	private StatusListener myForwardListener;
	
	public DeviceSession(StatusListener  listener,String  initBootloaderDevice, boolean initVerifyDevice )
	{		
		myForwardListener = listener;	
		myListener = this;	
		verifyDevice = initVerifyDevice;
		bootloaderDevice = initBootloaderDevice;
	}

	/**
	 * Blocks the worker until doCommand posts a non-idle command; an interrupted wait is ignored
	 * and the loop checks again.
	 */
	private synchronized void waitForNextCommand()
	{							
		while(myCommand==COMMAND_IDLE)
		{
			try 
			{
				wait();
			}
			catch (Exception e) { }
		}
	}
	/**
	 * Called through operationComplete: stores the result, marks the worker idle and wakes any
	 * caller blocked in doCommand.
	 */
	private synchronized void completed(boolean result)
	{				
		success = result;
		myCommand=COMMAND_IDLE;
		notifyAll();			
	}

	public void doCommand(int command, String[] args)
	{
		doCommand(command,args,null);
	}
	/**
	 * Returns as soon as the command is posted, not when it finishes; completion arrives later
	 * through the listener.
	 */
	public synchronized void doCommand(int command, String[] args,Object[] params)
	{				
		// A second caller waits here until the running command completes, so the arguments of a
		// running command are never overwritten.
		while (myCommand!=COMMAND_IDLE)
		{
			try
			{
				wait();
			}
			catch(Exception e)
			{

			}
		}		
		myArgs = args;
		myParams = params;
		myCommand = command;
		notifyAll();
		
	}

	/**
	 * Needs an open session, else it completes with false. With verifyDevice set, the bootloader
	 * must report version "11" and the configured device. Any failure is sent as status 3 with
	 * operationComplete(false).
	 */
	private void hardboot()
	{
		if (mySession!=null)
		{				
			myListener.connectionStatus(1,"Attempting HardBoot... Please hard reset your uVM device now...");
			try 
			{
				if (!mySession.connect())
				{
					throw new Exception("Connection may have timeout.. Hard reset the device when you try again.");
				}
				if (verifyDevice)
				{
					if (!mySession.getVersion().equals("11"))
					{
						throw new Exception("Invalid bootloader version");
					}
					if (!mySession.getDevice().equals(bootloaderDevice))
					{
						throw new Exception("Device mismatch");
					}
				}
				myListener.connectionStatus(4,"Bootmode OK!");							
				myListener.operationComplete(true);		
			}
			catch(Exception e)
			{
				myListener.connectionStatus(3,e.toString());							
				myListener.operationComplete(false);
			}

		}
		else
		{
			myListener.operationComplete(false);
		}
	}

	
	

	/**
	 * The completion result is whatever commandDisconnect returns; mySession is not cleared here,
	 * so later commands still find the session.
	 */
	private void disconnect()
	{
		
		if (mySession!=null)
		{							
			myListener.operationComplete(mySession.commandDisconnect());					
		}	
		else
		{
			myListener.operationComplete(false);
		}
	}
	private void connect()
	{
		boolean connect = false;
		// Before a hardboot (COMMAND_CONNECT_BOOT) the result is left to the hardboot, so the
		// command completes once.
		if (mySession!=null)
		{				
			// An existing session is quit and dropped before a new one is opened, and status 2
			// reports this.
			mySession.quit();
			mySession = null;
			myListener.connectionStatus(2,"Existing connection was disconnected before new connection");							
		}
		myListener.connectionStatus(1,"Attempting connection.. opening serial port");

		try {
			// myArgs goes straight to the uvmp constructor; the session object exists before its
			// port is opened.
			mySession  = new uvmp(myArgs);
			// The session receives this object as its listener, so its status calls are forwarded
			// like any other.
			if (!mySession.createSerialPort(myListener.getConsole(),myListener))
			{
				throw new Exception("Check device family and serial port is not already in use");
			}
			else
			{
				myListener.connectionStatus(4,"Serial Port Opened OK!");							
				if (myCommand==COMMAND_CONNECT) myListener.operationComplete(true);		
			}
			connect = true;
		}
		catch(Exception e)
		{
			myListener.connectionStatus(3,e.toString());							
			if (myCommand==COMMAND_CONNECT) myListener.operationComplete(false);
		}
		// On any failure the partly built session is quit and cleared, so later commands see null
		// and complete with false.
		if (!connect)
		{
			if (mySession!=null)
			{
				mySession.quit();
				mySession=null;
			}
		}
	}

	/**
	 * Needs no device session; success means startClient returned a non-null byte array.
	 */
	private void build()
	{

		byte[] b = new Client().startClient(myArgs,myListener);					
		myListener.operationComplete(b!=null);						
	}
	private void runuVM()
	{		
		if (mySession==null) { myListener.operationComplete(false); return; }
		mySession.commandRun();					
		myListener.operationComplete(true);	
	}
	private void program()
	{
		if (mySession==null) { myListener.operationComplete(false); return; }
		// myArgs[0] is passed to programDevice, and its boolean result becomes the completion
		// result.
		myListener.operationComplete(mySession.programDevice(myArgs[0]));	
	}

	private void stdOut()
	{
		if (mySession==null) { myListener.operationComplete(false); return; }

		mySession.commandStdOut(myArgs[0],myListener.getConsole());					
		myListener.operationComplete(true);		
	}

	private void httpRequest()
	{
		if (mySession==null) { myListener.operationComplete(false); return; }

		mySession.commandHttp(myArgs[0],myListener.getConsole(),myListener.getHttpBrowser());			
		myListener.operationComplete(true);		        
	}

	private void invokeRMI()
	{
		if (mySession==null) { myListener.operationComplete(false); return; }

		//COMMAND_RMI
		Object returnValue = mySession.commandRMI(myArgs[1],myArgs[0],myParams,myListener.getConsole(),null);						
		// The return value is forwarded before completion, so the outer listener already has it
		// when operationComplete arrives.
		myListener.rmiReturnValue(returnValue);				
		myListener.operationComplete(true);		

	}

	private void invokeSoftBoot()
	{
		if (mySession==null) { myListener.operationComplete(false); return; }

		mySession.commandSoftBoot();					
		myListener.operationComplete(true);		
	}
	/**
	 * Runs for the life of the thread: each pass waits for one command, runs it and loops.
	 */
	public void run()
	{		
		while(true)
		{			
			waitForNextCommand();
			switch(myCommand)
			{		
			case	COMMAND_CONNECT: 	
				connect();				
				break;
			case	COMMAND_HARDBOOT: 	
				hardboot();				
				break;
			case COMMAND_SOFTBOOT:
				invokeSoftBoot();
				break;
			case COMMAND_BUILD: 
				build();				
				break;
			case	COMMAND_PROGRAM: 
				program();
				break;
			case	COMMAND_RUN: 
				runuVM();
				break;
			case	COMMAND_STDOUT: 
				stdOut();
				break;
			case	COMMAND_HTTP: 
				httpRequest();
				break;
			case	COMMAND_RMI: 
				invokeRMI();
				break;
			// hardboot only acts if connect left a session open, else it reports the failure;
			// either way completion is reported once.
			case	COMMAND_CONNECT_BOOT: 	
				connect();
				hardboot();				
				break;
			case	COMMAND_DISCONNECT: 	
				disconnect();		
			}		
		}
	}

	/**
	 * Resetting to idle before forwarding lets the outer listener call doCommand from inside this
	 * callback; in the other order that call would wait on this same thread, which is the one that
	 * must reset the command.
	 */
	public void operationComplete(boolean result)
	{
		completed(result);
		myForwardListener.operationComplete(result);		
	}

	public void connectionStatus(int statusFlag,String connectionResult)
	{
		myForwardListener.connectionStatus(statusFlag,connectionResult);
	}

	public void programmingStatus(int statusFlag, String message, int current, int max)
	{
		myForwardListener.programmingStatus(statusFlag,message,current,max);		
	}
	public void compileStatus(int statusFlag, String message, int utilisation)
	{
		myForwardListener.compileStatus(statusFlag,message,utilisation);
	}
	public PrintStream getStdIn()
	{
		return myForwardListener.getStdIn();
	}

	public PrintStream getConsole()
	{
		return myForwardListener.getConsole();
	}
	public PrintStream getHttpBrowser()
	{
		return myForwardListener.getHttpBrowser();
	}
	public void rmiReturnValue(Object ret)
	{
		myForwardListener.rmiReturnValue(ret);
	}
	/**
	 * Only ends the device session; the worker thread keeps looping.
	 */
	public void quit()
	{
		if (mySession!=null) mySession.quit();
	}
}
