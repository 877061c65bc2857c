/*
 * Shows a dialog for entering a cluster's host name, description, user name and password. It
 * checks the entry by running AxlSqlToolkit and then stores it through UctDatabaseManager. Both
 * constructors build the form with initComponents and then show it. The edit constructor first
 * fills the fields from a ResultSet through editCluster. Test Connection and OK both call
 * testconnection_cluster, which checks the mandatory fields and runs the toolkit, and then match
 * the toolkit's message against localized fragments; OK goes on to addCluster. Static fields
 * (ccm_version, connectionstatus, the previous credentials, testconnection_status) are shared by
 * all instances, so values from one dialog carry into the next.
 */
package com.cisco.uct.ui;

import com.cisco.uct.core.AxlSqlToolkit;
import com.cisco.uct.db.UctDatabaseManager;
import com.cisco.uct.utils.ClusterData;
import com.cisco.uct.utils.Localization;
import com.cisco.uct.utils.PasswordEncryption;
import com.cisco.uct.utils.UctLog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * This class is used to add/edit a CUCM node. It supports validation of CUCM
 * node details.
 * 
 */

@SuppressWarnings("serial")
public class AddEdit extends java.awt.Dialog {

	/**
	 * Supplies every visible string and the message fragments used to sort toolkit results. Field
	 * initializers run top to bottom, so this must stay above every field and Action that reads
	 * bundle.
	 */
	private Localization localemsg = new Localization();
	/**
	 * Working copies of the entry, filled either from the database row in editCluster or from the
	 * form in addCluster; password holds plain text.
	 */
	private String hostname;
	private String username;
	private String password;
	private String description;
	/**
	 * Last array read from passwordText; it is turned into the password string in addCluster and
	 * testconnection_cluster.
	 */
	private char[] chars;

	/**
	 * Fragments searched for inside toolkit.geterrorMessage(). Because the handlers test them in
	 * an if/else chain, a message containing several of them takes the first matching branch.
	 */
	private String server_down = localemsg.bundle.getString("UCT.AXL.MESSAGESEND.TEXT");
	private String login_fail = localemsg.bundle.getString("UCT.AXL.BADRESPONSE.TEXT");
	private String success_msg = localemsg.bundle.getString("UCT.AXL.PASS.TEXT");

	/**
	 * The connection itself runs through the static AxlSqlToolkit.AXL_main; this instance is only
	 * queried afterwards for its message and parsed response.
	 */
	private AxlSqlToolkit toolkit = new AxlSqlToolkit();

	/**
	 * Set from parse_response after a successful test and cut to five characters, then copied into
	 * ClusterData; reset to null before each test and after each save.
	 */
	private static String ccm_version;
	/**
	 * Localized success or failure text that is stored with the cluster; null when the toolkit
	 * message matched none of the known fragments.
	 */
	private static String connectionstatus;
	/**
	 * Only the saveCluster path assigns this; addCluster treats null as a successful save.
	 */
	private String db_err;
	/**
	 * Remembered by addCluster and copied into the fields by the add constructor, so a second add
	 * starts with the credentials of the last one (null before any save).
	 */
	private static String prevusername = null;
	private static String prevpassword = null;
	/**
	 * Set only by the edit constructor; addCluster uses it to choose updateCluster over
	 * saveCluster.
	 */
	private boolean editflag = false;
	/**
	 * Cleared by both button handlers and set to true on entry to testconnection_cluster, whatever
	 * the outcome of the test.
	 */
	public static boolean testconnection_status = false;

	/**
	 * Host text recorded after OK has saved an entry.
	 */
	String current_hostname;

	private JLabel passwordLabel;
	private JPanel addedit;
	private JButton addeditCancel;
	private JButton addeditOK;
	private JSeparator addeditSeparator;
	private JLabel contextErrorLabel;
	private JLabel hostName;
	private JTextField hostNameText;
	private JPasswordField passwordText;
	private JButton testConnection;
	private JLabel ucmDescription;
	private JTextField ucmDescriptionText;
	private JLabel userName;
	private JTextField userNameText;

