package com.eltavan.apt;

/**
 * Stand-in for the uVM device runtime's periodic timer: once started it calls its listener on a
 * thread of its own after every period, until stop() is called (the listener may stop it).
 */
public class PeriodicTimer
{
	private TimerListener myListener;
	private int myPeriod;
	private Thread myThread;

	PeriodicTimer(TimerListener listener, int periodMilliSeconds)
	{
		myListener = listener;
		myPeriod = periodMilliSeconds;
	}

	public synchronized void start()
	{
		if (myThread != null)
			return;
		myThread = new Thread()
		{
			public void run()
			{
				try
				{
					for (;;)
					{
						Thread.sleep(myPeriod);
						synchronized (PeriodicTimer.this)
						{
							// stopped, or stopped and started again by another thread
							if (myThread != this)
								return;
						}
						myListener.Timer(new TimerEvent());
					}
				}
				catch (InterruptedException e)
				{
				}
			}
		};
		myThread.setDaemon(true);
		myThread.start();
	}

	public synchronized void stop()
	{
		if (myThread != null)
		{
			myThread.interrupt();
			myThread = null;
		}
	}
}
