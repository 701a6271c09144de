/*
 * Uploads a packet file to a bootloader over a pair of serial streams, and otherwise passes
 * received text to a status listener or the console. writeFile reads a header, erases 18F devices,
 * then sends each 12-byte packet in a frame and waits for an "OK" reply, retrying on failure.
 * Reply matching is shared between two threads: waitFor sets the expected patterns and
 * myHandshaking, then waits on this object's monitor, while serialEvent, synchronized on the same
 * object, gathers reply bytes until doProtocolCheck settles a response and returnWith wakes the
 * waiter. The uVM_BOOTLOADER_* command codes are static, so set16FDevice or set18FDevice switches
 * them for every instance and must run before commands are sent.
 */
package com.eltavan.dev.uvmp;

import com.eltavan.ide.pluginAPI.StatusListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

public class uVMCommProtocol implements Runnable,SerialPortEventListener

{
	/**
	 * Payload length; a whole frame is two STX bytes, a command byte, these 12 bytes and a
	 * checksum, 16 bytes in all.
	 */
	private static final int PACKET_LENGTH=12;
	private static final int STX=0x0F;	

	public static final int uVM16_BOOTLOADER_WRITE=1;
	public static final int uVM16_BOOTLOADER_VERSION=2;
	public static final int uVM16_BOOTLOADER_DEVICE=3;
	public static final int uVM16_BOOTLOADER_RUN=4;
	public static final int uVM16_BOOTLOADER_ERASEDEVICE=5;
	public static final int uVM16_BOOTLOADER_BOOTMODE=6;

	public static final int uVM18_BOOTLOADER_WRITE=0;
	public static final int uVM18_BOOTLOADER_VERSION=4;
	public static final int uVM18_BOOTLOADER_DEVICE=8;
	public static final int uVM18_BOOTLOADER_RUN=12;
	public static final int uVM18_BOOTLOADER_ERASEDEVICE=16;
	public static final int uVM18_BOOTLOADER_BOOTMODE=20;

	/**
	 * These start as the 16F codes.
	 */
	public static int uVM_BOOTLOADER_WRITE=uVM16_BOOTLOADER_WRITE;
	public static int uVM_BOOTLOADER_VERSION=uVM16_BOOTLOADER_VERSION;
	public static int uVM_BOOTLOADER_DEVICE=uVM16_BOOTLOADER_DEVICE;
	public static int uVM_BOOTLOADER_RUN=uVM16_BOOTLOADER_RUN;
	public static int uVM_BOOTLOADER_ERASEDEVICE=uVM16_BOOTLOADER_ERASEDEVICE;
	public static int uVM_BOOTLOADER_BOOTMODE=uVM16_BOOTLOADER_BOOTMODE;

	public static final int RESPONSE_UNKNOWN=0;
	public static final int RESPONSE_TIMEOUT=1;
	public static final int RESPONSE_OK=2;
	public static final int RESPONSE_FAIL=3;

	/**
	 * Allocated on the first send and reused for every frame after it.
	 */
	byte[] myPacketBuffer=null;
	byte[] myReceivedPacketBuffer=new byte[100];
	/**
	 * Holds the reply collected during a handshake, at most 100 bytes; myReadBufferIndex is its
	 * fill count.
	 */
	byte[] myReadBuffer=new byte[100];
	int myReadBufferIndex=0;

	byte[] myExpectedSuccess;
	byte[] myExpectedFail;
	boolean myHandshaking=false;
	boolean myProgramming=false;
	InputStream myInputStream;
	OutputStream myOutputStream;
	StatusListener myStatusListener;
	/**
	 * Set by run(); quit() needs run() to have started, since before that this is null.
	 */
	Thread killMe;
	int myProtocolResponse;
	String myResponseValue;

	public uVMCommProtocol(InputStream inputStream,OutputStream outputStream,StatusListener statusListener) {
		myInputStream=inputStream;
		myOutputStream=outputStream;
		myStatusListener=statusListener;
	}

	public String getResponseValue() {
		return myResponseValue;
	}

	public static void set18FDevice() {
		uVM_BOOTLOADER_WRITE=uVM18_BOOTLOADER_WRITE;
		uVM_BOOTLOADER_VERSION=uVM18_BOOTLOADER_VERSION;
		uVM_BOOTLOADER_DEVICE=uVM18_BOOTLOADER_DEVICE;
		uVM_BOOTLOADER_RUN=uVM18_BOOTLOADER_RUN;
		uVM_BOOTLOADER_ERASEDEVICE=uVM18_BOOTLOADER_ERASEDEVICE;
		uVM_BOOTLOADER_BOOTMODE=uVM18_BOOTLOADER_BOOTMODE;
	}

