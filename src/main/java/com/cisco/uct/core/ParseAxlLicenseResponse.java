/*
 * Reads two saved XML responses for one hostname and stores what they hold in the local database.
 * The constructor opens one connection, builds both file paths and runs parse_response and then
 * parse_response_DLUs, so creating an instance does all the work. parse_response writes one
 * tempusage row per user or device entry, and parse_response_DLUs sums the DLU figures into a
 * single licensecount row. parse_response_DLUs closes the shared connection, so it has to run
 * last. LicenseCount later reads the tempusage rows and updates that licensecount row.
 */
package com.cisco.uct.core;

import com.cisco.uct.db.UctDatabaseManager;
import com.cisco.uct.ui.UserCountUtility;
import com.cisco.uct.utils.UctLog;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 *Description: This class parses the two AXL response files of a cluster and
 *stores the device type information and the DLU information in the local DB.
 */
public class ParseAxlLicenseResponse {
	/**
	 * responseFile1 supplies the per-entry device class counts, and responseFile2 supplies the DLU
	 * total and used figures.
	 */
	private String responseFile1; //The variables to hold the response location.
    private String responseFile2;
    private String hostname; //The variables to hold the hostname.
    /**
     * Both parse methods share this connection. The try-with-resources in parse_response_DLUs
     * closes it.
     */
    private Connection dbConnection = null;//Connection variable to store the JDBC connection.
    
    /**
     * The order matters: parse_response needs the open connection, and parse_response_DLUs closes
     * it after its insert.
     */
    public ParseAxlLicenseResponse(String hostname) {
    	UctDatabaseManager local_database = new UctDatabaseManager();
        dbConnection = local_database.connectApacheDB();//Connecting to LocalDB
		this.hostname = hostname;
		// For hostname cm1 the first path is home_dir followed by //dist/cm1sample1.response, and
		// the second path differs only in sample2.
		this.responseFile1 = UserCountUtility.home_dir+"//dist/"+hostname+"sample1.response";
	    this.responseFile2 = UserCountUtility.home_dir+"//dist/"+hostname+"sample2.response";
	    UctLog.info("Parsing the device type count for the cluster "+ this.hostname);
		parse_response();//To parse the Response
	    UctLog.info("Device type count parsing done for the cluster "+ this.hostname);
	    UctLog.info("Parsing the DLU information for the cluster "+ this.hostname);
	    parse_response_DLUs();//To parse the Response
	    UctLog.info("DLU information parsing done for the cluster "+ this.hostname);
	}
    
