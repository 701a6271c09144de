/*
 * Programs a device over a serial port by relaying blocks between the device and a session held by
 * an EltavanAssimilator provider. The constructor picks the provider, prints the certificate
 * inspection, begins a session and, if the session id is not negative, opens the port and sends
 * "GO". After that serialEvent reads length-prefixed blocks: three-byte blocks are printed as
 * text, and every other block is passed to handleTransaction, whose provider reply is written back
 * to the port. Any failure clears the shared running flag, and run() then closes the port and
 * ends.
 */
package com.eltavan.dev.uvmp;

import com.eltavan.dev.uvmp.assimilatorService.AssimilatorProxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.TooManyListenersException;

import javax.comm.CommPort;
import javax.comm.CommPortIdentifier;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;

public class BorgProgrammer extends Thread implements SerialPortEventListener {

	SerialPort serialPort;
	InputStream myInputStream;
	OutputStream myOutputStream;
	PrintStream out = System.out;
	private static final int STATE_READING_SECRETKEY = 0;
	private static final int STATE_READING_ENCODEDKEY = 1;
	private static final int STATE_TRANSMITTING_PACKET = 2;
	
	byte[] secretKey;
	byte[] encodedKey;
	byte[] readNextBuffer;
	byte[] encodedBootloader;
	/**
	 * state, remainingBytes and offset live across serialEvent calls, so a block split over
	 * several DATA_AVAILABLE events resumes where the last event stopped.
	 */
	private int state = STATE_READING_SECRETKEY;
	private int remainingBytes;
	private int offset;
	byte[] writingBlock;
	int writeOffset;
	
	int sessionId;
	/**
	 * Cleared by the constructor and by the serial event thread and polled by run(), so it is
	 * volatile.
	 */
	private volatile boolean running = true;
	
	/**
	 * Makes "Installing" print only once, before the first forwarded block.
	 */
	private boolean isFirst = true;
	
	EltavanAssimilator provider;
	
	public BorgProgrammer(int com1,int baud,String certificate) {

		boolean remote = true;

		// remote is always true here, so the provider is always an AssimilatorProxy.
		if(remote) {
			provider = new AssimilatorProxy();
			
			System.out.println("Inspecting certificate : "+certificate);
			System.out.println(new String(provider.inspectCertificate(certificate.getBytes())));
			System.out.println("");
		} else {
			provider = new AssimilatorWebService();
		}
		
		// Passing -1 for both port and baud only inspects the certificate; running is cleared and
		// run() ends at once.
		if(com1==-1 && baud==-1) {
			running = false;
		} else {
			System.out.print("Verifying certificate...");
			sessionId = provider.beginSession(certificate.getBytes());
			// negative session ids report a problem with the certificate
			switch (sessionId) {
			case -3:
				System.out.println("Failed");
				System.out.println("Error creating session: Unknown error verifying certificate");
				running = false;
				break;
			case -2:
				System.out.println("Failed");
				System.out.println("Error creating session: No remaining credits on certificate");
				running = false;
				break;
			case -1:
				System.out.println("Failed");
				System.out.println("Error creating session: Invalid certificate");
				running = false;
				break;
			default:
				System.out.println("OK");
				// a port that is missing or fails to open ends run(), which closes it
				running = createSerialPort(com1,baud);
				break;
			}
		}
	}
	private void handleTransaction(byte[] sessionData) {
		try {
			// This local out is the port's output stream and hides the PrintStream field of the
			// same name.
			OutputStream out = serialPort.getOutputStream();

			byte[] transmitData = provider.sessionTransaction(sessionId,sessionData);
			// A null reply or a failed call ends the session: the provider's message or the error
			// is printed and running is cleared, so run() closes the port.
			if(transmitData==null) {
				System.out.println("\r\n"+provider.getMessage(sessionId));
				running = false;
			} else {
				out.write(transmitData);
			}
		} catch (Exception e) {
			System.out.println("\r\nError in session transaction - "+e.toString());
			running = false;
		}
	}
	/**
	 * Arrays of different length are unequal; a null argument throws NullPointerException.
	 */
	private boolean arrayEqual(byte[] left,byte[] right) {
		if(left.length!=right.length) return false;
		
		for(int i=0;i<left.length;i++) {
			if(left[i]!=right[i]) return false;
		}
		
		return true;
	}

