/*
 * Builds the Swing main window from localized texts and wires it to the database manager: a
 * cluster table with add, edit, delete and run-report actions, a license usage table with a totals
 * table under it, a license planning worksheet, and compliance, save and print buttons. The
 * constructor must run first: it fetches the database instance, builds the components into static
 * fields, then fills the cluster table, the usage tables and the worksheet. Button handlers pass
 * the static frame and tables to the dialogs and reload the tables from the database once the
 * dialog constructors return. savesheet and printPanel read the same static tables and panel, and
 * set the report flags.
 */
package com.cisco.uct.ui;

import com.cisco.uct.db.UctDatabaseManager;
import com.cisco.uct.utils.Localization;
import com.cisco.uct.utils.UctLog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

/**
 * Main window of UCT: the clusters, the license usage report, the license planning worksheet and
 * the compliance check with save and print.
 */
public class UserCountUtility {
	/**
	 * Loaded when the class initializes, so the static font fields below can read the bundle.
	 */
	private static Localization localemsg = new Localization();

	/**
	 * Reassigned by each constructor call, and used as the owner of the dialogs opened here.
	 */
	public static JFrame frame;
	// The folder that holds src/conf, db/ and dist/.
	public static String home_dir = System.getProperty("user.dir");
	public static String osname = System.getProperty("os.name").toLowerCase();
	public static String font_text = localemsg.bundle.getString("UCT.HELP.ABOUT.FONT.TEXT");
	/**
	 * Parsed when the class loads: a bundle value that is not a whole number makes
	 * Integer.parseInt throw, and the class fails to initialize.
	 */
	public static int font_unbold = Integer.parseInt(localemsg.bundle.getString("UCT.FONT.UNBOLD"));
	public static int font_size1 = Integer.parseInt(localemsg.bundle.getString("UCT.FONT.SIZE1"));

	public static int flag;
	public static int licenseplantablecol;
	public static String spinnerVal;
	/**
	 * Set true only after savesheet has written all three tables inside its try block;
	 * print_report is set only after job.print returns without error.
	 */
	public static boolean save_report;
	public static boolean print_report;
	/**
	 * Set only after a report run returns and the tables have been reloaded.
	 */
	public static boolean generate_report;
	public static boolean addchng;
	public static boolean editchng;

	/**
	 * Built in initComponents, so they stay null until the constructor has run.
	 */
	public static JLabel warningLabel;
	public static JLabel unuseddluremainingLabel;
	public static JTable Licenseplanningtable;
	public static JTable licenseplanningtotaltable;
	public static JTable totalcounttable;

	private static JTable clusterTable;
	private static JTable licenseusagetable;
	private static JComboBox<String> displayModeCombo;
	private static JSpinner displayModeSpinner;
	private static JPanel reportPanel;
	/**
	 * Set by the constructor; every static refresh method below uses it, so none may run before a
	 * UserCountUtility is built.
	 */
	private static UctDatabaseManager db;

	/** Row order of the worksheet, as refreshLicensePlan and ComplianceCheck use it. */
	private static final String[] LICENSE_KEYS = { "UCT.RUNCOMPLIANCECHECKUI.LICENSE0.TEXT", "UCT.RUNCOMPLIANCECHECKUI.LICENSE2.TEXT",
			"UCT.RUNCOMPLIANCECHECKUI.LICENSE3.TEXT", "UCT.RUNCOMPLIANCECHECKUI.LICENSE4.TEXT", "UCT.RUNCOMPLIANCECHECKUI.LICENSE5.TEXT",
			"UCT.RUNCOMPLIANCECHECKUI.LICENSE6.TEXT", "UCT.RUNCOMPLIANCECHECKUI.LICENSE8.TEXT" };

