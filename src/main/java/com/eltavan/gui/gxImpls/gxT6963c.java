/*
 * Drives a 128×64 monochrome graphic LCD controller through PortIO and implements GX drawing on
 * it. Lines and rectangles reduce to setPixel, which sets or resets one display bit by command,
 * while bitBlt and print stream whole bytes from a FlashRAW16InputStream row by row through
 * drawRow. Each controller command takes its parameters as data bytes written beforehand, low byte
 * first, as setAddress and initialiseDisplay do. Draw mode, fill mode and draw color are static,
 * so every instance shares them, and the constructor resets and configures the controller before
 * any drawing.
 */
package com.eltavan.gui.gxImpls;

import com.eltavan.gui.Bitmap;
import com.eltavan.gui.Color;
import com.eltavan.gui.Font;
import com.eltavan.gui.GX;
import com.eltavan.io.FlashRAW16InputStream;
import com.eltavan.io.PortIO;

import java.io.IOException;
import java.io.InputStream;

public class gxT6963c implements GX{

	private static final int LCD_WR_BIT=0;
	private static final int LCD_RD_BIT=1;
	private static final int LCD_CE_BIT=2;
	private static final int LCD_CD_BIT=3;
	private static final int LCD_RST_BIT=4;

	/**
	 * Bit masks for the positions above: LCD_CD, for example, is 1<<3 = 0x08.
	 */
	private static final int LCD_WR=1<<LCD_WR_BIT;
	private static final int LCD_RD=1<<LCD_RD_BIT;
	private static final int LCD_CE=1<<LCD_CE_BIT;
	private static final int LCD_CD=1<<LCD_CD_BIT;
	private static final int LCD_RST=1<<LCD_RST_BIT;

	private static final int IDISPLAY_ON=0x3F;
	private static final int IDISPLAY_OFF=0x3E;
	private static final int ISETPAGE_X=0xB8;
	private static final int IADDRESS_Y=0x40;

	private static final int CONTROL_PORT=0;
	private static final int DATA_PORT=1;

	/**
	 * Pin numbers on CONTROL_PORT passed to PortIO; the bus code drives EN, DI, RW, CS1 and RESET.
	 */
	private static final int LCD_PIN_EN=0;
	private static final int LCD_PIN_DI=1;
	private static final int LCD_PIN_RW=2;
	private static final int LCD_PIN_CS1=3;
	private static final int LCD_PIN_CS2=4;
	private static final int LCD_PIN_RESET=5;

	/**
	 * Graphics memory starts at address 0 with 16 bytes per row (0x0010), so 64 rows fill 1024
	 * bytes; the text home lies past that, at 0 + 1024 + 128 = 1152 (0x0480).
	 */
	private static final int LCD_GRAPHICS_HOME=0x0000;
	private static final int LCD_GRAPHICS_AREA=0x0010;
	private static final int LCD_GRAPHICS_SIZE=1024;
	private static final int LCD_TEXT_AREA=0x0010;
	private static final int LCD_TEXT_SIZE=128;
	private static final int LCD_TEXT_HOME=LCD_GRAPHICS_HOME+LCD_GRAPHICS_SIZE+LCD_TEXT_SIZE;

	// Commands
	private static final int LCD_CURSOR_POINTER_SET=0x21;
	private static final int LCD_OFFSET_REGISTER_SET=0x22;
	private static final int LCD_ADDRESS_POINTER_SET=0x24;
	private static final int LCD_TEXT_HOME_ADDRESS_SET=0x40;
	private static final int LCD_TEXT_AREA_SET=0x41;
	private static final int LCD_GRAPHIC_HOME_ADDRESS_SET=0x42;
	private static final int LCD_GRAPHIC_AREA_SET=0x43;
	private static final int LCD_DISPLAY_MODE_GRAPHICS_ON=0x98;
	private static final int LCD_CG_ROM_MODE_OR=0x80;
	private static final int LCD_CG_ROM_MODE_EXOR=0x81;
	private static final int LCD_CG_ROM_MODE_AND=0x83;
	private static final int LCD_CG_ROM_MODE_TEXT=0x84;