	public static void set16FDevice() {
		uVM_BOOTLOADER_WRITE=uVM16_BOOTLOADER_WRITE;
		uVM_BOOTLOADER_VERSION=uVM16_BOOTLOADER_VERSION;
		uVM_BOOTLOADER_DEVICE=uVM16_BOOTLOADER_DEVICE;
		uVM_BOOTLOADER_RUN=uVM16_BOOTLOADER_RUN;
		uVM_BOOTLOADER_ERASEDEVICE=uVM16_BOOTLOADER_ERASEDEVICE;
		uVM_BOOTLOADER_BOOTMODE=uVM16_BOOTLOADER_BOOTMODE;
	}

	/**
	 * Synchronized on the same monitor as waitFor, which gives it up while waiting, so replies are
	 * handled only during that wait or when no waitFor holds the monitor.
	 */
	public synchronized void serialEvent(SerialPortEvent e) {
		switch (e.getEventType()) {
			case SerialPortEvent.DATA_AVAILABLE:
				byte[] readBuffer=myReceivedPacketBuffer;
				try {
					int availableBytes=0;
					while ((availableBytes=myInputStream.available())>0) {
						int readLen=myInputStream.read(readBuffer);
						if(readLen<0) break;
						String received=new String(readBuffer,0,readLen);
						if(myHandshaking) {
							for(int i=0;i<readLen;i++) {
								if(myReadBufferIndex>=myReadBuffer.length) return;
								myReadBuffer[myReadBufferIndex++]=readBuffer[i];
								// Once a response is settled, the method returns and any remaining
								// bytes of this chunk are dropped.
								if(doProtocolCheck()) return;
							}
						} else if(!myProgramming) {
							if(myStatusListener!=null) {
								myStatusListener.getStdIn().print(received);
							} else {
								System.out.print(received);
							}
						}
					}
				} catch (IOException E) {
				}
				break;
	
		}
	}

	// '*' in the expected bytes matches any received byte
	private boolean ReceiveBufferEndsWith(byte[] endBytes) {
		// Compares the last endBytes.length bytes: for "OK" and a buffer "xxOK" with index 4,
		// positions 2 and 3 are checked.
		if(myReadBufferIndex<endBytes.length) return false;
		for(int i=0;i<endBytes.length;i++) {
			if(endBytes[i]!='*' && endBytes[i]!=myReadBuffer[myReadBufferIndex-endBytes.length+i]) return false;
		}
		return true;
	}

	private boolean doProtocolCheck() {
		// A leading '*' asks for a variable-length reply ending in the pattern, and the fail
		// pattern is then ignored. For "*OK" and a reply "1.2OK" (index 5), the response value is
		// the first 5-3+1 = 3 bytes, "1.2".
		if(myExpectedSuccess[0]=='*') {
			if(ReceiveBufferEndsWith(myExpectedSuccess)) {
				myResponseValue=new String(myReadBuffer,0,myReadBufferIndex-myExpectedSuccess.length+1);
				return returnWith(RESPONSE_OK);
			}
		} else {
			// A fixed reply must match exactly in length: with "OK" and "NO", a third byte gives
			// RESPONSE_UNKNOWN. An empty fail pattern, as in commandErase, never matches because
			// this runs only after a byte is stored.
			if(myReadBufferIndex>myExpectedFail.length && myReadBufferIndex>myExpectedSuccess.length) {
				return returnWith(RESPONSE_UNKNOWN);
			}
			if(myReadBufferIndex==myExpectedFail.length && ReceiveBufferEndsWith(myExpectedFail)) {
				return returnWith(RESPONSE_FAIL);
			}
			if(myReadBufferIndex==myExpectedSuccess.length && ReceiveBufferEndsWith(myExpectedSuccess)) {
				return returnWith(RESPONSE_OK);
			}
		}
		// A full buffer with no match ends the handshake instead of waiting for the timeout.
		if(myReadBufferIndex>=myReadBuffer.length) {
			return returnWith(RESPONSE_UNKNOWN);
		}
		return false;
	}

	/**
	 * Records the result and clears myHandshaking, then wakes the thread waiting in waitFor.
	 */
	private boolean returnWith(int Response) {
		myProtocolResponse=Response;
		myHandshaking=false;
		notifyAll();
		return true;
	}

	/**
	 * Adds the command id and all payload values, keeps the low 8 bits and inverts them: command 1
	 * with an empty packet gives 1+255 = 256, so (0)^0xff = 0xff.
	 */
	private int calcCheckSum(int[] packet,int offset) {
		int sum=offset;
		for(int i=0;i<packet.length;i++) {
			sum+=packet[i];
		}
		return (sum&0xff)^0xff;
	}
	/**
	 * All payload bytes are zero except the last, which is 0xff.
	 */
	private int[] createEmptyPacket() {
		int[] packet=new int[PACKET_LENGTH];
		packet[PACKET_LENGTH-1]=0xff;
		return packet;
	}

