/*
 * Keeps one embedded Derby database under the application's home directory and runs all reads and
 * writes for the cluster list, per-cluster license counts and saved password. The constructor sets
 * Derby's home, opens the one shared connection and creates any of the four tables that are
 * missing; every other method relies on that connection. Cluster rows are written by saveCluster
 * and updateCluster and shown in a Swing table by refresh. License rows are summed into the usage,
 * total and planning tables by refreshLicense and refreshLicensePlan. Localized status texts are
 * stored in the CLUSTER table and later compared against the same bundle keys, so both sides must
 * use the same locale text.
 */
package com.cisco.uct.db;

import com.cisco.uct.ui.Spinner;
import com.cisco.uct.ui.UserCountUtility;
import com.cisco.uct.utils.ClusterData;
import com.cisco.uct.utils.Localization;
import com.cisco.uct.utils.Password;
import com.cisco.uct.utils.PasswordEncryption;
import com.cisco.uct.utils.UctLog;

import java.awt.Color;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Manages the sql connection to the UCT Database
 */
public class UctDatabaseManager {

	/**
	 * Credentials passed to DriverManager.getConnection together with apacheURL.
	 */
	String userid = "root";
	String password = "DB_PASSWORD";

	/**
	 * With create=true, Derby creates the database at this path on the first connection if it does
	 * not exist yet, so a fresh install needs no setup step.
	 */
	String apacheURL = "jdbc:derby:" + UserCountUtility.home_dir + "//db/uct;create=true";
	String driver = "org.apache.derby.jdbc.EmbeddedDriver";
	/**
	 * The single connection that every method uses; it is set by connectApacheDB and stays null if
	 * the first connection attempt fails.
	 */
	Connection apacheconn = null;

	/**
	 * Filled by createTables with the table names that already exist, so only missing tables are
	 * created.
	 */
	ArrayList tableList = new ArrayList();

	/**
	 * Holds the message of the last failed insert in saveCluster, or null after a successful one.
	 */
	private String dupmsg_err;

	/**
	 * Lazily created shared instance returned by getDBinstance.
	 */
	private static UctDatabaseManager dbinstance;

	/**
	 * Supplies the localized status and label texts that this class writes into tables and
	 * compares stored values against.
	 */
	private Localization localemsg = new Localization();

	/**
	 * Constructor of <em> UctDatabaseManager </em> class. Creates an
	 * instance of the UCT database connection.
	 */
	public UctDatabaseManager() {
		// derby.system.home must be set before the first connection, because Derby reads it when
		// the embedded engine starts.
		System.setProperty("derby.system.home", UserCountUtility.home_dir + "//db/");
		// Must run before createTables, which reads table metadata through apacheconn.
		this.connectApacheDB();
		this.createTables();
		UctLog.info("Initialization of DB completed");

	}

	/**
	 * Returns the db instance of the database manager that is used in the
	 * application.
	 * 
	 * @return Returns the instance of the UctDatabaseManager
	 */
	public static synchronized UctDatabaseManager getDBinstance() {
		// The method is synchronized, so two threads calling it at the same time cannot each build
		// an instance and open two connections; the constructor stays public, though, so direct
		// construction bypasses this.
		if (dbinstance == null) {
			dbinstance = new UctDatabaseManager();
		}
		return dbinstance;
	}

	public void deletetable() {

		// Only LICENSECOUNT is dropped; createTables recreates it, and createTables runs only in
		// the constructor, so queries on this table fail until a new instance is built.
		String sql = "DROP TABLE LICENSECOUNT";
		try {
			apacheconn.createStatement().execute(sql);
		} catch (Exception e) {
			UctLog.error("SQL Execption occoured while droping the table: " + e.getMessage());
		}
	}

