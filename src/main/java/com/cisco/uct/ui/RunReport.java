/*
 * Shows an undecorated, modal progress dialog while a background thread gathers license data for a
 * list of clusters and then builds the report from it. The constructor opens a database
 * connection, lays out the dialog and starts the worker in process, then shows the dialog; because
 * it is modal, setVisible blocks the caller until the worker or the cancel button disposes it. The
 * worker deletes old response files and empties the tempusage and LICENSECOUNT tables, then
 * queries each cluster through AXLquery and offers a retry prompt for the clusters that failed.
 * After that it runs ParseAxlLicenseResponse and LicenseCount on every cluster first passed in.
 * Apart from label and progress updates posted with SwingUtilities.invokeLater, the volatile
 * cancelled flag is what the event thread shares with the worker, which reads it between cluster
 * queries and before the report phase.
 */
package com.cisco.uct.ui;

import com.cisco.uct.core.AxlSqlToolkit;
import com.cisco.uct.core.LicenseCount;
import com.cisco.uct.core.ParseAxlLicenseResponse;
import com.cisco.uct.db.UctDatabaseManager;
import com.cisco.uct.utils.ClusterData;
import com.cisco.uct.utils.Localization;
import com.cisco.uct.utils.PasswordEncryption;
import com.cisco.uct.utils.UctLog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

/**
 *
 * This dialog runs the report in a background thread and displays the progress bar
 */