    /**
     * Each row element becomes one tempusage row tagged with this hostname. The first row that
     * fails to parse or insert ends the loop, and the error is only logged.
     */
    public void parse_response()
    {
    	int NoofTinclassdevice = 0;
    	int NoofCopperclassdevice = 0;
    	int NoofBronzeclassdevice = 0;
    	int NoofSilverclassdevice = 0;
    	int NoofGoldclassdevice = 0;
    	int NoofTelepresenceclassdevice = 0;
    	int unknownclassdevice = 0;
    	try{
    		File fXmlFile = new File(responseFile1);
    		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
    		//No external entities or DTDs are resolved while parsing the response
    		dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
    		Document doc = dBuilder.parse(fXmlFile);
    		
    		doc.getDocumentElement().normalize();
    	 	// This returns every descendant element named row, in document order.
    	 	NodeList nl = doc.getElementsByTagName("row");
    		UctLog.info("Inserting the device type information into the DB");
   
    		for (int temp = 0; temp < nl.getLength(); temp++)
    		{
    			Node nNode = nl.item(temp);
    			if(nNode.getNodeType() == Node.ELEMENT_NODE){
    				Element eElement = (Element) nNode;
					// An empty enduser_pkid element gives a null USERID. LicenseCount counts such
					// rows as devices with no user.
					String USERID = getTagValue("enduser_pkid", eElement);
					String EMAVAILABLE = getTagValue("hasemavailable", eElement);
					String SNRAVAILABLE =getTagValue("hassnravailable", eElement);
					String TINCLASSDEVICECOUNT = getTagValue("tinclassdevicecount", eElement);
					String COPPERCLASSDEVICECOUNT = getTagValue("copperclassdevicecount", eElement);
					String BRONZECLASSDEVICECOUNT = getTagValue("bronzeclassdevicecount", eElement);
					String SILVERCLASSDEVICECOUNT = getTagValue("silverclassdevicecount", eElement);
					String GOLDCLASSDEVICECOUNT = getTagValue("goldclassdevicecount", eElement);   
					String TELEPRESENCECLASSDEVICECOUNT = getTagValue("telepresenceclassdevicecount", eElement);
					String IMPRESENCEUSAGE = getTagValue("hasimandpresence", eElement);
					String unknownclassdevicecountstr = getTagValue("unknownclassdevicecount", eElement);
					
					System.out.println("Hi"+USERID+EMAVAILABLE+SNRAVAILABLE+TINCLASSDEVICECOUNT+COPPERCLASSDEVICECOUNT+BRONZECLASSDEVICECOUNT+SILVERCLASSDEVICECOUNT);
						// getTagValue returns null for an empty count element, so parseInt throws
						// NumberFormatException, and a non-numeric count fails the same way.
						// Either failure reaches the catch below.
						NoofTinclassdevice = Integer.parseInt(TINCLASSDEVICECOUNT);
						NoofCopperclassdevice = Integer.parseInt(COPPERCLASSDEVICECOUNT);
						NoofBronzeclassdevice = Integer.parseInt(BRONZECLASSDEVICECOUNT);
						NoofSilverclassdevice = Integer.parseInt(SILVERCLASSDEVICECOUNT);
						NoofGoldclassdevice = Integer.parseInt(GOLDCLASSDEVICECOUNT);
						NoofTelepresenceclassdevice = Integer.parseInt(TELEPRESENCECLASSDEVICECOUNT);
						unknownclassdevice = Integer.parseInt(unknownclassdevicecountstr);
					
							  
    				// Each row gets its own statement, which is prepared, run and closed.
    				PreparedStatement insert = dbConnection.prepareStatement("INSERT INTO tempusage(userid, emusage, snrusage, tinusage, copperusage, bronzeusage, silverusage, goldusage, telepresenceusage, impresenceusage,unknownclassdevicecount,hostname) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)");
						insert.setString(1, USERID);
						insert.setString(2, EMAVAILABLE);
						insert.setString(3, SNRAVAILABLE);
						insert.setInt(4, NoofTinclassdevice);
						insert.setInt(5, NoofCopperclassdevice);
						insert.setInt(6, NoofBronzeclassdevice);
						insert.setInt(7, NoofSilverclassdevice);
						insert.setInt(8, NoofGoldclassdevice);
						insert.setInt(9, NoofTelepresenceclassdevice);
						// The flags are stored as text, and LicenseCount compares them against 't'
						// and 'f'.
						insert.setString(10, IMPRESENCEUSAGE);
						insert.setInt(11, unknownclassdevice);
						insert.setString(12, this.hostname);
	      				insert.executeUpdate();              
	      				insert.close();
   				  }
        	  }
    		UctLog.info("Insertion of the device type information into the DB done");
    	 }
    	catch(Exception e)
    	{
    		UctLog.error("Exception occured while parsing the device type count information for the cluster "+this.hostname+". Error: "+e.getMessage());
    	}
    }
    /**
     * The used figures are subtracted from the totals to get the unused DLUs. For rows with total
     * 100 and used 40, then total 50 and used 10, the sums are 150 and 50, and 100 is stored.
     */
    public void parse_response_DLUs()
    {
    	int TotalDLUs = 0;
    	int TotalUsed = 0;
    	
    	try{
    		File fXmlFile = new File(responseFile2);
        	DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        	//No external entities or DTDs are resolved while parsing the response
        	dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        	dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        	dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        	DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        	Document doc = dBuilder.parse(fXmlFile);                  
        	doc.getDocumentElement().normalize();
        	NodeList nl = doc.getElementsByTagName("row");
        	for (int temp = 0; temp < nl.getLength(); temp++) {                  
        		Node nNode = nl.item(temp);
        		if(nNode.getNodeType() == Node.ELEMENT_NODE){
        			Element eElement = (Element) nNode;
        			String Total = getTagValue("total", eElement);
        			String Used = getTagValue("used", eElement);
        			int NoofTotalDLUs = Integer.parseInt(Total);
        			int NoofUsed = Integer.parseInt(Used);
		              // safeAdd throws ArithmeticException when a running sum would overflow,
		              // which ends parsing through the catch below.
		              TotalDLUs = safeAdd(TotalDLUs,NoofTotalDLUs);
		              TotalUsed = safeAdd(TotalUsed,NoofUsed);
        		 }
        	 }
	    }
    	catch(Exception e)
    	{
	    	UctLog.error("Exception occured while parsing the AXL response for getting DLU information for the cluster "+this.hostname+". Error: "+e.getMessage());
	    }
    	// This insert sits in its own try, so it runs even after a parse failure and stores the
    	// sums reached so far. A missing file therefore stores 0 unused.
    	try (Connection connection = dbConnection) {
    		int UnusedDLUs = TotalDLUs - TotalUsed;
    		UctLog.info("Inserting DLU information for the cluster "+this.hostname);
		 	PreparedStatement insert = dbConnection.prepareStatement("INSERT INTO licensecount(UNUSED, HOSTNAME) VALUES(?,?)");//Insert DLU information into the local DB
		 	insert.setInt(1, UnusedDLUs);
		 	insert.setString(2,this.hostname);
		 	insert.executeUpdate();
		 	UctLog.info("Insertion of DLU information done for the cluster"+this.hostname);
		  	UctLog.info("DB connection closed");
		}
	    catch (Exception e) {
	    	UctLog.error("SQL Exception occured while inserting the DLU information for the cluster "+this.hostname+". Error: "+e.getMessage());
	    }
    }
    
  /**
   * The value comes from the first descendant with the tag and that element's first child node. An
   * empty element returns null, and a missing tag makes item(0) null, so the call throws
   * NullPointerException, which the callers' catch blocks log.
   */
  private String getTagValue(String sTag, Element eElement){
  	Node nValue = eElement.getElementsByTagName(sTag).item(0).getChildNodes().item(0);
  	if (nValue ==null)
  		return null;
  	else
  		return nValue.getNodeValue();
  	}
    
    /**
     * The check runs before adding, so the sum never wraps. With left at Integer.MAX_VALUE minus 5
     * and right at 10, left is greater than MAX_VALUE minus 10, so the call throws. A negative
     * right is checked against MIN_VALUE instead.
     */
    static final int safeAdd(int left, int right) throws ArithmeticException {
    if (right > 0 ? left > Integer.MAX_VALUE - right
                   : left < Integer.MIN_VALUE - right) {
        throw new ArithmeticException("Integer overflow");
    }
    return left + right;
}
	
}
