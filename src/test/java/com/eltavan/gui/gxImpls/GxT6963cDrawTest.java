/*
 * Draws through gxT6963c and reads the result back in two ways: getPixel for single pixels, and
 * the memory of T6963C.display. The tests read that memory as one byte per eight horizontal
 * pixels, leftmost pixel in the high bit, OPTION_COLS bytes per row. clear runs before each test:
 * it makes a new driver, clears the screen and sets black with draw mode 16. The checks cover
 * text, pixels, lines, rectangles, clearing, and how each draw mode combines bitmap bits with what
 * is already on the screen.
 */
package com.eltavan.gui.gxImpls;

import static org.junit.Assert.*;

import com.eltavan.gui.Bitmap;
import com.eltavan.gui.Color;
import com.eltavan.gui.Font;
import com.eltavan.io.T6963C;

import org.junit.Before;
import org.junit.Test;

/**
 * Drawing on the stand-in display, read back through the driver's getPixel and the display memory.
 */
public class GxT6963cDrawTest {
	private gxT6963c gx;

	@Before
	public void clear() {
		gx = new gxT6963c();
		gx.clearScreen();
		gx.setDrawColor(Color.BLACK);
		gx.setDrawMode(16);
	}

	/**
	 * Counts black pixels in the rectangle from (x0, y0) to (x1, y1), with both corners included.
	 */
	private int blackIn(int x0, int y0, int x1, int y1) {
		int n = 0;
		for (int y = y0; y <= y1; y++)
			for (int x = x0; x <= x1; x++)
				if (gx.getPixel(x, y) == Color.BLACK)
					n++;
		return n;
	}

	private int screenByte(int col, int row) {
		// Pixel (12, 1) is in column byte 1 of row 1, found at 1 * OPTION_COLS + 1.
		return T6963C.display.getMemory()[row * gxT6963c.OPTION_COLS + col] & 0xFF;
	}

	@Test
	public void drawsTextPixelsLinesAndRectangles() {
		gx.setFont(new Font("Monospaced", 11));
		gx.moveTo(0, 0);
		gx.print("Hi");
		// "Hi" must put more than ten black pixels in the first 16 columns of one text line, and
		// printing leaves the current y one text height down.
		assertTrue(blackIn(0, 0, 15, gx.textHeight() - 1) > 10);
		assertEquals(gx.textHeight(), gx.getCurrentY());

		gx.setPixel(100, 40);
		assertSame(Color.BLACK, gx.getPixel(100, 40));
		assertSame(Color.WHITE, gx.getPixel(101, 40));

		gx.line(20, 20, 27, 23);
		// The line covers eight columns, 20 to 27, and must set exactly eight pixels, the last at
		// its far end (27, 23).
		assertEquals(8, blackIn(20, 20, 27, 23));
		assertSame(Color.BLACK, gx.getPixel(27, 23));

		gx.rectangle(40, 40, 6, 4);
		// The outline of a 6 by 4 rectangle has 2 * 6 + 2 * 2 = 16 pixels; the five-argument form
		// is counted in a box one pixel larger on every side and gives 24.
		assertEquals(16, blackIn(40, 40, 45, 43));
		gx.rectangle(60, 40, 6, 4, 1);
		assertEquals(24, blackIn(59, 39, 66, 44));

		// Clearing 128 by 64 from the origin must leave no black in the area checked.
		gx.clearRegion(128, 64);
		assertEquals(0, blackIn(0, 0, 127, 63));
	}

	@Test
	public void drawModesCombineWithTheScreen() {
		gx.bitBlt(new Bitmap(8, 1, new byte[] {(byte) 0xF0}), 0, 0, 0);
		gx.bitBlt(new Bitmap(8, 1, new byte[] {(byte) 0x3C}), 0, 0, 8);
		// Mode 0 on the cleared screen leaves 0xF0; mode 8 with 0x3C then gives 0xF0 ^ 0x3C =
		// 0xCC; mode 1 with 0x0F gives 0xCC & 0x0F = 0x0C.
		assertEquals(0xCC, screenByte(0, 0));
		gx.bitBlt(new Bitmap(8, 1, new byte[] {(byte) 0x0F}), 0, 0, 1);
		assertEquals(0x0C, screenByte(0, 0));

		// off a byte boundary a row spreads over two screen bytes
		gx.bitBlt(new Bitmap(8, 1, new byte[] {(byte) 0xFF}), 4, 1, 16);
		// At x = 4, the 0xFF row fills the low four bits of byte 0 and the high four bits of byte
		// 1.
		assertEquals(0x0F, screenByte(0, 1));
		assertEquals(0xF0, screenByte(1, 1));

		gx.setDrawMode(8);
		gx.setPixel(12, 1);
		gx.setPixel(3, 1);
		// In mode 8, pixel 12 is bit 0x08 of byte 1, so 0xF0 becomes 0xF8; pixel 3 is bit 0x10 of
		// byte 0, so 0x0F becomes 0x1F.
		assertEquals(0xF8, screenByte(1, 1));
		assertEquals(0x1F, screenByte(0, 1));
	}

	@Test
	public void wholeScreenIsShownAndBitmapRowsKeepTheirBytes() {
		// Bit 0x08 of the display mode must be set once the screen is cleared.
		assertEquals(0x08, T6963C.display.getDisplayMode() & 0x08);

		// 12 pixels a row take two bytes
		gx.bitBlt(new Bitmap(12, 2, new byte[] {(byte) 0xFF, (byte) 0xF0, (byte) 0x81, (byte) 0x80}), 0, 2, 0);
		// Row 0 is FF F0 and row 1 is 81 80; starting at y = 2, the second row lands on screen row
		// 3 with both of its bytes unchanged.
		assertEquals(0xF0, screenByte(1, 2));
		assertEquals(0x81, screenByte(0, 3));
		assertEquals(0x80, screenByte(1, 3));

		gx.setDrawMode(16);
		// The corner pixel (127, 63) must be cleared by clearRegion with width() and height(), so
		// those two values must reach the last pixel.
		gx.setPixel(127, 63);
		gx.clearRegion(gx.width(), gx.height());
		assertEquals(0, blackIn(0, 0, 127, 63));
	}
}
