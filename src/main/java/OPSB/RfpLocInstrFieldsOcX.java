/*
 * Extends the common instruction table with six entries at indices 19 to 24, each marked common:
 * vlan_id, virtual IP and netmask, OMM port, and PBX address and port. Slots 19 to 22 replace
 * entries the base constructor set.
 */
package OPSB;

public class RfpLocInstrFieldsOcX extends RfpLocInstrFields{
	public static int VLAN_ID = 19;
	public static int VIRT_IP = 20;
	public static int VIRT_NETMASK = 21;
	public static int OMM_PORT = 22;
	public static int PBX_IP = 23;
	public static int PBX_PORT = 24;
	// ----------------------------------------------
	public static int MAX = 25;	// number of instr. parameters

    public RfpLocInstrFieldsOcX(int max){
        // Indices here go up to 24 while the base guarantees only 23 slots, so max must be at
        // least 25.
        super(max);

        elem[VLAN_ID  ] = new RfpLocInstrElem("vlan_id",		  4,  RfpLocInstrElem.IS_NUMBER);
        elem[VIRT_IP ] = new RfpLocInstrElem("virt_ip",		 15,  RfpLocInstrElem.IS_IPADDR);
        elem[VIRT_NETMASK] = new RfpLocInstrElem("virt_netmask",		 15,  RfpLocInstrElem.IS_IPADDR);
        elem[OMM_PORT ] = new RfpLocInstrElem("omm_port",		  5,  RfpLocInstrElem.IS_NUMBER);
        elem[PBX_IP ] = new RfpLocInstrElem("pbx_ip",		 15,  RfpLocInstrElem.IS_IPADDR);
        elem[PBX_PORT ] = new RfpLocInstrElem("pbx_port",		  5,  RfpLocInstrElem.IS_NUMBER);

        elem[ VLAN_ID ]     .setToCommonField();
        elem[ VIRT_IP]      .setToCommonField();
        elem[ VIRT_NETMASK ].setToCommonField();
        elem[ OMM_PORT ] .setToCommonField();
        elem[ PBX_IP] .setToCommonField();
        elem[ PBX_PORT ] .setToCommonField();
    }

}
