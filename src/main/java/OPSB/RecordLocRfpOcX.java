package OPSB;

/**
 *
 * Class RecordLocRfpOcX (Subclass of RecordLocRfp), contains
 * the RFP specific dataset elements for OcX RFP's .
 *
 */

 public class RecordLocRfpOcX extends RecordLocRfp {
	/*
	 Field index position within line
	 String currentMAC = data[MAC_ADDR];
	*/
	public static int VLAN_ID	=	BROADCAST_ADDR + 1;
	public static int VIRT_IP	=	VLAN_ID + 1;
	public static int VIRT_NETMASK	=	VIRT_IP + 1;
	public static int OMM_PORT	=	VIRT_NETMASK + 1;
	public static int PBX_IP	=	OMM_PORT + 1;
	public static int PBX_PORT	=	PBX_IP + 1;
	public static int MAX		=	PBX_PORT + 1;



/**
 *
 * Method RecordLocRfpOcX() allocates field space.
 *
 */
	public RecordLocRfpOcX() {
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
		if(field_no <= PBX_PORT) {
			result = data[field_no];
		}
		return result;
	}
}
