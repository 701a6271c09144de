/*
 * Sends the field's text to the running device as COMMAND_STDOUT, from either the Send button or
 * Enter, then empties the field.
 */
package com.eltavan.ide.gui;

import com.eltavan.ide.DeviceSession;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The StdOut tab: a line of text sent to the running device's standard input.
 */
public class StdOutPanel extends JPanel implements ActionListener {
    DeviceSession mySession;
    JTextField myText = new JTextField();

    public StdOutPanel(DeviceSession session) {
        mySession = session;
        setLayout(new BorderLayout());
        JPanel line = new JPanel(new BorderLayout());
        JButton send = new JButton("Send");
        send.addActionListener(this);
        myText.addActionListener(this);
        line.add(new JLabel("Text to device "), BorderLayout.WEST);
        line.add(myText, BorderLayout.CENTER);
        line.add(send, BorderLayout.EAST);
        add(line, BorderLayout.NORTH);
    }
    public void actionPerformed(ActionEvent e) {
        // The text goes as typed, with no line ending added here, and an empty field still sends
        // an empty string.
        mySession.doCommand(DeviceSession.COMMAND_STDOUT, new String[] {myText.getText()});
        myText.setText("");
    }
}