	/**
	 * Boot is built on the calling thread first; the window is then built and shown on the Swing
	 * event thread.
	 */
	public static void main(String[] args) {
		new Boot();
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new UserCountUtility();
				frame.setVisible(true);
			}
		});
	}

	/** Builds the main window and shows what the database holds. */
	public UserCountUtility() {
		// The database instance must be set, and initComponents must build the tables, before
		// refreshClusters and refreshReport read them.
		db = UctDatabaseManager.getDBinstance();
		initComponents();
		refreshClusters(null);
		refreshReport();
	}

	private void initComponents() {
		frame = new JFrame(text("UCT.MAIN.TITLE.TEXT"));
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu(text("UCT.MAIN.MENU.FILE.TEXT"));
		fileMenu.add(menuItem("UCT.MAIN.MENU.FILE.EXIT.TEXT", new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				UctLog.info("The application has been exited");
				System.exit(0);
			}
		}));
		JMenu helpMenu = new JMenu(text("UCT.MAIN.MENU.HELP.TEXT"));
		helpMenu.add(menuItem("UCT.MAIN.MENU.HELP.SUBMENU.ABOUT.TITLE.TEXT", new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				About.About_main();
			}
		}));
		menuBar.add(fileMenu);
		menuBar.add(helpMenu);
		frame.setJMenuBar(menuBar);

		// Column 4 is a Boolean, drawn as a check box, and is the only editable column; it marks
		// the clusters that Run report collects.
		clusterTable = new JTable(new DefaultTableModel(columns("UCT.MAIN.CLUSTERS.COLUMNS.TEXT"), 0) {
			public Class<?> getColumnClass(int column) {
				return column == 4 ? Boolean.class : Object.class;
			}

			public boolean isCellEditable(int row, int column) {
				return column == 4;
			}
		});
		clusterTable.setPreferredScrollableViewportSize(new Dimension(950, 100));
		JPanel clusterButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		clusterButtons.add(button("UCT.MAIN.ADD.TEXT", new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				AddEdit add = new AddEdit(frame, true);
				// The hostname read from the AddEdit object after its constructor returns becomes
				// the selected row.
				refreshClusters(add.current_hostname);
			}
		}));
		clusterButtons.add(button("UCT.MAIN.EDIT.TEXT", new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				String hostname = selectedCluster();
				if (hostname != null) {
					// The stored cluster of the selected row is passed to the edit dialog, and the
					// same hostname is selected again after the reload.
					new AddEdit(frame, true, db.searchCluster(hostname), true);
					refreshClusters(hostname);
				}
			}
		}));
		clusterButtons.add(button("UCT.MAIN.DELETE.TEXT", new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				String hostname = selectedCluster();
				if (hostname != null) {
					// With no row selected, selectedCluster gives null and nothing is deleted.
					db.delete(hostname);
					refreshClusters(null);
				}
			}
		}));
		clusterButtons.add(button("UCT.MAIN.RUNREPORT.TEXT", new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ArrayList<String> clusters = new ArrayList<String>();
				for (int i = 0; i < clusterTable.getRowCount(); i++) {
					// Boolean.TRUE.equals also copes with a null cell; the hostname is read from
					// column 0 of each ticked row.
					if (Boolean.TRUE.equals(clusterTable.getValueAt(i, 4))) {
						clusters.add(clusterTable.getValueAt(i, 0).toString());
					}
				}
				// The tables are reloaded and the flag is set only after the RunReport constructor
				// returns.
				new RunReport(frame, clusters, true);
				refreshClusters(null);
				refreshReport();
				generate_report = true;
			}
		}));
		JPanel clusterPanel = titled("UCT.MAIN.CLUSTERS.TITLE.TEXT");
		clusterPanel.add(new JScrollPane(clusterTable), BorderLayout.CENTER);
		clusterPanel.add(clusterButtons, BorderLayout.SOUTH);

		licenseusagetable = new JTable(readOnlyModel(columns("UCT.MAIN.USAGE.COLUMNS.TEXT"), 0));
		totalcounttable = new JTable(readOnlyModel(columns("UCT.MAIN.USAGE.COLUMNS.TEXT"), 0));
		// Assumes the usage column text splits into at least ten names, or getColumn throws;
		// columns 0 and 1 get the plain renderer, and columns 2 to 9 get the one built with 1.
		for (int i = 0; i < 10; i++) {
			licenseusagetable.getColumnModel().getColumn(i).setCellRenderer(i < 2 ? new ColumnTableRenderer() : new ColumnTableRenderer(1));
			totalcounttable.getColumnModel().getColumn(i).setCellRenderer(i < 2 ? new ColumnTableRenderer() : new ColumnTableRenderer(1));
		}
		licenseusagetable.setPreferredScrollableViewportSize(new Dimension(950, 100));
		JPanel usagePanel = titled("UCT.MAIN.USAGE.TITLE.TEXT");
		usagePanel.add(new JScrollPane(licenseusagetable), BorderLayout.CENTER);
		// Placed outside a scroll pane, so the totals table shows no header and sits under the
		// usage rows with the same columns.
		usagePanel.add(totalcounttable, BorderLayout.SOUTH);

		UcmComplianceChecker checker = new UcmComplianceChecker();
		// Only column 3, which starts null in every row, can be edited by the user.
		Licenseplanningtable = new JTable(new DefaultTableModel(columns("UCT.MAIN.PLAN.COLUMNS.TEXT"), 0) {
			public boolean isCellEditable(int row, int column) {
				return column == 3;
			}
		});
		// One row per key, in LICENSE_KEYS order: the license name, zeros, an empty column 3, a
		// zero and, in column 5, the checker's DLU per license.
		for (String key : LICENSE_KEYS) {
			String license = text(key);
			((DefaultTableModel) Licenseplanningtable.getModel()).addRow(new Object[] { license, 0, 0, null, 0, checker.getDLUPerLicense(license), 0 });
		}
		Licenseplanningtable.setRowHeight(22);
		// Seven rows of 22 pixels, one per key, so the viewport shows the whole worksheet without
		// scrolling.
		Licenseplanningtable.setPreferredScrollableViewportSize(new Dimension(950, 7 * 22));
		// A one-cell table with an empty header holds the DLU total; setValueAt still works,
		// because the model refuses only user edits.
		licenseplanningtotaltable = new JTable(readOnlyModel(new Object[] { "" }, 1));
		licenseplanningtotaltable.setValueAt(0, 0, 0);
		licenseplanningtotaltable.setPreferredSize(new Dimension(80, 16));
		unuseddluremainingLabel = new JLabel("0");
		warningLabel = new JLabel(text("UCT.MAIN.PLAN.WARNING.TEXT"));
		warningLabel.setForeground(Color.RED);
		// The warning starts hidden, and nothing in this class shows it.
		warningLabel.setVisible(false);

		displayModeCombo = new JComboBox<String>(new String[] { text("UCT.LICENSEREPORT.DISPLAYMODE.COMBOBOX.OPTION1.TEXT"),
				text("UCT.LICENSEREPORT.DISPLAYMODE.COMBOBOX.OPTION2.TEXT") });
		// Listeners are added only after the combo is built, so building it triggers no refresh
		// before the spinner and tables exist.
		displayModeCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				refreshLicensePlan();
			}
		});
		displayModeSpinner = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
		displayModeSpinner.setPreferredSize(new Dimension(90, displayModeSpinner.getPreferredSize().height));
		displayModeSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				refreshLicensePlan();
			}
		});
		JPanel modePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		modePanel.add(new JLabel(text("UCT.MAIN.PLAN.DISPLAYMODE.TEXT")));
		modePanel.add(displayModeCombo);
		modePanel.add(new JLabel(text("UCT.MAIN.PLAN.SPINNER.TEXT")));
		modePanel.add(displayModeSpinner);

		JPanel dluPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		dluPanel.add(new JLabel(text("UCT.MAIN.PLAN.DLUTOTAL.TEXT")));
		dluPanel.add(licenseplanningtotaltable);
		dluPanel.add(new JLabel(text("UCT.MAIN.PLAN.REMAINING.TEXT")));
		dluPanel.add(unuseddluremainingLabel);
		dluPanel.add(warningLabel);
		JPanel planPanel = titled("UCT.MAIN.PLAN.TITLE.TEXT");
		planPanel.add(modePanel, BorderLayout.NORTH);
		planPanel.add(new JScrollPane(Licenseplanningtable), BorderLayout.CENTER);
		planPanel.add(dluPanel, BorderLayout.SOUTH);

		JPanel complianceButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		complianceButtons.add(button("UCT.MAIN.COMPLIANCE.TEXT", new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				new ComplianceCheck(frame, Licenseplanningtable, unuseddluremainingLabel, true);
			}
		}));
		complianceButtons.add(button("UCT.MAIN.SAVE.TEXT", new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The adjustment being typed is written to the worksheet before it is saved.
				if (Licenseplanningtable.isEditing()) {
					Licenseplanningtable.getCellEditor().stopCellEditing();
				}
				// The static flag is set before the ComplianceCheck is built, so it is in place
				// when that constructor runs.
				ComplianceCheck.savePrint = 1;
				new ComplianceCheck(frame, Licenseplanningtable, unuseddluremainingLabel, true);
			}
		}));
		complianceButtons.add(button("UCT.MAIN.PRINT.TEXT", new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ComplianceCheck.printValue = 1;
				new ComplianceCheck(frame, Licenseplanningtable, unuseddluremainingLabel, true);
			}
		}));

		// Two rows of equal height, with usage above and the worksheet below; printPanel prints
		// this panel.
		reportPanel = new JPanel(new GridLayout(2, 1));
		reportPanel.add(usagePanel);
		reportPanel.add(planPanel);
		frame.getContentPane().add(clusterPanel, BorderLayout.NORTH);
		frame.getContentPane().add(reportPanel, BorderLayout.CENTER);
		frame.getContentPane().add(complianceButtons, BorderLayout.SOUTH);
		frame.pack();
		frame.setLocationRelativeTo(null);
	}

	/** Refreshes the cluster table and selects the row of the given hostname. */
	private static void refreshClusters(String hostname) {
		// db.refresh gives the row to select; the check skips selection when that index is past
		// the last row, for instance 0 in an empty table.
		int row = db.refresh(clusterTable, hostname);
		if (row < clusterTable.getRowCount()) {
			clusterTable.setRowSelectionInterval(row, row);
		}
	}

	/** Refreshes the license usage tables, then the worksheet from their totals. */
	private static void refreshReport() {
		db.refreshLicense(licenseusagetable, totalcounttable);
		// Done after refreshLicense has filled the usage table, and before totalcounttable is
		// passed on to refreshLicensePlan.
		EmptyRowComparator.install(licenseusagetable);
		refreshLicensePlan();
	}

	/**
	 * Reads the combo's selected text and the spinner, so the listeners on both call it again
	 * after every change.
	 */
	private static void refreshLicensePlan() {
		db.refreshLicensePlan(displayModeCombo.getSelectedItem().toString(), displayModeSpinner, totalcounttable, Licenseplanningtable,
				licenseplanningtotaltable, unuseddluremainingLabel);
	}

	private static String selectedCluster() {
		int row = clusterTable.getSelectedRow();
		// Returns null when no row is selected, which the edit and delete handlers test for.
		return row < 0 ? null : clusterTable.getValueAt(row, 0).toString();
	}

	/** Asks for a file and writes the usage, totals and worksheet tables to it as CSV. */
	public static void savesheet() {
		JFileChooser chooser = new JFileChooser(home_dir);
		if (chooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION) {
			// A file that cannot be opened throws an IOException here, which is logged and leaves
			// save_report unchanged.
			try (PrintWriter out = new PrintWriter(chooser.getSelectedFile(), "UTF-8")) {
				writeCsv(out, licenseusagetable, true);
				// The totals follow the usage rows with no header of their own, and a blank line
				// separates them from the worksheet.
				writeCsv(out, totalcounttable, false);
				out.println();
				writeCsv(out, Licenseplanningtable, true);
				save_report = true;
				UctLog.info("License report saved to " + chooser.getSelectedFile());
			} catch (IOException e) {
				UctLog.error("Exception occured while saving the license report. Error: " + e.getMessage());
			}
		}
	}

	private static void writeCsv(PrintWriter out, JTable table, boolean header) {
		// Row -1 stands for the header line of column names and is visited only when header is
		// true.
		for (int row = header ? -1 : 0; row < table.getRowCount(); row++) {
			// The blank padding rows of the usage table are left out.
			if (row >= 0 && EmptyRowComparator.EMPTY_ROW.equals(table.getValueAt(row, 0))) {
				continue;
			}
			StringBuilder line = new StringBuilder();
			for (int column = 0; column < table.getColumnCount(); column++) {
				Object value = row < 0 ? table.getColumnName(column) : table.getValueAt(row, column);
				// Each value is quoted, with inner quotes doubled and null written as empty: the
				// values A, null and say "hi" give the line "A","","say ""hi""".
				line.append(column == 0 ? "\"" : ",\"").append(value == null ? "" : value.toString().replace("\"", "\"\"")).append('"');
			}
			out.println(line);
		}
	}

	/** Prints the usage and worksheet panels on one page after the print dialog. */
	public static void printPanel() {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(new Printable() {
			public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
				// The whole panel goes on one page, so any later page index ends the job.
				if (pageIndex > 0) {
					return NO_SUCH_PAGE;
				}
				Graphics2D g2 = (Graphics2D) graphics;
				g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
				// Shrinks to fit the printable area but never enlarges: a 950 by 600 panel on a
				// 468 by 648 area gives min(1, min(0.49, 1.08)) = 0.49.
				double scale = Math.min(1, Math.min(pageFormat.getImageableWidth() / reportPanel.getWidth(),
						pageFormat.getImageableHeight() / reportPanel.getHeight()));
				g2.scale(scale, scale);
				reportPanel.printAll(g2);
				return PAGE_EXISTS;
			}
		});
		// A cancelled dialog prints nothing and leaves print_report unchanged.
		if (job.printDialog()) {
			try {
				job.print();
				print_report = true;
				UctLog.info("License report printed");
			} catch (PrinterException e) {
				UctLog.error("Exception occured while printing the license report. Error: " + e.getMessage());
			}
		}
	}

	private static String text(String key) {
		// A missing key makes getString throw MissingResourceException.
		return localemsg.bundle.getString(key);
	}

	private static Object[] columns(String key) {
		// Column names come from one text split at semicolons, so A;B;C gives three columns.
		return text(key).split(";");
	}

	private static DefaultTableModel readOnlyModel(Object[] columns, int rows) {
		return new DefaultTableModel(columns, rows) {
			public boolean isCellEditable(int row, int column) {
				// Refuses only user edits; setValueAt from code still changes the cells.
				return false;
			}
		};
	}

	private static JPanel titled(String key) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(text(key)));
		return panel;
	}

	private static JButton button(String key, ActionListener listener) {
		JButton button = new JButton(text(key));
		button.addActionListener(listener);
		return button;
	}

	private static JMenuItem menuItem(String key, ActionListener listener) {
		JMenuItem item = new JMenuItem(text(key));
		item.addActionListener(listener);
		return item;
	}
}