	private void createTables() {

		try {
			// HOSTNAME is the primary key, so a second insert with the same hostname raises an
			// SQLException, and saveCluster reports it as its error message.
			String cluster = "CREATE TABLE CLUSTER " + "(HOSTNAME VARCHAR(40) NOT NULL PRIMARY KEY, "
					+ "USERNAME VARCHAR(40), " + "PASSWORD VARCHAR(40)," + "DESCRIPTION VARCHAR(40),"
					+ "VERSION VARCHAR(40)," + "ConnectionStatus VARCHAR(40)," + "CHECKBOXSTATUS VARCHAR(1))";

			String tempUsage = "CREATE TABLE TEMPUSAGE " + "(USERID VARCHAR(40), " + "EMUSAGE VARCHAR(5), "
					+ "SNRUSAGE VARCHAR(5), " + "TINUSAGE INTEGER, " + "COPPERUSAGE INTEGER, "
					+ "BRONZEUSAGE INTEGER, " + "SILVERUSAGE INTEGER, " + "GOLDUSAGE INTEGER,"
					+ "TELEPRESENCEUSAGE INTEGER, " + "IMPRESENCEUSAGE VARCHAR(10), "
					+ "UNKNOWNCLASSDEVICECOUNT INTEGER, " + "HOSTNAME VARCHAR(40))";

			String licenseCount = "CREATE TABLE LICENSECOUNT "
					+ "(HOSTNAME VARCHAR(40),  PROFESSIONAL INTEGER, ENHANCEDPLUS INTEGER, STANDARD INTEGER, ENHANCED INTEGER, BASIC INTEGER, ESSENTIAL INTEGER, UNUSED INTEGER, TELEPRESENCE INTEGER, IMPRESENCE INTEGER)";

			String password = "CREATE TABLE PASSWORD" + " (FLAG VARCHAR(40), " + "PASSWORD VARCHAR(40))";

			// One Statement runs every CREATE; if one CREATE fails, the catch below skips the
			// remaining ones.
			Statement sql = apacheconn.createStatement();
			// Derby stores unquoted identifiers in upper case, so the upper-case names checked
			// below match the names reported by the metadata.
			tableList = getTableList();

			// Each table is created only when absent, so constructing the manager again on an
			// existing database leaves the stored data untouched.
			if (!tableList.contains("CLUSTER")) {
				UctLog.info("Creating the CLUSTER table");
				sql.executeUpdate(cluster);
			}
			if (!tableList.contains("TEMPUSAGE")) {
				UctLog.info("Creating the TEMPUSAGE table");
				sql.executeUpdate(tempUsage);
			}

			if (!tableList.contains("LICENSECOUNT")) {
				UctLog.info("Creating the LICENSECOUNT table");
				sql.executeUpdate(licenseCount);
			}

			if (!tableList.contains("PASSWORD")) {
				UctLog.info("Creating the PASSWORD table");
				sql.executeUpdate(password);
			}
			sql.close();
		} catch (SQLException se) {
			UctLog.error("SQLException while verifying the tables" + se);
		}
	}

	/**
	 * Connects to the Apache database and Derby Driver
	 */
	public Connection connectApacheDB() {
		// Returns the connection so callers can use it directly; deleteDatabase calls this to
		// reopen after closing.
		UctLog.info("Connecting to the database");
		try {
			// Loads the embedded driver explicitly; a missing class is only logged, and the
			// getConnection call below then fails and is logged too.
			Class.forName(driver);
		} catch (ClassNotFoundException e) {
			UctLog.error("ClassNotFoundException:-" + e.getMessage());
		}

		try {
			// On failure apacheconn keeps its previous value, which is null on the first call.
			apacheconn = DriverManager.getConnection(apacheURL, userid, password);
			UctLog.info("Connected to the database");
		} catch (SQLException e) {
			UctLog.error("SQL Exception occured while connecting to the database:" + e.getMessage());
		}
		return apacheconn;
	}

	/**
	 * Returns the list of tables in the database.
	 */
	private ArrayList getTableList() {

		ArrayList tableList = new ArrayList();

		try {
			DatabaseMetaData dbmd = apacheconn.getMetaData();
			// The "%" pattern with type TABLE lists every user table and excludes views and system
			// tables.
			ResultSet rs = dbmd.getTables(null, null, "%", new String[] { "TABLE" });
			while (rs.next()) {
				String tableName = rs.getString("TABLE_NAME");
				tableList.add(tableName);
				UctLog.info("The table that is there in the database: " + tableName);
			}
			rs.close();
		} catch (SQLException se) {
			// On error the list is returned empty, and createTables then tries to create every
			// table.
			UctLog.info("No tables in the database" + se);
		}
		return tableList;
	}

	/**
	 * Performs the search for the cluster on the database.
	 */
	public ResultSet searchCluster(String clusterName) {

		UctLog.info("Searching the database for the cluster " + clusterName);
		ResultSet rs = null;
		String searchsql = "SELECT * FROM CLUSTER WHERE hostname = ?";
		try {
			// Binding the hostname as a parameter lets names with quotes be matched literally.
			PreparedStatement statement = apacheconn.prepareStatement(searchsql);
			statement.setString(1, clusterName);
			rs = statement.executeQuery();

		} catch (SQLException se) {
			UctLog.error("SQL Exception occured while seraching for the cluster " + clusterName + ". Error: " + se);
		}
		return rs;

	}

	/**
	 * Search the password in the database.
	 */
	public ResultSet searchPassword() {

		UctLog.info("Checking if the password is already set");
		ResultSet result = null;
		try {
			result = apacheconn.createStatement().executeQuery("SELECT * FROM PASSWORD");

		} catch (SQLException e1) {
			UctLog.error("SQLException occured while checking the saved Password. Error: " + e1);
		}
		return result;

	}

