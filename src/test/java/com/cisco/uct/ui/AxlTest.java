package com.cisco.uct.ui;

import static com.cisco.uct.Gui.answer;
import static com.cisco.uct.Gui.click;
import static com.cisco.uct.Gui.text;
import static com.cisco.uct.Gui.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.uct.Gui;
import com.cisco.uct.db.UctDatabaseManager;
import com.cisco.uct.utils.ClusterData;
import com.cisco.uct.utils.PasswordEncryption;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import com.sun.net.httpserver.HttpsServer;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.AxlServer;

/** The jobs that talk to a cluster, against the AXL stand-in on localhost; 127.0.0.2 has no server. */
class AxlTest {
    private static final String OK = text("UCT.ADDEDIT.OK.TEXT");
    private UctDatabaseManager db;

    /**
     * Gui.home and Gui.stub run before getDBinstance. deleteDatabase then removes what earlier
     * tests stored, which the duplicate check and the zero counts below rely on.
     */
    @BeforeEach
    void emptyDatabase() throws Exception {
        Gui.home();
        Gui.stub();
        db = UctDatabaseManager.getDBinstance();
        db.deleteDatabase();
    }

    @AfterEach
    void closeWindows() throws Exception {
        Gui.closeAll();
    }

    /**
     * The dialog is built inside Gui.later, whose lambda gives nothing back, so it is found again
     * by class.
     */
    static AddEdit add() {
        Gui.later(() -> new AddEdit(null, true));
        return Gui.window(AddEdit.class);
    }

    /**
     * Components are reached by their field names, so renaming them in AddEdit breaks these tests.
     * Each call overwrites all three fields.
     */
    static void fill(AddEdit dialog, String host, String user, String password) throws Exception {
        Gui.<JTextField>field(dialog, "hostNameText").setText(host);
        Gui.<JTextField>field(dialog, "userNameText").setText(user);
        Gui.<JPasswordField>field(dialog, "passwordText").setText(password);
    }

    @Test
    void testConnectionTellsSuccessLoginFailureServerDownAndMissingFields() throws Exception {
        AddEdit dialog = add();
        String test = text("UCT.ADDEDIT.TESTCONNECTION.TEXT");
        fill(dialog, "", "", "");
        click(dialog, test);
        assertTrue(answer("OK").startsWith(text("UCT.ADDEDIT.DIALOG.MANDATORY.TEXT")));
        fill(dialog, "localhost", "axl", "axl123");
        click(dialog, test);
        assertEquals(text("UCT.ADDEDIT.DIALOG.SUCCESS.TEXT"), answer("OK"));
        fill(dialog, "localhost", "axl", "wrong");
        click(dialog, test);
        assertEquals(text("UCT.ADDEDIT.DIALOG.LOGINFAIL.TEXT"), answer("OK"));
        fill(dialog, "127.0.0.2", "axl", "axl123");
        click(dialog, test);
        assertEquals(text("UCT.ADDEDIT.DIALOG.SERVERDOWN.TEXT"), answer("OK"));
        // A second stand-in whose certificate the program does not trust.
        HttpsServer untrusted = AxlServer.start("-host=127.0.0.3", "-keystore=target/untrusted.p12");
        // AxlServer makes target/untrusted.p12 with a fresh key pair when the file is missing. The
        // finally block stops this second server even when the assertion fails.
        try {
            fill(dialog, "127.0.0.3", "axl", "axl123");
            click(dialog, test);
            assertEquals(text("UCT.AXL.JREPROBLEM.DIALOG.TEXT"), answer("OK"));
        } finally {
            untrusted.stop(0);
        }
    }

