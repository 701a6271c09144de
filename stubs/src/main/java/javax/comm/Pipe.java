package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

/**
 * Part of the javax.comm stand-in: one wire of a COM port's in-memory line. Bytes written to
 * getOutputStream() are read from this stream in order; a read waits for a byte.
 */
class Pipe extends InputStream {
	private byte[] myBuffer = new byte[256];
	private int myStart;
	private int myEnd;
	private long myWritten;
	private OutputStream myOutput = new OutputStream() {
		public void write(int b) {
			put(new byte[] { (byte) b }, 0, 1);
		}

		public void write(byte[] b, int off, int len) {
			put(b, off, len);
		}
	};

	OutputStream getOutputStream() {
		return myOutput;
	}

	private synchronized void put(byte[] b, int off, int len) {
		if (myEnd + len > myBuffer.length) {
			byte[] buffer = myBuffer;
			if (myEnd - myStart + len > buffer.length) {
				myBuffer = new byte[(myEnd - myStart + len) * 2];
			}
			System.arraycopy(buffer, myStart, myBuffer, 0, myEnd - myStart);
			myEnd -= myStart;
			myStart = 0;
		}
		System.arraycopy(b, off, myBuffer, myEnd, len);
		myEnd += len;
		myWritten += len;
		notifyAll();
	}

	public synchronized int available() {
		return myEnd - myStart;
	}

	public synchronized int read() throws IOException {
		waitForByte();
		return myBuffer[myStart++] & 0xff;
	}

	public synchronized int read(byte[] b, int off, int len) throws IOException {
		if (len == 0) {
			return 0;
		}
		waitForByte();
		int count = Math.min(len, myEnd - myStart);
		System.arraycopy(myBuffer, myStart, b, off, count);
		myStart += count;
		return count;
	}

	private void waitForByte() throws IOException {
		while (myStart == myEnd) {
			try {
				wait();
			} catch (InterruptedException e) {
				throw new InterruptedIOException();
			}
		}
	}

	/**
	 * The count of bytes written so far that have also been read.
	 */
	synchronized long readCount() {
		return myWritten - (myEnd - myStart);
	}

	/**
	 * Waits until more than seen bytes have been written in all, and returns the count written.
	 */
	synchronized long waitForData(long seen) throws InterruptedException {
		while (myWritten <= seen) {
			wait();
		}
		return myWritten;
	}
}