	/**
	 * Reads and drops input already waiting before a frame goes out; read errors are ignored.
	 */
	private void clearBuffer() {
		try {
			while(myInputStream.available()>0) {
				myInputStream.read();
			}
		} catch(Exception exc) {
		}
	}
	/**
	 * Write errors are printed here and not passed to the caller, which gets true either way.
	 */
	private boolean sendPacket(int commandId,int[] packet) {
		clearBuffer();
		if(myPacketBuffer==null) {
			myPacketBuffer=new byte[PACKET_LENGTH+4];
		}
		byte buf[]=myPacketBuffer;
		buf[0]=(byte)STX;
		buf[1]=(byte)STX;
		buf[2]=(byte)commandId;
		
		for(int i=0;i<PACKET_LENGTH;i++)
		{	
			// Each int is cast to a byte, so only its low 8 bits are sent.
			buf[i+3]=(byte)packet[i];
		}
		
		buf[PACKET_LENGTH+3]=(byte)calcCheckSum(packet,commandId);

		try {
			myOutputStream.write(buf);
			myOutputStream.flush();
		} catch (Exception e) {
			System.out.println("Error Send Packet "+e.toString());
		}
		
		return true;

	}
	public void sendCommand(int commandId) {
		if(!sendPacket(commandId,createEmptyPacket())) {
			System.out.println("Error Sending Command");
		}
	}

	private void writePacket(int[] packet) throws IOException {
		for(int i=0;i<packet.length;i++) {
			myOutputStream.write(packet[i]);
		}
	}

	/**
	 * Patterns and the flag are set before sending, so a reply arriving during the write is still
	 * matched. A caller that sends the command itself holds this protocol from its send to this
	 * call, so serialEvent cannot take the reply before the flag is set.
	 */
	public synchronized int waitFor(byte[] send,String expectedResponse,String failResponse,int timeoutms) {
		myExpectedFail=failResponse.getBytes();
		myExpectedSuccess=expectedResponse.getBytes();
		myHandshaking=true;
		myReadBufferIndex=0;
		if(send!=null) {
			try {
				myOutputStream.write(send);
			} catch(Exception e) {
				myHandshaking=false;
				// A failed write clears the handshake so a later serialEvent does not match
				// against these patterns.
				return RESPONSE_UNKNOWN;
			}
		}
		// the serial event handler notifies this thread once a response is recognised
		long end=System.currentTimeMillis()+timeoutms;
		long left;
		try {
			// Remaining time is recomputed each pass, so an early wake-up waits again until the
			// deadline; an interrupt leaves the loop and falls to the check below.
			while(myHandshaking && (left=end-System.currentTimeMillis())>0) {
				wait(left);
			}
		} catch(InterruptedException i) {
		}
		// Still handshaking after the full wait means no reply was recognised.
		if(myHandshaking) return RESPONSE_TIMEOUT;
		return myProtocolResponse;
	}

	public void quit() {
		killMe.interrupt();
	}

	/**
	 * Parks this thread in 20-second sleeps until quit() interrupts it.
	 */
	public void run() {
		killMe=Thread.currentThread();
		try {
			while(true) {
				Thread.sleep(20000);
			}
		} catch(InterruptedException i) {
			
		}
	}

	/**
	 * Holds the monitor from the send to waitFor so the reply cannot be taken first; with an empty
	 * fail pattern, only "OK" within 5000 ms counts as success.
	 */
	private synchronized boolean commandErase() {
		System.out.print("Erasing Device...");
		sendCommand(uVM_BOOTLOADER_ERASEDEVICE);
		if(waitFor(null,"OK","",5000)==RESPONSE_OK) {
			System.out.println("Erased Ok!");
			return true;
		} else {
			System.out.println("Device failed to respond. Check device is in bootmode");
			return false;
		}
	}

	/**
	 * Reads bytes up to, and not including, the next '\n'; a '\r' before it stays in the name, and
	 * end of file throws.
	 */
	private String getDevice(InputStream fin) throws IOException
	{
		StringBuffer device=new StringBuffer();
		int next=fin.read();

		while(next != '\n')
		{	if(next<0) throw new IOException("No device name line");
			device.append((char)next);
			next=fin.read();
		}

		return(device.toString());
	}

	/**
	 * Only 18F devices are erased; for others this does nothing.
	 */
	private void eraseDevice(boolean is18FDevice) throws Exception {
		if(is18FDevice) {
			userMsg("Erasing Device...",5,0,0);
			if(!commandErase()) {
				throw new Exception("Error Erasing Device");
			}
		}
	}

	/**
	 * Prints only when no status listener is set; with a listener the message is dropped.
	 */
	private void userMsg(String msg) {
		if(myStatusListener==null) {
			System.out.println(msg);
		}
	}

