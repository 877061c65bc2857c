/*
 * Runs a license compliance check on the planning table, reports the result, and then saves or
 * prints the sheet if a caller asked for that. The constructor queues the check on the event
 * thread. The check feeds each row's required count (column 1) and install count (column 4) to
 * UcmComplianceChecker under a localized license name, then reports a pass or the listed
 * violations. The static savePrint and printValue flags, set before construction, decide whether
 * the result leads to saving, printing or only a message.
 */
package com.cisco.uct.ui;

import com.cisco.uct.utils.Localization;
import com.cisco.uct.utils.UctLog;

import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Java Class to display Compliance check dialog box
 */
@SuppressWarnings("serial")
public class ComplianceCheck extends JDialog {

    private final JLabel unuseddluremainingLabel;
    private Localization localemsg = new Localization();
    /**
     * Set to 1 before construction to save the sheet after the check; reset to 0 whichever button
     * the user picks.
     */
    public static int savePrint;
    /**
     * Works like savePrint but for printing; savePrint is tested first, so if both are 1 only
     * saving happens and printValue stays 1.
     */
    public static int printValue;

    private static JTable licenseplanningtable;

    public ComplianceCheck(Frame parent, JTable licenseplanningtable, JLabel unuseddluremainingLabel, boolean modal) {
	super(parent, modal);
	initComponents();

	ComplianceCheck.licenseplanningtable = licenseplanningtable;
	this.unuseddluremainingLabel = unuseddluremainingLabel;
	// The check is queued on the event thread, so the constructor returns before the check
	// runs.
	runCheck(licenseplanningtable);
	pack();
	setLocationRelativeTo(null);
    }

    // Initialize the required Java Components
    private void initComponents() {
	setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
	setResizable(false);
	pack();
    }

