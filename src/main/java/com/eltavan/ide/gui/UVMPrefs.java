/*
 * A modal dialog. The constructor copies each IDE setting into a field, OK writes all six back
 * through setProperty and saves, and Cancel discards the edits by just disposing. Values are kept
 * as typed; nothing here checks that the port, baud or address are valid numbers or formats.
 */
package com.eltavan.ide.gui;

import com.eltavan.dev.config.XMLConfigDoc;
import com.eltavan.ide.IDE;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The Options dialog over the IDE settings: packager (JIT server) address, bootloader COM port
 * and baud, gateway port, device verification and debug mode. OK writes them back and saves.
 */
public class UVMPrefs extends JDialog {
    IDE myIDE;
    JTextField myJITServer, myCommPort, myBaud, myGatewayPort;
    JCheckBox myDeviceVerify;
    JComboBox myDebugMode;

    public UVMPrefs(JFrame owner, IDE ide) {
        // True makes the dialog modal, so showing it blocks the caller until OK or Cancel closes
        // it.
        super(owner, "Options", true);
        myIDE = ide;
        XMLConfigDoc settings = ide.getIDESettings();
        myJITServer = new JTextField(settings.queryProperty(IDE.UVMIDE_JITSERVER_IP_ADDRESS), 20);
        myCommPort = new JTextField(settings.queryProperty(IDE.UVMIDE_BOOTLOADER_PORT));
        myBaud = new JTextField(settings.queryProperty(IDE.UVMIDE_BOOTLOADER_BAUD));
        myGatewayPort = new JTextField(settings.queryProperty(IDE.UVMIDE_GATEWAY_PORT));
        // Ticked only for the exact value TRUE; anything else, null included, shows unticked and
        // is saved back as FALSE.
        myDeviceVerify = new JCheckBox("Verify the bootloader's device",
            "TRUE".equals(settings.queryProperty(IDE.UVMIDE_DEVICE_VERIFY)));
        myDebugMode = new JComboBox(new String[] {"Release", "Debug"});
        // For a non-editable combo, a stored value other than Release or Debug is ignored, which
        // leaves Release, the first item, selected.
        myDebugMode.setSelectedItem(settings.queryProperty(IDE.UVMIDE_DEBUG_MODE));

        // Six rows of two columns filled in add order, so each label must be added just before its
        // field.
        JPanel fields = new JPanel(new GridLayout(6, 2, 4, 4));
        fields.add(new JLabel("uVM JIT server (ip:port)")); fields.add(myJITServer);
        fields.add(new JLabel("Bootloader COM port")); fields.add(myCommPort);
        fields.add(new JLabel("Bootloader baud")); fields.add(myBaud);
        fields.add(new JLabel("Gateway port")); fields.add(myGatewayPort);
        fields.add(new JLabel("Debug mode")); fields.add(myDebugMode);
        // The empty label fills the left column so the checkbox sits under the fields.
        fields.add(new JLabel("")); fields.add(myDeviceVerify);
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { saveSettings(); dispose(); }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { dispose(); }
        });
        JPanel buttons = new JPanel();
        buttons.add(ok); buttons.add(cancel);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Sizing before placing lets setLocationRelativeTo center the dialog at its final size.
        pack();
        setLocationRelativeTo(owner);
    }
    private void saveSettings() {
        XMLConfigDoc settings = myIDE.getIDESettings();
        // Empty fields are written too, replacing the stored value with an empty string.
        settings.setProperty(IDE.UVMIDE_JITSERVER_IP_ADDRESS, myJITServer.getText());
        settings.setProperty(IDE.UVMIDE_BOOTLOADER_PORT, myCommPort.getText());
        settings.setProperty(IDE.UVMIDE_BOOTLOADER_BAUD, myBaud.getText());
        settings.setProperty(IDE.UVMIDE_GATEWAY_PORT, myGatewayPort.getText());
        settings.setProperty(IDE.UVMIDE_DEVICE_VERIFY, myDeviceVerify.isSelected() ? "TRUE" : "FALSE");
        settings.setProperty(IDE.UVMIDE_DEBUG_MODE, (String)myDebugMode.getSelectedItem());
        myIDE.save();
    }
}
