/*
 * Builds the table of parsing instructions for one location record. Each index constant names a
 * slot in elem. The constructor fills slots 0 to 22 with an RfpLocInstrElem that gives the field's
 * identifier, maximum length and value type, then marks which slots are mandatory and which are
 * common. Format-specific subclasses run this constructor first and then overwrite or add slots at
 * their own indices. reviewMandatorySettings can be overridden to adjust mandatory flags from a
 * data row.
 */
package OPSB;

public class RfpLocInstrFields {
    /**
     * These index constants are static and not final. A subclass field with the same name hides
     * them rather than replacing them, so code in this class, such as the MAX used in the
     * constructor, always sees the values declared here.
     */
    public static int MAC_ADDR		= 0;
    public static int ACTIVE_FLAG		= 1;
    public static int IP_ADDR		= 2;
    public static int NET_MASK		= 3;
    public static int TFTP_SERVER		= 4;
    public static int TFTP_FILE		= 5;
    public static int OMM1			= 6;
    public static int OMM2			= 7;
    public static int GATEWAY		= 8;
    public static int DNS_SERVER		= 9;
    public static int DNS_DOMAIN		= 10;
    public static int NTP_ADDR		= 11;
    public static int NTP_NAME		= 12;
    public static int SYSLOG_ADDR		= 13;
    public static int SYSLOG_PORT		= 14;
    public static int CORE			= 15;
    public static int USE_VLAN		= 16;
    public static int SRVLIST		= 17;
    public static int BROADCAST_ADDR	= 18;
    public static int VLAN_ID		= 19;
    public static int PREFERRED_TFTP	= 20;
    public static int IMPORT_URL		= 21;
    public static int CONFIG_FILE_SERVER	= 22;
    // ----------------------------------------------------------------
    public static int MAX			= 23;	// number of instr. parameters

    // vector with instructions for parsing data sequence
    public RfpLocInstrElem[] elem;

