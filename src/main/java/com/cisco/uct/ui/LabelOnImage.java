/*
 * Builds a panel that paints an image from the classpath at its top-left corner and places two
 * localized labels over it at fixed pixel positions. All work happens in the constructor; getPanel
 * returns that same panel each time. If the image resource is missing or a font key is not
 * numeric, the exception is logged and the panel keeps whatever was set up before the failure.
 */
package com.cisco.uct.ui;

import com.cisco.uct.utils.Localization;
import com.cisco.uct.utils.UctLog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class builds the panel showing the about image with its labels on the
 * help screen
 *
 */
public class LabelOnImage {
	private BufferedImage image;
	private Localization localemsg = new Localization();
	/**
	 * The null layout means child labels keep the exact bounds given below; the image is drawn
	 * after the default background, and the labels, as children, paint on top of it.
	 */
	private JPanel panel = new JPanel(null) {
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			// Guards against painting when the image failed to load.
			if (image != null) {
				g.drawImage(image, 0, 0, this);
			}
		}
	};

	public LabelOnImage() {
		try {
			image = ImageIO.read(getClass().getResource("/UCTSplashSimple.png"));

			// The panel asks for exactly the image's size, so a 400 by 300 image yields a 400 by
			// 300 preferred size.
			panel.setPreferredSize(new Dimension(image.getWidth(), image.getHeight()));

			JLabel about = new JLabel(localemsg.bundle.getString("UCT.HELP.ABOUT.TEXT"));
			// The about text is 30 pixels from the left and 170 from the top, in a 370 by 200 box.
			about.setBounds(30, 170, 370, 200);
			// Font style and size are read as text from the bundle and parsed, so a non-numeric
			// value throws here and lands in the catch below.
			about.setFont(new java.awt.Font(localemsg.bundle.getString("UCT.HELP.ABOUT.FONT.TEXT"), Integer.parseInt(localemsg.bundle.getString("UCT.FONT.UNBOLD")),
					Integer.parseInt(localemsg.bundle.getString("UCT.HELP.ABOUT.FONT.SIZE"))));
			about.setForeground(Color.white);

			JLabel aboutver = new JLabel(localemsg.bundle.getString("UCT.HELP.ABOUT.VERSION"));
			aboutver.setBounds(30, 15, 170, 170);
			// A plain RGB colour: red 16, green 149, blue 164.
			aboutver.setForeground(new Color(0x1095a4));
			aboutver.setFont(new java.awt.Font(localemsg.bundle.getString("UCT.HELP.ABOUT.FONT.VERSION.TEXT"), Integer.parseInt(localemsg.bundle.getString("UCT.FONT.BOLD")),
					Integer.parseInt(localemsg.bundle.getString("UCT.FONT.SIZE1"))));

			panel.add(about);
			panel.add(aboutver);
		} catch (Exception e) {
			UctLog.info("Exception occured while loading the help image:+" + e.getMessage());
		}

	}

	public JPanel getPanel() {
		return panel;
	}
}
