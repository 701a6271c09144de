package com.eltavan.apt;

/**
 * Stand-in for the uVM device runtime's timer event, handed to TimerListener.Timer on each tick.
 */
public class TimerEvent
{
}