	/**
	 * Refreshes the table that showns the status of the cluster in the
	 * application.
	 * 
	 * @param clusterTable
	 *            Cluster Status Table
	 * @param addedCluster
	 *            Hostname of the cluster whose row index is returned
	 * 
	 * @return Returns the row index of the table that has been selected
	 */
	public int refresh(JTable clusterTable, String addedCluster) {

		int row = 0;
		int rowCount = 0;
		int selectedrow = 0;
		ResultSet rs = null;
		// Sized at 5000, but the loop below keeps only the first 100 rows, so indexes never exceed
		// 99.
		String hostname[] = new String[5000];
		String description[] = new String[5000];
		String version[] = new String[5000];
		String connectionStatus[] = new String[5000];
		String checkStatus[] = new String[5000];
		((DefaultTableModel) clusterTable.getModel()).setNumRows(0);
		try {

			Statement session = apacheconn.createStatement();
			rs = session.executeQuery("SELECT * FROM CLUSTER ORDER BY HOSTNAME");
			while (rs.next()) {
				// Rows after the first 100 are still read but dropped; with 150 clusters, rowCount
				// ends at 100.
				if (row < 100) {

					// Column indexes follow the CREATE TABLE order: 1 HOSTNAME, 4 DESCRIPTION, 5
					// VERSION, 6 ConnectionStatus, 7 CHECKBOXSTATUS; column 2 and 3, USERNAME and
					// PASSWORD, are never read.
					hostname[row] = rs.getString(1);
					description[row] = rs.getString(4);
					version[row] = rs.getString(5);
					connectionStatus[row] = rs.getString(6);
					checkStatus[row] = rs.getString(7);

					row++;
				}
			}
			rs.close();
			session.close();
			// rowCount is set only after a full read, so an SQL error mid-read leaves it 0 and the
			// table stays empty.
			rowCount = row;

		} catch (SQLException ae) {
			UctLog.error("SQL Exception occured while getting the values from the database table to refresh the UCT main Table. Error: " + ae);
		}
		// Row indexes used below are model indexes; setAutoCreateRowSorter installs a sorter, and
		// the returned selectedrow is also a model index.
		clusterTable.setAutoCreateRowSorter(true);
		for (int i = 0; i < rowCount; i++) {
			((DefaultTableModel) clusterTable.getModel()).insertRow(i, new Object[0]);
			// Tracks the row of the cluster just added so the caller can select it; the loop keeps
			// the last match, which is unique because HOSTNAME is the primary key.
			if (hostname[i].equals(addedCluster)) {
				selectedrow = i;

			}
			clusterTable.setValueAt(hostname[i], i, 0);
			clusterTable.setValueAt(description[i], i, 1);

			clusterTable.setValueAt(version[i], i, 2);
			clusterTable.setValueAt(connectionStatus[i], i, 3);
			// Only the stored value "T" checks the box; "F" or any other value leaves it
			// unchecked.
			if (checkStatus[i].equals("T")) {
				clusterTable.setValueAt(true, i, 4);
			} else {
				clusterTable.setValueAt(false, i, 4);
			}

		}

		return selectedrow;
	}

	/**
	 * Deletes the cluster from the database.
	 * 
	 * @param hostname
	 *            The hostname of the cluster to be deleted in the database.
	 */
	public void delete(String hostname) {

		try {
			UctLog.info("Deleting the details for the cluster " + hostname);
			String sql = "DELETE FROM CLUSTER WHERE hostname = ?";
			PreparedStatement statement = apacheconn.prepareStatement(sql);
			statement.setString(1, hostname);
			statement.executeUpdate();
		} catch (SQLException e) {
			UctLog.error("SQLException ocured while deleting the cluster " + hostname + ". Error: " + e);
		}
	}