    @Test
    void okSavesTheClusterAsksAfterAFailedTestRefusesDuplicatesAndEditShowsThePassword() throws Exception {
        AddEdit dialog = add();
        fill(dialog, "localhost", "axl", "axl123");
        // A key pressed on OK first must not make the click save twice and report a duplicate.
        JButton ok = Gui.field(dialog, "addeditOK");
        Gui.later(() -> ok.dispatchEvent(new KeyEvent(ok, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a')));
        click(dialog, OK);
        Gui.waitFor(() -> dialog.isShowing() ? null : true);
        // The empty invokeAndWait lets the events already queued run first. A second save caused
        // by the key press would therefore have opened its pane before openPane is checked.
        SwingUtilities.invokeAndWait(() -> { });
        assertNull(Gui.openPane());
        // The server reports 8.6.2.10000-1 by default, yet 8.6.2 is what gets stored. The password
        // is kept encrypted, and decryptAXL turns it back into axl123.
        assertEquals("8.6.2", value("SELECT VERSION FROM CLUSTER WHERE HOSTNAME = ?", "localhost"));
        assertEquals(text("UCT.AXL.SUCCESS.TEXT"), value("SELECT CONNECTIONSTATUS FROM CLUSTER WHERE HOSTNAME = ?", "localhost"));
        String stored = value("SELECT PASSWORD FROM CLUSTER WHERE HOSTNAME = ?", "localhost");
        assertEquals("axl123", new PasswordEncryption().decryptAXL(stored));

        // For an unreachable host, OK asks a question before saving. OPTIONSEDIT returns to the
        // dialog with nothing stored, and a second OK answered with OPTIONSADD saves the cluster
        // anyway with the failed status.
        AddEdit down = add();
        fill(down, "127.0.0.2", "axl", "axl123");
        click(down, OK);
        assertEquals(text("UCT.ADDEDIT.DIALOG.SERVERDOWN.TEXT"), answer(text("UCT.ADDEDIT.DIALOG.OPTIONSEDIT.TEXT")));
        assertTrue(down.isShowing());
        assertNull(value("SELECT HOSTNAME FROM CLUSTER WHERE HOSTNAME = ?", "127.0.0.2"));
        click(down, OK);
        answer(text("UCT.ADDEDIT.DIALOG.OPTIONSADD.TEXT"));
        Gui.waitFor(() -> down.isShowing() ? null : true);
        assertEquals(text("UCT.AXL.FAILED.TEXT"), value("SELECT CONNECTIONSTATUS FROM CLUSTER WHERE HOSTNAME = ?", "127.0.0.2"));

        AddEdit again = add();
        fill(again, "localhost", "axl", "axl123");
        click(again, OK);
        assertEquals(text("UCT.ADDEDIT.DIALOG.DUPLICATE.TEXT"), answer("OK"));
        click(again, text("UCT.ADDEDIT.CANCEL.TEXT"));
        Gui.waitFor(() -> again.isShowing() ? null : true);

        // The four-argument constructor edits the stored row, and its password field shows the
        // decrypted value.
        Gui.later(() -> new AddEdit(null, true, db.searchCluster("localhost"), true));
        AddEdit edit = Gui.window(AddEdit.class);
        assertEquals("axl123", new String(Gui.<JPasswordField>field(edit, "passwordText").getPassword()));
        Gui.<JTextField>field(edit, "ucmDescriptionText").setText("Edited");
        click(edit, OK);
        Gui.waitFor(() -> edit.isShowing() ? null : true);
        assertEquals("Edited", value("SELECT DESCRIPTION FROM CLUSTER WHERE HOSTNAME = ?", "localhost"));
    }

    /**
     * Stores both clusters directly, with their passwords encrypted the way the dialog stores
     * them.
     */
    private void saveClusters() {
        PasswordEncryption encryption = new PasswordEncryption();
        db.saveCluster(new ClusterData("localhost", "axl", encryption.encryptAXL("axl123"), "Lab", "8.6.2", text("UCT.AXL.SUCCESS.TEXT")));
        db.saveCluster(new ClusterData("127.0.0.2", "axl", encryption.encryptAXL("axl123"), "Down", null, text("UCT.AXL.FAILED.TEXT")));
    }

    @Test
    void runReportCountsTheStandInDataAndAsksToRetryOrGenerateForNodesNotReached() throws Exception {
        saveClusters();
        Gui.later(() -> new RunReport(null, new ArrayList<String>(Arrays.asList("localhost", "127.0.0.2")), true));
        RunReport run = Gui.window(RunReport.class);
        String retry = text("UCT.RUNREPORT.DIALOG.OPTION.RETRY.TEXT");
        assertTrue(answer(retry).contains("127.0.0.2"));
        assertTrue(answer(text("UCT.RUNREPORT.DIALOG.OPTION.GENERATEREPORT.TEXT")).contains("127.0.0.2"));
        // The tables are read after the window closes. The seven license counts add to 11, which
        // matches 7 users plus 4 devices with no user, and UNUSED is 120 - 35 = 85.
        Gui.waitFor(() -> run.isShowing() ? null : true);

        // What stubs/axl-data.sql gives: 7 users, 9 of their devices, 4 devices with no user, 120 DLUs with 35 used.
        assertEquals("3 2 3 1 1 0 1 85", value("SELECT ESSENTIAL, BASIC, ENHANCED, ENHANCEDPLUS, STANDARD, PROFESSIONAL, TELEPRESENCE, UNUSED"
                + " FROM LICENSECOUNT WHERE HOSTNAME = ?", "localhost"));
        assertEquals("8", value("SELECT COUNT(*) FROM TEMPUSAGE WHERE HOSTNAME = ?", "localhost"));
        assertEquals("0", value("SELECT COUNT(*) FROM TEMPUSAGE WHERE HOSTNAME = ?", "127.0.0.2"));
        Gui.waitFor(() -> new File(UserCountUtility.home_dir, "dist").list().length == 0 ? true : null);
    }

    /**
     * Cancel is clicked while the retry pane is still open, and Retry is chosen only afterwards.
     */
    @Test
    void cancelStopsTheRun() throws Exception {
        saveClusters();
        Gui.later(() -> new RunReport(null, new ArrayList<String>(Arrays.asList("127.0.0.2")), true));
        RunReport run = Gui.window(RunReport.class);
        Gui.waitFor(Gui::openPane);
        click(run, text("UCT.RUNREPORTUI.CANCELBUTTON.TEXT"));
        Gui.waitFor(() -> run.isShowing() ? null : true);
        answer(text("UCT.RUNREPORT.DIALOG.OPTION.RETRY.TEXT"));
        // Without the cancel, the retry would query 127.0.0.2 again and ask once more.
        Thread.sleep(1500);
        assertNull(Gui.openPane());
        assertEquals("0", value("SELECT COUNT(*) FROM LICENSECOUNT"));
    }
}
