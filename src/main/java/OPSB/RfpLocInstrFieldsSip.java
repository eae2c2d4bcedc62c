package OPSB;

/**************************************************************************
  This derived class extends parameters common for all formats with
  additional parameters for the SIP format.
 **************************************************************************
*/

public class RfpLocInstrFieldsSip extends RfpLocInstrFields{
    /**
     * VLAN_ID keeps base index 19. COUNTRY takes 20, which moves PREFERRED_TFTP, IMPORT_URL and
     * CONFIG_FILE_SERVER up one slot. Index 23 requires the caller to pass max of at least 24.
     */
    public static int VLAN_ID		= 19;
    public static int COUNTRY		= 20;
    public static int PREFERRED_TFTP	= 21;
    public static int IMPORT_URL		= 22;
    public static int CONFIG_FILE_SERVER	= 23;
    // ----------------------------------------------
    public static int MAX = 24;	// concerns total amount of parameters in instr. list

    public RfpLocInstrFieldsSip(int max){
        super(max);
        elem[ VLAN_ID       ] = new RfpLocInstrElem("vlan_id",	  4,  RfpLocInstrElem.IS_NUMBER);
        elem[ COUNTRY       ] = new RfpLocInstrElem("country",   	  3,  RfpLocInstrElem.IS_NUMBER);
        elem[ PREFERRED_TFTP] = new RfpLocInstrElem("preferred_tftp",1,  RfpLocInstrElem.IS_BOOL);
        elem[ IMPORT_URL    ] = new RfpLocInstrElem("import_url",   128);
        elem[ CONFIG_FILE_SERVER] = new RfpLocInstrElem("config_file_server",   128);
            
        elem[ VLAN_ID       ].setToCommonField();
        elem[ COUNTRY	].setToCommonField();
        elem[ PREFERRED_TFTP].setToCommonField();
        elem[ IMPORT_URL	].setToCommonField();
        elem[ CONFIG_FILE_SERVER].setToCommonField();
    }

    // This method makes it possible for derived classes to review data
    @Override
    public void reviewMandatorySettings(String[] data) {
        // Decides which of the five network fields may be left empty for this record. Every branch
        // sets all five flags, so settings from the previous record never carry over.
        int _active;
        boolean _remote;

        // A server given in the instruction counts the same as one given in the record's own
        // column.
        String server = elem[CONFIG_FILE_SERVER].instrEvalValue();

        String field;
        if (data[ACTIVE_FLAG].length() > 0)
            field = data[ACTIVE_FLAG];
        else
            field = elem[ACTIVE_FLAG].instrEvalValue();
        if (field.length() == 1 && field.charAt(0) == '1')
            // phone is active => mandatory settings remain unchanged
            _active = 1;
        else
            // phone is non-active =>  OMM1, IP_ADDR, NET_MASK, TFTP_SERVER and TFTP_FILE parameters become non-mandatory
            _active = 0;

        // A non-empty value from either source is enough to count as remote.
        if (data[CONFIG_FILE_SERVER].length() > 0 || server.length() > 0)
            // remote server is available => OMM1 turns non-mandatory
            _remote = true;
        // remote server is unvailable => OMM1 turns mandatory if phone is active
        else
            _remote = false;

        // Outcomes: active and remote means only OMM1 is optional. Inactive means all five are
        // optional, whatever the server. Active without a server means all five are required.
        if (_remote) {
            if (_active == 1) {
                elem[OMM1].ignoreMandatory(true);
                elem[IP_ADDR].ignoreMandatory(false);
                elem[NET_MASK].ignoreMandatory(false);
                elem[TFTP_SERVER].ignoreMandatory(false);
                elem[TFTP_FILE].ignoreMandatory(false);
            } else {
                elem[OMM1].ignoreMandatory(true);
                elem[IP_ADDR].ignoreMandatory(true);
                elem[NET_MASK].ignoreMandatory(true);
                elem[TFTP_SERVER].ignoreMandatory(true);
                elem[TFTP_FILE].ignoreMandatory(true);
            }
        }
        else {
            if (_active == 0) {
                elem[OMM1].ignoreMandatory(true);
                elem[IP_ADDR].ignoreMandatory(true);
                elem[NET_MASK].ignoreMandatory(true);
                elem[TFTP_SERVER].ignoreMandatory(true);
                elem[TFTP_FILE].ignoreMandatory(true);
            }
            else {
                elem[OMM1].ignoreMandatory(false);
                elem[IP_ADDR].ignoreMandatory(false);
                elem[NET_MASK].ignoreMandatory(false);
                elem[TFTP_SERVER].ignoreMandatory(false);
                elem[TFTP_FILE].ignoreMandatory(false);
            }
        }
    }
}
