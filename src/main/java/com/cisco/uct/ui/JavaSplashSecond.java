/*
 * Shows a password dialog that guards the application with a password already stored in the local
 * database. A submit, from the button or from Enter in the password field, encrypts the typed text
 * and compares it with the stored encrypted value. A match disposes the dialog; an empty or wrong
 * entry shows an error and leaves the dialog open. Start over disposes this dialog, deletes the
 * database and opens the first splash dialog, whose closing ends the JVM; the exit button ends it
 * at once. Enter in the field reaches the submit logic only through the shared listener field,
 * which an Enter key press attaches and each failed submit detaches.
 */
package com.cisco.uct.ui;

import com.cisco.uct.db.UctDatabaseManager;
import com.cisco.uct.utils.Localization;
import com.cisco.uct.utils.PasswordEncryption;
import com.cisco.uct.utils.UctLog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class JavaSplashSecond extends JDialog {

	private Action submitAction;
	private Action startOverAction;
	/**
	 * Every visible string in this dialog is looked up by key through this object's bundle, so
	 * text changes belong in the resource files, not here.
	 */
	private Localization localemsg = new Localization();

	/**
	 * Shared listener that routes an action event from the password field to the submit logic. It
	 * is not attached at construction; passwordFieldTextKeyPressed adds it on Enter and the
	 * failure branches of submitPasswordActionPerformed remove it again.
	 */
	private ActionListener listener = new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			submitPasswordActionPerformed(event);
		}
	};

	public JavaSplashSecond(java.awt.Frame parent, boolean modal) {
		super(parent, modal);

		// Components must exist before the title is set and the dialog is packed, since pack sizes
		// the window from their preferred sizes.
		initComponents();
		this.setTitle(localemsg.bundle.getString("UCT.SPLASHSCREEN.TITLE.TEXT"));
		this.pack();

		submitAction = new AbstractAction(localemsg.bundle.getString("UCT.SPLASHSCREEN.SUBMITBUTTON.TEXT")) {
			public void actionPerformed(ActionEvent evt) {
				submitPasswordActionPerformed(evt);
			}
		};

		startOverAction = new AbstractAction(localemsg.bundle.getString("UCT.SPLASHSCREEN.STARTOVERBUTTON.TEXT")) {
			public void actionPerformed(ActionEvent evt) {
				startOverActionPerformed(evt);
			}
		};
		// A null argument centres the dialog on the screen; this runs after pack so the centring
		// uses the final size.
		this.setLocationRelativeTo(null);

	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		javaSplashSecondPanel1 = new javax.swing.JPanel();
		javaSplashSecondPanel2 = new javax.swing.JPanel();
		startLabel = new javax.swing.JLabel();
		passwordLabel = new javax.swing.JLabel();
		submitPassword = new javax.swing.JButton();
		startOverLabel = new javax.swing.JLabel();
		startOver = new javax.swing.JButton();
		passwordFieldText = new javax.swing.JPasswordField();
		secsplashexitButton = new javax.swing.JButton();
		// Closing from the title bar only disposes the dialog; ending the JVM on close depends on
		// a window listener added by whoever shows it, as main does.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setResizable(false);

		javaSplashSecondPanel1.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
		javaSplashSecondPanel1.setOpaque(false);

		// Font name, style and size come from static fields of UserCountUtility, so all three
		// labels share one look.
		startLabel.setFont(new java.awt.Font(UserCountUtility.font_text, UserCountUtility.font_unbold, UserCountUtility.font_size1));
		startLabel.setText(localemsg.bundle.getString("UCT.SPLASHSCREEN.MESSAGE.TEXT"));

		passwordLabel.setFont(new java.awt.Font(UserCountUtility.font_text, UserCountUtility.font_unbold, UserCountUtility.font_size1));
		passwordLabel.setText(localemsg.bundle.getString("UCT.SPLASHSCREEN.PASSWORD.TEXT"));

		submitPassword.setText(localemsg.bundle.getString("UCT.SPLASHSCREEN.SUBMITBUTTON.TEXT"));
		submitPassword.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				submitPasswordActionPerformed(evt);
			}
		});
		// Enter on the focused submit button only moves focus back to the password field; the
		// submit itself is wired through the action listener above.
		submitPassword.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				submitPasswordKeyPressed(evt);
			}
		});

		startOverLabel.setFont(new java.awt.Font(UserCountUtility.font_text, UserCountUtility.font_unbold, UserCountUtility.font_size1));
		startOverLabel.setText(localemsg.bundle.getString("UCT.SPLASHSCREEN.STARTOVERMESSAGE.TEXT"));

		startOver.setText(localemsg.bundle.getString("UCT.SPLASHSCREEN.STARTOVERBUTTON.TEXT"));
		startOver.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				startOverActionPerformed(evt);
			}
		});
		startOver.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				startOverKeyPressed(evt);
			}
		});

		// The key listener watches for Enter so the shared listener can be attached just before
		// the field fires its own action for that key.
		passwordFieldText.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				passwordFieldTextKeyPressed(evt);
			}
		});

		// Exit ends the whole application rather than just closing this dialog.
		secsplashexitButton.setText(localemsg.bundle.getString("UCT.SPLASHSCREEN.EXIT.TEXT"));
		secsplashexitButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				secsplashexitButtonActionPerformed(evt);
			}
		});

		// Controls sit in an inner panel; the field is fixed at 139 pixels wide and the submit
		// button at 74, with 10-pixel vertical gaps between rows.
		javax.swing.GroupLayout javaSplashSecondPanel2Layout = new javax.swing.GroupLayout(javaSplashSecondPanel2);
		javaSplashSecondPanel2.setLayout(javaSplashSecondPanel2Layout);
		javaSplashSecondPanel2Layout.setHorizontalGroup(javaSplashSecondPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(javaSplashSecondPanel2Layout.createSequentialGroup().addContainerGap()
						.addGroup(javaSplashSecondPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(startLabel)
								.addGroup(javaSplashSecondPanel2Layout.createSequentialGroup().addComponent(passwordLabel).addGap(15, 15, 15)
										.addGroup(javaSplashSecondPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(passwordFieldText, javax.swing.GroupLayout.PREFERRED_SIZE, 139, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addGroup(javaSplashSecondPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
														.addComponent(startOverLabel, javax.swing.GroupLayout.Alignment.LEADING,
																javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(submitPassword, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 74,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addGroup(javax.swing.GroupLayout.Alignment.LEADING, javaSplashSecondPanel2Layout.createSequentialGroup()
																.addComponent(startOver).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(secsplashexitButton))))))
						.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		javaSplashSecondPanel2Layout.setVerticalGroup(javaSplashSecondPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(javaSplashSecondPanel2Layout.createSequentialGroup().addContainerGap().addComponent(startLabel).addGap(10, 10, 10)
						.addGroup(javaSplashSecondPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(passwordLabel)
								.addComponent(passwordFieldText, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE))
						.addGap(10, 10, 10).addComponent(submitPassword).addGap(10, 10, 10).addComponent(startOverLabel)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(javaSplashSecondPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(startOver)
								.addComponent(secsplashexitButton))
						.addContainerGap(27, Short.MAX_VALUE)));

		// The inner panel stretches to fill the outer, non-opaque panel, which in turn fills the
		// content pane, so the controls' layout decides the window size.
		javax.swing.GroupLayout javaSplashSecondPanel1Layout = new javax.swing.GroupLayout(javaSplashSecondPanel1);
		javaSplashSecondPanel1.setLayout(javaSplashSecondPanel1Layout);
		javaSplashSecondPanel1Layout.setHorizontalGroup(javaSplashSecondPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addComponent(javaSplashSecondPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		javaSplashSecondPanel1Layout.setVerticalGroup(javaSplashSecondPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addComponent(javaSplashSecondPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(javaSplashSecondPanel1,
				javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(javaSplashSecondPanel1,
				javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

		pack();
	}// </editor-fold>

	/**
	 * This method deletes the stored database and shows the first splash
	 * screen again.
	 *
	 * @param evt
	 */
	private void startOverActionPerformed(java.awt.event.ActionEvent evt) {
		// The dialog is disposed before the database is deleted and the first splash is built.
		// JavaSplash is created modal, so setVisible below blocks until it closes, and closing it
		// through its window exits the JVM.
		this.dispose();
		UctDatabaseManager.getDBinstance().deleteDatabase();
		JavaSplash jv = new JavaSplash(UserCountUtility.frame, true);
		jv.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e1) {
				System.exit(0);
			}
		});
		jv.setVisible(true);
	}

	/**
	 * This method gets the string from input field, encrypts it and compares
	 * it with the encrypted password stored in the Database.
	 *
	 * @param evt
	 */
	private void submitPasswordActionPerformed(java.awt.event.ActionEvent evt) {
		// The field hands back a char array; it is turned into a String both for the empty check
		// and for the encryption call.
		char pswd[] = passwordFieldText.getPassword();
		// An empty entry never reaches the database comparison; it only shows the no-password
		// error and logs the attempt.
		if (new String(pswd).equals("")) {
			JOptionPane.showMessageDialog(UserCountUtility.frame,
					localemsg.bundle.getString("UCT.SPLASHSCREEN.DIALOG.NULLPASSWORDENTER.TEXT"),
					localemsg.bundle.getString("UCT.SPLASHSCREEN.DIALOG.NOPASSWORD.TITLE.TEXT"), JOptionPane.ERROR_MESSAGE);
			UctLog.info("Incorrect Password Entered");
			// Detaching here means the next Enter press attaches exactly one copy again, instead
			// of stacking copies that would run this check several times per press.
			passwordFieldText.removeActionListener(listener);
		} else {
			// The typed text is passed both to the constructor and to encryptUCTPassword; the
			// result must match the stored value exactly by String.equals, so both sides must use
			// the same encryption.
			PasswordEncryption passwordEncrypt = new PasswordEncryption(new String(pswd));
			if (passwordEncrypt.encryptUCTPassword(new String(pswd)).equals(UctDatabaseManager.getDBinstance().getPassword())) {
				UctLog.info("Login Successful");
				// Success only disposes this dialog; if it was shown modally, the caller's
				// setVisible call returns and the caller goes on.
				this.dispose();
			} else {
				JOptionPane.showMessageDialog(UserCountUtility.frame,
						localemsg.bundle.getString("UCT.SPLASHSCREEN.DIALOG.PASSWORDENTER.CORRECT.TEXT"),
						localemsg.bundle.getString("UCT.SPLASHSCREEN.DIALOG.INCORRECTPASSWORD.TITLE.TEXT"), JOptionPane.ERROR_MESSAGE);
				passwordFieldText.removeActionListener(listener);
				UctLog.info("Incorrect Password Entered");
				// Selecting the whole wrong entry lets the next keystrokes replace it without
				// clearing the field by hand.
				passwordFieldText.selectAll();
			}
		}
	}

	/*
	 * Key Enter in the password field submits the password
	 */
	private void passwordFieldTextKeyPressed(java.awt.event.KeyEvent evt) {
		// Only Enter attaches the listener; other keys leave the field without any action listener
		// from this class.
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			passwordFieldText.addActionListener(listener);
		}
	}

	/*
	 * Key Enter on the button moves the focus back to the password field
	 */
	private void submitPasswordKeyPressed(java.awt.event.KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			// Enter on the button does not submit; it returns focus to the field so the next Enter
			// there does.
			passwordFieldText.requestFocus();

		}
	}

	/*
	 * Key Enter on the button moves the focus back to the password field
	 */
	private void startOverKeyPressed(java.awt.event.KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			passwordFieldText.requestFocus();
		}
	}

	/**
	 * This method is used to handle events performed on exit button
	 * 
	 * @param evt
	 */
	private void secsplashexitButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// The exit is logged first because System.exit ends the JVM without returning.
		UctLog.info("The application has been exited");
		System.exit(0);
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[]) {

		// The dialog is built on the event dispatch thread, with a throwaway frame as parent, so
		// this class can be tried alone.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				JavaSplashSecond dialog = new JavaSplashSecond(new javax.swing.JFrame(), true);
				dialog.addWindowListener(new java.awt.event.WindowAdapter() {
					public void windowClosing(java.awt.event.WindowEvent e) {
						System.exit(0);
					}
				});
				dialog.setVisible(true);
			}
		});
	}

	// Variables declaration
	private javax.swing.JPanel javaSplashSecondPanel1;
	/**
	 * The first panel is the transparent outer wrapper and the second holds every label, button
	 * and the password field.
	 */
	private javax.swing.JPanel javaSplashSecondPanel2;
	private javax.swing.JPasswordField passwordFieldText;
	private javax.swing.JLabel passwordLabel;
	private javax.swing.JButton secsplashexitButton;
	private javax.swing.JLabel startLabel;
	private javax.swing.JButton startOver;
	private javax.swing.JLabel startOverLabel;
	private javax.swing.JButton submitPassword;
	// End of variables declaration
}
