package OPSB;

/**
 *
 * Class RecordLocRfpAvaya (Subclass of RecordLocRfp), contains
 * the RFP specific dataset elements for Avaya RFP's .
 *
 */

 public class RecordLocRfpAvaya extends RecordLocRfp {
	/*
	 Field index position within line
	 String currentMAC = data[MAC_ADDR];
	*/
	public static int VIRT_IP	=	RecordLocRfp.VLAN_ID;
	public static int VIRT_NETMASK	=	VIRT_IP + 1;
	public static int VLAN_ID	=	VIRT_NETMASK + 1;
	public static int MAX		=	VLAN_ID + 1;



/**
 *
 * Method RecordLocRfpAvaya() allocates field space.
 *
 */
	public RecordLocRfpAvaya() {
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
		if(field_no <= BROADCAST_ADDR) {
			result = data[field_no];
		}
		else {
			switch(field_no) {
				case 19:
					result = data[VLAN_ID];
					break;
				case 20:
					result = data[VIRT_IP];
					break;
				case 21:
					result = data[VIRT_NETMASK];
					break;
			}
		}
		return result;
	}
}
