/*
 * Wires runtime blocks together from strings used as char arrays. Each string holds runs, and each
 * run is a length char followed by that many 1-based element indices, with 0 meaning no element.
 * initialisePortMap gives each run's first element the elements named by the rest of the run as
 * its pipes. getServices reads one run to choose the serviced elements, then starts every non-null
 * element.
 */
package com.eltavan.visij;

// Static helpers for all Virtual Block VISij stuff.
public class VBBVisij {

    public static final String ICON_NONE = "visij-NONE";
    public static final String ICON_TIME = "visij-TIME";
    public static final String ICON_VOLTAGE_2_DIGITAL = "visij-V2D";
    public static final String ICON_DIGITAL_2_VOLTAGE = "visij-D2V";
    public static final String ICON_PLAYER = "visij-PLAYER";
    public static final String ICON_ROBOBRIX_LED10 = "visij-ROBOBRIX-LED10";
    public static final String ICON_LEGO_MOTOR = "visij-LEGO-MOTOR";
    public static final String ICON_COMM = "visij-COMM";
    public static final String ICON_FORMAT_HHMMSS = "visij-FORMAT-HHMMSS";
    public static final String ICON_SEG7_ARRAY = "visij-SEG7ARRAY";
    public static final String ICON_KEYPAD = "visij-KEYPAD";
    public static final String ICON_SHIFTREGISTER = "visij-SHIFTREGISTER";
    public static final String ICON_LOG = "visij-LOG";
    public static final String ICON_TIMECOUNT = "visij-TIMECOUNT";
    public static final String ICON_TRANSFORM = "visij-TRANSFORM";
    public static final String ICON_WEB = "visij-WEB";
    public static final String ICON_TRIGGER = "visij-TRIGGER";
    public static final String ICON_AND = "visij-AND";
    public static final String ICON_SPLITTER = "visij-SPLITTER";
    public static final String ICON_PINSHIFT = "visij-PINSHIFT";
    public static final String ICON_SONG = "visij-SONG";
    public static final String ICON_FREQUENCY = "visij-FREQUENCY";
    public static final String ICON_TRIGGER_RISING = "visij-V2D-RISING";
    public static final String ICON_ROBODRIVER = "visij-ROBODRIVER";
    public static final String ICON_START_LIGHTS = "visij-START-LIGHTS";
    public static final String ICON_FINISH_FLAG = "visij-FINISH-FLAG";
    public static final String ICON_DRIVER = "visij-DRIVER";
    public static final String ICON_CASIOKEYBOARD = "visij-CASIOKEYBOARD";
    public static final String ICON_MERGE = "visij-MERGE";
    public static final String ICON_LOOPCOUNTER = "visij-LOOPCOUNTER";
    public static final String ICON_ANALOG_SENSOR = "visij-ANALOG-SENSOR";
    public static final String ICON_PUSHBUTTON = "visij-PUSHBUTTON";
    public static final String ICON_SUBROUTINE = "visij-SUBROUTINE";
    public static final String ICON_RECORD_LEVEL = "visij-RECORD-LEVEL";
    public static final String ICON_DISK = "visij-DISK";

	public static final String ICON_JOBOT = "visij-JOBOT";
	public static final String ICON_JOBOT_JNR = "visij-JOBOT-JNR";
	public static final String ICON_JOBOT_JNR_RCX  = "visij-JOBOT-JNR-RCX";

    public static final String ICON_IR_SENSOR ="visij-IR-SENSOR";


  public static final String ICON_JOBOT_ICON = "visij-JobotIcon";
  public static final String ICON_JOBOTJNR_JPB_ICON = "visij-JobotJnrJPBIcon";
  public static final String ICON_JOBOTJNR_RCX_ICON = "visij-JobotJnrRCXIcon";
  public static final String ICON_RCX_ICON = "visij-RCXIcon";

	public static boolean running = false;

	// Reads a length-prefixed run of 1-based indices starting at 'start'; returns them 0-based.
	private static int[] getMap(String map, int start) {
		
		// The length is the char's numeric value, not a digit.
		int len = map.charAt(start++);
		int []ret = new int[len];
		
		for( int i =0; i < len; i++) {
			
			// This makes an index 0-based, so a 0 char becomes -1 for an empty slot. For example,
			// the chars 2, 3, 0 at start give {2, -1}.
			ret[i] = map.charAt(start++) - 1;
		}
		return ret;
	}
	
	private static VisijElement []createPipeMap(VisijElement []elements, int []map ) {
		
		// Entry 0 names the owning element, so the pipes array is one shorter than the run.
		VisijElement []pipeMap = new VisijElement[map.length - 1];
		
		for( int i = 1; i < map.length; i++) {
		
			int id = map[i];
			// An index of -1 leaves the slot null instead of reading elements[-1]. For example,
			// the map {0, 2, -1} gives {elements[2], null}.
			if( id == -1)
				pipeMap[i - 1 ] = null;
			else
				pipeMap[i - 1 ] = elements[map[i]];
		}
		
		return pipeMap;
	}
	
	public static void initialisePortMap(VisijElement[]visijElements,String pipeMap)	{
		
		int  start = 0;
		
		// An empty string maps no pipes.
		while( start < pipeMap.length() )	{
		
			int[] map = getMap(pipeMap, start);
			// The run takes its entries plus its length char, so this moves start to the next run.
			start += map.length + 1;
			
			// mapPipes gets the same new array map.length - 1 times, and a run holding only its
			// owner never gets it.
			for(int i = 1; i < map.length; i++) {
				// map[0] is the owner, so a run of 0 throws ArrayIndexOutOfBoundsException.
				visijElements[map[0]].mapPipes(createPipeMap(visijElements, map ));
			}
	    }
		
	}
	
	public static VisijElement[]getServices(VisijElement[]visijElements, String servicesMap) {
		
		// Only the first run is read, and any chars after it are ignored.
		int[] map = getMap(servicesMap, 0);
		VisijElement[] servicedElements = new VisijElement[map.length];
		
		for( int i = 0; i < servicedElements.length; i++) {
			// A 0 char here gives index -1 and throws ArrayIndexOutOfBoundsException.
			servicedElements[i] = visijElements[map[i]];
		}
		
		// Elements are started only after the serviced list is built, and unserviced elements are
		// started too.
		for( int i = 0; i < visijElements.length; i++) {
		
			VisijElement elt = visijElements[i];
			if( elt != null)
				elt.start();
		}

        return servicedElements;
	}
}