	/**
	 * These Actions call the same handlers as the button listeners; the KeyPressed methods bind
	 * them to the Enter and Space keystrokes.
	 */
	private Action testConnectionAction = new AbstractAction(localemsg.bundle.getString("UCT.ADDEDIT.TESTCONNECTION.TEXT")) {
		public void actionPerformed(ActionEvent e) {
			testConnectionActionPerformed(e);
		}
	};

	private Action addEditOkAction = new AbstractAction(localemsg.bundle.getString("UCT.ADDEDIT.OK.TEXT")) {
		public void actionPerformed(ActionEvent e) {
			addeditOKActionPerformed(e);
		}
	};

	private Action addEditCancelAction = new AbstractAction(localemsg.bundle.getString("UCT.ADDEDIT.CANCEL.TEXT")) {
		public void actionPerformed(ActionEvent e) {
			addeditCancelActionPerformed(e);
		}
	};

	/**
	 * Creates new form AddEdit
	 */

	public AddEdit(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		// Add mode: the host field stays enabled and the title carries no host name.
		this.setTitle(localemsg.bundle.getString("UCT.ADDEDIT.ADD.TITLE.TEXT"));
		this.pack();
		this.setLocationRelativeTo(null);
		contextErrorLabel.setVisible(false);
		// On the first use both previous values are null, which leaves the fields empty.
		userNameText.setText(prevusername);
		passwordText.setText(prevpassword);
		// With modal set to true, this call blocks until the dialog closes, so the caller resumes
		// only after OK or Cancel.
		this.setVisible(true);

	}

	public AddEdit(javax.swing.JFrame parent, boolean modal, ResultSet ru, boolean edit) {
		super(parent, modal);
		initComponents();
		// editflag is set before editCluster runs, so a later OK on this instance updates the
		// entry instead of inserting it.
		editflag = edit;
		// This local shadows the field; editCluster fills the field and returns it, and the title
		// shows that value.
		String hostname = null;
		// In edit mode the host name cannot be changed, so the update is for the host read from
		// the row.
		hostNameText.setEnabled(false);
		hostname = editCluster(ru);
		this.setTitle(localemsg.bundle.getString("UCT.ADDEDIT.EDIT.TITLE.TEXT") + "  " + hostname);
		this.pack();
		this.setLocationRelativeTo(null);
		contextErrorLabel.setVisible(false);
		this.setVisible(true);
	}
	