public class RunReport extends Dialog {
    /**
     * Supplies every user-visible text and every key-stroke name used below through its bundle,
     * including the PASS marker.
     */
    private Localization localemsg = new Localization();
    /**
     * AXLquery treats a licensing request as succeeded only when toolkit.geterrorMessage()
     * contains this text.
     */
    private String PASS = localemsg.bundle
                                   .getString("UCT.AXL.PASS.TEXT");
    /**
     * Only cancelButtonActionPerformed sets this, on the event thread; volatile makes the write
     * visible to the worker thread, which otherwise could keep reading a stale false.
     */
    volatile boolean cancelled = false;
    /**
     * Opened once in the constructor and used only by deleteTempData, which closes it.
     */
    private Connection dbConnection = null;
    private JButton cancelButton;
    private JLabel reportLabel;
    private JPanel reportPanel;
    private JProgressBar reportProgress;
    /**
     * Labelled with the cancel text and delegating to the same handler as a click, so the keys
     * bound in cancelButtonKeyPressed cancel exactly as the mouse does.
     */
    private Action enterrun = new AbstractAction(localemsg.bundle
                                                         .getString("UCT.RUNREPORTUI.CANCELBUTTON.TEXT")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                cancelButtonActionPerformed(e);
            }
        };

    /**
     * The cluster list is handed to process without a copy, so a retry round in the worker
     * replaces the caller's list contents with the failed clusters.
     */
    public RunReport(Frame parent, ArrayList cluster, boolean modal) {
        super(parent, modal);
        cancelled = false;
        this.dbConnection = new UctDatabaseManager().connectApacheDB();
        initComponents();
        // process only starts the worker and returns at once, so the components must already exist
        // from initComponents because the worker may post updates to them straight away.
        process(cluster);
        // Paints the percentage text inside the bar, which the worker sets with values from 1 to
        // 100.
        reportProgress.setStringPainted(true);
        pack();
        setLocationRelativeTo(null);
        // For a modal dialog this call blocks until dispose runs, either from the worker's last
        // step or from the cancel handler.
        setVisible(true);
    }

    @SuppressWarnings("unchecked")

    // GEN-BEGIN:initComponents
    private void initComponents() {
        // Builds the panel with a label, a progress bar and a cancel button, wires the cancel
        // click and key handlers, and places the panel in the dialog.
        reportPanel = new JPanel();
        reportLabel = new JLabel();
        cancelButton = new JButton();
        reportProgress = new JProgressBar();
        setResizable(false);
        // With no title bar there is no close control on the window itself, so the cancel button
        // is the normal way for the user to stop the run.
        setUndecorated(true);
        addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent evt) {
                    closeDialog(evt);
                }
            });
        reportPanel.setBorder(BorderFactory.createEtchedBorder());
        reportLabel.setText(localemsg.bundle.getString(
                "UCT.RUNREPORTUI.TEXT"));
        cancelButton.setText(localemsg.bundle.getString("UCT.RUNREPORTUI.CANCELBUTTON.TEXT"));
        cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    cancelButtonActionPerformed(evt);
                }
            });
        cancelButton.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent evt) {
                    cancelButtonKeyPressed(evt);
                }
            });
        // Horizontally, the cancel button sits 184 pixels in, the 230-pixel progress bar 108
        // pixels in, and the 298-pixel label is pushed to the right by a gap of at least 139
        // pixels.
        GroupLayout reportPanelLayout = new GroupLayout(reportPanel);
        reportPanel.setLayout(reportPanelLayout);
        reportPanelLayout.setHorizontalGroup(reportPanelLayout.createParallelGroup(
                GroupLayout.Alignment.LEADING).addGroup(reportPanelLayout.createSequentialGroup()
                                                                         .addGroup(reportPanelLayout.createParallelGroup(
                        GroupLayout.Alignment.LEADING)
                                                                                                    .addGroup(
                        reportPanelLayout.createSequentialGroup()
                                         .addGap(184, 184, 184)
                                         .addComponent(cancelButton))
                                                                                                    .addGroup(
                        reportPanelLayout.createSequentialGroup()
                                         .addGap(108, 108, 108)
                                         .addComponent(reportProgress,
                        GroupLayout.PREFERRED_SIZE, 230,
                        GroupLayout.PREFERRED_SIZE))).addContainerGap(109, Short.MAX_VALUE))
                                                                                .addGroup(GroupLayout.Alignment
                                                                                                 .TRAILING,
                                                                                          reportPanelLayout.createSequentialGroup()
                                                                                                           .addContainerGap(139,
                                                                                                                            Short.MAX_VALUE)
                                                                                                           .addComponent(reportLabel,
                                                                                                                         GroupLayout.PREFERRED_SIZE,
                                                                                                                         298,
                                                                                                                         GroupLayout.PREFERRED_SIZE)
                                                                                                           .addContainerGap()));
        // Vertically the order is a 13-pixel gap, the label, an unrelated-component gap, the
        // 21-pixel-high bar, a 20-pixel gap and then the button.
        reportPanelLayout.setVerticalGroup(reportPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                            .addGroup(reportPanelLayout.createSequentialGroup()
                                                                                       .addGap(13, 13, 13)
                                                                                       .addComponent(reportLabel)
                                                                                       .addPreferredGap(LayoutStyle
                                                                                                        .ComponentPlacement
                                                                                                        .UNRELATED)
                                                                                       .addComponent(reportProgress,
                                                                                                     GroupLayout.PREFERRED_SIZE,
                                                                                                     21,
                                                                                                     GroupLayout.PREFERRED_SIZE)
                                                                                       .addGap(20, 20, 20)
                                                                                       .addComponent(cancelButton)
                                                                                       .addContainerGap(22,
                                                                                                        Short.MAX_VALUE)));
        add(reportPanel, BorderLayout.CENTER);
        pack();
    }

    // GEN-END:initComponents

    /**
     * Closes the dialog
     * @param evt the window closing event
     */
    private void closeDialog(WindowEvent evt) { // GEN-FIRST:event_closeDialog
        // Unlike the cancel handler this leaves cancelled false, so the worker carries on with its
        // queries and report after the dialog goes away.
        setVisible(false);
        dispose();
    } // GEN-LAST:event_closeDialog

    /**
     * The worker only reads the flag between clusters, so a query already in progress runs to its
     * end before the loop stops; once the report phase has begun, cancelling no longer stops it.
     */
    private void cancelButtonActionPerformed(ActionEvent evt) {
        UctLog.info("Canceling the Run Report");
        cancelled = true;
        setVisible(false);
        dispose();
    }

    /**
     * Binds the Enter and Space key strokes named in the resource bundle to enterrun, using the
     * key event itself as the action-map key. Every key press sets this up again; a click still
     * runs only the button's own listener.
     */
    private void cancelButtonKeyPressed(KeyEvent evt) {
        cancelButton.getInputMap()
                    .put(KeyStroke.getKeyStroke(localemsg.bundle.getString(
                "UCT.ACTION.ENTER.EVENT")), evt);
        cancelButton.getInputMap()
                    .put(KeyStroke.getKeyStroke(localemsg.bundle.getString(
                "UCT.ACTION.SPACE.EVENT")), evt);
        cancelButton.getActionMap().put(evt, enterrun);
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // invokeLater only queues run(); the anonymous class's fields create and show the dialog
        // while the Runnable itself is being built.
        EventQueue.invokeLater(new Runnable() {

                // The dialog is built when this Runnable is created, on the calling thread, and
                // the modal constructor blocks there until the dialog closes. With an empty list
                // the background run only clears files and tables before it disposes the dialog;
                // run() then ends the program.
                Frame frm = new Frame();
                RunReport dialog = new RunReport(frm, new ArrayList<>(), true);

                public void run() {
                    // System.exit(0) stops the whole JVM, including the report thread if it has
                    // not yet returned from its final dispose.
                    frm.dispose();
                    dialog.dispose();
                    System.exit(0);
                }
            });
    }

    /**
     * Deleting the previous response files which was generated while last UCT run
     */
    private void deleteFiles() {
        UctLog.info("Deleting the response files");
        // File.list returns null when the directory does not exist or cannot be read, which the
        // next check reports as no temporary files.
        String[] entries = new File(UserCountUtility.home_dir + "//dist/").list();
        if (entries == null) {
            UctLog.info("No temporary files");
        } else {

            for (int i = 0; i < entries.length; i++) {
                String fileName = entries[i];
                if (fileName.indexOf("sample") > -1) {
                    String loc = UserCountUtility.home_dir + "//dist/" +
                                 fileName;
                    File file = new File(loc);
                    // The boolean result of delete is ignored, so a file that cannot be removed
                    // stays in place without any log entry.
                    file.delete();
                }
            }
            UctLog.info("Response files deleted");
        }
    }

    /**
     * Deleting data from the tempusage and licensecount tables before re-populating
     */
    private void deleteTempData() {
        // Runs first in the worker, before any cluster is queried; both deletes share one
        // Statement, so if the tempusage delete throws, the LICENSECOUNT delete is skipped.
        try (Connection connection = dbConnection) {
            UctLog.info("Deleting the data from Temusage");
            Statement st = dbConnection.createStatement();
            st.executeUpdate("DELETE from tempusage");
            UctLog.info("Data deleted from Temusage");
            UctLog.info("Deleting the data from Licensecount");
            st.executeUpdate("DELETE from LICENSECOUNT");
            UctLog.info("Data deleted from Licensecount");
            // The try closes the connection opened in the constructor, and with it the statement,
            // so this method can run only once per dialog. If either delete throws, the exception
            // is only logged, the connection is closed all the same and the report run continues.
            UctLog.info("DB Connection closed");
        } catch (Exception e) {
            UctLog.error(
                    "SQL Exception occured while deleting the temp data. Error: " +
                    e.getMessage());
        }
    }

    /**
     * Will be parsing the Response got from AXL request and prepare and store the data in the Database , once the connection is successful
     * @param clusters the clusters to query
     */
    private void process(ArrayList clusters) {
        // Copies the clusters before the retry loop shrinks clusters to the failed ones, so the report
        // loop below still parses every cluster originally passed in, including any that never
        // succeeded.
        ArrayList parsingCluster = new ArrayList(clusters);
        // One toolkit instance serves every AXLquery call, which reads parse_response and
        // geterrorMessage from it after each static AXL_main run.
        final AxlSqlToolkit toolkit = new AxlSqlToolkit();
        UctLog.info("Generating the license report ");
        // All network and database work runs on this thread so the event thread stays free to
        // paint the bar and handle the cancel button.
        Thread reportThread = new Thread(new Runnable() {
                    public void run() {
                        UctLog.info(
                                "Deleting the previous response files present");
                        // Files go first, then tables, so that no response file or table row left
                        // from an earlier run is mixed into this one.
                        deleteFiles();
                        UctLog.info("Deleting the tempory tables data :");
                        deleteTempData();
                        boolean status;
                        ArrayList failed = new ArrayList();
                        // Each pass queries the current clusters list and ends on cancel, when
                        // every cluster succeeded, or when the user picks the generate-report
                        // option; otherwise the list shrinks to the failed clusters and the pass
                        // repeats.
                        while (true) {
                            // An empty list skips the loop, leaves failed empty and leads straight
                            // to the report phase, which then has nothing to parse.
                            for (int i = 0;
                                    i < clusters.size() && !cancelled;
                                    i++) {

                                UctLog.info(
                                        "Getting the connection status for the clutser " +
                                        clusters.get(i));
                                SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            // Drops the bar back to 1 while the query for this
                                            // cluster runs, and the next posted update sets the
                                            // real percentage.
                                            reportProgress.setValue(1);
                                        }
                                    });

                                status = AXLquery(toolkit, clusters.get(i).toString());
                                UctLog.info(
                                        "Starting progress bar based on the AXL connection status :");

                                // Integer percentage of clusters done in this pass; with 3
                                // clusters the bar reads 33, 66 and then 100.
                                final int progress = ((i + 1) * 100) / (clusters.size());
                                // Passes the one-based position and the pass size as the two
                                // message arguments, so the label counts only the clusters in the
                                // current pass.
                                final String round = MessageFormat
                                                    .format(localemsg.bundle
                                        .getString(
                                        "UCT.RUNREPORTUI.TEXT1"), (i + 1),
                                                            clusters.size());

                                SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            reportLabel.setText(round);
                                            reportProgress.setValue(progress);
                                        }
                                    });
                                // A cluster that fails is still counted in the progress of this
                                // pass and is kept for the retry prompt.
                                if (!status) {
                                    UctLog.info(
                                            "AXL response failed for the cluster" +
                                            clusters.get(i));
                                    failed.add(clusters.get(i));
                                }

                            }

                            if (cancelled) {
                                UctLog.info("Canceling the Run Report");
                                break;
                            } else if (failed.isEmpty()) {
                                UctLog.info("Proceed to generate report");
                                // All connection are succesful so break
                                break;
                            } else {
                                UctLog.info(
                                        "Failed connections. Pop up a dialog box.");
                                // The worker waits here until the user answers; by the mapping in
                                // showDialog, true means stop retrying.
                                boolean retry = showDialog(failed);
                                if (retry) {
                                    // Stop retrying and go to generate report
                                    break;
                                } else {
                                    // We need to retry with only "failed" connections
                                    clusters.clear();
                                    // A retry pass then divides by the failed count, so with 2
                                    // failed clusters the bar goes to 50 and then 100.
                                    clusters.addAll(failed);
                                    failed.clear();
                                }
                            }
                        }

                        // On cancel the report phase and the second file cleanup are skipped, but
                        // the dialog is still disposed below.
                        if (!cancelled) {
                            UctLog.info("Generating Usage Report");
                            SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        reportLabel.setText(localemsg.bundle
                                                            .getString(
                                                "UCT.RUNREPORT.GENERATEREPORT.TEXT"));
                                    }
                                });
                            UctLog.info("GeneratingLicense  Report Start");
                            // Iterates the copy taken before any retry, so clusters that never
                            // succeeded are still handed to the parsers.
                            for (int i = 0; i < parsingCluster.size(); i++) {

                                String cluster =
                                        parsingCluster.get(i).toString();
                                // Same integer percentage as the query loop, now over all original
                                // clusters; with 4 clusters it reads 25, 50, 75 and 100.
                                final int licenseProgress = ((i + 1) * 100) /
                                                   (parsingCluster.size());

                                // The new object is not kept, so whatever parsing it does happens
                                // inside its constructor, before LicenseCount handles the same
                                // cluster.
                                new ParseAxlLicenseResponse(cluster);
                                new LicenseCount().userlicenseCount(cluster);

                                SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            reportProgress.setValue(licenseProgress);
                                        }
                                    });
                            }
                            UctLog.info("Generating License Report End");
                            // Runs only after both report calls for every cluster, so the response
                            // files exist while those calls run and are removed afterwards.
                            deleteFiles();
                            try {
                                // Holds the dialog open for 500 milliseconds after the last
                                // progress update; an interrupt only cuts the wait short and is
                                // logged.
                                Thread.sleep(500);
                            } catch (InterruptedException ex) {
                                UctLog.error(
                                        "Exception occured in Thread while running the Report. Error: " +
                                        ex.getMessage());
                            }
                        }
                        // Disposing ends the modal wait in the constructor whether the run
                        // finished, was cancelled or was stopped at the retry prompt.
                        dispose();
                    }

                    /**
                     * Connecting to AXL and storing the data in a XML file to be parsed
                     * @param toolkit the AXL toolkit used for the requests
                     * @param cluster the cluster to query
                     * @return true if the licensing request succeeded
                     */
                    private boolean AXLquery(AxlSqlToolkit toolkit,
                                             String cluster) {
                        // Two independent phases: the first probes the cluster and writes its
                        // version and status back to the database, and the second sends the
                        // licensing request; only the second sets the return value.
                        UctDatabaseManager database = new UctDatabaseManager();
                        boolean status = false;
                        String[] parameters;
                        ResultSet ccmres = null;
                        String host = null;
                        String uName = null;
                        String pass = null;
                        String decryptedPass = null;
                        String version = null;
                        String pStatus = null;
                        String description = null;
                        String version_new = null;
                        PasswordEncryption encryption = new PasswordEncryption();
                        try {
                            ccmres = database.searchCluster(cluster);


                            // If several rows match, the values of the last row win; if none
                            // match, the fields stay null and the string concatenation below turns
                            // them into the text null.
                            while (ccmres.next()) {

                                host = ccmres.getString("hostname");
                                uName = ccmres.getString("username");
                                pass = ccmres.getString("password");
                                // The decrypted value goes only into the request arguments, while
                                // the encrypted value read from the row is what updateCluster gets
                                // back.
                                decryptedPass = encryption.decryptAXL(pass);
                                description = ccmres.getString("description");
                            }

                            parameters = new String[]{
                                                 "-username=" + uName,
                                                 "-password=" + decryptedPass,
                                                 "-host=" + host,
                                                 "-input=" + UserCountUtility.home_dir + "//src/conf/test.xml",
                                                 "-output1=" + UserCountUtility.home_dir + "//dist/sample.response"};
                            // The probe request reads test.xml and writes sample.response into the
                            // dist directory; parse_response then returns a version string, or
                            // null on failure.
                            AxlSqlToolkit.AXL_main(parameters);
                            version_new = toolkit.parse_response();

                            if (version_new != null) {
                                // Keeps the first five characters, so a returned 12.5.1.11900 is
                                // stored as 12.5.; a null result leaves version null and selects
                                // the failed status text.
                                version = version_new.substring(0, 5);

                                pStatus =
                                        localemsg.bundle.getString("UCT.AXL.SUCCESS.TEXT");
                                UctLog.info(
                                        "Connection successful for the cluster " +
                                        host);
                            } else {
                                pStatus =
                                        localemsg.bundle.getString("UCT.AXL.FAILED.TEXT");
                                UctLog.info(
                                        "Connection failed for the cluster " +
                                        host);
                            }
                            // Runs on success and on failure alike, so the stored status reflects
                            // this latest probe.
                            database.updateCluster(new ClusterData(host, uName,
                                                             pass, description,
                                                             version, pStatus),
                                             true);
                            ccmres.close();
                        } catch (Exception e) {
                            UctLog.error(
                                    "Error occured while geting the connection status. Error: " +
                                    e.getMessage());
                        }
                        try {
                            // Re-reads the row so that the version used below comes from the
                            // database and not from the local value of the first phase.
                            ccmres = database.searchCluster(cluster);

                            while (ccmres.next()) {
                                host = ccmres.getString("hostname");
                                uName = ccmres.getString("username");
                                decryptedPass = encryption.decryptAXL(ccmres.getString("password"));
                                version = ccmres.getString("version");

                            }
                            ccmres.close();

                            String input = null;
                            // Only a version starting with 5 selects sample5_x.xml; 10.5. starts
                            // with 1 and so takes sample.xml.
                            if (version.charAt(0) == '5')
                                input =
                                        "-input=" + UserCountUtility.home_dir + "//src/conf/sample5_x.xml";
                            else
                                input =
                                        "-input=" + UserCountUtility.home_dir + "//src/conf/sample.xml";

                            String[] licenseArgs = new String[]{
                                                          "-username=" + uName,
                                                          "-password=" + decryptedPass,
                                                          "-host=" + host,
                                                          input,
                                                          "-output1=" + UserCountUtility.home_dir +
                                                          "//dist/" + host +
                                                          "sample1.response",
                                                          "-output2=" + UserCountUtility.home_dir +
                                                          "//dist/" + host +
                                                          "sample2.response"};
                            UctLog.info(
                                    "Sending AXL request to get Licensing details for the cluster" +
                                    host);
                            AxlSqlToolkit.AXL_main(licenseArgs);

                            // Success is judged only by the PASS text in the toolkit's error
                            // message; any exception in this block leaves status false.
                            if (toolkit.geterrorMessage().contains(PASS)) {
                                UctLog.info(
                                        "AXL response recieved for the cluster" +
                                        host);
                                status = true;
                            }
                        } catch (Exception e) {
                            UctLog.error(
                                    "Exception occured while sending the AXL query. Error: " +
                                    e.getMessage());
                        }
                        return status;
                    }

                    /**
                     * If the AXL request fails a dialog box is displayed with the options of retry and Generate report
                     * @param failedClusters the clusters whose request failed
                     * @return true to stop retrying and generate the report
                     */
                    private boolean showDialog(ArrayList failedClusters) {
                        // The list's toString with the brackets removed gives a plain
                        // comma-separated list, so [a, b] becomes a, b between the two message
                        // parts.
                        String msg =
                            localemsg.bundle.getString("UCT.RUNREPORT.DIALOG.FAILEDMESSAGE1.TEXT") +
                                             failedClusters.toString()
                                                      .replace("[", "")
                                                      .replace("]", "") +
                                             localemsg.bundle.getString(
                                "UCT.RUNREPORT.DIALOG.FAILEDMESSAGE2.TEXT");

                        // Parents the prompt to the application's main frame rather than to this
                        // dialog.
                        JFrame frame = UserCountUtility.frame;
                        Object[] options = {
                            localemsg.bundle.getString(
                                    "UCT.RUNREPORT.DIALOG.OPTION.RETRY.TEXT"),
                            localemsg.bundle.getString(
                    "UCT.RUNREPORT.DIALOG.OPTION.GENERATEREPORT.TEXT")};
                        int answer =
                            JOptionPane.showOptionDialog(frame, msg,
                                                         localemsg.bundle.getString(
                                    "UCT.RUNREPORT.DIALOG.FAILEDMESSAGE.TITLE.TEXT"),
                                                         JOptionPane.YES_NO_OPTION,
                                                         JOptionPane.WARNING_MESSAGE,
                                                         null,
                                                         options,
                                                         options[0]);
                        // YES_OPTION is index 0, the Retry option, and returns false to keep
                        // retrying; choosing Generate report or closing the prompt returns true.
                        if (answer == JOptionPane.YES_OPTION) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                });
        // Started before the constructor shows the dialog, so the worker may post its first
        // updates before the dialog is visible.
        reportThread.start();
    }
}
