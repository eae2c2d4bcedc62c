/*
 * Extends the common instruction table with virtual IP and netmask entries and moves vlan_id to
 * index 21. Indices 19 to 21 reuse slots the base constructor already filled, so these entries
 * replace the ones there.
 */
package OPSB;

public class RfpLocInstrFieldsAvaya extends RfpLocInstrFields{

	public static int VIRT_IP = 19;
	public static int VIRT_NETMASK = 20;
    
	public static int VLAN_ID = 21;
	// ----------------------------------------------
	public static int MAX = 22;	// number of instr. parameters

    public RfpLocInstrFieldsAvaya(int max){
        super(max);
        elem[ VIRT_IP] = new RfpLocInstrElem("virt_ip",		 15,  RfpLocInstrElem.IS_IPADDR);
        elem[ VIRT_NETMASK ] = new RfpLocInstrElem("virt_netmask",		 15,  RfpLocInstrElem.IS_IPADDR);
        elem[ VLAN_ID] = new RfpLocInstrElem("vlan_id",		  4,  RfpLocInstrElem.IS_NUMBER);

        elem[ VIRT_IP] .setToCommonField();
        elem[ VIRT_NETMASK] .setToCommonField();
        elem[ VLAN_ID].setToCommonField();
    }
}
