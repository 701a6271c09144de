/*
 * The Get button and Enter in the URL field both run actionPerformed, which clears the buffered
 * page and asks the session to run COMMAND_HTTP on the field's text. The stream from getHttpViewer
 * gathers written bytes in myPage and re-renders the whole buffer as HTML on each write.
 */
package com.eltavan.ide.gui;

import com.eltavan.ide.DeviceSession;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The Http tab: a URL requested from the device, the page it answers shown below.
 */
public class HttpPanel extends JPanel implements ActionListener {
    DeviceSession mySession;
    JTextField myURL = new JTextField("/");
    JEditorPane myViewer = new JEditorPane("text/html", "");
    /**
     * Holds every byte written since the last request; actionPerformed empties it.
     */
    ByteArrayOutputStream myPage = new ByteArrayOutputStream();

    public HttpPanel(DeviceSession session) {
        mySession = session;
        setLayout(new BorderLayout());
        JPanel line = new JPanel(new BorderLayout());
        JButton get = new JButton("Get");
        get.addActionListener(this);
        myURL.addActionListener(this);
        line.add(new JLabel("URL "), BorderLayout.WEST);
        line.add(myURL, BorderLayout.CENTER);
        line.add(get, BorderLayout.EAST);
        myViewer.setEditable(false);
        add(line, BorderLayout.NORTH);
        add(new JScrollPane(myViewer), BorderLayout.CENTER);
    }
/*
 * The page so far is shown again after each write, on the Swing thread.
 */
    public OutputStream getHttpViewer() {
        return new OutputStream() {
            public void write(int b) {
                // Sends single bytes through the array write so each one also redraws the page.
                write(new byte[] {(byte)b}, 0, 1);
            }
            public void write(byte[] b, int off, int len) {
                myPage.write(b, off, len);
                // The snapshot is taken now because the Runnable runs later, when myPage may
                // already have grown; the bytes are decoded with the platform default charset.
                final String page = myPage.toString();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        myViewer.setText(page);
                    }
                });
            }
        };
    }
    public void actionPerformed(ActionEvent e) {
        // Emptied before the command so the old page's bytes don't prefix the new answer.
        myPage.reset();
        myViewer.setText("");
        mySession.doCommand(DeviceSession.COMMAND_HTTP, new String[] {myURL.getText()});
    }
}
