/*
 * Stand-in for the uVM board's serial end: the device at the other end of a COM port's line (the
 * javax.comm stand-in plugs one board into each port). A board powers up running; behind the line
 * it is either its bootloader or the running uVM:
 * - the bootloader takes uVMCommProtocol's 16-byte packets (STX, STX, command, 12 bytes,
 *   checksum) with the 16F command ids of a uVM-877A, checks framing and checksum and answers OK
 *   or NO: version "11" and device "877" (each followed by OK), boot mode, erase, write (the
 *   packets are kept, a new upload starts after each boot mode) and run;
 * - running, it prints a start line with what it holds, echoes what it is sent, answers
 *   "GET path HTTP/1.0" with the services of the board's loopback end (UvmBoard.answer), answers
 *   NO to bootloader packets but restarts in its bootloader on the boot mode packet.
 */
package uvmboard;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.jar.JarInputStream;
import java.util.zip.ZipEntry;

public class UvmBoardSerial extends Thread
{
	static final int STX = 0x0F;
	static final int WRITE = 1, VERSION = 2, DEVICE = 3, RUN = 4, ERASE = 5, BOOTMODE = 6;
	static final String DEVICE_NAME = "877";
	static final String BOOTLOADER_VERSION = "11";

	InputStream myLine;
	OutputStream myReply;
	boolean myRunning = true;
	boolean myNewUpload;
	ByteArrayOutputStream myMemory = new ByteArrayOutputStream();
	int myPackets;

	public UvmBoardSerial(InputStream line, OutputStream reply)
	{
		myLine = line;
		myReply = reply;
		setDaemon(true);
	}

	public void run()
	{
		StringBuffer text = new StringBuffer();
		try
		{
			while (true)
			{
				int b = myLine.read();
				if (b == STX)
				{
					packet();
				}
				else if (myRunning)
				{
					text.append((char)b);
					String t = text.toString();
					if (t.startsWith("GET "))
					{
						if (t.endsWith("\r\n\r\n"))
						{
							request(t.substring(4, t.indexOf(' ', 4)));
							text.setLength(0);
						}
					}
					else if (!"GET ".startsWith(t))
					{
						send(t);
						text.setLength(0);
					}
				}
				// the bootloader drops what is not a packet
			}
		}
		catch (Exception e)
		{
		}
	}

	void packet() throws Exception
	{
		byte[] frame = new byte[16];
		frame[0] = STX;
		for (int i = 1; i < 16; i++)
		{
			frame[i] = (byte)myLine.read();
		}
		int sum = 0;
		for (int i = 2; i < 15; i++)
		{
			sum += frame[i] & 0xff;
		}
		int command = frame[2];
		// the bootloader's time to act on a packet before it answers
		Thread.sleep(2);
		if (frame[1] != STX || ((sum & 0xff) ^ 0xff) != (frame[15] & 0xff) || (myRunning && command != BOOTMODE))
		{
			send("NO");
		}
		else if (command == BOOTMODE)
		{
			myRunning = false;
			myNewUpload = true;
			send("OK");
		}
		else if (command == VERSION)
		{
			send(BOOTLOADER_VERSION + "OK");
		}
		else if (command == DEVICE)
		{
			send(DEVICE_NAME + "OK");
		}
		else if (command == ERASE)
		{
			myMemory.reset();
			myPackets = 0;
			send("OK");
		}
		else if (command == WRITE)
		{
			if (myNewUpload)
			{
				myMemory.reset();
				myPackets = 0;
				myNewUpload = false;
			}
			myMemory.write(frame, 3, 12);
			myPackets++;
			send("OK");
		}
		else if (command == RUN)
		{
			myRunning = true;
			send("uVM " + DEVICE_NAME + " running " + myPackets + " packets" + classes() + "\r\n");
		}
		else
		{
			send("NO");
		}
	}

	/**
	 * The classes of the jar the packets carry, as the packager packs it.
	 */
	String classes()
	{
		StringBuffer names = new StringBuffer();
		try
		{
			JarInputStream jar = new JarInputStream(new ByteArrayInputStream(myMemory.toByteArray()));
			ZipEntry entry;
			while ((entry = jar.getNextEntry()) != null)
			{
				if (entry.getName().endsWith(".class"))
				{
					names.append(names.length() == 0 ? ": " : ", ").append(entry.getName());
				}
			}
		}
		catch (IOException e)
		{
		}
		return names.toString();
	}

	void request(String path) throws IOException
	{
		String status = "200 OK";
		String body;
		try
		{
			body = UvmBoard.answer(path);
		}
		catch (IllegalArgumentException e)
		{
			status = "404 Not Found";
			body = e.getMessage();
		}
		byte[] bytes = body.getBytes("UTF-8");
		send("HTTP/1.0 " + status + "\r\nContent-Length: " + bytes.length + "\r\n\r\n");
		myReply.write(bytes);
		myReply.flush();
	}

	void send(String text) throws IOException
	{
		myReply.write(text.getBytes("UTF-8"));
		myReply.flush();
	}
}