	private static final int LCD_CG_RAM_MODE_OR=0x88;
	private static final int LCD_CG_RAM_MODE_EXOR=0x89;
	private static final int LCD_CG_RAM_MODE_AND=0x8B;
	private static final int LCD_CG_RAM_MODE_TEXT=0x8C;

	/**
	 * Single-byte transfers at the address pointer; drawRow reads with no address change, then
	 * writes and moves to the next byte.
	 */
	private static final int DATA_WRITE_AND_INC_ADR=0xc0;
	private static final int DATA_READ_AND_INC_ADR=0xc1;
	private static final int DATA_WRITE_AND_DEC_ADR=0xc2;
	private static final int DATA_READ_AND_DEC_ADR=0xc3;
	private static final int DATA_WRITE_ADR_NO_CHANGE=0xc4;
	private static final int DATA_READ_ADR_NO_CHANGE=0xc5;
	/**
	 * Auto write takes data bytes for successive addresses until DATA_AUTO_RESET, as clearScreen
	 * uses it.
	 */
	private static final int DATA_AUTO_WRITE=0xb0;
	private static final int DATA_AUTO_READ=0xb1;
	private static final int DATA_AUTO_RESET=0xb2;

	private static final int BIT_RESET=0xf0;
	private static final int BIT_SET=0xf8;

	/**
	 * Bit commands: 0xF0 plus n resets bit n of the byte at the address pointer and 0xF8 plus n
	 * sets it; setPixel builds these as BIT_0 + 8 + bit.
	 */
	private static final int BIT_0=0xf0;
	private static final int BIT_1=0xf1;
	private static final int BIT_2=0xf2;
	private static final int BIT_3=0xf3;
	private static final int BIT_4=0xf4;
	private static final int BIT_5=0xf5;
	private static final int BIT_6=0xf6;
	private static final int BIT_7=0xf7;

	private static final int BIT_SET_0=0xf8;
	private static final int BIT_SET_1=0xf9;
	private static final int BIT_SET_2=0xfa;
	private static final int BIT_SET_3=0xfb;
	private static final int BIT_SET_4=0xfc;
	private static final int BIT_SET_5=0xfd;
	private static final int BIT_SET_6=0xfe;
	private static final int BIT_SET_7=0xff;

	/**
	 * Static, so shared by every instance; drawColor is 1 for black and 0 for white.
	 */
	private static int drawMode;
	/**
	 * Only stored and returned; the rectangle overloads take their own fill flag.
	 */
	private static int fillMode;
	private static int drawColor;

	private int myCurrentX;
	private int myCurrentY;

	private Font myFont;
	
	private int myHeight=64;	// Width and height of screen
	private int myWidth=128;

	/**
	 * Origin offset added to the position in bitBlt only; line and setPixel use coordinates as
	 * given.
	 */
	private int myXAxis;
	private int myYAxis;

	/**
	 * 16 bytes of 8 pixels make one 128-pixel row; setAddress uses OPTION_COLS as the row stride.
	 */
	public static final int OPTION_COLS=16;
	public static final int OPTION_ROWS=64;

	public static final int OPTION_SCREEN_WIDTH=16*8;
	public static final int OPTION_SCREEN_HEIGHT=64*1;


////////////////////////////////////////////////////////////////////////////////////////////////

	public gxT6963c(){
		initialiseDisplay();
	}

	public void setOrigin(int x, int y){
		myXAxis=x;
		myYAxis=y;
	}

	public int textWidth(String lengthOfMe){
		return myFont.textWidth(lengthOfMe);
	}

	public int textHeight(){
		return myFont.textHeight();
	}

