/*
 * Checks the main UserCountUtility window through its static tables, labels and flags: the cluster
 * buttons, the usage table with its total row and sorting, the license planning worksheet, the
 * compliance check, and save and print. Most tests write CLUSTER and LICENSECOUNT rows with
 * Gui.sql before Gui.mainWindow opens the window, so those rows are what it loads. The cluster
 * test instead goes through the AXL server on localhost with AxlTest.fill. Changes are made on the
 * event thread through Gui.later, and their results are awaited with Gui.waitFor.
 */
package com.cisco.uct.ui;

import static com.cisco.uct.Gui.answer;
import static com.cisco.uct.Gui.click;
import static com.cisco.uct.Gui.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.uct.Gui;
import com.cisco.uct.db.UctDatabaseManager;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.text.MessageFormat;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MainWindowTest {
    private static final String OK = text("UCT.ADDEDIT.OK.TEXT");

    @BeforeEach
    void emptyDatabase() throws Exception {
        Gui.home();
        Gui.stub();
        UctDatabaseManager.getDBinstance().deleteDatabase();
    }

    @AfterEach
    void closeWindows() throws Exception {
        Gui.closeAll();
    }

    /** The license counts of one reported cluster, with 85 unused DLUs. */
    private static void reported(String hostname, int... counts) throws Exception {
        // CHECKBOXSTATUS T marks the cluster as checked, and the description becomes "Lab " plus
        // the hostname, as the saved CSV shows. counts needs at least eight values, ESSENTIAL
        // through UNUSED in column order.
        Gui.sql("INSERT INTO CLUSTER (HOSTNAME, DESCRIPTION, CONNECTIONSTATUS, CHECKBOXSTATUS) VALUES (?, ?, ?, ?)", hostname, "Lab " + hostname,
                text("UCT.AXL.SUCCESS.TEXT"), "T");
        Gui.sql("INSERT INTO LICENSECOUNT (HOSTNAME, ESSENTIAL, BASIC, ENHANCED, ENHANCEDPLUS, STANDARD, PROFESSIONAL, TELEPRESENCE, UNUSED)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", hostname, counts[0], counts[1], counts[2], counts[3], counts[4], counts[5], counts[6], counts[7]);
    }

    /**
     * String.valueOf lets Integer cells and text cells be compared alike; a null cell becomes
     * "null".
     */
    private static Object cell(JTable table, int row, int column) {
        return String.valueOf(table.getValueAt(row, column));
    }

    /**
     * Edits column 3 of the planning table, the adjustment, by opening its cell editor and setting
     * the JSpinner it holds. It runs later on the event thread, so callers must wait for the
     * recomputed values.
     */
    private static void adjust(int row, int adjustment) {
        JTable plan = UserCountUtility.Licenseplanningtable;
        Gui.later(() -> {
            plan.editCellAt(row, 3);
            ((JSpinner) plan.getEditorComponent()).setValue(adjustment);
        });
    }

    @Test
    void clusterButtonsAddEditAndDeleteAndTheCheckBoxesChooseWhatTheReportQueries() throws Exception {
        JFrame frame = Gui.mainWindow();
        JTable clusters = Gui.field(UserCountUtility.class, "clusterTable");
        click(frame, text("UCT.MAIN.ADD.TEXT"));
        AddEdit add = Gui.window(AddEdit.class);
        AxlTest.fill(add, "localhost", "axl", "axl123");
        click(add, OK);
        Gui.waitFor(() -> clusters.getRowCount() == 1 ? true : null);
        click(frame, text("UCT.MAIN.ADD.TEXT"));
        AddEdit down = Gui.window(AddEdit.class);
        AxlTest.fill(down, "127.0.0.2", "axl", "axl123");
        click(down, OK);
        answer(text("UCT.ADDEDIT.DIALOG.OPTIONSADD.TEXT"));
        Gui.waitFor(() -> clusters.getRowCount() == 2 ? true : null);
        assertEquals("127.0.0.2 false localhost true", cell(clusters, 0, 0) + " " + cell(clusters, 0, 4) + " " + cell(clusters, 1, 0) + " " + cell(clusters, 1, 4));
        // A hostname that holds the other: edit and delete must touch 127.0.0.2 alone.
        Gui.sql("INSERT INTO CLUSTER (HOSTNAME, DESCRIPTION, CHECKBOXSTATUS) VALUES (?, ?, ?)", "127.0.0.20", "Other node", "F");

        // The added cluster is the selected row.
        click(frame, text("UCT.MAIN.EDIT.TEXT"));
        AddEdit edit = Gui.window(AddEdit.class);
        Gui.<JTextField>field(edit, "ucmDescriptionText").setText("Down node");
        click(edit, OK);
        answer(text("UCT.ADDEDIT.DIALOG.OPTIONSADD.TEXT"));
        Gui.waitFor(() -> "Down node".equals(clusters.getValueAt(0, 1)) ? true : null);

        // Only the checked localhost is queried: 127.0.0.2 would bring the retry question.
        click(frame, text("UCT.MAIN.RUNREPORT.TEXT"));
        JTable usage = Gui.field(UserCountUtility.class, "licenseusagetable");
        Gui.waitFor(() -> usage.getRowCount() == 5 && "localhost".equals(usage.getValueAt(0, 0)) ? true : null);
        assertEquals("", usage.getValueAt(1, 0));
        assertEquals("Other node", clusters.getValueAt(1, 1));

        Gui.later(() -> clusters.setRowSelectionInterval(0, 0));
        click(frame, text("UCT.MAIN.DELETE.TEXT"));
        Gui.waitFor(() -> clusters.getRowCount() == 2 ? true : null);
        assertEquals("127.0.0.20 localhost", clusters.getValueAt(0, 0) + " " + clusters.getValueAt(1, 0));
    }

    @Test
    void usageShowsTheCountsAndTotalsAndSortingKeepsThePaddingRowsLast() throws Exception {
        reported("cm1", 5, 4, 3, 1, 2, 0, 1, 50);
        reported("cm2", 4, 3, 2, 0, 1, 1, 0, 30);
        // A node that could not be queried shows "-" in every count column.
        reported("cm3", 0, 0, 0, 0, 0, 0, 0, 0);
        Gui.sql("UPDATE CLUSTER SET CONNECTIONSTATUS = ? WHERE HOSTNAME = ?", text("UCT.AXL.FAILED.TEXT"), "cm3");
        Gui.mainWindow();
        JTable usage = Gui.field(UserCountUtility.class, "licenseusagetable");
        assertEquals(5, usage.getRowCount());
        // The total row holds the label, an empty second column, then the column sums: Essential 5
        // + 4 + 0 = 9, Basic 4 + 3 = 7, Enhanced 3 + 2 = 5, then 1, 3, 1, 1, and UNUSED 50 + 30 =
        // 80.
        StringBuilder total = new StringBuilder();
        for (int column = 0; column < 10; column++) {
            total.append(cell(UserCountUtility.totalcounttable, 0, column)).append(' ');
        }
        assertEquals(text("UCT.LICENSEREPORTTOTAL.TEXT") + "  9 7 5 1 3 1 1 80 ", total.toString());

        // Sorting on column 2, Essential, ascending gives cm2 (4), cm1 (5), then cm3 with its
        // dash. Descending puts cm3 first. In both orders the padding row stays at the bottom.
        Gui.later(() -> usage.getRowSorter().toggleSortOrder(2));
        Gui.waitFor(() -> "cm2".equals(usage.getValueAt(0, 0)) ? true : null);
        assertEquals("cm1 cm3", usage.getValueAt(1, 0) + " " + usage.getValueAt(2, 0));
        assertEquals("", usage.getValueAt(4, 0));
        Gui.later(() -> usage.getRowSorter().toggleSortOrder(2));
        Gui.waitFor(() -> "cm3".equals(usage.getValueAt(0, 0)) ? true : null);
        assertEquals("cm1 cm2", usage.getValueAt(1, 0) + " " + usage.getValueAt(2, 0));
        assertEquals("", usage.getValueAt(4, 0));
    }

    @Test
    void usageShowsTheCountsOfANodeNoLongerInTheList() throws Exception {
        String counts = "INSERT INTO LICENSECOUNT (HOSTNAME, ESSENTIAL, BASIC, ENHANCED, ENHANCEDPLUS, STANDARD, PROFESSIONAL, TELEPRESENCE, UNUSED)"
                + " VALUES (?, 2, 0, 0, 0, 0, 0, 0, 10)";
        Gui.sql(counts, "gone1");
        reported("cm3", 0, 0, 0, 0, 0, 0, 0, 0);
        Gui.sql("UPDATE CLUSTER SET CONNECTIONSTATUS = ? WHERE HOSTNAME = ?", text("UCT.AXL.FAILED.TEXT"), "cm3");
        Gui.sql(counts, "gone2");
        // gone1 and gone2 have LICENSECOUNT rows but no CLUSTER row, yet they still show their
        // count of 2. cm3 is listed but failed, so it shows a dash. Rows follow the order the
        // LICENSECOUNT rows were inserted, not hostname order.
        Gui.mainWindow();
        JTable usage = Gui.field(UserCountUtility.class, "licenseusagetable");
        assertEquals("gone1 2 cm3 - gone2 2", usage.getValueAt(0, 0) + " " + usage.getValueAt(0, 2) + " " + usage.getValueAt(1, 0) + " "
                + usage.getValueAt(1, 2) + " " + usage.getValueAt(2, 0) + " " + usage.getValueAt(2, 2));
    }

    @Test
    void worksheetRecomputesThePlanAndAdjustsItsOwnRowAndWarnsWhenDlusRunOut() throws Exception {
        reported("cm1", 3, 2, 3, 1, 1, 0, 1, 85);
        Gui.mainWindow();
        JTable plan = UserCountUtility.Licenseplanningtable;
        JSpinner keep = Gui.field(UserCountUtility.class, "displayModeSpinner");
        JComboBox<?> mode = Gui.field(UserCountUtility.class, "displayModeCombo");
        // Keep at most 5 lower-tier licenses: 3 Essential, 2 Basic; Enhanced and Enhanced Plus move up to CUWL Standard.
        Gui.later(() -> {
            keep.setValue(5);
            mode.setSelectedIndex(1);
        });
        Gui.waitFor(() -> "5".equals(cell(plan, 1, 2)) ? true : null);
        assertEquals("0 0 2 3", cell(plan, 2, 2) + " " + cell(plan, 3, 2) + " " + cell(plan, 4, 2) + " " + cell(plan, 5, 2));
        // Changing the mode recomputes the plan: index 1 applied the keep limit of 5, and index 0
        // returns row 1 to 1.
        Gui.later(() -> mode.setSelectedIndex(0));
        Gui.waitFor(() -> "1".equals(cell(plan, 1, 2)) ? true : null);

        adjust(4, 5);
        // Row 4 is UCM_Basic with 2 licenses at 4 DLUs each, as the CSV row in the compliance test
        // shows. Adding 5 makes 7 in all and costs 5 x 4 = 20 DLUs, which leaves 85 - 20 = 65. Row
        // 0's DLUs stay at 0.
        Gui.waitFor(() -> "7".equals(cell(plan, 4, 4)) ? true : null);
        assertEquals("20", cell(plan, 4, 6));
        assertEquals("20", cell(UserCountUtility.licenseplanningtotaltable, 0, 0));
        assertEquals("65", UserCountUtility.unuseddluremainingLabel.getText());
        assertEquals("0", cell(plan, 0, 6));

        adjust(4, -10);
        // An adjustment of -10 would take Basic below zero, so the spinner error appears and the
        // adjustment stops at -2. That gives a total of 0, DLUs of -2 x 4 = -8, and a remainder of
        // 85 + 8 = 93, so the warning stays hidden.
        assertEquals(text("UCT.LICENSEREPORT.DIALOG.SPINNER.ERROR.TEXT"), answer("OK"));
        Gui.waitFor(() -> "93".equals(UserCountUtility.unuseddluremainingLabel.getText()) ? true : null);
        assertEquals("-2 0 -8", cell(plan, 4, 3) + " " + cell(plan, 4, 4) + " " + cell(plan, 4, 6));
        assertFalse(UserCountUtility.warningLabel.isVisible());

        adjust(0, 10);
        // An adjustment of 10 on row 0 costs 170 DLUs, since 93 - 170 = -77. With a negative
        // remainder the label turns red and the warning shows.
        Gui.waitFor(() -> "-77".equals(UserCountUtility.unuseddluremainingLabel.getText()) ? true : null);
        assertEquals(Color.RED, UserCountUtility.unuseddluremainingLabel.getForeground());
        assertTrue(UserCountUtility.warningLabel.isVisible());
    }

    @Test
    void complianceCheckPassesOrListsViolationsAndSaveAndPrintFollowIt() throws Exception {
        reported("cm1", 3, 2, 3, 1, 1, 0, 1, 85);
        JFrame frame = Gui.mainWindow();
        String check = text("UCT.MAIN.COMPLIANCE.TEXT");
        click(frame, check);
        assertEquals(text("UCT.RUNCOMPLIANCE.DIALOG.SUCCESS.TEXT"), answer("OK"));

        // An adjustment of -2 brings Basic to 0, so the check now reports 2 UCM_Basic required
        // with 0 available. trim drops the spacing around the formatted message.
        adjust(4, -2);
        Gui.waitFor(() -> "0".equals(cell(UserCountUtility.Licenseplanningtable, 4, 4)) ? true : null);
        click(frame, check);
        String basicShort = MessageFormat.format(text("UCT.RUNCOMPLIANCE.DIALOG.REQUIRED"), 2, "UCM_Basic", 0);
        assertTrue(answer("OK").contains(basicShort.trim()));

        File sheet = new File(UserCountUtility.home_dir, "sheet.csv");
        click(frame, text("UCT.MAIN.SAVE.TEXT"));
        // Save runs the check first and asks whether to continue, naming the same violation. The
        // file chooser is then found as the JDialog that contains one.
        assertTrue(answer(text("UCT.RUNCOMPLIANCE.DIALOG.OPTIONS.CONTINUE.TEXT")).contains(basicShort.trim()));
        JDialog save = (JDialog) Gui.window(window -> window instanceof JDialog && !Gui.all((JDialog) window, JFileChooser.class).isEmpty());
        JFileChooser chooser = Gui.all(save, JFileChooser.class).get(0);
        Gui.later(() -> {
            chooser.setSelectedFile(sheet);
            chooser.approveSelection();
        });
        Gui.waitFor(() -> UserCountUtility.save_report ? true : null);
        String csv = new String(Files.readAllBytes(sheet.toPath()));
        // Every CSV value is quoted. The usage row is host, description, seven counts and unused.
        // The UCM_Basic plan row carries the -2 adjustment, the total of 0, 4 DLUs each and -8
        // DLUs.
        assertTrue(csv.contains("\"cm1\",\"Lab cm1\",\"3\",\"2\",\"3\",\"1\",\"1\",\"0\",\"1\",\"85\""), csv);
        assertTrue(csv.contains("\"UCM_Basic\",\"2\",\"2\",\"-2\",\"0\",\"4\",\"-8\""), csv);

        // With the adjustment back at 0 the check passes, so no question is answered before the
        // JDK's ServiceDialog. That dialog is found by its simple class name and clicked by its
        // own Print label.
        adjust(4, 0);
        click(frame, text("UCT.MAIN.PRINT.TEXT"));
        click(Gui.window(window -> window.getClass().getSimpleName().equals("ServiceDialog")), "Print");
        Gui.waitFor(() -> UserCountUtility.print_report ? true : null);
    }
}
