package com.eltavan.ide.pluginAPI;

import java.io.PrintStream;

/**
 * Receives the progress of device operations (connect, build, upload, run) and supplies the
 * streams that device output is written to.
 */
public interface StatusListener
{
	public void operationComplete(boolean result);

	public void connectionStatus(int statusFlag, String connectionResult);

	public void programmingStatus(int statusFlag, String message, int current, int max);

	public void compileStatus(int statusFlag, String message, int utilisation);

	public PrintStream getStdIn();

	public PrintStream getConsole();

	public PrintStream getHttpBrowser();

	public void rmiReturnValue(Object ret);
}
