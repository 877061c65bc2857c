package com.cisco.uct.ui;

import com.cisco.uct.db.UctDatabaseManager;
import com.cisco.uct.utils.Localization;
import com.cisco.uct.utils.Password;
import com.cisco.uct.utils.UctLog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

/**
 *  Splash screen handling for User Count Tool(UCT) utility.
 * 
 *          UCT application provides an interactive interface on which the user sets 
 *          a master password for the system. This master password is stored in database.
 * 
 */


public class JavaSplash extends javax.swing.JDialog {

    // variable declaration
    
    // master password entered by user in first text field
    private char[] passwd;
    
    // master password re-entered by user in second text field
    private char[] reppasswd;
    
    // object to localization class of provide utility
    private Localization localemsg = new Localization();
    
    // patterns for password reqs asked by user at end of page
    private Pattern patterndig;
    
    private Pattern patternlow;
    
    private Pattern patternup;
    
    private Pattern patternspe;
    
    // password pattern matching variables
    private static final String PASSWORD_PATTERN_DIG = "((?=.*\\d).{0,20})";
    /**
     * Each pattern only asks that one character of its class appears somewhere, via the lookahead.
     * For example, "Abcdef1" scores digit, lower and upper, which is 3.
     */
    private static final String PASSWORD_PATTERN_LOW = "((?=.*[a-z]).{0,20})";
    private static final String PASSWORD_PATTERN_UPP = "((?=.*[A-Z]).{0,20})";
    /**
     * Only these ten symbols count as special. Characters such as '-' or a space add nothing to
     * the score.
     */
    private static final String PASSWORD_PATTERN_SPE = "((?=.*[!@#$%^&*~_]).{0,20})";
  
