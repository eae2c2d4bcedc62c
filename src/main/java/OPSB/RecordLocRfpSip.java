package OPSB;

/**
 *
 * Class RecordLocRfpSip (Subclass of RecordLocRfp), contains
 * the RFP specific dataset elements for SIP RFP's .
 *
 */

 public class RecordLocRfpSip extends RecordLocRfp {
	/*
	 Field index position within line
	 String currentMAC = data[MAC_ADDR];
	*/
	public static int VLAN_ID		=	BROADCAST_ADDR + 1;
	public static int COUNTRY		=	VLAN_ID + 1;
	public static int PREFERRED_TFTP		=	COUNTRY + 1;
	public static int IMPORT_URL		=	PREFERRED_TFTP + 1;
	public static int CONFIG_FILE_SERVER	=	IMPORT_URL + 1;
	public static int MAX			=	CONFIG_FILE_SERVER + 1;



/**
 *
 * Method RecordLocRfpSip() allocates field space.
 *
 */
	public RecordLocRfpSip() {
		super();
		noOfFields = MAX;
	}



/**
 *
 * Method getField() returns requested field within dataset.
 *
 */
	@Override
	public String getField( int field_no ) {
		String result = "";
		if(field_no <= VLAN_ID) {
			result = data[field_no];
		}
		else {
			switch(field_no) {
				case 25:
					result = data[COUNTRY];
					break;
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