	/**
	 * Refreshes the License Usage Table and also calculates the total at the end
	 * of the table for the usage
	 * 
	 * @param table
	 *            License usage table
	 * @param totalTable
	 *            Table that shows the totals
	 * 
	 */
	public void refreshLicense(JTable table, JTable totalTable) {

		ResultSet rs1 = null;
		ResultSet rs2 = null;
		// SUM with no GROUP BY returns exactly one row; over an empty table each sum is SQL NULL,
		// which getInt reads as 0, so the totals row shows zeros.
		String totalsSql = "select sum(essential),sum(basic),sum(enhanced), sum(enhancedplus), sum(Standard),  sum(professional), sum(telepresence),  sum(unused)  from LICENSECOUNT";
		((DefaultTableModel) table.getModel()).setNumRows(0);
		table.setAutoCreateRowSorter(true);
		((DefaultTableModel) totalTable.getModel()).setNumRows(0);
		totalTable.setAutoCreateRowSorter(true);
		int i = 0;
		try {
			Statement session = apacheconn.createStatement();
			// Column order here matches totalsSql, so the per-cluster columns 2 to 9 and the total
			// columns 2 to 9 line up.
			rs1 = session.executeQuery(
					"SELECT HOSTNAME, ESSENTIAL, BASIC, ENHANCED, ENHANCEDPLUS, STANDARD, PROFESSIONAL, TELEPRESENCE, UNUSED "
					+ " FROM LICENSECOUNT");

			while (rs1.next()) {
				if (i < 100) {

					((DefaultTableModel) table.getModel()).insertRow(i, new Object[0]);
					String hostname = rs1.getString(1);

					table.setValueAt(hostname, i, 0);

					// Looks up the cluster's description and connection status for this license
					// row; if the hostname has no CLUSTER row, the description cell stays empty
					// and state stays null.
					String clusterSql = "SELECT description, ConnectionStatus from cluster where hostname IN (?)";

					PreparedStatement clusterStatement = apacheconn.prepareStatement(clusterSql);
					clusterStatement.setString(1, hostname);
					ResultSet rs = clusterStatement.executeQuery();
					String state = null;
					while (rs.next()) {
						state = rs.getString(2);
						String description = rs.getString(1);

						table.setValueAt(description, i, 1);

					}
					rs.close();
					clusterStatement.close();

					// When the cluster's stored status equals the localized failure text, its
					// counts are shown as dashes, but the totals query below still adds its
					// LICENSECOUNT values.
					if (localemsg.bundle.getString("UCT.AXL.FAILED.TEXT").equals(state)) {

						table.setValueAt("-", i, 2);
						table.setValueAt("-", i, 3);
						table.setValueAt("-", i, 4);
						table.setValueAt("-", i, 5);
						table.setValueAt("-", i, 6);
						table.setValueAt("-", i, 7);
						table.setValueAt("-", i, 8);
						table.setValueAt("-", i, 9);

					} else {
						table.setValueAt(rs1.getInt(2), i, 2);
						table.setValueAt(rs1.getInt(3), i, 3);
						table.setValueAt(rs1.getInt(4), i, 4);
						table.setValueAt(rs1.getInt(5), i, 5);
						table.setValueAt(rs1.getInt(6), i, 6);
						table.setValueAt(rs1.getInt(7), i, 7);
						table.setValueAt(rs1.getInt(8), i, 8);
						table.setValueAt(rs1.getInt(9), i, 9);
					}
					i++;
				}
			}
			
			// Pads the table to a minimum of 6 rows on macOS and 5 elsewhere; with 2 clusters, 4
			// or 3 blank rows are added. With more clusters than the minimum, no rows are added.
			if(UserCountUtility.osname.contains("mac")){
				for (int j = i; j < 6; j++) {
					((DefaultTableModel) table.getModel()).insertRow(j, new Object[0]);

					table.setValueAt("", j, 0);
					table.setValueAt("", j, 1);
					table.setValueAt("", j, 2);
					table.setValueAt("", j, 3);
					table.setValueAt("", j, 4);
					table.setValueAt("", j, 5);
					table.setValueAt("", j, 6);
					table.setValueAt("", j, 7);
					table.setValueAt("", j, 8);
					table.setValueAt("", j, 9);
				}
			}
			
			else{
				for (int j = i; j < 5; j++) {
					((DefaultTableModel) table.getModel()).insertRow(j, new Object[0]);

					table.setValueAt("", j, 0);
					table.setValueAt("", j, 1);
					table.setValueAt("", j, 2);
					table.setValueAt("", j, 3);
					table.setValueAt("", j, 4);
					table.setValueAt("", j, 5);
					table.setValueAt("", j, 6);
					table.setValueAt("", j, 7);
					table.setValueAt("", j, 8);
					table.setValueAt("", j, 9);
				}
			}

			rs1.close();
			session.close();

		} catch (SQLException ae) {
			UctLog.error("SQL Exception occured while calculating the license usage details. Error: " + ae); 
		}
		try {
			Statement session = apacheconn.createStatement();
			rs2 = session.executeQuery(totalsSql);

			// Runs once, because the aggregate query returns a single row; column 1 of the totals
			// row is left blank to line up under the description column.
			while (rs2.next()) {
				((DefaultTableModel) totalTable.getModel()).insertRow(0, new Object[0]);
				totalTable.setValueAt(localemsg.bundle.getString("UCT.LICENSEREPORTTOTAL.TEXT"), 0, 0);
				totalTable.setValueAt("", 0, 1);
				totalTable.setValueAt(rs2.getInt(1), 0, 2);
				totalTable.setValueAt(rs2.getInt(2), 0, 3);
				totalTable.setValueAt(rs2.getInt(3), 0, 4);
				totalTable.setValueAt(rs2.getInt(4), 0, 5);
				totalTable.setValueAt(rs2.getInt(5), 0, 6);
				totalTable.setValueAt(rs2.getInt(6), 0, 7);
				totalTable.setValueAt(rs2.getInt(7), 0, 8);
				totalTable.setValueAt(rs2.getInt(8), 0, 9);

			}

			rs2.close();
			session.close();

		} catch (SQLException ae) {
			UctLog.error("SQL Exception occured while calculating the total sum for license usage table and also calculating the license planning worksheet details" + ae);
		}

	}

