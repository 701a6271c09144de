package com.eltavan.ide.gui;

import java.awt.TextArea;
import java.io.OutputStream;

/**
 * An output stream appending what is written to a text area at once, keeping at most the given
 * number of last lines.
 */
public class TextAreaOutputStream extends OutputStream {
    TextArea myTextArea;
    int myMaxLines;

    public TextAreaOutputStream(TextArea textArea, int maxLines) {
        myTextArea = textArea; myMaxLines = maxLines;
    }
    public void write(int b) {
        write(new byte[] {(byte)b}, 0, 1);
    }
    public synchronized void write(byte[] b, int off, int len) {
        myTextArea.append(new String(b, off, len));
        String text = myTextArea.getText();
        int lines = 0;
        for (int i = text.length() - 1; i >= 0; i--) {
            if (text.charAt(i) == '\n' && ++lines == myMaxLines) {
                myTextArea.replaceRange("", 0, i + 1);
                break;
            }
        }
    }
}
