/*
 * Shows a localized welcome dialog: a raised panel of nine labels and a Close button, sized by
 * GroupLayout and centered on screen. The constructor chooses one of two layout builders from the
 * operating-system name. Both builders create the same components, fetch their text from the
 * localization bundle and wire the Close button to dispose the dialog. The constructor then sets
 * the title, packs, centers and shows the dialog, so a modal instance blocks inside its own
 * constructor until it is closed. A main method runs the dialog alone under the Nimbus look and
 * feel and ends the process once it closes.
 */
package com.cisco.uct.ui;

import com.cisco.uct.utils.Localization;

/**
 * A dialog whose whole life happens in the constructor: it is built, shown and, when modal, waited
 * on until closed, so callers need not call setVisible themselves.
 */
public class Welcome extends javax.swing.JDialog {

    /** Creates the welcome dialog and shows it. */
    public Welcome(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // Mac OS gets its own, narrower layout
        if (UserCountUtility.osname.contains("mac")) {
            initMacComponents();
        } else {
            initComponents();
        }
        // Both builders have already packed once; the pack below sizes the dialog again so its
        // bounds are final before it is centered.
        setTitle(localemsg.bundle.getString("UCT.WELCOME.TITLE.TEXT"));
        pack();
        // Centering on the screen (null) uses the dialog's current size, so this call must follow
        // pack; before pack, a still-empty dialog would be placed by its corner instead.
        this.setLocationRelativeTo(null);
        // With modal true this call blocks until the dialog is disposed, either by the Close
        // button or by the window's close box (DISPOSE_ON_CLOSE), so the constructor returns only
        // after that; with modal false it returns at once.
        this.setVisible(true);
    }
    /**
     * Instance initializers run right after super() and before the rest of the constructor body,
     * so this object exists by the time either builder reads its bundle, even though it is
     * declared below the constructor.
     */
    private Localization localemsg = new Localization();
    // Variables declaration - do not modify
    private javax.swing.JButton welcomeCloseButton;
    /**
     * Labels 2 and 4 hold only "." and serve as bullet markers beside labels 3 and 5; the other
     * seven labels carry bundle text, and which key goes to which label differs between the two
     * builders.
     */
    private javax.swing.JLabel welcomeText1Label;
    private javax.swing.JLabel welcomeText2Label;
    private javax.swing.JLabel welcomeText3Label;
    private javax.swing.JLabel welcomeText4Label;
    private javax.swing.JLabel welcomeText5Label;
    private javax.swing.JLabel welcomeText6Label;
    private javax.swing.JLabel welcomeText7Label;
    private javax.swing.JLabel welcomeText8Label;
    private javax.swing.JLabel welcomeText9Label;
    private javax.swing.JPanel welomePanel;

