/*
 * Looks up the stored password record through the database manager and uses its flag to choose
 * which modal splash dialog opens. With no flag the first splash shows, otherwise the second;
 * closing either one ends the whole program.
 */
package com.cisco.uct.ui;

import com.cisco.uct.db.UctDatabaseManager;
import com.cisco.uct.utils.UctLog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;

/**
 * Java Class used as bootstrapper for UCT
 */
public class Boot {
    private static ResultSet passrs;
    private static String flag;
    private static String password;

    public Boot() {
	passrs = UctDatabaseManager.getDBinstance().searchPassword();
	try {
	    // Each row overwrites both fields, so the last row wins; no rows or a failed query leaves
	    // flag as it was before.
	    while (passrs.next()) {
		flag = passrs.getString("flag");
		password = passrs.getString("password");
	    }
	    passrs.getStatement().close();
	} catch (Exception ex) {
	    UctLog.error("Exception occured while boot. Error: " + ex.getMessage());
	}
	if (flag == null) {
	    JavaSplash jSplash = new JavaSplash(UserCountUtility.frame, true);
	    jSplash.addWindowListener(new WindowAdapter() {
		@Override
		public void windowClosing(WindowEvent e) {
		    System.exit(0);
		}
	    });
	    jSplash.setVisible(true);
	} else {
	    JavaSplashSecond jSplash = new JavaSplashSecond(UserCountUtility.frame, true);
	    jSplash.addWindowListener(new WindowAdapter() {
		@Override
		public void windowClosing(WindowEvent e) {
		    System.exit(0);
		}
	    });
	    jSplash.setVisible(true);
	}

    }
}