	/**
	 * Refreshes the License Plan worksheet and performs the required license
	 * calculation based on the display mode of the users
	 * 
	 * @param mode
	 *            Display Mode
	 * @param spinner
	 *            The spinner value on the UCT screen
	 * @param totalCountTable
	 *            Table whose cell (0, 9) holds the available amount
	 * @param planTable
	 *            Plan Table
	 * @param totaltable
	 *            Table that receives the total price
	 * @param remainingLabel
	 *            Label that shows the remaining amount
	 */
	public void refreshLicensePlan(String mode, JSpinner spinner, JTable totalCountTable, JTable planTable, JTable totaltable,
			JLabel remainingLabel) {

		ResultSet rs = null;
		planTable.setAutoCreateRowSorter(true);
		// The SUM order here (professional first, telepresence last) sets both the actual
		// variables below and the planTable row order, rows 0 to 6.
		String totalsSql = "select sum(professional),sum(Standard),sum(enhancedplus),sum(enhanced),sum(basic),sum(essential), sum(telepresence) from LICENSECOUNT";

		int plannedessential = 0;
		int plannedbasic = 0;
		int plannedenhanced = 0;
		int plannedenhancedplus = 0;
		int plannedstandard = 0;
		int plannedprofessional = 0;
		int plannedtelepresence = 0;
		int actualessential = 0;
		int actualbasic = 0;
		int actualenhanced = 0;
		int actualenhancedplus = 0;
		int actualstandard = 0;
		int actualprofessional = 0;
		int actualtelepresence = 0;

		try {
			Statement stmt = apacheconn.createStatement();
			rs = stmt.executeQuery(totalsSql);

			while (rs.next()) {
				actualprofessional = rs.getInt(1);
				actualstandard = rs.getInt(2);
				actualenhancedplus = rs.getInt(3);
				actualenhanced = rs.getInt(4);
				actualbasic = rs.getInt(5);
				actualessential = rs.getInt(6);
				actualtelepresence = rs.getInt(7);

			}
			rs.close();
			stmt.close();
		} catch (Exception ae) {
			UctLog.info("Exception occured during calculating the License total values: Error:" + ae);

		}

		// In the first display mode, planned counts simply equal the actual counts.
		if (mode.equals(localemsg.bundle.getString("UCT.LICENSEREPORT.DISPLAYMODE.COMBOBOX.OPTION1.TEXT"))) {
			plannedprofessional = actualprofessional;
			plannedstandard = actualstandard;
			plannedenhancedplus = actualenhancedplus;
			plannedenhanced = actualenhanced;
			plannedbasic = actualbasic;
			plannedessential = actualessential;
			plannedtelepresence = actualtelepresence;
		}

		else if (mode.equals(localemsg.bundle.getString("UCT.LICENSEREPORT.DISPLAYMODE.COMBOBOX.OPTION2.TEXT"))) {
			// The spinner value is a cap on the combined essential, basic, enhanced and
			// enhanced-plus count; any count above it is moved into standard.
			int spinnerValue = Integer.parseInt(spinner.getValue().toString());

			// Caps apply only when the four lower types together exceed the spinner value; spinner
			// 0 is handled separately below.
			if (actualessential + actualbasic + actualenhanced + actualenhancedplus > spinnerValue
					&& spinnerValue != 0) {

				// If essential alone exceeds the cap, essential is kept and all basic, enhanced
				// and enhanced-plus counts move to standard; for example essential 50, basic 5,
				// enhanced 5, enhanced plus 5, standard 3, cap 40 give planned standard 18.
				if (actualessential > spinnerValue) {
					plannedprofessional = actualprofessional;

					plannedstandard = actualstandard + actualenhancedplus + actualbasic + actualenhanced;
					plannedenhancedplus = 0;
					plannedenhanced = 0;
					plannedbasic = 0;
					plannedessential = actualessential;
					plannedtelepresence = actualtelepresence;

				} else {

					plannedprofessional = actualprofessional;
					plannedtelepresence = actualtelepresence;
					plannedessential = actualessential;
					plannedstandard = actualstandard;

					// The rest of the cap is filled in the order basic, enhanced, enhanced plus,
					// and any part that does not fit goes to standard. Example: essential 10,
					// basic 20, enhanced 15, enhanced plus 5, standard 3, cap 40: 30 left, basic
					// 20 fits, 10 left; enhanced keeps 10 and 5 go to standard; enhanced plus
					// keeps 0 and 5 go to standard; planned standard ends at 13.
					int newspinnerValue = spinnerValue - actualessential;

					int bleftspinnerValue;

					if (actualbasic <= newspinnerValue) {
						plannedbasic = actualbasic;
						bleftspinnerValue = newspinnerValue - actualbasic;
					} else {
						plannedbasic = newspinnerValue;
						plannedstandard += actualbasic - newspinnerValue;
						bleftspinnerValue = 0;
					}

					int eleftspinnerValue;

					if (actualenhanced <= bleftspinnerValue) {
						plannedenhanced = actualenhanced;
						eleftspinnerValue = bleftspinnerValue - actualenhanced;
					} else {
						plannedenhanced = bleftspinnerValue;
						plannedstandard += actualenhanced - plannedenhanced;
						eleftspinnerValue = 0;
					}

					if (actualenhancedplus <= eleftspinnerValue) {

						plannedenhancedplus = actualenhancedplus;
					} else {
						plannedenhancedplus = eleftspinnerValue;
						plannedstandard += actualenhancedplus - plannedenhancedplus;
					}

				}

			} else if (actualessential + actualbasic + actualenhanced + actualenhancedplus <= spinnerValue) {

				plannedprofessional = actualprofessional;
				plannedstandard = actualstandard;
				plannedenhancedplus = actualenhancedplus;
				plannedenhanced = actualenhanced;
				plannedbasic = actualbasic;
				plannedessential = actualessential;
				plannedtelepresence = actualtelepresence;

			} else if (spinnerValue == 0) {

				plannedprofessional = actualprofessional;
				plannedstandard = actualenhancedplus + actualenhanced + actualbasic + actualstandard;

				plannedenhancedplus = 0;
				plannedenhanced = 0;
				plannedbasic = 0;
				plannedessential = actualessential;
				plannedtelepresence = actualtelepresence;

			}

		}

		// To display the values on the UCT license planning worksheet values

		planTable.setValueAt(actualprofessional, 0, 1);
		planTable.setValueAt(plannedprofessional, 0, 2);

		planTable.setValueAt(plannedprofessional, 0, 4);

		// Column 6 is (column 4 minus column 2) times the price in column 5. Both were just set to
		// the same planned count, so this row's cost comes out 0, for example (13 - 13) × price.
		int proprice = Integer.parseInt(planTable.getValueAt(0, 5).toString());
		// Columns 2, 4 and 5 are parsed from their text form, so a non-numeric cell throws
		// NumberFormatException, which this method does not catch.
		planTable.setValueAt((Integer.parseInt(planTable.getValueAt(0, 4).toString())
				- Integer.parseInt(planTable.getValueAt(0, 2).toString())) * proprice, 0, 6);

		planTable.setValueAt(actualstandard, 1, 1);
		planTable.setValueAt(plannedstandard, 1, 2);

		planTable.setValueAt(plannedstandard, 1, 4);
		int standardprice = Integer.parseInt(planTable.getValueAt(1, 5).toString());
		planTable.setValueAt((Integer.parseInt(planTable.getValueAt(1, 4).toString())
				- Integer.parseInt(planTable.getValueAt(1, 2).toString())) * standardprice, 1, 6);

		planTable.setValueAt(actualenhancedplus, 2, 1);
		planTable.setValueAt(plannedenhancedplus, 2, 2);

		planTable.setValueAt(plannedenhancedplus, 2, 4);
		int enhplusprice = Integer.parseInt(planTable.getValueAt(2, 5).toString());
		planTable.setValueAt((Integer.parseInt(planTable.getValueAt(2, 4).toString())
				- Integer.parseInt(planTable.getValueAt(2, 2).toString())) * enhplusprice, 2, 6);

		planTable.setValueAt(actualenhanced, 3, 1);
		planTable.setValueAt(plannedenhanced, 3, 2);

		planTable.setValueAt(plannedenhanced, 3, 4);
		int enhprice = Integer.parseInt(planTable.getValueAt(3, 5).toString());
		planTable.setValueAt((Integer.parseInt(planTable.getValueAt(3, 4).toString())
				- Integer.parseInt(planTable.getValueAt(3, 2).toString())) * enhprice, 3, 6);

		planTable.setValueAt(actualbasic, 4, 1);
		planTable.setValueAt(plannedbasic, 4, 2);

		
		planTable.setValueAt(plannedbasic, 4, 4);
		int basicprice = Integer.parseInt(planTable.getValueAt(4, 5).toString());
		planTable.setValueAt((Integer.parseInt(planTable.getValueAt(4, 4).toString())
				- Integer.parseInt(planTable.getValueAt(4, 2).toString())) * basicprice, 4, 6);

		planTable.setValueAt(actualessential, 5, 1);
		planTable.setValueAt(plannedessential, 5, 2);

		planTable.setValueAt(plannedessential, 5, 4);
		int essprice = Integer.parseInt(planTable.getValueAt(5, 5).toString());
		planTable.setValueAt((Integer.parseInt(planTable.getValueAt(5, 4).toString())
				- Integer.parseInt(planTable.getValueAt(5, 2).toString())) * essprice, 5, 6);

		planTable.setValueAt(actualtelepresence, 6, 1);
		planTable.setValueAt(plannedtelepresence, 6, 2);

		planTable.setValueAt(plannedtelepresence, 6, 4);
		int telepresenceprice = Integer.parseInt(planTable.getValueAt(6, 5).toString());
		planTable.setValueAt((Integer.parseInt(planTable.getValueAt(6, 4).toString())
				- Integer.parseInt(planTable.getValueAt(6, 2).toString())) * telepresenceprice, 6, 6);



		int totalprice = 0;
		// Sums column 6 over all seven license rows into the single total cell.
		for (int j = 0; j < 7; j++) {
			totalprice += Integer.parseInt(planTable.getValueAt(j, 6).toString());

		}
		totaltable.setValueAt(totalprice, 0, 0);

		// Cell (0, 9) of totalCountTable holds the available amount; a total of 120 against 100
		// available gives remaining -20, which shows in red with the warning label visible.
		int remaining = Integer.parseInt(totalCountTable.getValueAt(0, 9).toString())
				- Integer.parseInt(totaltable.getValueAt(0, 0).toString());

		if (remaining >= 0) {

			remainingLabel.setText("" + remaining);
			remainingLabel.setForeground(Color.BLACK);
			UserCountUtility.warningLabel.setVisible(false);

		} else {
			remainingLabel.setText("" + remaining);
			remainingLabel.setForeground(Color.RED);
			UserCountUtility.warningLabel.setVisible(true);
		}
		// Builds a Spinner over the shared planning tables, remaining label and warning label, and
		// resets it after the worksheet has been filled.
		Spinner spinnerobj = new Spinner(UserCountUtility.Licenseplanningtable, 3,
				UserCountUtility.licenseplanningtotaltable, UserCountUtility.unuseddluremainingLabel,
				UserCountUtility.totalcounttable, UserCountUtility.warningLabel);

		spinnerobj.reset();
	}

