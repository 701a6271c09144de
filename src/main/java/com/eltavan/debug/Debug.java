/*
 * Runs a debugger over a serial link: single characters arriving on the port drive the debugging
 * service, and framed packets go back. Decimal digits accumulate into an argument that the next
 * command letter consumes. Frames open and close with 0x7E, and a 0x7E or 0x7D inside is sent as
 * 0x7D followed by the byte XORed with 0x20. On a breakpoint, hitBreakpoint pauses execution,
 * reports the address, streams the image, then blocks in suspend until a resume or step command
 * arrives.
 */
package com.eltavan.debug;

import com.eltavan.apt.DebuggingService;
import com.eltavan.apt.SerialPort;
import com.eltavan.apt.SerialPortEvent;
import com.eltavan.apt.SerialPortListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Debug implements SerialPortListener
{
	private static final int RUN		= ((int) 'r');
	private static final int PAUSE			= ((int) 'p');
	private static final int SINGLE_STEP		= ((int) 's');
	private static final int ADD_BREAKPOINT		= ((int) 'a');
	private static final int DEL_BREAKPOINT		= ((int) 'd');
	private static final int GET_BREAKPOINTS	= ((int) 'g');
	private static final int STEP_OVER			= ((int) 'o');
	private static final int STEP_OUT			= ((int) 'u');
	
	/**
	 * Set only when registering the listener and starting the port both succeed; while it is null,
	 * print writes to standard output.
	 */
	public static Debug theDebugger;
	
	private SerialPort debugConnection;
	private InputStream in;
	private OutputStream out;
	private boolean inBreak;
	/**
	 * Digits accumulate here across calls and input bursts; any non-digit, known or not, resets it
	 * to 0.
	 */
	private long param;
	/**
	 * True while hitBreakpoint runs, so serialEvent leaves arriving bytes unread and the image
	 * loop can see them through available().
	 */
	private boolean inBreakpoint;
	private byte breakMode;
	
	private static final byte ESC_XOR = 0x20;
	private static final byte FrameFlag = (byte)0x7E;
	private static final byte ESC_FrameFlag = (byte)0x7D;
	
	private static final byte	CODE_HITBREAKPOINT = 1;
	private static final byte	CODE_IMAGE		= 2;
	private static final byte	CODE_IMAGE_SIZE	= 3;
	private static final byte	CODE_ISBREAKPOINT	= 4;
	private static final byte	CODE_DEBUG	= 5;
	
	public Debug(SerialPort serialPort)
	{
		debugConnection = serialPort;
		in = serialPort.getInputStream();
		out = serialPort.getOutputStream();

		try
		{
			serialPort.addListener(this);
			serialPort.start();
			theDebugger = this;
		}
		catch (Exception e)
		{			
		}
	}
	
	public static void bindDebugger(SerialPort serialPort)
	{
		new Debug(serialPort);
	}
	
	public synchronized void serialEvent(SerialPortEvent serialPortEvent)
	{
		if (serialPortEvent.getEventType() == SerialPortEvent.DATA_AVAILABLE &&
			!inBreakpoint)
			processDebugCommands();
	}
	
	private void writeEscaped(byte b) throws IOException
	{
		// For example 0x7E is sent as 0x7D 0x5E and 0x7D as 0x7D 0x5D.
		if (b == FrameFlag || b == ESC_FrameFlag)
		{
			out.write(ESC_FrameFlag);
			out.write(b ^ ESC_XOR);
		}
		else
		{
			out.write(b);
		}
	}
	
	private void sendPacket(byte code, String data)
	{
		try
		{
			// 2 bytes length
			// code byte
			// data
			int size = data.length() + 3;
			
			out.write(FrameFlag);
			// The length counts its own two bytes, the code byte and the data; for "abc" it is 6,
			// sent as 0x00 0x06.
			writeEscaped((byte)((size >> 8) & 0xFF));
			writeEscaped((byte)(size & 0xFF));
			out.write(code);
			
			// data
			int len = data.length();
			for(int i = 0; i < len; i++)
			{
				writeEscaped((byte)data.charAt(i));
			}

			out.write(FrameFlag);
			out.flush();
		}
		catch (Exception e)
		{			
		}
	}
	
	private void getBreakPoints()
	{
		long bp = 0;
		
		try
		{
			// Each query starts from bp + 4; the 0xFFFF result is sent too before the loop stops.
			while (bp != 0xFFFF)
			{
				bp = 0xFFFFL & DebuggingService.getNextBreakpoint((int)(bp + 4));
				sendPacket(CODE_ISBREAKPOINT, String.valueOf(bp));
			}
		}
		catch (Exception e)
		{
		}
	}
	
	private synchronized void processDebugCommands()
	{
		int val = 0;
		
		for(;;)
		{
			try
			{
				// Returns as soon as input is drained; an argument still being typed stays in
				// param for the next call.
				if (in.available() == 0)
					return;
				
				val = in.read();
			}
			catch(Exception e)
			{
				return;
			}
			
			if (val >= '0' && val <= '9')
			{
				param = (param * 10) + (val - '0');
			}
			else
			{
				switch (val)
				{
					// Resume execution
					case RUN:
						DebuggingService.resume();
						inBreak = false;
						break;

					case PAUSE:
						DebuggingService.pause();
						break;

					case DEL_BREAKPOINT:
						// Both breakpoint commands hand the service the received number plus one.
						DebuggingService.clearBreakpoint((int)(param + 1));			
						break;	

					case ADD_BREAKPOINT:
						DebuggingService.setBreakpoint((int)(param + 1));
						break;	
					
					case GET_BREAKPOINTS:
						getBreakPoints();
						break;
						
					case SINGLE_STEP: // Step into function
						inBreak = false;
						break;

					case STEP_OVER: // Step over function
						DebuggingService.stepOver();
						inBreak = false;
						break;
					
					case STEP_OUT: // Step one function level out
						DebuggingService.stepOut();
						inBreak = false;
						break;
				}
				
				param = 0;
			}
		}
	}
	
	private byte[] debugPacket = new byte[50];
	
	public synchronized void hitBreakpoint(int ip)
	{
		// Set before anything else so serialEvent stops reading input while the image is streamed.
		inBreakpoint = true;
		DebuggingService.pause();

		try
		{
			sendPacket(CODE_HITBREAKPOINT, String.valueOf(ip - 3));
			inBreak = true;

			int size = DebuggingService.getImageSize(), pos = 0, i = 0;
			int zeroRun = 0; // Run of zero bytes not yet written
			byte b;
			byte[] packet = debugPacket;
			
			packet[pos++] = FrameFlag;
			packet[pos++] = (byte) 0; // Frame Size
			packet[pos++] = CODE_DEBUG;
			// This header frame is written raw: code CODE_DEBUG, then CODE_IMAGE_SIZE and the two
			// size bytes, with no escaping.
			packet[pos++] = CODE_IMAGE_SIZE;
			packet[pos++] = (byte)((size >> 8) & 0xFF);
			packet[pos++] = (byte)(size & 0xFF);

			packet[pos++] = FrameFlag;

			out.write(packet, 0, pos);
			pos = 0;
			
			// Stops between frames once the whole image has gone or any byte arrives, leaving that
			// byte for suspend to read.
			while (in.available() == 0 && i < size)
			{
				packet[pos++] = FrameFlag;
				packet[pos++] = (byte) 0; // Frame Size
				packet[pos++] = (byte) 67;
				packet[pos++] = CODE_IMAGE;
				
				for (int j = 64; j > 0; j--)
				{
					b = (byte)DebuggingService.getImage(i++);
					
					// Look for zeros
					if (b == 0)
					{
						// Zeros are held back: one zero is written as 0, a run of two or more as
						// 0x7D then the count XOR 0x20, so five zeros become 0x7D 0x25; runs are
						// flushed at each frame end, so a count is at most 64.
						zeroRun++;
					}
					else
					{
						if (zeroRun > 0)
						{
							if (zeroRun == 1)
							{
								// One zero
								packet[pos++] = 0;
							}
							else
							{
								packet[pos++] = ESC_FrameFlag;
								packet[pos++] = (byte) (zeroRun ^ ESC_XOR);
							}
							
							zeroRun = 0;
						}
						
						if (b == FrameFlag || b == ESC_FrameFlag)
						{
							packet[pos++] = ESC_FrameFlag;
							packet[pos++] = (byte) (b ^ ESC_XOR);
						}
						else
							packet[pos++] = b;
					}
					
					// One step adds at most 4 bytes (a run token and an escaped byte), so flushing
					// after 46 keeps pos within the 50-byte buffer.
					if (pos > 46)
					{
						out.write(packet, 0, pos);
						pos = 0;
					}
				}

				if (zeroRun > 0)
				{
					if (zeroRun == 1)
					{
						// One zero
						packet[pos++] = 0;
					}
					else
					{
						packet[pos++] = ESC_FrameFlag;
						packet[pos++] = (byte) (zeroRun ^ ESC_XOR);
					}
					
					zeroRun = 0;
				}
				
				packet[pos++] = FrameFlag;
				out.write(packet, 0, pos);
				pos = 0;
			}
		}
		catch (Exception e)
		{			
		}

		inBreakpoint = false;
		
		if (inBreak)
			suspend();
	}

	public synchronized void suspend()
	{
		inBreak = true;
		// Polls the input until RUN, SINGLE_STEP, STEP_OVER or STEP_OUT clears the flag.
		while (inBreak)
			processDebugCommands();
	}

	private boolean setBreakPoint(int bpIP)
	{
		return true;
	}

	public static void print(String printMe)
	{
		if (theDebugger == null)
			System.out.println(printMe);
		else
			theDebugger.sendPacket(CODE_DEBUG, printMe);
	}
	
	public static void print(int val)
	{
		print(String.valueOf(val));
	}
	
	public static void print(long val)
	{
		print(String.valueOf(val));
	}
	
	public static void beginDebug()
	{
		
	}
	
	public static void endDebug()
	{
		
	}
}
