/*
 * Covers start-up. UserCountUtility.main runs on its own thread while the test fills in the
 * password windows. JavaSplash sets a new password; JavaSplashSecond asks for the stored one and
 * can start over, and a new Boot shows it again once a password is stored. Unlike the other UI
 * tests, setup does not call Gui.stub. The last test opens About from the main window's menu.
 */
package com.cisco.uct.ui;

import static com.cisco.uct.Gui.answer;
import static com.cisco.uct.Gui.click;
import static com.cisco.uct.Gui.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.uct.Gui;
import com.cisco.uct.db.UctDatabaseManager;
import com.cisco.uct.utils.Password;
import com.cisco.uct.utils.PasswordEncryption;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StartTest {
    private static final String SUBMIT = text("UCT.SPLASHSCREEN.SUBMITBUTTON.TEXT");
    private UctDatabaseManager db;

    @BeforeEach
    void emptyDatabase() throws Exception {
        Gui.home();
        db = UctDatabaseManager.getDBinstance();
        db.deleteDatabase();
    }

    @AfterEach
    void closeWindows() throws Exception {
        Gui.closeAll();
    }

    /**
     * The first two password fields in component order are the new password and its repeat.
     */
    private static void type(JavaSplash splash, String first, String second) {
        List<JPasswordField> fields = Gui.all(splash, JPasswordField.class);
        fields.get(0).setText(first);
        fields.get(1).setText(second);
    }

    /**
     * main runs on another thread so the test thread stays free to drive its windows. The tests
     * join it with a 30-second limit.
     */
    private static Thread startProgram() {
        Thread program = new Thread(() -> UserCountUtility.main(new String[0]));
        program.start();
        return program;
    }

    /**
     * Empty fields, a matching but rejected abcdefgh, and two entries differing in one character
     * each give their own message and store nothing. Only the matching valid pair is stored, equal
     * to a fresh encryptUCTPassword of the same text.
     */
    @Test
    void firstStartChecksTheNewPasswordThenStoresItAndShowsWelcomeAndTheMainWindow() throws Exception {
        Thread program = startProgram();
        JavaSplash splash = Gui.window(JavaSplash.class);
        click(splash, SUBMIT);
        assertEquals(text("UCT.SPLASHSCREEN.DIALOG.NULLPASSWORDENTER.TEXT"), answer("OK"));
        type(splash, "abcdefgh", "abcdefgh");
        click(splash, SUBMIT);
        assertTrue(answer("OK").contains(text("UCT.SPLASHSCREEN.DIALOG.PASSWORDNOTMATCH.TEXT3")));
        type(splash, "Abcdef1!", "Abcdef1?");
        click(splash, SUBMIT);
        assertEquals(text("UCT.SPLASHSCREEN.DIALOG.PASSWORDNOTMATCH.TEXT"), answer("OK"));
        assertNull(db.getPassword());

        type(splash, "Abcdef1!", "Abcdef1!");
        click(splash, SUBMIT);
        Welcome welcome = Gui.window(Welcome.class);
        assertEquals(new PasswordEncryption().encryptUCTPassword("Abcdef1!"), db.getPassword());
        click(welcome, text("UCT.WELCOME.CLOSEBUTTON.TEXT"));
        program.join(30000);
        Gui.waitFor(() -> UserCountUtility.frame.isShowing() ? true : null);
    }

    /**
     * A stored password and a cluster row are set up first. After the right password opens the
     * main window, a new Boot shows the same prompt, and Start over clears both and brings back
     * JavaSplash.
     */
    @Test
    void laterStartAsksForTheStoredPasswordAndStartOverEmptiesTheDatabase() throws Exception {
        db.addPassword(new Password("Abcdef1!"));
        Gui.sql("INSERT INTO CLUSTER (HOSTNAME, CHECKBOXSTATUS) VALUES (?, ?)", "cm1", "F");
        Thread program = startProgram();
        JavaSplashSecond prompt = Gui.window(JavaSplashSecond.class);
        click(prompt, SUBMIT);
        assertEquals(text("UCT.SPLASHSCREEN.DIALOG.NULLPASSWORDENTER.TEXT"), answer("OK"));
        JPasswordField field = Gui.all(prompt, JPasswordField.class).get(0);
        field.setText("Abcdef1?");
        click(prompt, SUBMIT);
        assertEquals(text("UCT.SPLASHSCREEN.DIALOG.PASSWORDENTER.CORRECT.TEXT"), answer("OK"));
        field.setText("Abcdef1!");
        click(prompt, SUBMIT);
        program.join(30000);
        Gui.waitFor(() -> UserCountUtility.frame.isShowing() ? true : null);
        Gui.closeAll();

        new Thread(Boot::new).start();
        click(Gui.window(JavaSplashSecond.class), text("UCT.SPLASHSCREEN.STARTOVERBUTTON.TEXT"));
        Gui.window(JavaSplash.class);
        assertNull(db.getPassword());
        assertEquals("0", Gui.value("SELECT COUNT(*) FROM CLUSTER"));
    }

    @Test
    void helpAboutShowsTheImageWithItsTwoLabels() throws Exception {
        JFrame frame = Gui.mainWindow();
        // Menu 1, item 0 opens About. Its first content component is the 490 by 345 image panel
        // holding two labels.
        Gui.later(() -> frame.getJMenuBar().getMenu(1).getItem(0).doClick());
        About about = Gui.window(About.class);
        JPanel image = (JPanel) about.getContentPane().getComponent(0);
        assertEquals(new Dimension(490, 345), image.getPreferredSize());
        List<JLabel> labels = Gui.all(image, JLabel.class);
        assertEquals(2, labels.size());
        assertEquals(text("UCT.HELP.ABOUT.TEXT"), labels.get(0).getText());
        assertEquals(text("UCT.HELP.ABOUT.VERSION"), labels.get(1).getText());
    }
}