    // End of variables declaration
    private void initComponents() {
        welomePanel = new javax.swing.JPanel();
        welcomeText1Label = new javax.swing.JLabel();
        welcomeText2Label = new javax.swing.JLabel();
        welcomeText3Label = new javax.swing.JLabel();
        welcomeText4Label = new javax.swing.JLabel();
        welcomeText5Label = new javax.swing.JLabel();
        welcomeText6Label = new javax.swing.JLabel();
        welcomeText7Label = new javax.swing.JLabel();
        welcomeCloseButton = new javax.swing.JButton();
        welcomeText8Label = new javax.swing.JLabel();
        welcomeText9Label = new javax.swing.JLabel();

        // Closing the window from its frame disposes it just as the Close button does, so a
        // blocked modal setVisible returns either way.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        welomePanel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

        welcomeText1Label.setText(localemsg.bundle.getString("UCT.WELCOME.MESSAGE1.TEXT"));

        welcomeText2Label.setText(".");
        welcomeText3Label.setText(localemsg.bundle.getString("UCT.WELCOME.MESSAGE2.TEXT"));

        welcomeText4Label.setText(".");
        welcomeText5Label.setText(localemsg.bundle.getString("UCT.WELCOME.MESSAGE3.TEXT"));

        welcomeText6Label.setText(localemsg.bundle.getString("UCT.WELCOME.MESSAGE4.TEXT"));

        // Here label 7 gets MESSAGE6 and label 8 (set below) gets MESSAGE5; the vertical group
        // stacks labels 6, 8, 7, 9, so messages 4, 5, 6, 7 still appear top to bottom in number
        // order.
        welcomeText7Label.setText(localemsg.bundle.getString("UCT.WELCOME.MESSAGE6.TEXT"));

        welcomeCloseButton.setText(localemsg.bundle.getString("UCT.WELCOME.CLOSEBUTTON.TEXT"));
        // The anonymous listener only forwards to welcomeCloseButtonActionPerformed, so both
        // builders share one close behavior.
        welcomeCloseButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                welcomeCloseButtonActionPerformed(evt);
            }
        });

        welcomeText8Label.setText(localemsg.bundle.getString("UCT.WELCOME.MESSAGE5.TEXT"));

        welcomeText9Label.setText(localemsg.bundle.getString("UCT.WELCOME.MESSAGE7.TEXT"));

        javax.swing.GroupLayout welomePanelLayout = new javax.swing.GroupLayout(welomePanel);
        welomePanel.setLayout(welomePanelLayout);
        // The text column starts 25 px in. The bullet rows are indented a further 10 px (35 in
        // all), and their text prefers 307 px. Labels 1, 6 and 7 prefer 393 px, while labels 8 and
        // 9 take their natural width. The Close button sits alone, 200 px from the left.
        welomePanelLayout.setHorizontalGroup(
                welomePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(welomePanelLayout.createSequentialGroup().addGroup(welomePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(welomePanelLayout.createSequentialGroup().addGap(25, 25, 25).addGroup(welomePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(welomePanelLayout.createSequentialGroup().addGap(10, 10, 10).addGroup(welomePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(welomePanelLayout.createSequentialGroup().addComponent(welcomeText4Label).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(welcomeText5Label, javax.swing.GroupLayout.DEFAULT_SIZE, 307, Short.MAX_VALUE)).addGroup(welomePanelLayout.createSequentialGroup().addComponent(welcomeText2Label).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(welcomeText3Label, javax.swing.GroupLayout.DEFAULT_SIZE, 307, Short.MAX_VALUE)))).addComponent(welcomeText1Label, javax.swing.GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE).addComponent(welcomeText6Label, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE).addComponent(welcomeText7Label, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE).addComponent(welcomeText8Label).addComponent(welcomeText9Label))).addGroup(welomePanelLayout.createSequentialGroup().addGap(200, 200, 200).addComponent(welcomeCloseButton))).addContainerGap()));
        // Top to bottom: label 1, then the two bullet rows aligned on their text baseline, then
        // labels 6, 8, 7 and 9 separated by 10 px gaps, then the Close button with at least 26 px
        // below it.
        welomePanelLayout.setVerticalGroup(
                welomePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(welomePanelLayout.createSequentialGroup().addContainerGap().addComponent(welcomeText1Label).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(welomePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(welcomeText2Label).addComponent(welcomeText3Label)).addGap(10, 10, 10).addGroup(welomePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(welcomeText4Label).addComponent(welcomeText5Label)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(welcomeText6Label).addGap(10, 10, 10).addComponent(welcomeText8Label).addGap(10, 10, 10).addComponent(welcomeText7Label).addGap(10, 10, 10).addComponent(welcomeText9Label).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(welcomeCloseButton).addContainerGap(26, Short.MAX_VALUE)));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The parallel 0-to-432 gap makes the pane's preferred width at least 432 even if the
        // panel prefers less; the trailing-aligned panel stretches to fill whatever width the pane
        // gets.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 432, Short.MAX_VALUE).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(welomePanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // The same trick sets a preferred-height floor of 235; the zero gap under the panel leaves
        // no margin at the bottom.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 235, Short.MAX_VALUE).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(welomePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(0, 0, 0))));

        pack();
    }

    /**
     * Creates the same components, texts and Close wiring as initComponents, but with smaller
     * widths and a different label-to-key mapping, so any text or component change has to be made
     * in both builders.
     */
    private void initMacComponents() {
        welomePanel = new javax.swing.JPanel();
        welcomeText1Label = new javax.swing.JLabel();
        welcomeText2Label = new javax.swing.JLabel();
        welcomeText3Label = new javax.swing.JLabel();
        welcomeText4Label = new javax.swing.JLabel();
        welcomeText5Label = new javax.swing.JLabel();
        welcomeText6Label = new javax.swing.JLabel();
        welcomeText7Label = new javax.swing.JLabel();
        welcomeText8Label = new javax.swing.JLabel();
        welcomeText9Label = new javax.swing.JLabel();
        welcomeCloseButton = new javax.swing.JButton();
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        welomePanel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

        welcomeText1Label.setText(localemsg.bundle.getString("UCT.WELCOME.MESSAGE1.TEXT"));

        welcomeText2Label.setText(".");

        welcomeText3Label.setText(localemsg.bundle.getString("UCT.WELCOME.MESSAGE2.TEXT"));

        welcomeText4Label.setText(".");

        welcomeText5Label.setText(localemsg.bundle.getString("UCT.WELCOME.MESSAGE3.TEXT"));

        welcomeText6Label.setText(localemsg.bundle.getString("UCT.WELCOME.MESSAGE4.TEXT"));

        // Unlike the other builder, label 7 gets MESSAGE5 and label 8 gets MESSAGE6, which matches
        // the plain 6, 7, 8, 9 vertical order below.
        welcomeText7Label.setText(localemsg.bundle.getString("UCT.WELCOME.MESSAGE5.TEXT"));

        welcomeText8Label.setText(localemsg.bundle.getString("UCT.WELCOME.MESSAGE6.TEXT"));

        welcomeText9Label.setText(localemsg.bundle.getString("UCT.WELCOME.MESSAGE7.TEXT"));

        welcomeCloseButton.setText(localemsg.bundle.getString("UCT.WELCOME.CLOSEBUTTON.TEXT"));
        welcomeCloseButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                welcomeCloseButtonActionPerformed(evt);
            }
        });
        javax.swing.GroupLayout welomePanelLayout = new javax.swing.GroupLayout(welomePanel);
        welomePanel.setLayout(welomePanelLayout);
        // Widths here are 32 px less than in the other builder: 361 px for the full-width labels
        // (now including labels 8 and 9, trailing-aligned) and 275 px for the bullet text. The
        // Close button starts further in, at 250 px.
        welomePanelLayout.setHorizontalGroup(
                welomePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(welomePanelLayout.createSequentialGroup().addGroup(welomePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(welomePanelLayout.createSequentialGroup().addGap(25, 25, 25).addGroup(welomePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(welomePanelLayout.createSequentialGroup().addGap(10, 10, 10).addGroup(welomePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(welomePanelLayout.createSequentialGroup().addComponent(welcomeText4Label).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(welcomeText5Label, javax.swing.GroupLayout.DEFAULT_SIZE, 275, Short.MAX_VALUE)).addGroup(welomePanelLayout.createSequentialGroup().addComponent(welcomeText2Label).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(welcomeText3Label, javax.swing.GroupLayout.DEFAULT_SIZE, 275, Short.MAX_VALUE)))).addComponent(welcomeText1Label, javax.swing.GroupLayout.DEFAULT_SIZE, 361, Short.MAX_VALUE).addComponent(welcomeText6Label, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 361, Short.MAX_VALUE).addComponent(welcomeText7Label, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 361, Short.MAX_VALUE).addComponent(welcomeText8Label, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 361, Short.MAX_VALUE).addComponent(welcomeText9Label, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 361, Short.MAX_VALUE))).addGroup(welomePanelLayout.createSequentialGroup().addGap(250, 250, 250).addComponent(welcomeCloseButton))).addContainerGap()));
        // Same vertical stack as the other builder, but in 6, 7, 8, 9 order and with at least 45
        // px under the Close button instead of 26.
        welomePanelLayout.setVerticalGroup(
                welomePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(welomePanelLayout.createSequentialGroup().addContainerGap().addComponent(welcomeText1Label).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(welomePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(welcomeText2Label).addComponent(welcomeText3Label)).addGap(10, 10, 10).addGroup(welomePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(welcomeText4Label).addComponent(welcomeText5Label)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(welcomeText6Label).addGap(10, 10, 10).addComponent(welcomeText7Label).addGap(10, 10, 10).addComponent(welcomeText8Label).addGap(10, 10, 10).addComponent(welcomeText9Label).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(welcomeCloseButton).addContainerGap(45, Short.MAX_VALUE)));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The preferred-size floor here is 400 by 206 (this gap and the vertical one below),
        // instead of 432 by 235.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 400, Short.MAX_VALUE).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(welomePanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 206, Short.MAX_VALUE).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(welomePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(0, 0, 0))));

        pack();
    }

    /**
     * dispose releases the dialog and ends a blocked modal setVisible, which lets the constructor,
     * and in main the exit call, proceed.
     */
    private void welcomeCloseButtonActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    /**
     * Standalone entry point: it picks Nimbus if that look and feel is installed, then builds the
     * dialog on the event-dispatch thread.
     */
    public static void main(String args[]) {
        try {
            // If no installed look and feel is named Nimbus, the loop ends without a change and
            // the current default stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            // Each of the four failures is only logged; startup continues with whatever look and
            // feel is active.
            java.util.logging.Logger.getLogger(Welcome.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(Welcome.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(Welcome.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(Welcome.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        // Swing components are meant to be created on the event-dispatch thread, so construction
        // is queued there instead of running on the main thread.
        java.awt.EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                // The constructor shows the modal dialog and returns once it is closed.
                new Welcome(new javax.swing.JFrame(), true);
                // Exiting ends the process as soon as the dialog is gone, whatever other windows
                // remain, including the unshown owner frame.
                System.exit(0);
            }
        });
    }
}
