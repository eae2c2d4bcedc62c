/*
 * Holds one RFP record as a string array whose positions are named by the static index constants.
 * parseAndSetFields allocates the array and fills it, and parseAndChangeFields then overwrites
 * selected entries. Both log the line number, a localized label from PreStorageBase and the
 * resulting values. getField reads entries back using external field numbers.
 */
package OPSB;

import java.io.PrintWriter;

/**
 *
 * Class RecordLocRfp contains the RFP specific dataset elements.
 *
 */
public class RecordLocRfp {
	/*
	 Field index position within line
	 String currentMAC = data[MAC_ADDR];
	*/
	public static int MAC_ADDR	= 0;
	public static int ACTIVE_FLAG	= 1;
	public static int IP_ADDR	= 2;
	public static int NET_MASK	= 3;
	public static int TFTP_SERVER	= 4;
	public static int TFTP_FILE	= 5;
	public static int OMM1		= 6;
	public static int OMM2		= 7;
	public static int GATEWAY 	= 8;
	public static int DNS_SERVER	= 9;
	public static int DNS_DOMAIN	= 10;
	public static int NTP_ADDR	= 11;
	public static int NTP_NAME	= 12;
	public static int SYSLOG_ADDR	= 13;
	public static int SYSLOG_PORT	= 14;
	public static int CORE		= 15;
	public static int USE_VLAN	= 16;
	public static int SRVLIST	= 17;
	public static int BROADCAST_ADDR	= 18;
	public static int VLAN_ID	= 19;
	public static int PREFERRED_TFTP	= 20;
	public static int IMPORT_URL	= 21;
	public static int CONFIG_FILE_SERVER= 22;
	/**
	 * Array length, 23, one slot per index constant above.
	 */
	public static int MAX	= CONFIG_FILE_SERVER + 1;
	public String[] data = null;
	protected int noOfFields = RecordLocRfp.MAX;


	/*
	The current dataset won't be checked here, so
	we'll believe, that the parameters aren't null
	*/
	public boolean parseAndSetFields( String[] fields, PrintWriter log, int linecount ) {
		int i;
		String output = "";
		String line_no = String.valueOf(linecount);
		boolean result = true;

		// Allocates a new array on each call; slots at or beyond fields.length stay null.
		data = new String[noOfFields];

		for(i = 0; i < fields.length; i++) {
			data[i] = new String("");
			data[i] = data[i] + fields[i];
		}
		output = "";
		for(i = 0; i < fields.length; i++) {
			// Builds a semicolon-terminated list, e.g. {"a","b"} gives "a;b;".
			output = output + data[i] + ';';
		}
		log.println(line_no + " :" + PreStorageBase.text.getCurrentLang("records_added", PreStorageBase.language) + ": " + output);

		return result;
	}

	/**
	 * Requires data to have been allocated by parseAndSetFields first.
	 */
	public boolean parseAndChangeFields( String[] fields, PrintWriter log, int linecount ) {
		int i;
		String output = "";
		String line_no = String.valueOf(linecount);
		boolean result = true;

		for(i = 0; i < fields.length; i++) {
			// An empty input keeps the stored value, so {"", "1"} keeps MAC_ADDR and sets
			// ACTIVE_FLAG to "1".
			if( fields[i].length() > 0) {
				data[i] = new String("");
				data[i] = data[i] + fields[i];
			}
		}
		output = "";
		for(i = 0; i < fields.length; i++) {
			output = output + data[i] + ';';
		}
		log.println(line_no + " :" + PreStorageBase.text.getCurrentLang("records_changed", PreStorageBase.language) + ": " + output);

		return result;
	}

	public String getField( int field_no ) {
		String result = "";
		// Numbers up to VLAN_ID (19) index the array directly.
		if(field_no <= VLAN_ID) {
			result = data[field_no];
		}
		else {
			// External numbers 27 to 29 map to indexes 20 to 22; 20 to 26 and above 29 return "".
			switch(field_no) {
				case 27:
					result = data[PREFERRED_TFTP];
					break;
				case 28:
					result = data[IMPORT_URL];
					break;
				case 29:
					result = data[CONFIG_FILE_SERVER];
					break;
			}
		}
		return result;
	}
}