	/**
	 * Sets the pointer to 0, sends 128*8 = 1024 zero bytes (16 per row for 64 rows) in auto-write
	 * mode, ends auto mode and sets the pointer back to 0.
	 */
	public void clearScreen(){
		writeData(0x00);
		writeData(0x00);
		writeCommand(LCD_ADDRESS_POINTER_SET);
		writeCommand(DATA_AUTO_WRITE);
		for(int i=0;i<OPTION_SCREEN_WIDTH*8;i++){
			writeData(0);
		}
		writeCommand(DATA_AUTO_RESET);

		writeData(0x00);
		writeData(0x00);
		writeCommand(LCD_ADDRESS_POINTER_SET);
	}

	/**
	 * Mode 2 makes setPixel reset bits without reading them; draw mode 2 and white stay in force
	 * afterwards.
	 */
	public void clearRegion(int width, int height){
		setDrawMode(2);
		setDrawColor(Color.WHITE);
		rectangle(0,0,width,height,1);
	}

	public int getCurrentX(){
		return myCurrentX;
	}

	public void setCurrentX(int X){
		myCurrentX=X;
	}

	public int getCurrentY(){
		return myCurrentY;
	}

	public void setCurrentY(int Y){
		myCurrentY=Y;
	}

	public void setFont(Font font){
		myFont=font;
	}

	public Font getFont(){
		return myFont;
	}

	public int height(){
		return myHeight;
	}

	public int width(){
		return myWidth;
	}

	public void setFillMode(int newFillMode){
		fillMode=newFillMode;
	}

	public int getFillMode(){
		return fillMode;
	}

	public void setDrawMode(int mode){
		drawMode=mode;
	}

	public int getDrawMode(){
		return drawMode;
	}

	/**
	 * Compared by reference, so any color other than Color.BLACK, null included, is stored as
	 * white.
	 */
	public void setDrawColor(Color newDrawColor){
		if( newDrawColor==Color.BLACK ){
			drawColor=1;
		}else{
			drawColor=0;
		}
	}

	public Color getDrawColor(){
		if( drawColor==1 )
			return Color.BLACK;
		else
			return Color.WHITE;	 	
	}

	public void moveTo(int x, int y){
		myCurrentX=x;
		myCurrentY=y;
	}

	public void lineTo(int x, int y){
		line(myCurrentX,myCurrentY,x,y);
		myCurrentX=x;
		myCurrentY=y;
	}

	public void line(int x1, int y1, int x2, int y2){
		// Bresenham: one pixel per step along the longer axis, stepping the other axis when the
		// error passes half a pixel. Both ends are drawn.
		int dx=Math.abs(x2-x1);
		// dy is kept negative so err = dx+dy weighs both axes. From (0,0) to (3,1): dx=3, dy=-1,
		// err=2, and the pixels drawn are (0,0), (1,0), (2,1), (3,1).
		int dy=-Math.abs(y2-y1);
		int sx=x1<x2?1:-1;
		int sy=y1<y2?1:-1;
		int err=dx+dy;
		for(;;){
			setPixel(x1,y1);
			if(x1==x2 && y1==y2){
				break;
			}
			int e2=2*err;
			if(e2>=dy){
				err+=dy;
				x1+=sx;
			}
			if(e2<=dx){
				err+=dx;
				y1+=sy;
			}
		}
	}

	public void rectangle(int x, int y, int width, int height){
		// The outline of what the filled rectangle covers: columns x to x+width-1, rows y to
		// y+height-1.
		int right=x+width-1;
		int bottom=y+height-1;
		line(x,y,right,y);
		line(x,bottom,right,bottom);
		line(x,y,x,bottom);
		line(right,y,right,bottom);
	}

	/**
	 * A nonzero fillMode draws one horizontal line per row, covering columns x to x+width-1;
	 * height becomes an exclusive end row. For x=2, y=3, width 4, height 2: lines from 2 to 5 on
	 * rows 3 and 4. A height of 0 draws nothing.
	 */
	public void rectangle(int x, int y, int width, int height, int fillMode){
		if(fillMode!=0){
			width--;
			height+=y;
			for(int dy=y;dy<height;dy++){
				line(x,dy,x+width,dy);
			}
		}else{
			rectangle(x,y,width,height);
		}
	}