    // action listener added to button click or enter key press event
    private ActionListener listener=new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// This is not registered up front. The key handlers add it to a field only
					// when Enter is pressed there.
					splashSubmitButtonActionPerformed(e);
				}
			};
			
	// action that submits the entered passwords
			
	private Action submitenter = new AbstractAction(localemsg.bundle.getString("UCT.SPLASHSCREEN.SUBMITBUTTON.TEXT"))
	{
	// localemsg is declared above this field, so it is already set when this initializer reads the
	// bundle. Field initializers run in declaration order.
	public void actionPerformed(ActionEvent event)
	{
	splashSubmitButtonActionPerformed(event);
	}
	};
    
	// locate the splash screen always in centre 
    public JavaSplash(java.awt.Frame parent, boolean modal) {
	
	super(parent, modal);
       
	initComponents();
	// The title is set after initComponents and is followed by pack, so the size accounts for it.
	this.setTitle(localemsg.bundle.getString("UCT.SPLASHSCREEN.CREATE.TITLE.TEXT"));
	this.pack();
	// Centering uses the current size, so this must come after pack.
	setLocationRelativeTo(null);   

	// password pattern checks
	patterndig = Pattern.compile(PASSWORD_PATTERN_DIG); 
	// These patterns are compiled after the components exist but before any submit can run. The
	// handlers depend on them being non-null.
	patternlow = Pattern.compile(PASSWORD_PATTERN_LOW);
	patternup = Pattern.compile(PASSWORD_PATTERN_UPP);
	patternspe = Pattern.compile(PASSWORD_PATTERN_SPE);

	}
    
    // method to initialize the components required to construct the splash screen with all text fields
    @SuppressWarnings("unchecked")
    private void initComponents() {
 
	// setting of all layouts 
	
	// javaSplashPanel will be the main panel for the splash screen
 	javaSplashPanel = new javax.swing.JPanel();
	
 	// welcome message as we start
 	bootLabel = new javax.swing.JLabel();
	
 	// To enter new password , enter again the same password to match and display required password requirement
 	// and to exit from splas screen
 	passwdLabel = new javax.swing.JLabel();
 	rePasswordLabel = new javax.swing.JLabel();
	submitButton = new javax.swing.JButton();
	rePasswordFieldText = new javax.swing.JPasswordField();
	passwdFieldText = new javax.swing.JPasswordField();
	jSeparator1 = new javax.swing.JSeparator();
	
	passwdreqLabel = new javax.swing.JLabel();
	passwdreqLabel1 = new javax.swing.JLabel();
	passwdreqLabel2 = new javax.swing.JLabel();
	passwdreqLabel3 = new javax.swing.JLabel();
	passwdreqLabel4 = new javax.swing.JLabel();
	passwdreqLabel5 = new javax.swing.JLabel();
	splashexitButton = new javax.swing.JButton();
	
	// logic for when cross is pressed on splash screen and
	// it closes the splash screen alone not the main frame in the file
	
	setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
	
	// size is non adjustable and even when maximize button is clicked it shouldnt increase in size
	setResizable(false);
		
	// layout decided for the splash screen 
	getContentPane().setLayout(new BorderLayout(10, 10));

	// layout details
	javaSplashPanel.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
	// With the panel non-opaque, the content pane's background shows through.
	javaSplashPanel.setOpaque(false);

	// font details 
	bootLabel.setFont(new java.awt.Font(UserCountUtility.font_text, UserCountUtility.font_unbold, UserCountUtility.font_size1)); 
	// boot message shown when password is not set for the system
	bootLabel.setText(localemsg.bundle.getString("UCT.SPLASHSCREEN.STARTMESSAGE.TEXT"));
	
	// font details 
	passwdLabel.setFont(new java.awt.Font(UserCountUtility.font_text, UserCountUtility.font_unbold, UserCountUtility.font_size1));
	// message saying enter new master password now
	passwdLabel.setText(localemsg.bundle.getString("UCT.SPLASHSCREEN.NEWPASSWORD.TEXT"));
	
	//to re enter the same password to re-verify
	rePasswordLabel.setFont(new java.awt.Font(UserCountUtility.font_text, UserCountUtility.font_unbold, UserCountUtility.font_size1));
	rePasswordLabel.setText(localemsg.bundle.getString("UCT.SPLASHSCREEN.REENTERPASSWORD.TEXT"));
	
	// button which can be used to submit password
	submitButton.setText(localemsg.bundle.getString("UCT.SPLASHSCREEN.SUBMITBUTTON.TEXT"));
	submitButton.addActionListener(new java.awt.event.ActionListener() {
		    @Override
	    public void actionPerformed(java.awt.event.ActionEvent evt) {   
		    	splashSubmitButtonActionPerformed(evt);
	    }
	});
	
	// pressing enter on submit (cursor is in the button) we will be immediately directed to enter password
	submitButton.addKeyListener(new KeyAdapter() {
	      public void keyPressed(KeyEvent ke) {
	    	  splashSubmitButtonKeyPressed(ke);
	      }
	    });
	
	// when enter key is pressed while entering password(on re-enter password text box)
	// then action performed when we click on submit
	rePasswordFieldText.addKeyListener(new KeyAdapter() {
	      public void keyPressed(KeyEvent ke) {
	    	  rePasswordFieldTextKeyPressed(ke);
	      }
	    });

	// the password field's own action does nothing; enter is handled by the key listener
	passwdFieldText.addActionListener(new java.awt.event.ActionListener() {
		    @Override
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
	    	passwdFieldTextActionPerformed(evt);
	    }
	});
	
	passwdFieldText.addKeyListener(new KeyAdapter() {
	      public void keyPressed(KeyEvent ke) {
	    	  passwdFieldTextKeyPressed(ke);
	      }
	    });
	
	// font details for all password requirements that the system prefer to have
	passwdreqLabel.setFont(new java.awt.Font(UserCountUtility.font_text, UserCountUtility.font_unbold, UserCountUtility.font_size1));
	// message that user needs to be aware of
	passwdreqLabel.setText(localemsg.bundle.getString("UCT.SPLASHSCREEN.DIALOG.PASSWORDENTER1.TEXT"));
	
	passwdreqLabel1.setFont(new java.awt.Font(UserCountUtility.font_text, UserCountUtility.font_unbold, UserCountUtility.font_size1));
	// This empty label keeps a blank row between the heading and the listed requirements.
	passwdreqLabel1.setText("");
	
	passwdreqLabel2.setFont(new java.awt.Font(UserCountUtility.font_text, UserCountUtility.font_unbold, UserCountUtility.font_size1));
	passwdreqLabel2.setText(localemsg.bundle.getString("UCT.SPLASHSCREEN.DIALOG.PASSWORDNOTMATCH.TEXT2"));
	
	passwdreqLabel3.setFont(new java.awt.Font(UserCountUtility.font_text, UserCountUtility.font_unbold, UserCountUtility.font_size1));
	passwdreqLabel3.setText(localemsg.bundle.getString("UCT.SPLASHSCREEN.DIALOG.PASSWORDNOTMATCH.TEXT3"));
	
	passwdreqLabel4.setFont(new java.awt.Font(UserCountUtility.font_text, UserCountUtility.font_unbold, UserCountUtility.font_size1));
	passwdreqLabel4.setText(localemsg.bundle.getString("UCT.SPLASHSCREEN.DIALOG.PASSWORDNOTMATCH.TEXT4"));
	
	passwdreqLabel5.setFont(new java.awt.Font(UserCountUtility.font_text, UserCountUtility.font_unbold, UserCountUtility.font_size1));
	passwdreqLabel5.setText(localemsg.bundle.getString("UCT.SPLASHSCREEN.DIALOG.PASSWORDNOTMATCH.SPLASH.TEXT5"));
	
	// button to exit from the system without entering any password details
	splashexitButton.setText(localemsg.bundle.getString("UCT.SPLASHSCREEN.EXIT.TEXT"));
	splashexitButton.addActionListener(new java.awt.event.ActionListener() {
		    @Override
	    public void actionPerformed(java.awt.event.ActionEvent evt) {   
		    	splashexitButtonActionPerformed(evt);
	    }
	});

	GroupLayout javaSplashPanelLayout = new GroupLayout(javaSplashPanel);
	javaSplashPanel.setLayout(javaSplashPanelLayout);
	// The inner parallel group built with resizable false is fixed at its preferred width. The
	// fields, allowed to grow to Short.MAX_VALUE, fill that one column width.
	javaSplashPanelLayout.setHorizontalGroup(
		javaSplashPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addGroup(javaSplashPanelLayout.createSequentialGroup()
		.addGroup(javaSplashPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addGroup(javaSplashPanelLayout.createSequentialGroup()
		.addGap(10, 10, 10)
		.addGroup(javaSplashPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addComponent(bootLabel)
		.addGroup(javaSplashPanelLayout.createSequentialGroup()
		.addGroup(javaSplashPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addComponent(passwdLabel)
		.addComponent(rePasswordLabel))
		// size and other layout details 
		.addGap(45, 45, 45)
		.addGroup(javaSplashPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING,false)
		.addComponent(submitButton)
		.addComponent(rePasswordFieldText, GroupLayout.DEFAULT_SIZE, 133, Short.MAX_VALUE).addComponent(passwdFieldText)
		)))).addGroup(javaSplashPanelLayout.createSequentialGroup()
		.addContainerGap()
		.addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 289, Short.MAX_VALUE))
		
		.addGroup(javaSplashPanelLayout.createSequentialGroup()
		.addContainerGap()
			.addComponent(passwdreqLabel)
			)
		.addGroup(javaSplashPanelLayout.createSequentialGroup()
		.addGap(31, 31, 31)
		.addGroup(javaSplashPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addComponent(passwdreqLabel5)
		.addComponent(passwdreqLabel2)
		.addComponent(passwdreqLabel1)
		.addComponent(passwdreqLabel3)
		.addComponent(passwdreqLabel4)
			)
			)
		.addGroup(GroupLayout.Alignment.TRAILING, javaSplashPanelLayout.createSequentialGroup()
		.addContainerGap(200, Short.MAX_VALUE)
			.addComponent(splashexitButton)
			)
			)
				.addContainerGap())
				);
	// The password fields are pinned to their preferred height so the label and field rows line up
	// on their baselines.
	javaSplashPanelLayout.setVerticalGroup(
		javaSplashPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addGroup(javaSplashPanelLayout.createSequentialGroup()
		.addGap(11, 11, 11)
		.addComponent(bootLabel)
		.addGap(10, 10, 10)
		.addGroup(javaSplashPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		.addComponent(passwdLabel)
		.addComponent(passwdFieldText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		.addGap(10, 10, 10)
		.addGroup(javaSplashPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		.addComponent(rePasswordLabel)
		.addComponent(rePasswordFieldText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		.addGap(10, 10, 10)
		.addComponent(submitButton)
		.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
		.addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		.addComponent(passwdreqLabel)
		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		.addComponent(passwdreqLabel1)
		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		.addComponent(passwdreqLabel2)
		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		.addComponent(passwdreqLabel3)
		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		.addComponent(passwdreqLabel4)
		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		.addComponent(passwdreqLabel5)
		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 10, Short.MAX_VALUE)
		.addComponent(splashexitButton)
		.addContainerGap())
		);
	getContentPane().add(javaSplashPanel, java.awt.BorderLayout.CENTER);

	// This first pack sizes the dialog from the layout. The constructor packs again after setting
	// the title.
	pack();
	}
   
    // action to be performed when Submit is clicked or enter is pressed
    // enter is pressed-> on Submit ie in the submit button
    private void splashSubmitButtonActionPerformed(java.awt.event.ActionEvent evt) {

	// ArrayList is created to include different password requirements
	ArrayList<String> msgs = new ArrayList<String>();
	
	// added to the ArrayList all the password requirement details which will be displayed to the user
	msgs.add("\n"+localemsg.bundle.getString("UCT.SPLASHSCREEN.DIALOG.PASSWORDENTER1.TEXT")+ "\n\t");
	
	// These lines must keep the same keys as the labels built in initComponents so the dialog
	// repeats what the screen shows.
	msgs.add("  "+localemsg.bundle.getString("UCT.SPLASHSCREEN.DIALOG.PASSWORDNOTMATCH.TEXT2")+ "\n\t");
	msgs.add("  "+localemsg.bundle.getString("UCT.SPLASHSCREEN.DIALOG.PASSWORDNOTMATCH.TEXT3")+ "\n\t");
	msgs.add("  "+localemsg.bundle.getString("UCT.SPLASHSCREEN.DIALOG.PASSWORDNOTMATCH.TEXT4")+ "\n\t");
	msgs.add("  "+localemsg.bundle.getString("UCT.SPLASHSCREEN.DIALOG.PASSWORDNOTMATCH.TEXT5")+ "\n\t");
	msgs.add("   "+localemsg.bundle.getString("UCT.SPLASHSCREEN.DIALOG.PASSWORDNOTMATCH.TEXT6")+ "\n\t");
	
	// taking the value of password the user entered
	passwd = passwdFieldText.getPassword();

	// taking the value of re-entered password
	reppasswd=rePasswordFieldText.getPassword();
	
	// creating string of the above password
	String pwd=new String(passwd);

	// number of character classes (digit, lower, upper, special) present in the password
	int criteria=0;
	  
	// matches() must cover the whole string, and each pattern ends in .{0,20}, so a password over
	// 20 characters matches none of them and scores 0. The dot does not match line breaks either.
	if (patterndig.matcher(pwd).matches()){
		 criteria+=1;	
	}
	  
	if (patternlow.matcher(pwd).matches()){
		 criteria+=1;
	}
	
	if (patternup.matcher(pwd).matches()){
		 criteria+=1;
	}
	  
	if (patternspe.matcher(pwd).matches()){
		 criteria+=1;
	}
	
	// The length must be 6 to 20 and at least 3 of the 4 classes must be present. "Abcdef1" (7
	// chars, 3 classes) passes. "abcdefgh" (1 class) and "Ab1!" (4 characters) fail.
	boolean isPwd;
	// when all the requirements are met
	if(pwd.length() >= 6 && pwd.length() <= 20 && criteria>=3){
		isPwd=true;
	}
	    
	else{
		isPwd=false;
	}  
	// null verification when either password is not entered or re entered
	if(new String(passwd).equals("") || new String(reppasswd).equals("")){
		JOptionPane.showMessageDialog(UserCountUtility.frame, localemsg.bundle.getString("UCT.SPLASHSCREEN.DIALOG.NULLPASSWORDENTER.TEXT"),
				localemsg.bundle.getString("UCT.SPLASHSCREEN.DIALOG.NOPASSWORD.TITLE.TEXT"), 
				JOptionPane.ERROR_MESSAGE);
		// The shared listener is added on every Enter press in a field, and duplicates are kept.
		// Removing it after each rejection stops repeated presses from stacking copies that would
		// run the check several times per press.
		passwdFieldText.removeActionListener(listener);
		rePasswordFieldText.removeActionListener(listener);
		passwdFieldText.selectAll();
		rePasswordFieldText.selectAll();
	}
	// wrong verification when either password is not entered or re entered
	else if(new String(passwd).equals("") || new String(reppasswd).equals("")){
		JOptionPane.showMessageDialog(UserCountUtility.frame, localemsg.bundle.getString("UCT.SPLASHSCREEN.DIALOG.PASSWORDNOTMATCH.TEXT"),
				localemsg.bundle.getString("UCT.SPLASHSCREEN.DIALOG.MATCHPASSWORD.TITLE.TEXT"), 
				JOptionPane.ERROR_MESSAGE);
		passwdFieldText.removeActionListener(listener);
		rePasswordFieldText.removeActionListener(listener);
		passwdFieldText.selectAll();
		rePasswordFieldText.selectAll();
	}
	else if(isPwd){
			
			// The two entries are compared only after the first one passes the strength rule. A
			// weak password shows the requirements dialog even when the fields differ.
			if(!(new String(passwd).equals(new String(reppasswd)))){
				JOptionPane.showMessageDialog(UserCountUtility.frame, localemsg.bundle.getString("UCT.SPLASHSCREEN.DIALOG.PASSWORDNOTMATCH.TEXT"),
						localemsg.bundle.getString("UCT.SPLASHSCREEN.DIALOG.MATCHPASSWORD.TITLE.TEXT"), 
						JOptionPane.ERROR_MESSAGE);
				passwdFieldText.removeActionListener(listener);
				rePasswordFieldText.removeActionListener(listener);
				passwdFieldText.selectAll();
				rePasswordFieldText.selectAll();
				}
			// accept and add the password
			else {
				// Create a new password
				Password pwobj = new Password(new String(passwd));
				// store in db
				UctDatabaseManager.getDBinstance().addPassword(pwobj);   					
				// The dialog is disposed before Welcome is created, so it does not stay open
				// behind it.
				this.dispose();
				// lands on welcome again
				new Welcome(UserCountUtility.frame,true);
			}
		}
		else{
			// displaying entire message of password requirements as a pop up when any of the conditions is not satisfied.
		JOptionPane.showMessageDialog(UserCountUtility.frame, ""+msgs.toString().replace(",","").replace("[","").replace("]",""),
				localemsg.bundle.getString("UCT.SPLASHSCREEN.DIALOG.PASSWORDREQUIREMENTSMEET.TITLE.TEXT"), 
				JOptionPane.ERROR_MESSAGE);
			passwdFieldText.removeActionListener(listener);
			rePasswordFieldText.removeActionListener(listener);
			passwdFieldText.selectAll();
			rePasswordFieldText.selectAll();
		}	
	}
    
    // action performed when enter key is pressed while entering password
    private void passwdFieldTextActionPerformed(java.awt.event.ActionEvent evt) {
    }
    
    // when enter key is pressed after entering password
    private void passwdFieldTextKeyPressed(java.awt.event.KeyEvent evt) {
    	// The listener is attached on the Enter key press itself, so the field's Enter action that
    	// follows runs the submit check.
    	if(evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER)
			   passwdFieldText.addActionListener(listener);
    }
    
    // when enter key is pressed after re-entering password
    private void rePasswordFieldTextKeyPressed(java.awt.event.KeyEvent evt) {
    	// Same Enter handling as the first field, for the second field.
    	if(evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER)
			    rePasswordFieldText.addActionListener(listener);
    }
    
    //when enter key is pressed when cursor is on submit button
    private void splashSubmitButtonKeyPressed(java.awt.event.KeyEvent evt) {
    	// Enter on the submit button only moves focus to the first field. It does not submit.
    	if(evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER)
    	passwdFieldText.requestFocus();	
    }
    
    // when exit to system button is clicked on splash screen without setting passwords
    private void splashexitButtonActionPerformed(java.awt.event.ActionEvent evt) {
	UctLog.info("The application has been exited");
	// This ends the whole JVM. The window close button, by contrast, only disposes this dialog.
	System.exit(0);
    }
    
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
		public void run() {
		}
	    });
    }
    
    // components of the splash screen
    private javax.swing.JLabel bootLabel;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JPanel javaSplashPanel;
    private javax.swing.JPasswordField passwdFieldText;
    private javax.swing.JLabel passwdLabel;
    private javax.swing.JLabel passwdreqLabel;
    private javax.swing.JLabel passwdreqLabel1;
    private javax.swing.JLabel passwdreqLabel2;
    private javax.swing.JLabel passwdreqLabel3;
    private javax.swing.JLabel passwdreqLabel4;
    private javax.swing.JLabel passwdreqLabel5;
    private javax.swing.JPasswordField rePasswordFieldText;
    private javax.swing.JLabel rePasswordLabel;
    private javax.swing.JButton splashexitButton;
    private javax.swing.JButton submitButton;
    // end of variables declaration
}
