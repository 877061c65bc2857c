package com.cisco.uct.ui;

import com.cisco.uct.utils.Localization;
import com.cisco.uct.utils.UctLog;

import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Java Class allows to open the About dialog
 */
@SuppressWarnings("serial")
public class About extends JDialog {
    private BufferedImage image;
    private Localization localemsg = new Localization();

    private JPanel panel = new JPanel(null) {
	@Override
	protected void paintComponent(Graphics g) {
	    super.paintComponent(g);
	    if (image != null) {
		g.drawImage(image, 0, 0, this);
	    }
	}
    };

    public About(JFrame frame, String title) {
	// The frame and title arguments are not used: the parent is always UserCountUtility.frame, and
	// the dialog is non-modal, so setVisible returns at once.
	super(UserCountUtility.frame, false);

	setTitle(localemsg.bundle.getString("UCT.MAIN.MENU.HELP.SUBMENU.ABOUT.TITLE.TEXT"));

	// This handler does nothing, so closing follows the close operation set below, which disposes
	// the dialog.
	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	addWindowListener(new WindowAdapter() {
	    @Override
	    public void windowClosing(WindowEvent e) {
	    }
	});
    }

    // To display the dialog box
    public static void About_main() {
	try {
	    About about = new About(UserCountUtility.frame, "Help Dialog");
	    about.getContentPane().add(new LabelOnImage().getPanel());
	    about.setSize(490, 345);
	    about.setResizable(false);
	    about.setLocationRelativeTo(null);
	    about.setVisible(true);
	} catch (IllegalArgumentException ex) {
	    // Only this dialog fails; the program goes on.
	    UctLog.error("Exception occured while opening the About dialog. Error: " + ex.getMessage());
	}
    }
}