	/**
	 * Holds the caller's draw mode so the overload below can restore it after drawing.
	 */
	int backDrawMode;
	public void rectangle(int x, int y, int width, int height, int fillMode, int drawMode){
		backDrawMode=getDrawMode();
		setDrawMode(drawMode);
		rectangle(x, y, width, height, fillMode);
		setDrawMode(backDrawMode);
	}

//////

	public void screenBlt(InputStream bitmap){

	}

	private void setAddress(int x, int y){
    // Byte address of the pixel, 16 bytes per row: x=37, y=10 gives 160 + 4 = 164, sent low byte
    // then high byte before the pointer command.
    int pos = (OPTION_COLS*y)+(x>>3);
		writeData(pos & 0x00FF);
		writeData(pos>>8 & 0x00FF);
		writeCommand(LCD_ADDRESS_POINTER_SET);		
	}
	
	/**
	 * Working state of drawRow; static, so shared by all instances.
	 */
	static boolean addressSet;
	static int offsetBits;
	static int previous;
	
	/**
	 * Writes one bitmap row of cols bytes from pixel x, shifting each byte right by x's offset
	 * within its display byte. With an offset, one extra byte carries the bits pushed past the
	 * last column, and no stream byte is read for it.
	 */
	private synchronized void drawRow(FlashRAW16InputStream in,int x, int y, int cols) throws IOException{
	addressSet=false;
    offsetBits = x & 0x07;
   
    previous = 0;
    int current = 0;

		if(offsetBits!=0){
			cols++;
		}
		
		for(int dx=0;dx<cols;dx++){
	    previous = current;
      if(offsetBits!=0 && cols-dx<=1){
      	current=0;
      }else{
      	current = in.read();
      }
      // Joins the tail of the previous byte to the head of the current one. For x=13 (offset 5)
      // and bytes 0xFF, 0x00: the first output is 0xFF>>5 = 0x07, the next (0xFF<<3)&0xFF = 0xF8.
      // At offset 0 the previous byte shifts out and src equals current.
      int src = (previous << (8 - offsetBits))+(current >> offsetBits);
      src&=0xFF;
			
			// Off-screen bytes are still read from the stream, so the next row starts at its own
			// data.
			if(y<0 || y>=OPTION_ROWS || x<0 || x>=OPTION_SCREEN_WIDTH){
				// Don't waste our time drawing offscreen!
			}else{
				// The pointer is set once, at the first on-screen byte; later bytes follow through
				// the write-and-increment command.
				if(!addressSet){
					setAddress(x,y);
					addressSet=true;
				}
	    	writeCommand(DATA_READ_ADR_NO_CHANGE);

	    	// Combines with the display byte: 1 AND, 4 source AND NOT display, 8 XOR, 16 OR; any
	    	// other mode writes the source as is.
	    	switch(drawMode){
				case 1:
					src &= readData();
					break;
				case 4:
					src &= ~readData();
					break;
				case 8:	// This is the erase case
					src ^= readData();
					break;
				case 16:
						src |= readData();
					break;
				default:
					// Source is written unchanged
					break;
				}

				writeData(src);
				writeCommand(DATA_WRITE_AND_INC_ADR);
			}
			
			x += 8;
	  }
	}
	
	public synchronized void bitBlt(Bitmap bitmap, int x, int y){
		int cols = (bitmap.getWidth()+7)>>3; //Number of bytes per row, a part byte counts whole
		// Width 10 gives 2 bytes per row; width 0 is raised to 1.
		if(cols==0){
			cols=1;
		}
		FlashRAW16InputStream in=(FlashRAW16InputStream)bitmap.getInputStream();
		x+=myXAxis;
		y+=myYAxis;
		try{
		// dy only counts rows; y moves down one row per pass, top row first. Any exception ends
		// the blit silently, leaving the rows already drawn.
		for(int dy=bitmap.getHeight()-1;dy>=0;dy--){
			drawRow(in,x,y++,cols);
		}
		}catch(Exception e){}
	}
	
