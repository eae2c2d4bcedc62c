package OPSB;

/**
 *
 * Class RecordLocRfpOc1000 (Subclass of RecordLocRfp), contains
 * the RFP specific dataset elements for Oc1000 RFP's .
 *
 */

 public class RecordLocRfpOc1000 extends RecordLocRfp {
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
	public static int COUNTRY	=	PBX_PORT + 1;
	public static int CTRL_BOARD	=	COUNTRY + 1;
	public static int MAX		=	CTRL_BOARD + 1;



/**
 *
 * Method RecordLocRfpOc1000() allocates field space.
 *
 */
	public RecordLocRfpOc1000() {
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
		if(field_no <= CTRL_BOARD) {
			result = data[field_no];
		}
		return result;
	}
}
