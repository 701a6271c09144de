/*
 * Draws a caption, a pixel, a line and two rectangles through the gxT6963c graphics driver and
 * reports two pixels read back. It then reads the T6963C display's graphics memory and renders it
 * as a PNG, enlarged SCALE times in each direction.
 */
package examples;

import com.eltavan.gui.Color;
import com.eltavan.gui.Font;
import com.eltavan.gui.gxImpls.gxT6963c;
import com.eltavan.io.T6963C;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

/**
 * Draws text, a pixel, lines and rectangles with the T6963C driver on the stand-in display, then
 * writes the display memory out as a PNG, each pixel 4x4.
 * Usage: LCDExample [file.png [text]]
 */
public class LCDExample {
	private static final int SCALE = 4;

	public static void main(String[] args) throws Exception {
		String file = args.length > 0 ? args[0] : "lcd.png";
		String text = args.length > 1 ? args[1] : "Hello uVM";

		gxT6963c gx = new gxT6963c();
		gx.clearScreen();
		gx.setFont(new Font("Monospaced", 11));
		gx.setDrawColor(Color.BLACK);
		gx.setDrawMode(16);
		gx.moveTo(2, 2);
		gx.print(text);
		gx.setPixel(124, 2);
		gx.line(0, 63, 127, 24);
		gx.rectangle(4, 36, 40, 20);
		gx.rectangle(80, 44, 30, 12, 1);
		System.out.println("pixel (124,2) " + (gx.getPixel(124, 2) == Color.BLACK ? "black" : "white")
				+ ", pixel (125,2) " + (gx.getPixel(125, 2) == Color.BLACK ? "black" : "white"));

		byte[] memory = T6963C.display.getMemory();
		int home = T6963C.display.getGraphicsHome();
		int cols = T6963C.display.getGraphicsArea();
		int rows = gxT6963c.OPTION_ROWS;
		// The width is cols bytes times 8 pixels times SCALE. Each output pixel maps back to its
		// display pixel by dividing by SCALE.
		BufferedImage image = new BufferedImage(cols * 8 * SCALE, rows * SCALE, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < rows * SCALE; y++) {
			for (int x = 0; x < cols * 8 * SCALE; x++) {
				int px = x / SCALE;
				// Each row takes cols bytes from home, eight pixels per byte, with the leftmost
				// pixel in the top bit. For example, x 10 of row 3 is mask 0x80 >> 2 = 0x20 in
				// byte home + 3*cols + 1.
				boolean black = (memory[home + (y / SCALE) * cols + (px >> 3)] & (0x80 >> (px & 7))) != 0;
				image.setRGB(x, y, black ? 0x202020 : 0xB8D8A0);
			}
		}
		ImageIO.write(image, "png", new File(file));
		System.out.println("wrote " + file + " (" + cols * 8 + "x" + rows + " pixels)");
	}
}