	/**
	 * The mode goes into the shared drawMode and stays in force after the blit.
	 */
	public void bitBlt(Bitmap bitmap, int x, int y, int mode){
		drawMode=mode;
		bitBlt(bitmap,x,y);
	}

	public Bitmap createBitmap(int x, int y, int width, int height){
		return null;
	}

////////////////////////////////////////////////////////////////////////////////////////////////

	public void print(char c){
		// setASCII's result is the advance added to the cursor; the font itself is then blitted as
		// the glyph bitmap.
		int x=myFont.setASCII(c);
		if(c!=' '){ // Spaces only advance the cursor
			bitBlt(myFont,myCurrentX,myCurrentY);
		}
		myCurrentX+=x;
	}

	public void print(String printMe){
		Font f=myFont;
		int x=myCurrentX;
		int y=myCurrentY;
		for(int i=0;i<printMe.length();i++){
			print(printMe.charAt(i));
		}
		// Ends like a newline: x returns to where the string began and y drops by the font height.
		myCurrentY=y+f.getHeight();
		myCurrentX=x;
	}

	public Color getPixel(int x, int y){
		setAddress(x,y);
		writeCommand(DATA_READ_ADR_NO_CHANGE);
		// The leftmost pixel of a byte is bit 7: x=13 tests bit 2, mask 0x04.
		if((readData() & (1 << (7-(x & 0x07)))) != 0){
			return Color.BLACK;
		}
		return Color.WHITE;
	}

	public void setPixel(int x, int y){
	  setPixel(x,y,getDrawColor());
	}

	public void setPixel(int x, int y, Color drawColor){
		// 8 selects bit set, 0 bit reset in the bit command
		int color=0;
		if(drawColor==Color.BLACK){
			color=8;
		}
		setAddress(x,y);
		int bit=7-(x & 0x07);
        // Mode 2 writes the color without reading; other modes read the display bit and combine: 1
        // AND, 4 color AND NOT display, 8 XOR, 16 OR, and an unlisted mode keeps the display bit
        // unchanged.
        if(drawMode!=2){
			writeCommand(DATA_READ_ADR_NO_CHANGE);
			boolean dest=(readData() & (1 << bit)) != 0;
			switch(drawMode){
			case 1:
				dest=color != 0 && dest;
				break;
			case 4:
				dest=color != 0 && !dest;
				break;
			case 8:	// This is the erase case
				dest=color != 0 ^ dest;
				break;
			case 16:
					dest=color != 0 || dest;
				break;
			default:
				break;
			}
			if(dest){
				color=8;
			}else{
				color=0;
			}
        }
		// Reset is 0xF0+bit and set is 0xF8+bit: black at x=13 gives 0xF0+8+2 = 0xFA.
		writeCommand(BIT_0+color+bit);
	}

//////////////////////////////////////////////////////////////////////////////////////////////////


	private void waitUntilNotBusy(){
	}

	/**
	 * Drives the byte onto the data port with the bus as output, strobes EN and RW low then high,
	 * and returns the bus to input (tris 0xFF) so reads can follow.
	 */
	private void writeData(int data){
		waitUntilNotBusy();
		PortIO.setOutputPinLow(LCD_PIN_CS1,CONTROL_PORT);
		PortIO.setTris(0,DATA_PORT);
		PortIO.setPort(data,DATA_PORT);
		PortIO.setOutputPinLow(LCD_PIN_EN,CONTROL_PORT);
		PortIO.setOutputPinLow(LCD_PIN_RW,CONTROL_PORT);
		PortIO.setOutputPinHigh(LCD_PIN_RW,CONTROL_PORT);		
		PortIO.setOutputPinHigh(LCD_PIN_EN,CONTROL_PORT);
		PortIO.setOutputPinHigh(LCD_PIN_CS1,CONTROL_PORT);
		PortIO.setTris(0xFF,DATA_PORT);
	}

	private int readData(){
		// the data bus is read on the same pin steps as the status
		return readStatus();
	}