	/**
	 * Saves the newly added cluster along with the hostname, username,
	 * password, description, status and version
	 * 
	 * @param prop
	 *            Details of the cluster
	 * @return Returns the error message if the insert failed, otherwise null
	 */
	public String saveCluster(ClusterData prop) {
		dupmsg_err = null;
		try {
			UctLog.info("Saving the details for the cluster " + prop.getHostname());
			String checkboxStatus;
			PreparedStatement statement = apacheconn.prepareStatement(
					"INSERT INTO " + "CLUSTER(hostname, username, password, " + "description, version, connectionstatus, checkboxstatus) "
							+ "VALUES(?,?,?,?,?,?,?)");

			statement.setString(1, prop.getHostname());
			statement.setString(2, prop.getUsername());
			statement.setString(3, prop.getPassword());
			statement.setString(4, prop.getDescription());
			statement.setString(5, prop.getVersion());
			statement.setString(6, prop.getStatus());
			System.out.println("Hello" + prop.getStatus().toString());
			// New clusters start checked ("T") only when their status equals the localized success
			// text; every other status stores "F".
			if (prop.getStatus().equals(localemsg.bundle.getString("UCT.AXL.SUCCESS.TEXT"))) {
				checkboxStatus = "T";
				statement.setString(7, checkboxStatus);
			} else {
				checkboxStatus = "F";
				statement.setString(7, checkboxStatus);
			}

			// The inner finally closes the statement even when the insert fails; the outer catch
			// then records the message.
			try {
				statement.executeUpdate();
			} finally {
				statement.close();
			}
			UctLog.info("Saved the details for the cluster " + prop.getHostname());

		} catch (SQLException e) {
			UctLog.error("SQL Exception occured while saving the cluster details in the database:" + e.getMessage());
			dupmsg_err = e.getMessage();
		}
		return dupmsg_err;
	}

