package com.eltavan.apt;

/**
 * Stand-in for the uVM device runtime's peripheral factory: hands out the in-memory timers, ADC,
 * PWM, servo and motor controllers and the one EEPROM of the stand-in device.
 */
public class PeripheralFactoryImpl
{
	public static PeripheralFactoryImpl factory = new PeripheralFactoryImpl();

	private ByteDataStore myEEPROM;

	public static PeripheralFactoryImpl getPeripheralFactory()
	{
		return factory;
	}

	/**
	 * The flags are not used by the stand-in.
	 */
	public PeriodicTimer createPeriodicTimer(TimerListener listener, int periodMilliSeconds, int flags)
	{
		return new PeriodicTimer(listener, periodMilliSeconds);
	}

	public ADCReader createADCReader(int channel, int clock)
	{
		return new ADCReader(channel);
	}

	public PWM createPWM(int pin, int frequency)
	{
		PWM pwm = new PWM();
		pwm.setFrequency(frequency);
		return pwm;
	}

	public MultiServoController createMultiServoController(int config)
	{
		return new MultiServoController();
	}

	public MultiDCMotorController createMultiDCMotorController(int config)
	{
		return new MultiDCMotorController();
	}

	public synchronized ByteDataStore getEEPROM()
	{
		if (myEEPROM == null)
			myEEPROM = new ByteDataStore(256);
		return myEEPROM;
	}
}
