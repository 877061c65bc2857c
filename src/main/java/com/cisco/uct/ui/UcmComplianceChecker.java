package com.cisco.uct.ui;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UcmComplianceChecker {

    /**
     * Flat table of four strings per license: name, tier group id, tier, DLU per license. Group
     * "0" is non-tiered. Within any other group, higher tiers can cover shortfalls in lower ones.
     * The length must be a multiple of 4.
     */
    private static String[] sLicenseDef = {
        "UCM_CUWLProfessional", "1", "70", "17",
        "UCM_CUWLStandard",     "1", "50", "11",
        "UCM_EnhancedPlus",     "1", "40", "9",
        "UCM_Enhanced",         "1", "30", "6",
        "UCM_Basic",            "1", "20", "4",
        "UCM_Essential",        "1", "10", "0",
        "UCM_TelepresenceRoom", "0",  "0", "11"
    };

    /**
     * The lists in this map are re-sorted in place by each substitution check.
     */
    private Map<String, List<LicenseEntity>> mLicEntityGrpMap = new HashMap<String, List<LicenseEntity>>(); // keyed off tier group id
    private Map<String, LicenseEntity>       mLicEntityNameMap = new HashMap<String, LicenseEntity>(); // keyed off license name

    private List<String>                     mViolatedLicenseList = new ArrayList<String>();
    private List<String>                     mExternalLicTypeList = new ArrayList<String>();

    /**
     * Default constructor.
     */
    public UcmComplianceChecker() {
        initialize();
    }

    /**
     * Callers use this method to get a list of license types that can be accepted
     * as inputs when setting license data desired entitlement.
     *
     * @return a List of license types in string format
     */
    public List<String> getLicenseTypes() {
        // Returns the live internal list, so changes made by the caller affect this checker.
        return mExternalLicTypeList;
    }

    /**
     * Callers use this method to get the DLU/LU value per for the specified
     * license name.
     *
     * @param licenseName - the data input string to qualify there license type
     * @return an int with the DLU value per license or -1 if license is not found
     */
    public int getDLUPerLicense(String licenseName) {
        int dlu = -1;

        LicenseEntity licEnt = mLicEntityNameMap.get(licenseName);
        if( licEnt != null ) {
            dlu = licEnt.getDlu();
        }

        return dlu ;
    }

    /**
     * Callers use this method to add license data for compliance check
     *
     * @param licenseName -  the data input string to qualify there license type
     * @param required - the required license count
     * @param planned -  the planned license count
     */
    public void setLicenseData(String licenseName, int required, int planned) {

        // Unknown names are ignored without error. Setting data also clears any earlier borrow and
        // loan counts.
        LicenseEntity licEnt = mLicEntityNameMap.get(licenseName);
        if( licEnt != null ) {
            licEnt.setData(required, planned);
        }
    }

    /**
     * Callers use this method to run the compliance check on UCM license
     * data that has been set using the setLicenseData() method.
     *
     * @return true if compliance check passes or false on failure
     */
    public boolean doComplianceCheck() {
        boolean pass = true;
        boolean curPass = true;
        List<LicenseEntity> licenseEntityList = null;
        // Cleared on each run so violations from earlier checks do not accumulate.
        mViolatedLicenseList.clear();

        // Every group is checked even after a failure, so all violations are collected. Group
        // order follows HashMap iteration and is not fixed.
        for(String tierGrpId : mLicEntityGrpMap.keySet()) {  // check each tier group serially
            licenseEntityList = mLicEntityGrpMap.get(tierGrpId);

            if( licenseEntityList != null ) {
                if ("0".equals(tierGrpId)) {
                    curPass = doNonSubstitutionCheck(licenseEntityList); // do non-tiered check
                } else {
                    curPass = doSubstitutionCheck(licenseEntityList);  // we have a tier group to check
                }
            }
            pass = curPass && pass;
        }

        return pass;
    }

    /**
     * Callers use this method to get a list of the individual license check
     * violation messages.
     *
     * @return a List of the violation error messages to display
     */
    public List<String> getViolations() {
        return mViolatedLicenseList;
    }

    /**
     * Callers use this method to get the licensing entitlement data resulting from the
     * compliance check.
     *
     * @return a Map containing license name keys with license count values.
     * Only licenses with a positive planned count will be returned in the map.
     */
    public Map<String, Integer> getEntitlementData() {
        Map<String, Integer> adjLicenses = new HashMap<String, Integer>();
        LicenseEntity licEnt = null;
        int planned = 0;

        for(String key : mLicEntityNameMap.keySet()) {
            licEnt = mLicEntityNameMap.get(key);
            planned = licEnt.getPlanned();
            // Zero or negative planned counts are left out of the map.
            if( planned > 0 ) {
                adjLicenses.put(key, planned);
            }
        }

        return adjLicenses;
    }

    /**
     * String dump of the object.
     */
    public String toString() {
        StringBuilder buff = new StringBuilder();
        List<LicenseEntity> licenesEntityList = null;

        buff.append("\nTierGroup=1 --- ");
        licenesEntityList = mLicEntityGrpMap.get("1");
        if( licenesEntityList != null ) {
            for(LicenseEntity licEnt : licenesEntityList) {
                buff.append("\n");
                buff.append(licEnt.toString());
            }
        }

        buff.append("\n\nTierGroup=2 --- ");
        licenesEntityList = mLicEntityGrpMap.get("2");
        if( licenesEntityList != null ) {
            for(LicenseEntity licEnt : licenesEntityList) {
                buff.append("\n");
                buff.append(licEnt.toString());

            }
        }
        buff.append("\n\nNon-Tiered --- ");
        licenesEntityList = mLicEntityGrpMap.get("0");
        if( licenesEntityList != null ) {
            for(LicenseEntity licEnt : licenesEntityList) {
                buff.append("\n");
                buff.append(licEnt.toString());
            }
        }

        return buff.toString();
    }

    /**
     * Initialize all the required internal data structures.
     */
    private void initialize() {

        String licName = null;
        String tierGrpId = null;
        int tier = -1;
        int dlu = -1;
        int i = 0;
        // Stops 3 short of the end so index i + 3 stays in bounds. With 28 entries, maxSize is 25
        // and i takes 0, 4, ..., 24, giving seven records.
        int maxSize = sLicenseDef.length - 3;
        LicenseEntity entity = null;

        while( i < maxSize) {
            licName = sLicenseDef[i];
            tierGrpId = sLicenseDef[i + 1];
            tier = Integer.parseInt(sLicenseDef[i + 2]);
            dlu = Integer.parseInt(sLicenseDef[i + 3]);

            entity = new LicenseEntity(licName, tierGrpId, tier, dlu);
            // A duplicate name replaces the earlier entry here, but both entries still land in the
            // group list and the type list.
            mLicEntityNameMap.put(licName, entity);
            mExternalLicTypeList.add(licName);

            tierGrpId = entity.getTierGrpId();
            List<LicenseEntity> licEntityList = mLicEntityGrpMap.get(tierGrpId);
            if( licEntityList == null ) {
                licEntityList = new ArrayList<LicenseEntity>();
                mLicEntityGrpMap.put(tierGrpId, licEntityList);
            }
            licEntityList.add(entity);

            i += 4;
        }
    }

    private boolean doNonSubstitutionCheck(List<LicenseEntity> licenesEntityList) {
        boolean pass = true;
        LicenseEntity licEnt = null;

        if( licenesEntityList == null ) {
            return true;
        }

        for(final Iterator<LicenseEntity> itr = licenesEntityList.iterator(); itr.hasNext();) {
            licEnt = itr.next();
            licEnt.reset();

            // Each license stands alone. It is compliant only when planned is at least required.
            if( ! licEnt.isCompliant() ) {
                mViolatedLicenseList.add(licEnt.getSummaryData());
                pass = false;
            }
        }

        return pass;
    }

    private boolean doSubstitutionCheck(List<LicenseEntity> licenesEntityList) {
        boolean pass = true;
        int listSize = 0;
        LicenseEntity licEnt = null;

        if( licenesEntityList == null ) {
            return true;
        }

        // After sorting, index 0 holds the highest tier. Lower indexes lend to higher indexes,
        // never the reverse.
        sortLicDefList(licenesEntityList);

        // All borrow and loan counts are cleared before any lending so that results from a
        // previous run do not carry over.
        for(final Iterator<LicenseEntity> itr = licenesEntityList.iterator(); itr.hasNext(); ) {
            licEnt = itr.next();
            licEnt.reset();
        }

        listSize = licenesEntityList.size();

        for( int i = 0; i < listSize; ++i) {
            LicenseEntity curLicEnt = licenesEntityList.get(i);
            if( ! curLicEnt.isCompliant() ) {
                // Borrows from the next higher tier first, moving upward. Example: Basic with
                // required 5 and planned 2 is short 3. Enhanced with planned 4 and required 3
                // lends 1. EnhancedPlus with planned 2 and required 0 lends 2.
                for(int j = i - 1; (! curLicEnt.isCompliant()) && (j >= 0); --j) {
                    licEnt = licenesEntityList.get(j);
                    int loan = licEnt.doLoanOut(curLicEnt.getOverage());
                    curLicEnt.doBorrow(loan);
                }
                if( ! curLicEnt.isCompliant() ) {
                    mViolatedLicenseList.add(curLicEnt.getSummaryData());
                    pass = false;
                }
            }
        }

        return pass;
    }

    private void sortLicDefList(List<LicenseEntity> licenesEntityList) {

        // Sorts by tier, descending. Collections.sort is stable, so equal tiers keep insertion
        // order.
        Collections.sort(licenesEntityList, new Comparator<LicenseEntity>(){
            public int compare(LicenseEntity o1, LicenseEntity o2) {
                if( o1.getTier() < o2.getTier() ) {
                    return 1;
                } else if( o1.getTier() > o2.getTier() ) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }


    public static void main(String args[]) {
        int n = 1;
        UcmComplianceChecker checker = new UcmComplianceChecker();
        List<String> licTypes = checker.getLicenseTypes();

        System.out.println("\nLicense Types:  ");
        for(String licType : licTypes) {
            System.out.println("    " + licType);
        }

        System.out.println("\nEnter license data or \"done\" when finished.");
        // One reader for every run, so lines it has read ahead are not lost.
        BufferedReader br = new BufferedReader(new InputStreamReader(System.in));

        while( true ) {
            System.out.println("Run: " + n++ + " -------");
            getUserInput(checker, br);

            boolean pass = checker.doComplianceCheck();
            if( pass ) {
                System.out.println("\nCompliance check - Passed");
            } else {
                System.out.println("\nCompliance check - Failed");

                List<String> violatedSummaryList = checker.getViolations();
                for(String summaryData : violatedSummaryList) {
                    // Summary fields are name, required and available, in that order, as built by
                    // getSummaryData.
                    String fields[] = summaryData.split(":");
                    System.out.println("    You require " + fields[1] + " " + fields[0] + " licenses, but only have " + fields[2] + " available.");
                }
            }

            System.out.println("--------------\n");

            // A new checker is created for each run so data entered earlier is not kept.
            checker = new UcmComplianceChecker();
        }
    }


    private static void getUserInput(UcmComplianceChecker checker, BufferedReader br) {

        String input = "";
        int req = 0;
        int adj = 0;

        while( true ) {
            try {
                System.out.print("   Enter - LicType,Required,Planned: ");
                input = br.readLine();
                // The end of the input ends the program.
                if( input == null ) {
                    System.exit(0);
                }

                if( "done".equalsIgnoreCase(input) ) {
                    break;
                }

                // Extra fields are ignored. Tokens are not trimmed, so "UCM_Basic, 5, 3" fails the
                // integer parse.
                String[] tokenArray = input.split(",");
                if( tokenArray.length < 3 ) {
                    System.out.println("Insufficient input - retry ...");
                    continue;
                }

                try {
                    req = Integer.parseInt(tokenArray[1]);
                    adj = Integer.parseInt(tokenArray[2]);
                } catch(Exception e) {
                    System.out.println("Wrong input - retry ...");
                    continue;
                }

                checker.setLicenseData(tokenArray[0], req, adj);

            } catch(Exception e) {
                System.out.println("Wrong input - retry ...");
            }
        }
    }
    
    private class LicenseEntity {

	    private String mName;
	    private String mTierGrpId;
	    private int mTier = 0;
	    private int mDlu = 1;
	    private int mRequired = 0;
	    private int mPlanned = 0;
	    private int mBorrowed = 0;
	    private int mLoanedOut = 0;

	    public LicenseEntity(String name, String tierGrpId, int tier, int dlu) {
	        mName = name;
	        mTierGrpId = tierGrpId;
	        mTier = tier;
	        mDlu = dlu;
	    }

	    public String getName() {
	        return mName;
	    }

	    public int getPlanned() {
	        return mPlanned;
	    }

	    public int getDlu() {
	        return mDlu;
	    }

	    public String getTierGrpId() {
	        return mTierGrpId;
	    }

	    public int getTier() {
	        return mTier;
	    }

	    public void setData(int required, int planned) {
	        mRequired = required;
	        mPlanned = planned;
	        reset();
	    }

	    public void reset() {
	        mBorrowed = 0;
	        mLoanedOut = 0;
	    }

	    public boolean isCompliant() {
	        boolean compliant = true;

	        if( getOverage() > 0 ) {
	            compliant = false;
	        }

	        return compliant;
	    }

	    /**
	     * Lends only the surplus beyond this license's own requirement. Example: planned 10,
	     * required 6, loaned 1 leaves 3, so a request for 5 gets 3.
	     */
	    public int doLoanOut(int reqAmount) {
	        int avail = mPlanned + mBorrowed - (mRequired + mLoanedOut);
	        if( avail <= 0) {
	            return 0;
	        } else {
	            int canLoan = reqAmount;
	            if( avail < reqAmount ) {
	                canLoan = avail;
	            }
	            mLoanedOut = mLoanedOut + canLoan;
	            return canLoan;
	        }
	    }

	    public void doBorrow(int reqAmount) {
	        mBorrowed = mBorrowed + reqAmount;
	    }

	    /**
	     * Overage is required minus (planned + borrowed - loanedOut), or 0 when that is not
	     * positive.
	     */
	    public int getOverage() {
	        // check the available value against required value
	        // if available < required then there will be an overage
	        int overage = 0;

	        int avail = getAvailableForUse();
	        if( avail < mRequired ) {
	            overage = mRequired - avail;
	        }
	        return overage;
	    }

	    public int getAvailableForUse() {
	        return (mPlanned + mBorrowed - mLoanedOut);
	    }

	    /**
	     * The colon-separated format is split by main when printing violations.
	     */
	    public String getSummaryData() {
	        return mName + ":" + mRequired + ":" + getAvailableForUse();
	    }

	    public String toString() {
	        StringBuilder buff = new StringBuilder();

	        buff.append("Lic: ");
	        buff.append(mName);
	        buff.append(", Req=");
	        buff.append(mRequired);
	        // "Adj" is the planned count.
	        buff.append(", Adj=");
	        buff.append(mPlanned);
	        buff.append(", Bor=");
	        buff.append(mBorrowed);
	        buff.append(", Lon=");
	        buff.append(mLoanedOut);
	        buff.append(", Ovr=");
	        buff.append(getOverage());

	        return buff.toString();
	    }
	}


}
