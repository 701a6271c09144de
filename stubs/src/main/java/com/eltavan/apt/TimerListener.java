package com.eltavan.apt;

/**
 * Stand-in for the uVM device runtime's timer callback: a PeriodicTimer calls Timer once per
 * period.
 */
public interface TimerListener
{
	public void Timer(TimerEvent event);
}