	/**
	 * This method is called from within the constructor to initialize the
	 * form.
	 */
	private void initComponents() {
		addedit = new JPanel();
		hostName = new JLabel();
		ucmDescription = new JLabel();
		userName = new JLabel();
		passwordLabel = new JLabel();
		hostNameText = new JTextField();
		ucmDescriptionText = new JTextField();
		userNameText = new JTextField();
		testConnection = new JButton();
		addeditSeparator = new JSeparator();
		addeditOK = new JButton();
		addeditCancel = new JButton();
		passwordText = new JPasswordField();
		contextErrorLabel = new JLabel();

		// The fixed pixel sizes in the layout below assume a dialog that is not resized.
		setResizable(false);
		// Closing the window only hides and disposes the dialog; unlike Cancel, it does not clear
		// the fields.
		addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});
		setLayout(new BorderLayout(2, 0));

		hostName.setText(localemsg.bundle.getString("UCT.ADDEDIT.HOSTNAMEIP.TEXT"));

		ucmDescription.setText(localemsg.bundle.getString("UCT.ADDEDIT.DESCRIPTION.TEXT"));

		userName.setText(localemsg.bundle.getString("UCT.ADDEDIT.USERNAME.TEXT"));

		passwordLabel.setText(localemsg.bundle.getString("UCT.ADDEDIT.PASSWORD.TEXT"));

		hostNameText.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				hostNameTextFocusGained(evt);
			}
		});

		ucmDescriptionText.setToolTipText("");
		ucmDescriptionText.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ucmDescriptionTextActionPerformed(evt);
			}
		});
		ucmDescriptionText.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				ucmDescriptionTextFocusGained(evt);
			}
		});

		ucmDescriptionText.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				ucmDescriptionTextKeyTyped(evt);
			}
		});

		userNameText.setToolTipText(localemsg.bundle.getString("UCT.ADDEDIT.USERNAME.TOOLTIP.TEXT"));
		userNameText.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				userNameTextFocusGained(evt);
			}
		});

		testConnection.setText(localemsg.bundle.getString("UCT.ADDEDIT.TESTCONNECTION.TEXT"));
		// The mnemonic is the second character of the localized shortcut string, so that string
		// needs at least two characters or charAt throws.
		testConnection.setMnemonic(localemsg.bundle.getString("UCT.SHORTCUT.TESTCONNECTION").charAt(1));
		testConnection.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				testConnectionActionPerformed(evt);
			}
		});
		testConnection.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				testConnectionKeyPressed(evt);
			}
		});

		addeditOK.setText(localemsg.bundle.getString("UCT.ADDEDIT.OK.TEXT"));
		addeditOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addeditOKActionPerformed(evt);
			}
		});
		addeditOK.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				addeditOKKeyPressed(evt);
			}
		});

		addeditCancel.setText(localemsg.bundle.getString("UCT.ADDEDIT.CANCEL.TEXT"));
		addeditCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addeditCancelActionPerformed(evt);
			}
		});
		addeditCancel.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				addeditCancelKeyPressed(evt);
			}
		});

		passwordText.setText("");				
		passwordText.setToolTipText("");
		passwordText.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				passwordTextFocusGained(evt);
			}
		});


		// Starts with its text set but is hidden by both constructors until the description
		// reaches the length limit.
		contextErrorLabel.setForeground(Color.RED);
		contextErrorLabel.setText(localemsg.bundle.getString("UCT.ADDEDIT.ADD.CONTEXTERROR.TEXT"));


		GroupLayout layout = new GroupLayout(addedit);
		addedit.setLayout(layout);
		// Horizontal layout: labels in a left column, fields and the Test button in a second
		// column, the separator across the full width, and OK and Cancel pushed to the right edge.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(addeditSeparator, GroupLayout.DEFAULT_SIZE, 464, Short.MAX_VALUE)
								.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
															.addContainerGap(251, Short.MAX_VALUE)
															.addComponent(addeditOK)
															.addGap(5, 5, 5)
															.addComponent(addeditCancel)
															.addGap(10, 10, 10))
								.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
															.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
																									.addGroup(layout.createSequentialGroup()
																																.addGap(24, 24, 24)
																																.addComponent(ucmDescription, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
																									.addGroup(layout.createSequentialGroup()
																																.addGap(15, 15, 15)
																																.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
																																						.addComponent(hostName, GroupLayout.PREFERRED_SIZE, 118, GroupLayout.PREFERRED_SIZE)
																																						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
																																												.addComponent(userName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																																												.addComponent(passwordLabel, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)))))
															.addGap(10, 10, 10)
															.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
																					.addComponent(testConnection, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)
																					.addComponent(hostNameText, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE)
																					.addGroup(layout.createSequentialGroup()
																												.addComponent(ucmDescriptionText, GroupLayout.PREFERRED_SIZE, 207, GroupLayout.PREFERRED_SIZE)
																												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																												.addComponent(contextErrorLabel))
																					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
																											.addComponent(passwordText, GroupLayout.Alignment.LEADING)
																											.addComponent(userNameText, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 117, Short.MAX_VALUE)))
															.addContainerGap(44, Short.MAX_VALUE)));
		// Vertical layout: host, description with the error label, user name and password rows,
		// then Test, separator and the OK and Cancel row, all with fixed gaps.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addGroup(layout.createSequentialGroup()
															.addGap(15, 15, 15)
															.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																									.addComponent(hostName, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
																									.addComponent(hostNameText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
															.addGap(12, 12, 12)
															.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																									.addComponent(ucmDescriptionText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
																									.addComponent(ucmDescription)
																									.addComponent(contextErrorLabel))
															.addGap(8, 8, 8)
															.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																									.addComponent(userName, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
																									.addComponent(userNameText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
															.addGap(8, 8, 8)
															.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																									.addComponent(passwordLabel, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
																									.addComponent(passwordText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
															.addGap(8, 8, 8)
															.addComponent(testConnection)
															.addGap(8, 8, 8)
															.addComponent(addeditSeparator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
															.addGap(8, 8, 8)
															.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																									.addComponent(addeditCancel)
																									.addComponent(addeditOK))
															.addContainerGap(41, Short.MAX_VALUE)));
		// Gives the four text fields one shared height.
		layout.linkSize(SwingConstants.VERTICAL, new Component[] {hostNameText, passwordText, ucmDescriptionText, userNameText});
		add(addedit, BorderLayout.CENTER);
		pack();
	}

	private void closeDialog(java.awt.event.WindowEvent evt) {
		setVisible(false);
		dispose();
	}

	/**
	 * This method invokes the testconnection_cluster() method which gets the
	 * connection status. If the connection attempt failed, the user is asked
	 * whether to add the cluster anyway or to correct the entry. When the
	 * cluster is added, its details are saved and the dialog is closed on
	 * success.
	 */
	private void addeditOKActionPerformed(java.awt.event.ActionEvent evt) {

		// Both flags are cleared first and set again only after a save made while generate_report
		// is true.
		UserCountUtility.addchng = false;
		UserCountUtility.editchng = false;

		UctLog.info("Checking the connection status");

		int add_status = 0;
		int opt = 0;
		// Index 0 is the add-anyway choice and index 1 is the return-to-edit choice;
		// showOptionDialog returns that index, or -1 when the dialog is closed.
		String[] options = {localemsg.bundle.getString("UCT.ADDEDIT.DIALOG.OPTIONSADD.TEXT"), localemsg.bundle.getString("UCT.ADDEDIT.DIALOG.OPTIONSEDIT.TEXT")};

		testconnection_status = false;
		// OK always runs the toolkit again; any result from an earlier Test click was reset inside
		// testconnection_cluster.
		int connected = testconnection_cluster();

		// A value of 0 means a mandatory field was empty and its message has already been shown,
		// so nothing else happens.
		if (connected == 1) {
			String message = toolkit.geterrorMessage();
			ccm_version = null;

			// get the ccm version number on success
			if (message.contains(success_msg)) {

				ccm_version = toolkit.parse_response();
			}
			if (ccm_version != null) {
				// Keeps characters 0 to 4, so a ten-character version string is stored as its
				// first five characters; a string shorter than five characters makes substring
				// throw.
				ccm_version = ccm_version.substring(0, 5);
			}
			if (message.contains(success_msg)) {
				UctLog.info("Test Connection successful");
				connectionstatus = localemsg.bundle.getString("UCT.AXL.SUCCESS.TEXT");
			}

			// On a failure the user picks between adding anyway and correcting; on success no
			// dialog appears and opt stays 0.
			if (message.contains(server_down)) {
				opt = JOptionPane.showOptionDialog(UserCountUtility.frame, localemsg.bundle.getString("UCT.ADDEDIT.DIALOG.SERVERDOWN.TEXT"), localemsg.bundle.getString("UCT.ADDEDIT.DIALOG.SERVERDOWN.TITLE.TEXT"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, null);
				connectionstatus = localemsg.bundle.getString("UCT.AXL.FAILED.TEXT");
				UctLog.info("Test Connection Failed due to server connectivity");
			} else if (message.contains(login_fail)) {
				opt = JOptionPane.showOptionDialog(UserCountUtility.frame, localemsg.bundle.getString("UCT.ADDEDIT.DIALOG.LOGINFAIL.TEXT"), localemsg.bundle.getString("UCT.ADDEDIT.DIALOG.LOGINFAIL.TITLE.TEXT"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, null);
				connectionstatus = localemsg.bundle.getString("UCT.AXL.FAILED.TEXT");
				UctLog.info("Test Connection Failed due to wrong username/password");
			} else if (message.contains(localemsg.bundle.getString("UCT.AXL.JREPROBLEM.MSG.TEXT"))) {
				opt = JOptionPane.showOptionDialog(UserCountUtility.frame, localemsg.bundle.getString("UCT.AXL.JREPROBLEM.DIALOG.TEXT"), localemsg.bundle.getString("UCT.AXL.JREPROBLEM.DIALOG.TITLE.TEXT"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, null);
				connectionstatus = localemsg.bundle.getString("UCT.AXL.FAILED.TEXT");
				UctLog.info("Test Connection Failed due to the Current version of java being used does not" + " support the ability to connect to this server.");
			}

			// opt is still 0 after a success, and also when the message matched none of the
			// fragments, so both cases save; -1 (closed) or 1 leaves the form open.
			if (opt == 0) {

				UctLog.info("Saving the cluster details into the database");
				add_status = addCluster();
				UctLog.info("Cluster details saved ");
				current_hostname = hostNameText.getText();
				// Cleared after saving so the next entry does not inherit this version or status.
				ccm_version = null;
				connectionstatus = null;
				if (UserCountUtility.generate_report) {
					UserCountUtility.addchng = true;
					UserCountUtility.editchng = true;
				}
				// After a failed save, such as a duplicate, the dialog stays open so the user can
				// change the entry.
				if (add_status == 1) {
					this.dispose();
				}
			}
		}
		UctLog.info("Connection Status check done ");
	}

	/**
	 * This method will be performed to cancel the addedit dialog.
	 */

	private void addeditCancelActionPerformed(java.awt.event.ActionEvent evt) {
		// Only the form fields are emptied; the static previous credentials remain for the next
		// add dialog.
		clear();
		this.dispose();
		UctLog.info("Cancelling the Add/Edit a CM Instance : ");
	}

	/**
	 * This method will perform test_connection operation.
	 */
	private void testConnectionActionPerformed(java.awt.event.ActionEvent evt) {
		// Same toolkit run and message matching as OK, but it only reports the result; the version
		// and status it sets are reset by the next testconnection_cluster call.
		testconnection_status = false;
		int connection = testconnection_cluster();
		if (connection == 1) {
			String message = toolkit.geterrorMessage();
			ccm_version = null;
			// get the ccm version number on success
			if (message.contains(success_msg)) {
				ccm_version = toolkit.parse_response();
			}
			if (ccm_version != null) {
				ccm_version = ccm_version.substring(0, 5);
			}

			if (message.contains(server_down)) {
				JOptionPane.showMessageDialog(UserCountUtility.frame, localemsg.bundle.getString("UCT.ADDEDIT.DIALOG.SERVERDOWN.TEXT"), localemsg.bundle.getString("UCT.ADDEDIT.DIALOG.SERVERDOWN.TESTCONNECTION.TITLE.TEXT"), JOptionPane.ERROR_MESSAGE);
				connectionstatus = localemsg.bundle.getString("UCT.AXL.FAILED.TEXT");
			} else if (message.contains(login_fail)) {
				JOptionPane.showMessageDialog(UserCountUtility.frame, localemsg.bundle.getString("UCT.ADDEDIT.DIALOG.LOGINFAIL.TEXT"), localemsg.bundle.getString("UCT.ADDEDIT.DIALOG.LOGINFAIL.TITLE.TEXT"), JOptionPane.ERROR_MESSAGE);
				connectionstatus = localemsg.bundle.getString("UCT.AXL.FAILED.TEXT");
			} else if (message.contains(success_msg)) {
				JOptionPane.showMessageDialog(UserCountUtility.frame, localemsg.bundle.getString("UCT.ADDEDIT.DIALOG.SUCCESS.TEXT"), localemsg.bundle.getString("UCT.ADDEDIT.DIALOG.SUCCESS.TITLE.TEXT"), JOptionPane.INFORMATION_MESSAGE);
				connectionstatus = localemsg.bundle.getString("UCT.AXL.SUCCESS.TEXT");
			} else if (message.contains(localemsg.bundle.getString("UCT.AXL.JREPROBLEM.MSG.TEXT"))) {
				JOptionPane.showMessageDialog(UserCountUtility.frame, localemsg.bundle.getString("UCT.AXL.JREPROBLEM.DIALOG.TEXT"), localemsg.bundle.getString("UCT.AXL.JREPROBLEM.DIALOG.TITLE.TEXT"), JOptionPane.ERROR_MESSAGE);
				connectionstatus = localemsg.bundle.getString("UCT.AXL.FAILED.TEXT");
			}

		}

	}

	/**
	 * This method will restrict the text field length to not more than 40
	 * characters.
	 */

	private void ucmDescriptionTextActionPerformed(java.awt.event.ActionEvent evt) {
		// Runs when Enter is pressed in the description field; more than 40 characters makes the
		// field read-only and shows the red label.
		if (ucmDescriptionText.getText().length() > 40) {
			ucmDescriptionText.setEditable(false);
			contextErrorLabel.setVisible(true);
		}
	}

	private void hostNameTextFocusGained(java.awt.event.FocusEvent evt) {
		// Each of the four fields selects its whole content on focus, so typing replaces a
		// prefilled value instead of adding to it.
		hostNameText.selectAll();
	}

	private void ucmDescriptionTextFocusGained(java.awt.event.FocusEvent evt) {
		ucmDescriptionText.selectAll();
	}

	private void userNameTextFocusGained(java.awt.event.FocusEvent evt) {
		userNameText.selectAll();
	}

	private void passwordTextFocusGained(java.awt.event.FocusEvent evt) {
		passwordText.selectAll();
	}

	private void ucmDescriptionTextKeyTyped(java.awt.event.KeyEvent evt) {
		// Runs on each typed key; once the text holds 40 characters, the next key makes the field
		// read-only and shows the red error label.
		if (ucmDescriptionText.getText().length() >= 40) {
			ucmDescriptionText.setEditable(false);
			contextErrorLabel.setVisible(true);
		}
	}

	private void testConnectionKeyPressed(KeyEvent evt) {
		// The button's own listener already runs the action on a click, so the action is only
		// bound to the keys here. The pressed KeyEvent itself is the action-map key that binds
		// these keystrokes to the action.
		testConnection.getInputMap().put(KeyStroke.getKeyStroke(localemsg.bundle.getString("UCT.ACTION.ENTER.EVENT")), evt);
		testConnection.getInputMap().put(KeyStroke.getKeyStroke(localemsg.bundle.getString("UCT.ACTION.SPACE.EVENT")), evt);
		testConnection.getActionMap().put(evt, testConnectionAction);
	}

	private void addeditOKKeyPressed(KeyEvent evt) {

		// Same binding as for Test Connection: Enter or Space on the focused OK button then runs
		// addEditOkAction.
		addeditOK.getInputMap().put(KeyStroke.getKeyStroke(localemsg.bundle.getString("UCT.ACTION.ENTER.EVENT")), evt);
		addeditOK.getInputMap().put(KeyStroke.getKeyStroke(localemsg.bundle.getString("UCT.ACTION.SPACE.EVENT")), evt);
		addeditOK.getActionMap().put(evt, addEditOkAction);
	}

	private void addeditCancelKeyPressed(KeyEvent evt) {
		// Same binding for Cancel, which then runs addEditCancelAction.
		addeditCancel.getInputMap().put(KeyStroke.getKeyStroke(localemsg.bundle.getString("UCT.ACTION.ENTER.EVENT")), evt);
		addeditCancel.getInputMap().put(KeyStroke.getKeyStroke(localemsg.bundle.getString("UCT.ACTION.SPACE.EVENT")), evt);
		addeditCancel.getActionMap().put(evt, addEditCancelAction);
	}

	/**
	 * @param args the command line arguments
	 */

	public static void main(String args[]) {
		// The Runnable's fields are initialized while it is built on the calling thread, so the
		// dialog is created and shown there before invokeLater queues run.
		EventQueue.invokeLater(new Runnable() {
			Frame frm = new Frame();
			AddEdit dialog = new AddEdit(frm, true);

			public void run() {
				// The modal dialog was shown, and closed, while this Runnable was built.
				frm.dispose();
				dialog.dispose();
				// Ends the JVM with status 0 once both windows are disposed.
				System.exit(0);
			}
		});
	}

	/**
	 * This method reads the cluster details from the given result set and sets
	 * them, with the decrypted password, into the fields to edit the existing
	 * entry. Returns the hostname of the cluster.
	 */
	private String editCluster(ResultSet rs) {
		UctLog.info("Editing the cluster ");
		try {
			// Each row overwrites the fields, so with several rows the last one wins; with no rows
			// the fields stay as they are and the current hostname field (null in a new dialog) is
			// returned.
			while (rs.next()) {
				hostname = rs.getString("hostname");
				username = rs.getString("username");
				password = rs.getString("password");
				description = rs.getString("description");
				// The stored password is decrypted before it is shown; if this throws, the host
				// name of that row is already held but the text fields keep the previous row's
				// values.
				String decryptedpass = new PasswordEncryption().decryptAXL(password);
				hostNameText.setText(hostname);
				ucmDescriptionText.setText(description);
				passwordText.setText(decryptedpass);
				userNameText.setText(username);
			}
		} catch (Exception e) {
			// Any exception, whether from the ResultSet or from decryption, ends the loop and is
			// only logged.
			UctLog.error("Exception occured while editing the cluster. Error: " + e);
		}
		return hostname;
	}

	/**
	 * This method collects the details of the cluster from the fields in the
	 * AddEdit Dialog and saves them (or updates them when editing) through
	 * UctDatabaseManager. Returns 1 on success, 0 otherwise.
	 */

	private int addCluster() {
		int add_status = 0;
		hostname = hostNameText.getText();
		username = userNameText.getText();
		chars = passwordText.getPassword();
		// A String is built from the char array because ClusterData and the encryption call take a
		// String.
		password = new String(chars);
		description = ucmDescriptionText.getText();
		// These are remembered before the save runs, so a failed save still prefills the next add
		// dialog.
		prevusername = username;
		prevpassword = password;
		UctLog.info("Calling a setter getter methods to set the values :");
		// Only the encrypted password goes into ClusterData, together with the current static
		// version and status.
		String encrypted_password = new PasswordEncryption().encryptAXL(password);
		ClusterData cluster_data = new ClusterData(hostname, username, encrypted_password, description, ccm_version, connectionstatus);
		UctDatabaseManager dbManager = new UctDatabaseManager();
		if (!editflag){
			UctLog.info("Saving the details in the database for the cluster " + hostname);
			db_err = dbManager.saveCluster(cluster_data);
		}
		else{
			UctLog.info("Updating the details in the database for the cluster " + hostname);
			// The update result is not captured; since editflag never changes on an instance,
			// db_err stays null in edit mode and the method returns 1.
			dbManager.updateCluster(cluster_data, false);
		}

		if(db_err != null){
			// Only the duplicate-key text gets a message; any other error text returns 0 without
			// one.
			if (db_err.contains("duplicate key value in a unique or primary key")) {
				JOptionPane.showMessageDialog(UserCountUtility.frame, localemsg.bundle.getString("UCT.ADDEDIT.DIALOG.DUPLICATE.TEXT"), localemsg.bundle.getString("UCT.ADDEDIT.DIALOG.DUPLICATE.TITLE.TEXT"), JOptionPane.ERROR_MESSAGE);
				UctLog.info("Can not add the duplicate cluster " + hostname);
			}
		}else{
			add_status = 1;
		}	
		return add_status;
	}

	/**
	 * This method is used to clear all the fields present in the AddEdit dialog.
	 */

	private void clear() {
		hostNameText.setText("");
		ucmDescriptionText.setText("");
		passwordText.setText("");
		userNameText.setText("");
	}

	/**
	 * This method gets the connection status of the cluster details corresponding
	 * to the given fields in the AddEdit Dialog by invoking the AXL toolkit.
	 * Missing mandatory fields are reported to the user instead.
	 */

	private int testconnection_cluster() {
		// Set at the start, even when the mandatory check then fails.
		testconnection_status = true;
		int connected = 0;
		// The wait cursor covers the toolkit run; both branches below restore the default cursor.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		// Five name=value arguments for AXL_main: credentials, host, and the input and output
		// files under UserCountUtility.home_dir.
		final String args[] = new String[5];
		ArrayList<String> msg = new ArrayList<String>();
		args[0] = "-username=" + userNameText.getText();

		chars = passwordText.getPassword();
		password = new String(chars);
		// Reset here so a failed or skipped test never leaves a previous version or status in
		// place.
		ccm_version = null;
		connectionstatus = null;

		args[1] = "-password=" + password;
		args[2] = "-host=" + hostNameText.getText();
		args[3] = "-input=" + UserCountUtility.home_dir + "//src/conf/test.xml";
		args[4] = "-output1=" + UserCountUtility.home_dir + "//dist/sample.response";
		// All three fields are required; each empty one adds a line to the list.
		if (userNameText.getText().equals("") || hostNameText.getText().equals("") || password.equals("")) {
			if (hostNameText.getText().equals("")) {
				msg.add(" " + localemsg.bundle.getString("UCT.ADDEDIT.DIALOG.MANDATORY.FIELD1.TEXT") + "\n");
			}
			if (userNameText.getText().equals("")) {
				if (hostNameText.getText().equals("")) {
					msg.add(localemsg.bundle.getString("UCT.ADDEDIT.DIALOG.MANDATORY.FIELD2.TEXT") + "\n");
				} else {
					msg.add(" " + localemsg.bundle.getString("UCT.ADDEDIT.DIALOG.MANDATORY.FIELD2.TEXT") + "\n");
				}
			}
			if (password.equals("")) {
				msg.add(localemsg.bundle.getString("UCT.ADDEDIT.DIALOG.MANDATORY.FIELD3.TEXT") + "\n");
			}

			// ArrayList.toString yields "[a, b]". With host and password empty, the list holds "
			// F1\n" and "F3\n", its toString is "[ F1\n, F3\n]", and after commas and brackets are
			// stripped the message is " F1\n F3\n". Commas inside the localized texts are stripped
			// as well.
			JOptionPane.showMessageDialog(UserCountUtility.frame, localemsg.bundle.getString("UCT.ADDEDIT.DIALOG.MANDATORY.TEXT") + msg.toString().replace(",", "").replace("[", "").replace("]", ""), localemsg.bundle.getString("UCT.ADDEDIT.DIALOG.MANDATORY.TITLE.TEXT"), JOptionPane.ERROR_MESSAGE);
			setCursor(Cursor.getDefaultCursor());

		} else {

			UctLog.info("Getting the Connection status for the cluster " + hostNameText.getText());
			// This runs on the calling thread, which is the event thread when reached from a
			// button, so the dialog stays unresponsive until the call returns.
			AxlSqlToolkit.AXL_main(args);
			setCursor(Cursor.getDefaultCursor());
			// A value of 1 only means the toolkit was run; callers decide success from
			// geterrorMessage.
			connected = 1;
		}
		return connected;

	}
}