	/**
	 * Same bus steps as writeData with RW lowered before EN; the bus goes back to input
	 * afterwards.
	 */
	private void writeCommand(int data){
		waitUntilNotBusy();
		PortIO.setTris(0,DATA_PORT);
		PortIO.setPort(data,DATA_PORT);
		PortIO.setOutputPinLow(LCD_PIN_RW,CONTROL_PORT);
		PortIO.setOutputPinLow(LCD_PIN_EN,CONTROL_PORT);
		PortIO.setOutputPinHigh(LCD_PIN_RW,CONTROL_PORT);		
		PortIO.setOutputPinHigh(LCD_PIN_EN,CONTROL_PORT);
		PortIO.setOutputPinHigh(LCD_PIN_CS1,CONTROL_PORT);
		PortIO.setTris(0xFF,DATA_PORT);
	}

	/**
	 * Holds CS1, RW and DI low while the data port is sampled, then raises all three.
	 */
	private int readStatus(){
		waitUntilNotBusy();
		PortIO.setOutputPinLow(LCD_PIN_CS1,CONTROL_PORT);
		PortIO.setOutputPinLow(LCD_PIN_RW,CONTROL_PORT);
		PortIO.setOutputPinLow(LCD_PIN_DI,CONTROL_PORT);
		int data=PortIO.getPort(DATA_PORT);
		PortIO.setOutputPinHigh(LCD_PIN_RW,CONTROL_PORT);
		PortIO.setOutputPinHigh(LCD_PIN_DI,CONTROL_PORT);
		PortIO.setOutputPinHigh(LCD_PIN_CS1,CONTROL_PORT);
		return data;
	}

	/**
	 * Busy-waits on the wall clock, blocking the calling thread for at least ms milliseconds.
	 */
	private void delayms(int ms){
		long t=System.currentTimeMillis();
		while(System.currentTimeMillis()-t<ms){
		}
	}
	
	private void initialiseDisplay(){ 
		// Data bus as input and control pins as outputs, then a reset pulse held low for at least
		// 2 ms before the controller is configured.
		PortIO.setTris(0xFF,DATA_PORT);
		PortIO.setTris(0,CONTROL_PORT);
		PortIO.setOutputPinLow(LCD_PIN_RESET,CONTROL_PORT);
		delayms(2);
		PortIO.setOutputPinHigh(LCD_PIN_RESET,CONTROL_PORT);

		writeCommand(LCD_CG_ROM_MODE_OR);

		// Graphic home 0 and area 16 bytes per row, then text home 1152 and area 16, each as two
		// parameter bytes before its command.
		writeData((LCD_GRAPHICS_HOME&0xFF));
		writeData((LCD_GRAPHICS_HOME>>8)&0xFF);
		writeCommand(LCD_GRAPHIC_HOME_ADDRESS_SET);
		writeData(LCD_GRAPHICS_AREA&0xFF);
		writeData((LCD_GRAPHICS_AREA>>8)&0xFF);
		writeCommand(LCD_GRAPHIC_AREA_SET);

		writeData((LCD_TEXT_HOME&0xFF));
		writeData((LCD_TEXT_HOME>>8)&0xFF);
		writeCommand(LCD_TEXT_HOME_ADDRESS_SET);
		writeData(LCD_TEXT_AREA&0xFF);
		writeData((LCD_TEXT_AREA>>8)&0xFF);
		writeCommand(LCD_TEXT_AREA_SET);
		// Graphics on; text, cursor and blink off.
		writeCommand(LCD_DISPLAY_MODE_GRAPHICS_ON);
	}

	public void setClippingRegion(int x, int y, int width, int height){
	}

	public void print(String printMe,int firstCharacter,int cursorCharacter,boolean wrap,boolean write){

	}

	public int pickCursor(String printMe,int firstCharacter,int cursorX,int cursorY,boolean wrap){
		return -1;
	}

	public int getCursorX(){
		return -1;
	}

	public int getCursorY(){
		return -1;
	}
}