	private void userMsg(String msg,int status,int packet,int packetCount) {
		if(myStatusListener!=null) {
			myStatusListener.programmingStatus(status,msg,packet,packetCount);
		} else {
			System.out.println(msg);
		}
	}

	/**
	 * The listener is told only on packets 0, 10, 20 and so on; the console line is rewritten in
	 * place with a 1-based count, so packet 0 of 50 shows "1 of 50".
	 */
	private void updateProgrammingStatus(int packet,int packetCount) {
		if(myStatusListener!=null) {
			if((packet%10)==0)
				myStatusListener.programmingStatus(5,"Uploading...",packet,packetCount);
		} else {
			System.out.print("\r");
			System.out.print(packet+1);
			System.out.print(" of ");
			System.out.print(packetCount);
			System.out.print("    ");
		}
	}

	/**
	 * Sends the boot-mode command and allows only 50 ms for "OK".
	 */
	private synchronized boolean attemptBootReconnect() {
		sendPacket(uVM_BOOTLOADER_BOOTMODE,createEmptyPacket());
		if(waitFor(null,"OK","NO",50)==RESPONSE_OK) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Makes up to 10 attempts of 50 ms each; a timeout, "NO" or an unknown reply all count as
	 * failures, and the tenth failure throws.
	 */
	public synchronized void sendPacket(int[] packet) throws Exception {
		int retry=0;
		while(retry<10) {
			sendPacket(uVM_BOOTLOADER_WRITE,packet);
			if(waitFor(null,"OK","NO",50)==RESPONSE_OK) {
				return;
			} else {
				retry++;
				if(retry==1) {
					userMsg("retry...");
				} else {
					userMsg(".");
				}
			}
		}
		throw new Exception("Retry Timeout Error programming device");
	}

	/**
	 * Fills the given array with the next 12 bytes and returns it; at end of file read gives -1,
	 * which is stored and later sent as 0xff.
	 */
	private int[] getPacket(InputStream fin,int[] packet) throws IOException {
		for(int p=0;p<PACKET_LENGTH;p++)
		{	packet[p]=fin.read();
		}
		return packet;
	}

	/**
	 * Header: a version byte, a build byte, a device name line unless version 1 build 0, then a
	 * two-byte big-endian count, so bytes 0x01 0x2C give 300.
	 */
	private int getPacketCountUVM(InputStream fin) throws IOException
	{
		int version=fin.read();
		int build=fin.read();
		String device="uVM-877A";
		
		// files other than version 1 build 0 carry a device name line
		if(version!=1 || build!=0) {
			device=getDevice(fin);
		}
		int packetCount=(fin.read() * 256) + fin.read();

		if(myStatusListener==null) {
			userMsg("Version "+String.valueOf(version));
			userMsg("Build "+String.valueOf(build));
			userMsg("Device "+String.valueOf(device));
			userMsg("PacketCount "+String.valueOf(packetCount));
		}
		return packetCount;
	}

	private void programUVMDevice(InputStream fin,int packetCount) throws Exception {
		int[] packet=new int[PACKET_LENGTH];
		// Set so serialEvent drops stray bytes during the upload, and reset in finally even when a
		// packet fails.
		myProgramming=true;
		try {
			for(int i=0;i<packetCount;i++)
			{	packet=getPacket(fin,packet);
				updateProgrammingStatus(i,packetCount);
				sendPacket(packet);
			}
		} finally {
			myProgramming=false;
		}
	}

	/**
	 * Errors are reported with status 4 and success with status 2; the file is closed in every
	 * case.
	 */
	public boolean writeFile(String filename,boolean is18FDevice) {
		userMsg("Uploading to Device... "+filename,1,0,0);

		FileInputStream fin=null;
		try
		{	fin=new FileInputStream(filename);
			int packetCount=getPacketCountUVM(fin);
			eraseDevice(is18FDevice);
			programUVMDevice(fin,packetCount);
		}
		catch(Exception e)
		{	userMsg("Error uploading to device: "+e.toString(),4,0,0);
			return false;
		}
		finally
		{	if(fin!=null) {
				try {
					fin.close();
				} catch(IOException e) {
				}
			}
		}
		userMsg("Upload Successful",2,0,0);
		return true;
	}

	/**
	 * Unlike the filename version, this leaves the stream open for the caller to close.
	 */
	public boolean writeFile(InputStream fin,boolean is18FDevice) {
		userMsg("Programming Device... ",1,0,0);

		try
		{	int packetCount=getPacketCountUVM(fin);
			eraseDevice(is18FDevice);
			programUVMDevice(fin,packetCount);
		}
		catch(Exception e)
		{	userMsg("Error programming device: "+e.toString(),4,0,0);
			return false;
		}
		userMsg("Programming Successful",2,0,0);
		return true;
	}
}
