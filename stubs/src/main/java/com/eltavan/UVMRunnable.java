// Stand-in for the uVM device runtime's UVMRunnable: the base class of a device program, which the
// device starts by calling run(). The IDE accepts a class as a project only when this is its direct
// superclass.
package com.eltavan;

public abstract class UVMRunnable implements Runnable
{
}