    public RfpLocInstrFields(int max){
        // Sizing by the larger of max and MAX=23 keeps every slot assigned below in range. A
        // caller passing max=27 gets 27 slots, and the four extra slots stay null until a subclass
        // fills them.
        elem = new RfpLocInstrElem[Math.max(max, MAX)];	// the common fields below are set in every format

        // MAC_ADDR and IP_ADDR use the constructor without an identifier string, while every other
        // entry passes one.
        elem[ MAC_ADDR		] = new RfpLocInstrElem(		 17, RfpLocInstrElem.IS_RFPMAC);
        elem[ ACTIVE_FLAG	] = new RfpLocInstrElem("active",	  1, RfpLocInstrElem.IS_ACTIVEFLAG);
        elem[ IP_ADDR			] = new RfpLocInstrElem(		 15, RfpLocInstrElem.IS_RFPADDR);
        elem[ NET_MASK		] = new RfpLocInstrElem("net_mask",	 15,  RfpLocInstrElem.IS_IPADDR);
        elem[ TFTP_SERVER	] = new RfpLocInstrElem("tftp_server", 15,  RfpLocInstrElem.IS_IPADDR);
        elem[ TFTP_FILE		] = new RfpLocInstrElem("tftp_file",	 64);
        elem[ OMM1			] = new RfpLocInstrElem("omm_1",	 15,  RfpLocInstrElem.IS_IPADDR);
        elem[ OMM2			] = new RfpLocInstrElem("omm_2",	 15,  RfpLocInstrElem.IS_IPADDR);
        elem[ GATEWAY		] = new RfpLocInstrElem("gateway",	 32,  RfpLocInstrElem.IS_IPADDR_LIST);
        elem[ DNS_SERVER	] = new RfpLocInstrElem("dns_server",32,  RfpLocInstrElem.IS_IPADDR_LIST);
        elem[ DNS_DOMAIN	] = new RfpLocInstrElem("dns_domain", 64);
        elem[ NTP_ADDR		] = new RfpLocInstrElem("ntp_addr",	 32,  RfpLocInstrElem.IS_IPADDR_LIST);
        elem[ NTP_NAME		] = new RfpLocInstrElem("ntp_name",	 64,  RfpLocInstrElem.IS_LIST);
        elem[ SYSLOG_ADDR	] = new RfpLocInstrElem("syslog_addr",15,  RfpLocInstrElem.IS_IPADDR);
        elem[ SYSLOG_PORT	] = new RfpLocInstrElem("syslog_port", 5,  RfpLocInstrElem.IS_NUMBER);
        elem[ CORE			] = new RfpLocInstrElem("core",		  1, RfpLocInstrElem.IS_ACTIVEFLAG);
        elem[ USE_VLAN		] = new RfpLocInstrElem("use_vlan",	  1, RfpLocInstrElem.IS_ACTIVEFLAG);
        elem[ SRVLIST		] = new RfpLocInstrElem("srvlist",	 64,  RfpLocInstrElem.IS_IPADDR_LIST);
        elem[ BROADCAST_ADDR] = new RfpLocInstrElem("broadcast_addr",  15,  RfpLocInstrElem.IS_IPADDR);
        elem[ VLAN_ID		] = new RfpLocInstrElem("vlan_id",	  4,  RfpLocInstrElem.IS_NUMBER);
        elem[ PREFERRED_TFTP] = new RfpLocInstrElem("preferred_tftp",1,  RfpLocInstrElem.IS_BOOL);
        elem[ IMPORT_URL	] = new RfpLocInstrElem("import_url",   128);
        elem[ CONFIG_FILE_SERVER]= new RfpLocInstrElem("config_file_server",   128);
            
        // Seven slots, MAC_ADDR through OMM1, start out mandatory. An overriding
        // reviewMandatorySettings may later relax them through ignoreMandatory.
        elem[ MAC_ADDR		].setToMandatoryField(true);
        elem[ ACTIVE_FLAG		].setToMandatoryField(true);
        elem[ IP_ADDR		].setToMandatoryField(true);
        elem[ NET_MASK		].setToMandatoryField(true);
        elem[ TFTP_SERVER	].setToMandatoryField(true);
        elem[ TFTP_FILE		].setToMandatoryField(true);
        elem[ OMM1			].setToMandatoryField(true);
        // Every slot except MAC_ADDR and IP_ADDR is marked common.
        elem[ ACTIVE_FLAG	].setToCommonField();
        elem[ NET_MASK		].setToCommonField();
        elem[ TFTP_SERVER	].setToCommonField();
        elem[ TFTP_FILE		].setToCommonField();
        elem[ OMM1			].setToCommonField();
        elem[ OMM2			].setToCommonField();
        elem[ GATEWAY		].setToCommonField();
        elem[ DNS_SERVER	].setToCommonField();
        elem[ DNS_DOMAIN		].setToCommonField();
        elem[ NTP_ADDR		].setToCommonField();
        elem[ NTP_NAME		].setToCommonField();
        elem[ SYSLOG_ADDR	].setToCommonField();
        elem[ SYSLOG_PORT	].setToCommonField();
        elem[ CORE			].setToCommonField();
        elem[ USE_VLAN		].setToCommonField();
        elem[ SRVLIST		].setToCommonField();
        elem[ BROADCAST_ADDR	].setToCommonField();
        elem[ VLAN_ID		].setToCommonField();
        elem[ PREFERRED_TFTP	].setToCommonField();
        elem[ IMPORT_URL	    ].setToCommonField();
        elem[ CONFIG_FILE_SERVER ].setToCommonField();
	
    }

	
    // virtual function to make it possible for derived classes to review data
    public void reviewMandatorySettings(String[] data) {
        int _active;
        String field;

        // An empty value in the row falls back to the instruction's evaluated value. data must
        // have at least two entries, and data[ACTIVE_FLAG] must not be null.
        if (data[ACTIVE_FLAG].length() > 0)
            field = data[ACTIVE_FLAG];
        else
            field = elem[ACTIVE_FLAG].instrEvalValue();

        // Only the exact one-character string "1" counts as active, so "0", "11" and "" all give
        // 0.
        if (field.length() == 1 && field.charAt(0) == '1')
            _active = 1;
        else
            _active = 0;

    }

}
