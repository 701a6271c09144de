/*
 * Holds font resource data as public static string constants, one for each typeface, size and
 * style variant, plus six shared Font slots that other GUI code reads directly. The class has no
 * methods or constructor logic, so nothing here loads or converts the strings into Font objects.
 */
package com.eltavan.gui.fonts;

import com.eltavan.gui.Font;

public class FontRes 
{
    /**
     * These are compile-time constant strings, so Java inlines their values into every class that
     * reads them, and changing one means recompiling those users.
     */
    public static final String ICON_BATTERY = "";
    
    public final static String BITMAP_CURSOR    = "";
    
    /** ALPHANUMERIC */
    public final static String VERANDA_10_ALPHANUMERIC = "";
    public final static String VERANDA_9_ALPHANUMERIC = "";
    public final static String VERANDA_8_ALPHANUMERIC = "";
    public final static String TAHOMA_10_ALPHANUMERIC = "";
    public final static String TAHOMA_9_ALPHANUMERIC = "";
    public final static String TAHOMA_8_ALPHANUMERIC = "";
    public final static String ARIAL_NARROW_10_ALPHANUMERIC = "";
    public final static String ARIAL_NARROW_9_ALPHANUMERIC = "";
    public final static String ARIAL_NARROW_8_ALPHANUMERIC = "";
    
        /** ALPHANUMERIC */
    public final static String ARIAL_10_ALPHANUMERIC = "";
    public final static String ARIAL_9_ALPHANUMERIC = "";
    public final static String ARIAL_8_ALPHANUMERIC = "";
    public final static String GILL_SANS_MT_10 = "";
    
    
    public final static String ARIAL_NARROW_8_LOWERCASE_BOLD = "";
    public final static String ARIAL_NARROW_8_LOWERCASE_ITALIC = "";
    public final static String ARIAL_NARROW_9_UPPERCASE_BOLD = "";
    public final static String ARIAL_NARROW_10_UPPERCASE_BOLD = "";
    /** ASCII BASED fonts */
    public final static String ARIAL_NARROW_8_ASCII = "";
    public final static String ARIAL_NARROW_8_UNDERLINE_ASCII = "";
    public final static String ARIAL_NARROW_8_UNDERLINE_BOLD_ASCII = "";
    public final static String SMALLFONTS_7_ASSCII = "";
		
    
    
    /**
     * These static Font fields are not final and start as null because nothing here assigns them,
     * so code elsewhere must set them before use, and every reader sees the latest assignment.
     */
    public static Font fontHyperlink;
    public static Font fontNormal;
    public static Font fontBold;
    public static Font fontItalic;
    public static Font fontHeader1;
    public static Font fontHeader2;
    
}
