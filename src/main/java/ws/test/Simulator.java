/*
 * Runs as a thread that keeps sensor values and polls sensors. As a service it answers gas reads
 * from a per-id table seeded at random, and motion reads from a fixed scenario array. Once
 * started, run loops forever: it waits a second, then queries each proxy of the sensor map with id
 * 0, 100 ms apart. For UVM gas sensors it also writes back a randomly scaled level, so their
 * values drift from one cycle to the next.
 */
package ws.test;

import java.util.Enumeration;
import java.util.Hashtable;

import ws.interfaces.IGenericSensor;
import ws.interfaces.IMotionDetector;
import ws.proxies.IGasSensorUvmProxy;
import ws.proxies.IGenericSensorProxy;
import ws.proxies.IMotionDetectorProxy;

/**
 * Simulates sensor values and periodically polls the sensors
 * of a sensor map through their proxies.
*/

public class Simulator extends Thread implements IGenericSensor, IMotionDetector
{
  /**
   * Motion values by sensor id, for example id 2 reads 30; ids outside 0 to 5 have no entry.
   */
  private int[] SCENARIO_DISASTER =  {10, 20, 30, 40, 50, 60};

  private int[] currentScenario = SCENARIO_DISASTER;
  private SensorMap mySensorMap;

   /**
    * Maps an Integer sensor id to its Integer value; Hashtable is synchronized, so reads from
    * service calls and writes from setSensorLevel can overlap.
    */
   Hashtable sensorValues = new Hashtable();


   public Simulator(SensorMap sensorMap)
	 {
    mySensorMap = sensorMap; 
	 }
   
   public int getSensorValue(int key)
   {
     Integer sensorId = new Integer(key);
     // Values persist per id, so only the first read of an id is random. Later reads return the
     // stored value until setSensorLevel replaces it.
     if ( sensorValues.containsKey(sensorId) )
     {
       return ((Integer)sensorValues.get(sensorId)).intValue();
     }
     else
     {
       // Unknown sensor: start it with a random value
       int temper = (int)(Math.random()*100);
       // The seed is 0 to 99, because Math.random() is below 1 before the cast truncates.
       System.out.println("New key:"+sensorId);
       sensorValues.put(sensorId,new Integer(temper));
       return temper;
     }
   }

  /**
   * Returns 0 and leaves sensorValues unchanged; setSensorLevel is the method that stores a value.
   */
  public int setSensorValue(int sensorId, String subSensor, String measure, String value)
  {
    return 0;
  }

  /**
   * Overwrites any value, including a random seed, so later getSensorValue calls return
   * sensorValue.
   */
  public void setSensorLevel(int sensorID, int sensorValue)
  {
    Integer sensorId = new Integer(sensorID);
    sensorValues.put(sensorId,new Integer(sensorValue));
  }


  /**
   * Returns "aSensor" whatever name is passed.
   */
  public String getName(String aName)
   {
	   return "aSensor";
   }

   public int getMotionValue(int sensorId)
   {
     // Returns -1 for any id outside the scenario array instead of throwing.
     if ( (sensorId >= 0) && (sensorId < currentScenario.length) )
     {
       System.out.print(" MOT("+String.valueOf(sensorId)+")="+String.valueOf(currentScenario[sensorId])+" ");
       return currentScenario[sensorId];
     }
     System.out.print(" MOT("+"?"+")="+"?"+" ");
     return -1;
   }

   /**
	  * Polls every sensor proxy of the map once a second.
	**/
   public void run()
	 {
    while( true)
    {
      try
      {
        // An interrupted sleep is ignored and the poll still runs, so the loop cannot be stopped
        // by interrupting it.
        sleep(1000);
      }
      catch( Exception e)
      {
        // Try again later.
      }

      Enumeration e=mySensorMap.getSensors().elements();

      // A cycle lasts one second plus 100 ms per sensor plus the call time.
      while (e.hasMoreElements())
      {
        // Each sensor has its own try, so a failing remote call skips only that sensor for this
        // cycle.
        try
        {
          SensorServiceDescription sensor =  (SensorServiceDescription)e.nextElement();
          Object sensorProxy = sensor.getProxy();

          if (sensorProxy instanceof IGenericSensorProxy)
          {
            System.out.print("Getting Simulated Gas Sensor:"+sensor.myDeviceIp+":"+sensor.myGatewayPort+" ("+sensor.myId+")");
            System.out.println(((IGenericSensorProxy)sensorProxy).getSensorValue(0));
          }
          else if (sensorProxy instanceof IMotionDetectorProxy)
          {
            System.out.print("Getting Motion Detector:"+sensor.myDeviceIp+":"+sensor.myGatewayPort+" ("+sensor.myId+")");
            System.out.println(((IMotionDetectorProxy)sensorProxy).getMotionValue(0));
          }
          else if (sensorProxy instanceof IGasSensorUvmProxy)
          {
            System.out.print("Getting Uvm Gas Sensor:"+sensor.myDeviceIp+":"+sensor.myGatewayPort+" ("+sensor.myId+")");
            int value = ((IGasSensorUvmProxy)sensorProxy).getSensorValue(0);
            System.out.println(value);
            // 1.5 minus Math.random() lies above 0.5 and up to 1.5, so a read of 40 with random
            // 0.25 is stored as 50.
            value = (int)(value*(1.5-Math.random()));
            ((IGasSensorUvmProxy)sensorProxy).setSensorLevel(0, value);
          }
          else
          {
            System.out.println("Unknown Sensor:"+sensor.myDeviceIp+":"+sensor.myGatewayPort+" ("+sensor.myId+")");
          }

          sleep(100);
        }
        catch (Exception e1)
        {
        }
      }
    }
	}
}