    // Show the Error/info/warning dialog based on result of Compliance
    // Check.
    public boolean showDialog(String msg, String resp) {
	String totalmsg = msg + resp;
	String[] options = { localemsg.bundle.getString("UCT.RUNCOMPLIANCE.DIALOG.OPTIONS.CONTINUE.TEXT"), localemsg.bundle.getString("UCT.RUNCOMPLIANCE.DIALOG.OPTIONS.GOBACK.TEXT") };
	int panelChoice = JOptionPane.showOptionDialog(UserCountUtility.frame, totalmsg, localemsg.bundle.getString("UCT.RUNCOMPLIANCE.DIALOG.FAILURE.TITLE.TEXT"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options,
		options[0]);
	// Only the first option, Continue, maps to OK_OPTION (0); Go Back or closing the pane returns
	// false, and the caller then skips saving or printing.
	return panelChoice == JOptionPane.OK_OPTION;
    }

    // Runs the check on the event thread, which reads the tables and shows the dialogs
    private void runCheck(JTable licenseplanningtable) {
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		UcmComplianceChecker compliance = new UcmComplianceChecker();
		List<String> messages = new ArrayList<String>();
		// The label text must parse as an int, or NumberFormatException ends the check. A
		// negative count fails the check without reading any table rows.
		if (Integer.parseInt(unuseddluremainingLabel.getText()) < 0) {
		    // The dialog is disposed before any message pane opens, so the pane appears without
		    // it.
		    dispose();
		    UctLog.info("Compliance check Failed");
		    if (savePrint == 1) {
			if (showDialog(localemsg.bundle.getString("UCT.RUNCOMPLIANCE.DIALOG.FAILURE.TEXT"), localemsg.bundle.getString("UCT.RUNCOMPLIANCE.DIALOG.FAILURE.DLU.TEXT"))) {
			    UserCountUtility.savesheet();
			    savePrint = 0;
			} else {
			    savePrint = 0;
			}
		    } else if (printValue == 1) {
			if (showDialog(localemsg.bundle.getString("UCT.RUNCOMPLIANCE.DIALOG.FAILURE.TEXT"), localemsg.bundle.getString("UCT.RUNCOMPLIANCE.DIALOG.FAILURE.DLU.TEXT"))) {
			    UserCountUtility.printPanel();
			    printValue = 0;
			} else {
			    printValue = 0;
			}
		    } else {
			JOptionPane.showMessageDialog(UserCountUtility.frame, localemsg.bundle.getString("UCT.RUNCOMPLIANCE.DIALOG.FAILURE.TEXT") + localemsg.bundle.getString("UCT.RUNCOMPLIANCE.DIALOG.FAILURE.DLU.TEXT"), localemsg.bundle.getString("UCT.RUNCOMPLIANCE.DIALOG.FAILURE.TITLE.TEXT"),
			    JOptionPane.INFORMATION_MESSAGE);
		    }
		} else {
		    // Columns 1 and 4 must hold text that parses as an int, or NumberFormatException ends
		    // the check. Only rows 0 to 6 get a license name; any later row passes null.
		    for (int i = 0; i < licenseplanningtable.getRowCount(); i++) {
			Object inventoryval = licenseplanningtable.getValueAt(i, 4);
			int nodeinventoryval = Integer.parseInt(inventoryval.toString());
			String licensevalue = null;
			switch (i) {
			case 0:
			    licensevalue = localemsg.bundle.getString("UCT.RUNCOMPLIANCECHECKUI.LICENSE0.TEXT");
			    break;
			case 1:
			    licensevalue = localemsg.bundle.getString("UCT.RUNCOMPLIANCECHECKUI.LICENSE2.TEXT");
			    break;
			case 2:
			    licensevalue = localemsg.bundle.getString("UCT.RUNCOMPLIANCECHECKUI.LICENSE3.TEXT");
			    break;
			case 3:
			    licensevalue = localemsg.bundle.getString("UCT.RUNCOMPLIANCECHECKUI.LICENSE4.TEXT");
			    break;
			case 4:
			    licensevalue = localemsg.bundle.getString("UCT.RUNCOMPLIANCECHECKUI.LICENSE5.TEXT");
			    break;
			case 5:
			    licensevalue = localemsg.bundle.getString("UCT.RUNCOMPLIANCECHECKUI.LICENSE6.TEXT");
			    break;
			case 6:
			    licensevalue = localemsg.bundle.getString("UCT.RUNCOMPLIANCECHECKUI.LICENSE8.TEXT");
			    break;
			}
			compliance.setLicenseData(licensevalue, Integer.parseInt(licenseplanningtable.getValueAt(i, 1).toString()), nodeinventoryval);
		    }

		    if (compliance.doComplianceCheck()) {
			dispose();
			UctLog.info("Compliance check Passed");
			if (savePrint == 1) {
			    UserCountUtility.savesheet();
			    savePrint = 0;
			} else if (printValue == 1) {
			    UserCountUtility.printPanel();
			    printValue = 0;
			} else {
			    JOptionPane.showMessageDialog(UserCountUtility.frame, localemsg.bundle.getString("UCT.RUNCOMPLIANCE.DIALOG.SUCCESS.TEXT"), localemsg.bundle.getString("UCT.RUNCOMPLIANCE.DIALOG.SUCCESS.TITLE.TEXT"), JOptionPane.INFORMATION_MESSAGE);
			}
		    } else {
			// Each violation is split on colons and needs at least three fields, passed to the
			// REQUIRED pattern as second, first, third; fewer fields throw
			// ArrayIndexOutOfBoundsException.
			List<String> violations = compliance.getViolations();
			Iterator<String> itr = violations.iterator();
			int i = 0;
			while (itr.hasNext()) {
			    i++;
			    String[] parts = itr.next().split(":");
			    // Only the first message gets a leading space, because the later ones inherit the
			    // space from the list's ", " separators once the commas are removed.
			    if (i == 1) {
				messages.add(MessageFormat.format(" " + localemsg.bundle.getString("UCT.RUNCOMPLIANCE.DIALOG.REQUIRED"), parts[1], parts[0], parts[2]));
			    } else {
				messages.add(MessageFormat.format(localemsg.bundle.getString("UCT.RUNCOMPLIANCE.DIALOG.REQUIRED"), parts[1], parts[0], parts[2]));
			    }
			}
			dispose();
			UctLog.info("Compliance check Failed");
			if (savePrint == 1) {
			    // For messages [" x", "y"], toString gives "[ x, y]"; removing commas and brackets
			    // leaves " x y", so each message follows one space. Commas inside the messages are
			    // removed too.
			    if (showDialog(localemsg.bundle.getString("UCT.RUNCOMPLIANCE.DIALOG.FAILURE.TEXT"), messages.toString().replace(",", "").replace("[", "").replace("]", ""))) {
				UserCountUtility.savesheet();
				savePrint = 0;
			    } else {
				savePrint = 0;
			    }
			} else if (printValue == 1) {
			    if (showDialog(localemsg.bundle.getString("UCT.RUNCOMPLIANCE.DIALOG.FAILURE.TEXT"), messages.toString().replace(",", "").replace("[", "").replace("]", ""))) {
				UserCountUtility.printPanel();
				printValue = 0;
			    } else {
				printValue = 0;
			    }

			} else {
			    JOptionPane.showMessageDialog(UserCountUtility.frame, localemsg.bundle.getString("UCT.RUNCOMPLIANCE.DIALOG.FAILURE.TEXT") + messages.toString().replace(",", "").replace("[", "").replace("]", ""),
				    localemsg.bundle.getString("UCT.RUNCOMPLIANCE.DIALOG.FAILURE.TITLE.TEXT"), JOptionPane.INFORMATION_MESSAGE);
			}
		    }
		}
	    }
	});
    }
}