	/**
	 * Updates the edited cluster with the new set of credentials
	 * 
	 * @param prop
	 *            Details of the cluster
	 * @param keepCheckbox
	 *            When true the stored checkbox status is kept
	 */
	public void updateCluster(ClusterData prop, boolean keepCheckbox) {

		String updateStatement;
		try {
			UctLog.info("Updating the details for the cluster " + prop.getHostname());
			updateStatement = "UPDATE CLUSTER SET username= ?, " + "password=?, description=?, "
					+ "version=?, connectionstatus=?, checkboxstatus=?" + " where hostname=?";
			PreparedStatement statement = apacheconn.prepareStatement(updateStatement);

			statement.setString(1, prop.getUsername());
			statement.setString(2, prop.getPassword());
			statement.setString(3, prop.getDescription());
			statement.setString(4, prop.getVersion());
			statement.setString(5, prop.getStatus());
			statement.setString(7, prop.getHostname());

			// Without keepCheckbox, the checkbox is recomputed from the new status, as in
			// saveCluster; with it, the value already stored is copied into parameter 6.
			if (!keepCheckbox) {
				if (prop.getStatus().equals(localemsg.bundle.getString("UCT.AXL.SUCCESS.TEXT"))) {
					statement.setString(6, "T");

				} else {
					statement.setString(6, "F");
				}

			} else {
				String str = "SELECT checkboxstatus FROM CLUSTER where hostname=?";
				PreparedStatement selectStatement = apacheconn.prepareStatement(str);
				selectStatement.setString(1, prop.getHostname());
				ResultSet rs = selectStatement.executeQuery();
				// Parameter 6 is bound only when a row exists; there is at most one, since
				// HOSTNAME is the primary key.
				while (rs.next()) {

					statement.setString(6, rs.getString(1));

				}

			}

			statement.executeUpdate();
			statement.close();
			UctLog.info("Updated the details for the cluster " + prop.getHostname());
		} catch (SQLException ae) {
			UctLog.error("SQL Exception occured while updating the edited cluster details in the database. Error: " + ae.getMessage());
		}
	}

