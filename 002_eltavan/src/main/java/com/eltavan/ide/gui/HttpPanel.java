package com.eltavan.ide.gui;

import com.eltavan.ide.DeviceSession;

import java.awt.BorderLayout;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.OutputStream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The Http tab: a URL requested from the device, its answer shown below.
 */
public class HttpPanel extends JPanel implements ActionListener {
    private static final int VIEWER_LINES = 500;
    DeviceSession mySession;
    JTextField myURL = new JTextField("/");
    TextArea myViewer = new TextArea();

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
        add(myViewer, BorderLayout.CENTER);
    }
    public OutputStream getHttpViewer() {
        return new TextAreaOutputStream(myViewer, VIEWER_LINES);
    }
    public void actionPerformed(ActionEvent e) {
        myViewer.setText("");
        mySession.doCommand(DeviceSession.COMMAND_HTTP, new String[] {myURL.getText()});
    }
}