	public void serialEvent(SerialPortEvent e) {
		switch (e.getEventType()) {
			case SerialPortEvent.DATA_AVAILABLE:
				byte[] readBuffer = null;
	
				try {
					int availableBytes = 0;
					// Reads until the input has no more bytes available; a block still short of
					// its length stays pending for the next event.
					while ((availableBytes = myInputStream.available()) > 0) {
						// each block starts with a length byte
						if(remainingBytes==0) {
							// The length byte gives 0 to 255 data bytes, and -1 means end of
							// stream. A zero length makes an empty block that is forwarded at
							// once.
							remainingBytes = myInputStream.read();
							if(remainingBytes<0) {
								remainingBytes = 0;
								break;
							}
							readNextBuffer = new byte[remainingBytes];
							offset = 0;
						}
						// A read may return fewer bytes than asked: for a 10-byte block with 4
						// bytes arrived, offset becomes 4 and remainingBytes 6.
						int bytesRead = myInputStream.read(readNextBuffer,offset,remainingBytes);
						if(bytesRead<0) break;
						offset+=bytesRead;
						remainingBytes-=bytesRead;
						if(remainingBytes==0) {
							// Blocks of exactly three bytes are shown to the user as text and are
							// never sent to the provider.
							if(readNextBuffer.length==3) {
								System.out.print(new String(readNextBuffer));
							} else {
								if(isFirst) {
									System.out.print("Installing");
									isFirst = false;
								}
								System.out.print(".");
								handleTransaction(readNextBuffer);
							}
						}
		
					}
				} catch (IOException E) {
				}
				break;
	
		}
	}
	private boolean initialiseSerialPort(CommPortIdentifier portId,int comm,int baud) {
		
		out.print("Opening port...");
		try {
			// Opens the port under the owner name "uvmp", waiting up to 2000 ms if it is held
			// elsewhere.
			serialPort = (SerialPort) portId.open("uvmp", 2000);
		} catch (PortInUseException E) {
			out.println("Port already in use");
			return false;
		}
		out.println("Success");
	
		// Set to 8Bit,1Stop bit and no parity, with baud rate
		out.print("Setting Baud rate to "+String.valueOf(baud)+" ...");
		try {
			serialPort.setSerialPortParams(baud, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
		} catch (UnsupportedCommOperationException e1) {
			out.println("Unsupported baud rate");
			return false;
		}
		out.println("Success");
		// Add this object as an event listener for the serial port.
		try {
			serialPort.addEventListener(this);
		} catch (TooManyListenersException E) {
			out.println("Unknown error - Too many Listeners");
			return false;
		}
	
		// Without this call the listener added above is not sent DATA_AVAILABLE events.
		serialPort.notifyOnDataAvailable(true);
	
		try {
			myInputStream = serialPort.getInputStream();
			myOutputStream = serialPort.getOutputStream();
			//send the GO command to the programming kit
			Thread.sleep(1000);
			myOutputStream.write("GO".getBytes());
		} catch (Exception e) {
			System.out.println("Error getting inputstream - "+e.toString());
			return false;
		}
		return true;
	}

	private boolean createSerialPort(int comm, int baud) {
		//get list of all available com ports
		Enumeration PortList = CommPortIdentifier.getPortIdentifiers();
	
		CommPortIdentifier PortId; //will contain ID of the matching Serial port
	
		//name with which user is trying to find a serial port
		String findPort = "COM" + String.valueOf(comm);
		out.println("Searching available Serial COM ports for " + findPort);
	
	
		// The first serial port whose name equals findPort, such as "COM1" for comm 1, is
		// initialised, and its result is returned; ports of other types are skipped even if the
		// name matches.
		while (PortList.hasMoreElements()) {
			PortId = (CommPortIdentifier) PortList.nextElement();
	
			// if port type is serial, check again with its name.
			if (PortId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
				if (PortId.getName().equals(findPort)) {
					out.println(findPort + " found ...");
					return initialiseSerialPort(PortId,comm,baud);
				}
			}
		}
	
		out.println(findPort + " not found");
		return false;
	}
	
	/**
	 * Keeps the thread alive, polling every 100 ms, while the serial events do the work; once
	 * running is false the port, if opened, is closed.
	 */
	public void run() {
		while (running) {
			try {
				sleep(100);
			} catch (Exception e) {
			}
		}
		if (serialPort != null) {
			serialPort.close();
		}
	}
	public static void main(String[] args) {
		// Uses COM1 at 115200 baud and takes the certificate from the first argument, so it fails
		// with no arguments.
		BorgProgrammer programmer = new BorgProgrammer(1,115200,args[0]);
		programmer.start();
	}

}