	/**
	 * Saves the encrypted password, replacing any stored one
	 * 
	 * @param passwordprop
	 *            The password to be saved
	 */
	public void addPassword(Password passwordprop) {

		try {
			UctLog.info("Saving the password");
			PasswordEncryption encrypt = new PasswordEncryption(passwordprop.getPassword());
			String encryptpwd = encrypt.encryptUCTPassword(passwordprop.getPassword());
			String insertpw = "INSERT INTO PASSWORD" + "(flag, password) " + "VALUES(?,?)";
			PreparedStatement deletepw = apacheconn.prepareStatement("DELETE FROM PASSWORD");
			PreparedStatement statement = apacheconn.prepareStatement(insertpw);

			statement.setString(1, "1");
			statement.setString(2, encryptpwd);
			// The delete must run before the insert; in the reverse order the new row would be
			// deleted as well.
			deletepw.executeUpdate();
			statement.executeUpdate();
			UctLog.info("Password saved");

		} catch (SQLException ae) {
			UctLog.error("SQL Exception occured while saving the newly added password details in the database. Error: " + ae.getMessage());
		}
	}

	/**
	 * Gets the stored password, if any
	 */
	public String getPassword() {
		try {
			ResultSet storedpw = apacheconn.createStatement().executeQuery("SELECT PASSWORD FROM PASSWORD");
			String pw = null;
			while (storedpw.next()) {
				pw = storedpw.getString(1);
			}
			// Closing the owning Statement also closes the ResultSet read above.
			storedpw.getStatement().close();
			return pw;
		} catch (SQLException em) {
			UctLog.error("SQL Exeception occured while retriving the stored password. Error: " + em);
			return null;
		}
	}

	/**
	 * Deletes the database on startover of the application
	 */

	public void deleteDatabase() {
		try {
			apacheconn.prepareStatement("DELETE FROM LICENSECOUNT").executeUpdate();
			apacheconn.prepareStatement("DELETE FROM CLUSTER").executeUpdate();
			apacheconn.prepareStatement("DELETE FROM TEMPUSAGE").executeUpdate();
			apacheconn.prepareStatement("DELETE FROM PASSWORD").executeUpdate();
			apacheconn.close();
			UctLog.info("Database deleted on startover");
			// Reopens through the shared instance; when this object is that instance, its own
			// apacheconn is replaced with the new connection.
			getDBinstance().connectApacheDB();
		} catch (SQLException em) {
			UctLog.error("SQL Exeception occured while deleting the database. Error: " + em);

		}
	}

}
