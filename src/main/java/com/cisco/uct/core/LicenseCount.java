package com.cisco.uct.core;

import com.cisco.uct.db.UctDatabaseManager;
import com.cisco.uct.utils.UctLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/*
*Description: This class is to compute the license count using the device type information.
*
 */
public class LicenseCount {
    private String hostname;
    private Statement statement = null;//Statement class object for creating statement.
    private Connection dbConnection = null;//Connection variable to store the JDBC connection.
    
   /**
    * Opens one connection and keeps it in dbConnection. If connecting fails, the error is only
    * logged and the fields stay null, so a later userlicenseCount call fails on its first query
    * and logs through its own catch.
    */
   public LicenseCount() {
	   try{
            UctDatabaseManager local_database = new UctDatabaseManager();
                dbConnection = local_database.connectApacheDB();//Connecting to LocalDB
			statement = dbConnection.createStatement();
		} 
		catch (Exception e) {
			UctLog.error("SQL Exception occured during the Licensecount while connecting to Local DB. Error: "+e.getMessage()); 
		}
		
  }
	
	/**
	 * Reads the tempusage rows that ParseAxlLicenseResponse stored for this hostname and writes
	 * the totals into the licensecount row that class inserted, so run it after that class for the
	 * same hostname. When no licensecount row exists for the hostname, the UPDATE changes nothing.
	 * The connection is closed at the end, also on failure, so one instance serves one call.
	 */
	public  void userlicenseCount(String hostname) {
		  try (Connection connection = dbConnection) {
		//Method to compute the license count using the device type information.
		int NoofProfessional = 0;
		int NoofStandarduser = 0;
	    int NoofEnhanceduser = 0;
	    int NoofEnhancedPlususer = 0;
	    int NoofBasicuser = 0;
	    int NoofEssentialuser = 0;
	    int NoofTelepresenceuser = 0;
	    
	    @SuppressWarnings("unused")
	    int NoofImpresenceuser = 0;
	    
	    @SuppressWarnings("unused")
	    int unknownclassdeviceuser = 0;
	    
	    int NoofTINNouser = 0;
	    int NoofCopperNouser = 0;
	    int NoofBronzeNouser = 0;
	    int NoofSilverNouser = 0;
	    int NoofTelepresenceNouser = 0;
	    @SuppressWarnings("unused")
	    int NoofImpresenceUnusr = 0;
	    
	    int NoofProfUnusr = 0; //Variable to store the Number of Enhanced Plus User without user.
	    
	    int unknownclassnodeviceuser = 0; //Variable to store the number of unknown class users.
	    this.hostname = hostname;
	    UctLog.info("Calculating the License count for the devices having user associated with them for the cluster "+this.hostname);
	    //Query to get the license counts for the devices having a user, including unknown class devices
	    String presenceUserSql = "SELECT SUM(CASE WHEN ((TU.tinusage+TU.copperusage+(CASE WHEN TU.TELEPRESENCEUSAGE>TU.bronzeusage  THEN 0 ELSE  TU.bronzeusage-TU.TELEPRESENCEUSAGE END)+TU.silverusage+TU.goldusage+TU.unknownclassdevicecount > 2) OR(((TU.tinusage+TU.copperusage+(CASE WHEN TU.TELEPRESENCEUSAGE>TU.bronzeusage  THEN 0 ELSE  TU.bronzeusage-TU.TELEPRESENCEUSAGE END)+TU.silverusage+TU.unknownclassdevicecount) >=1) AND (TU.silverusage >=1) AND (TU.goldusage=0))) THEN (((TU.tinusage+TU.copperusage+(CASE WHEN TU.TELEPRESENCEUSAGE>TU.bronzeusage THEN 0 ELSE TU.bronzeusage-TU.TELEPRESENCEUSAGE END)+TU.silverusage+TU.goldusage+TU.unknownclassdevicecount -1)/10)+1)ELSE 0 END) StandardCount,SUM(CASE WHEN ((TU.tinusage+TU.copperusage+(CASE WHEN TU.TELEPRESENCEUSAGE>TU.bronzeusage   THEN 0 ELSE  TU.bronzeusage-TU.TELEPRESENCEUSAGE END)+TU.unknownclassdevicecount=2) AND (TU.silverusage =0) AND (TU.goldusage=0)) THEN 1 ELSE 0 END) EnhancedPlusCount, SUM(CASE WHEN ((TU.tinusage+TU.copperusage+(CASE WHEN TU.TELEPRESENCEUSAGE>TU.bronzeusage   THEN 0 ELSE  TU.bronzeusage-TU.TELEPRESENCEUSAGE END)+TU.silverusage+TU.goldusage+TU.unknownclassdevicecount=1) AND ((CASE WHEN TU.TELEPRESENCEUSAGE>TU.bronzeusage THEN 0 ELSE TU.bronzeusage-TU.TELEPRESENCEUSAGE END)+TU.unknownclassdevicecount=1)) THEN 1 ELSE 0 END) EnhancedCount, SUM(CASE WHEN (((TU.tinusage+TU.copperusage+(CASE WHEN TU.TELEPRESENCEUSAGE>TU.bronzeusage  THEN 0 ELSE  TU.bronzeusage-TU.TELEPRESENCEUSAGE END)+TU.silverusage+TU.goldusage+TU.unknownclassdevicecount=1) AND (TU.copperusage= 1)) OR (((TU.tinusage=1) OR (TU.tinusage+TU.copperusage+(CASE WHEN TU.TELEPRESENCEUSAGE>TU.bronzeusage THEN 0 ELSE TU.bronzeusage-TU.TELEPRESENCEUSAGE END)+TU.silverusage+TU.goldusage+TU.unknownclassdevicecount=0)) AND ((TU.snrusage='t') OR (TU.IMPRESENCEUSAGE='t'))))  THEN 1 ELSE 0 END) BasicCount, SUM(CASE WHEN (((TU.tinusage+TU.copperusage+(CASE WHEN TU.TELEPRESENCEUSAGE>TU.bronzeusage  THEN 0 ELSE  TU.bronzeusage-TU.TELEPRESENCEUSAGE END)+TU.silverusage+TU.goldusage+TU.unknownclassdevicecount=1) AND (TU.tinusage= 1) AND (TU.snrusage='f') AND (TU.IMPRESENCEUSAGE='f')) OR ((TU.tinusage+TU.copperusage+(CASE WHEN TU.TELEPRESENCEUSAGE>TU.bronzeusage THEN 0 ELSE TU.bronzeusage-TU.TELEPRESENCEUSAGE END)+TU.silverusage+TU.goldusage+TU.unknownclassdevicecount=0) AND (TU.emusage='t'))) THEN 1 ELSE 0 END) EssentialCount, SUM(TU.TELEPRESENCEUSAGE) TelepresenceCount FROM tempusage TU WHERE TU.userid IS NOT NULL AND TU.hostname =?";
	    // Both queries use the same device total per user: tin + copper + net bronze + silver +
	    // gold + unknown. Net bronze is bronze minus telepresence, floored at 0, so bronze 3 with
	    // telepresence 1 gives 2, and bronze 2 with telepresence 4 gives 0. StandardCount adds
	    // (total - 1) / 10 + 1 for a user with more than 2 devices, or with silver and no gold.
	    // Integer division rounds total/10 up, so 12 devices count 2 and 3 devices count 1.
	    // EnhancedPlus needs exactly 2 of tin, copper, net bronze and unknown, with no silver or
	    // gold. Enhanced needs a total of 1 that is net bronze or unknown. Telepresence is summed
	    // without tiering. This query differs from presenceUserSql only in that Basic and Essential ignore
	    // IMPRESENCEUSAGE.
	    String userSql = "SELECT SUM(CASE WHEN ((TU.tinusage+TU.copperusage+(CASE WHEN TU.TELEPRESENCEUSAGE>TU.bronzeusage  THEN 0 ELSE  TU.bronzeusage-TU.TELEPRESENCEUSAGE END)+TU.silverusage+TU.goldusage+TU.unknownclassdevicecount > 2) OR(((TU.tinusage+TU.copperusage+(CASE WHEN TU.TELEPRESENCEUSAGE>TU.bronzeusage  THEN 0 ELSE  TU.bronzeusage-TU.TELEPRESENCEUSAGE END)+TU.silverusage+TU.unknownclassdevicecount) >=1) AND (TU.silverusage >=1) AND (TU.goldusage=0))) THEN (((TU.tinusage+TU.copperusage+(CASE WHEN TU.TELEPRESENCEUSAGE>TU.bronzeusage THEN 0 ELSE TU.bronzeusage-TU.TELEPRESENCEUSAGE END)+TU.silverusage+TU.goldusage+TU.unknownclassdevicecount -1)/10)+1)ELSE 0 END) StandardCount,SUM(CASE WHEN ((TU.tinusage+TU.copperusage+(CASE WHEN TU.TELEPRESENCEUSAGE>TU.bronzeusage   THEN 0 ELSE  TU.bronzeusage-TU.TELEPRESENCEUSAGE END)+TU.unknownclassdevicecount=2) AND (TU.silverusage =0) AND (TU.goldusage=0)) THEN 1 ELSE 0 END) EnhancedPlusCount, SUM(CASE WHEN ((TU.tinusage+TU.copperusage+(CASE WHEN TU.TELEPRESENCEUSAGE>TU.bronzeusage   THEN 0 ELSE  TU.bronzeusage-TU.TELEPRESENCEUSAGE END)+TU.silverusage+TU.goldusage+TU.unknownclassdevicecount=1) AND ((CASE WHEN TU.TELEPRESENCEUSAGE>TU.bronzeusage THEN 0 ELSE TU.bronzeusage-TU.TELEPRESENCEUSAGE END)+TU.unknownclassdevicecount=1)) THEN 1 ELSE 0 END) EnhancedCount, SUM(CASE WHEN (((TU.tinusage+TU.copperusage+(CASE WHEN TU.TELEPRESENCEUSAGE>TU.bronzeusage  THEN 0 ELSE  TU.bronzeusage-TU.TELEPRESENCEUSAGE END)+TU.silverusage+TU.goldusage+TU.unknownclassdevicecount=1) AND (TU.copperusage=1)) OR (((TU.tinusage=1) OR (TU.tinusage+TU.copperusage+(CASE WHEN TU.TELEPRESENCEUSAGE>TU.bronzeusage THEN 0 ELSE TU.bronzeusage-TU.TELEPRESENCEUSAGE END)+TU.silverusage+TU.goldusage+TU.unknownclassdevicecount=0)) AND (TU.snrusage='t'))) THEN 1 ELSE 0 END) BasicCount, SUM(CASE WHEN (((TU.tinusage+TU.copperusage+(CASE WHEN TU.TELEPRESENCEUSAGE>TU.bronzeusage  THEN 0 ELSE  TU.bronzeusage-TU.TELEPRESENCEUSAGE END)+TU.silverusage+TU.goldusage+TU.unknownclassdevicecount=1) AND (TU.tinusage= 1) AND (TU.snrusage='f')) OR ((TU.tinusage+TU.copperusage+(CASE WHEN TU.TELEPRESENCEUSAGE>TU.bronzeusage THEN 0 ELSE TU.bronzeusage-TU.TELEPRESENCEUSAGE END)+TU.silverusage+TU.goldusage+TU.unknownclassdevicecount=0) AND (TU.emusage='t')))    THEN 1 ELSE 0 END) EssentialCount, SUM(TU.TELEPRESENCEUSAGE) TelepresenceCount FROM tempusage TU WHERE TU.userid IS NOT NULL AND TU.hostname =?";
	    		    
		String version = null;
		String databaseversion = "SELECT VERSION FROM CLUSTER WHERE HOSTNAME =?";//Selecting version from local DB
		PreparedStatement versionQuery = dbConnection.prepareStatement(databaseversion);
		versionQuery.setString(1, this.hostname);
		ResultSet sampleversion = versionQuery.executeQuery();
		while(sampleversion.next()){
			version = sampleversion.getString(1);//Storing the versions
			}
		sampleversion.close();
		PreparedStatement userQuery = null;
		// Only the first character is compared, and the last VERSION row read decides which query
		// runs. With no CLUSTER row, version stays null and charAt throws; the outer catch logs this
		// before any update.
		if(version.charAt(0)=='5'||version.charAt(0)=='6') //Versions 5.x and 6.x also count the IM and Presence usage.
		userQuery = dbConnection.prepareStatement(presenceUserSql);
		else
        userQuery = dbConnection.prepareStatement(userSql);
        userQuery.setString(1, this.hostname);
        ResultSet rsUser = userQuery.executeQuery();
        
        // The aggregate query has no GROUP BY, so it returns one row. With no matching tempusage
        // rows each SUM is SQL NULL, which getInt reads as 0.
        while (rsUser.next()) {
          NoofStandarduser = rsUser.getInt("StandardCount");
          NoofEnhanceduser = rsUser.getInt("EnhancedCount");
          NoofEnhancedPlususer = rsUser.getInt("EnhancedPlusCount");
          NoofBasicuser = rsUser.getInt("BasicCount");
          NoofEssentialuser = rsUser.getInt("EssentialCount");
          NoofTelepresenceuser = rsUser.getInt("TelepresenceCount");
        }
        
        rsUser.close();
        int Enhancedplusvalue = 0;
        int Standardvalue = 0;
        int Enhancedvalue = 0;
        int Basicvalue = 0;
        int Essentialvalue = 0;
        int Telepresencevalue = 0;
        if (NoofEnhancedPlususer != 0)
        	Enhancedplusvalue = NoofEnhancedPlususer;
        if (NoofStandarduser != 0)
        	Standardvalue = NoofStandarduser;   
        if (NoofEnhanceduser != 0)
        	Enhancedvalue = NoofEnhanceduser;
        if (NoofBasicuser != 0)
        	Basicvalue = NoofBasicuser;
        if (NoofEssentialuser != 0)
        	Essentialvalue = NoofEssentialuser;
        if (NoofTelepresenceuser != 0)
        	Telepresencevalue = NoofTelepresenceuser;
        UctLog.info("License count done for the devices having user associated with them for the cluster "+this.hostname);
        
        UctLog.info("Calculating the License count for the devices not having user associated with them for the cluster "+this.hostname);
        
        // Devices without a user are not tiered: each class count goes straight to the matching
        // license, and gold is not read.
        String userlessSql = "SELECT TU.tinusage Essential,TU.copperusage Basic,TU.bronzeusage Enhanced,TU.silverusage standard,TU.TELEPRESENCEUSAGE Telepresence,TU.unknownclassdevicecount unknownclassdevicecount FROM tempusage TU WHERE TU.userid IS NULL AND TU.hostname =?";//Query to get the No user count
        
        PreparedStatement userlessQuery = dbConnection.prepareStatement(userlessSql);
        userlessQuery.setString(1, this.hostname);
        ResultSet rsUserless = userlessQuery.executeQuery();
        while (rsUserless.next()) {
          NoofProfUnusr = 0;
          NoofSilverNouser = rsUserless.getInt("standard");
          NoofBronzeNouser = rsUserless.getInt("Enhanced");
          NoofCopperNouser = rsUserless.getInt("Basic");
          NoofTINNouser = rsUserless.getInt("Essential");
          NoofTelepresenceNouser = rsUserless.getInt("Telepresence");
          unknownclassnodeviceuser = rsUserless.getInt("unknownclassdevicecount");
          
        }
        rsUserless.close();
        // Unknown-class devices without a user count as Enhanced, so 3 bronze plus 2 unknown gives
        // 5.
        int Enhancednousr = NoofBronzeNouser + unknownclassnodeviceuser; //Updating the No user count.
        UctLog.info("License count done for the device not having user associalted with them for the cluster "+this.hostname);
		UctLog.info("Calculating the final license count "+this.hostname);
		Enhancedplusvalue = Enhancedplusvalue + NoofProfUnusr;
		Standardvalue = Standardvalue + NoofSilverNouser;
		Enhancedvalue = Enhancedvalue + Enhancednousr;
		Basicvalue = Basicvalue + NoofCopperNouser;
		Essentialvalue = Essentialvalue + NoofTINNouser;
		Telepresencevalue = Telepresencevalue + NoofTelepresenceNouser;
		UctLog.info("The final license counting is done is for the cluster "+this.hostname);
        String UpdateQuery = "UPDATE licensecount SET PROFESSIONAL=?, ENHANCEDPLUS=?, STANDARD=?, ENHANCED=?, BASIC=?, ESSENTIAL=?, TELEPRESENCE=? WHERE HOSTNAME IN (?)";//Updating the license count in the Local DB                    
        PreparedStatement update = dbConnection.prepareStatement(UpdateQuery); 
	  	// NoofProfessional is never changed, so PROFESSIONAL is always written as 0.
	  	update.setInt(1, NoofProfessional);
        update.setInt(2, Enhancedplusvalue);
        update.setInt(3, Standardvalue);
        update.setInt(4, Enhancedvalue);
        update.setInt(5, Basicvalue);
        update.setInt(6, Essentialvalue);  
        update.setInt(7, Telepresencevalue);     
        update.setString(8, this.hostname);
	  	update.executeUpdate();
	  	// The try closes dbConnection as the block ends.
	 	UctLog.info("DB connection closed");
	  	}
		catch (Exception e) {
		UctLog.error("SQL Exception occured during calcultaing the license count for the cluster "+this.hostname+".Error: "+e.getMessage());
		}
	  }
   
}
