package com.eltavan.visij.dataTypes;

/**
 * A time value passed along a TimeDataPipe.
 */
public class TimeData {
}
