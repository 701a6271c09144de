package com.eltavan.gui;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Stand-in for the uVM device runtime's bitmap font: a Bitmap showing the glyph last chosen with
 * setASCII. The glyphs of printable ASCII are drawn from a desktop font into 8 pixel wide
 * bitmaps.
 */
public class Font extends Bitmap
{
	private byte[][] myGlyphs = new byte[128][];
	private int[] myAdvances = new int[128];

	public Font(String name, int size)
	{
		super(8, 0, null);
		BufferedImage image = new BufferedImage(8, 64, BufferedImage.TYPE_BYTE_BINARY);
		Graphics2D g = image.createGraphics();
		g.setFont(new java.awt.Font(name, java.awt.Font.PLAIN, size));
		FontMetrics metrics = g.getFontMetrics();
		myHeight = Math.min(64, metrics.getHeight());
		for (char c = ' '; c < 127; c++)
		{
			g.setColor(java.awt.Color.BLACK);
			g.fillRect(0, 0, 8, 64);
			g.setColor(java.awt.Color.WHITE);
			g.drawString(String.valueOf(c), 0, metrics.getAscent());
			byte[] glyph = new byte[myHeight];
			for (int y = 0; y < myHeight; y++)
			{
				for (int x = 0; x < 8; x++)
				{
					if ((image.getRGB(x, y) & 0xFFFFFF) != 0)
						glyph[y] |= 0x80 >> x;
				}
			}
			myGlyphs[c] = glyph;
			myAdvances[c] = Math.min(8, metrics.charWidth(c));
		}
		g.dispose();
		myData = myGlyphs[' '];
	}

	/**
	 * Chooses the glyph the bitmap shows and returns its advance width. Characters without a glyph
	 * show a space.
	 */
	public int setASCII(char c)
	{
		if (c >= 128 || myGlyphs[c] == null)
			c = ' ';
		myData = myGlyphs[c];
		return myAdvances[c];
	}

	public int textWidth(String text)
	{
		int width = 0;
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			width += myAdvances[(c < 128 && myGlyphs[c] != null) ? c : ' '];
		}
		return width;
	}

	public int textHeight()
	{
		return myHeight;
	}
}
