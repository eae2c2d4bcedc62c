/*
 * Holds one instruction parameter (identifier, maximum value length, type code and current value)
 * and validates text values for it. A value is accepted by instrSet only after setToCommonField
 * has set instr to COMMON_FIELD. instrSet then runs valid_value, which checks mandatory status,
 * then length, then dispatches on param_type to a validate_ method. Each validate_ method returns
 * "" on success or a localized message from PreStorageBase.text. The outcome is recorded in
 * parse_info for display. The static isInstr and extractInstrValue pull the value out of a "name =
 * value # comment" line.
 */
package OPSB;

/** RfpLocInstrElem is the base class for every parameter in
* the RfpInstructions class. It contains the functions needed to
* validate and set a text entry to the attributed parameter.
*/

public class RfpLocInstrElem {

	/** Instruction types. */
	public static int NONE               =   0;
	public static int GET_FIELD          =   1;
	public static int COMMON_FIELD       =   2;
	public static int INCREMENT_FIELD    =   3;
	public static int INCREMENT_MAXIMUM  =   4;

	/**
	 * Last value passed to instrSet, kept even when validation rejects it.
	 */
	public String value          =   "";
	public int    instr          =   NONE;
	/**
	 * Starts as a "not set" message when an identifier is given; instrSet replaces it with the
	 * outcome text.
	 */
	public String parse_info     =   ""; // contains parse output


	/** list of parameter types */
	public static final int IS_RFPMAC      =  1000;
	public static final int IS_RFPADDR     =  1001;
	public static final int IS_ACTIVEFLAG  =  1002;
	public static final int IS_IPADDR      =  100;
	public static final int IS_TEXT        =  101;
	public static final int IS_NUMBER      =  102;
	public static final int IS_LIST        =  103;
	public static final int IS_BOOL        =  104;
	public static final int IS_MAC         =  105;
	public static final int IS_1BYTE	   =  106;
	public static final int IS_2BYTE	   =  107;
	public static final int IS_IPADDR_LIST =  108;

	protected boolean instruction_allowed;
	/**
	 * Sticky: instrSet can clear it but never sets it back, so one failed set keeps
	 * singleInstrSetOk false.
	 */
	protected boolean instruction_set_ok = true;
	protected boolean mandatory_field    = false;
	protected boolean mandatory_ignore   = false;

	/**
	 * Upper bound on value length, checked in valid_value before any type check.
	 */
	protected int max_value_len;

	public String identifier;
	/** param_type defines the type of parameter, which is used to select the
	* validation. */
	public int param_type;
	/**
	 * When true, extractInstrValue prints its parsing steps to standard output.
	 */
	public static boolean system_out = false;



/* ******************************************************************** */

	public RfpLocInstrElem(String identifier, int len, int type ) {
		this.identifier = identifier;
		this.param_type = type;
		this.max_value_len = len;
		parse_info = " " + PreStorageBase.text.getCurrentLang("instr_not_set", PreStorageBase.language) + ": ";
		parse_info = parse_info.concat( this.identifier );
	}

	public RfpLocInstrElem(String identifier, int len ) {
		this.identifier = identifier;
		this.param_type = IS_TEXT; // default value
		this.max_value_len = len;
		parse_info = " " + PreStorageBase.text.getCurrentLang("instr_not_set", PreStorageBase.language) + ": ";
		parse_info = parse_info.concat( this.identifier );
	}

	/**
	 * Constructors without an identifier leave parse_info as "".
	 */
	public RfpLocInstrElem( int len, int type ) {
		this.identifier = "";
		this.param_type = type;
		this.max_value_len = len;
	}

	public RfpLocInstrElem( int len ) {
		this.identifier = "";
		this.param_type = IS_TEXT; // default value
		this.max_value_len = len;
	}

	/** #isInstr() checks whether the line starts with the given instruction
	* and, if so, extracts the value following the '=' sign.<BR>
	* Any other text-line returns ""
	*/
	public static String isInstr( String line, String instruction ) {
		String result = "";
		// An empty instruction never matches and yields "".
		if( instruction.length() > 0 ) {
			if( line.startsWith(instruction) ) {
				// Matching is by prefix, so instruction "vlan" also matches a line "vlan_id = 3".
				// The rest after the prefix goes to extractInstrValue, e.g. "vlan = 12 # x" yields
				// "12".
				result = extractInstrValue( line.substring(instruction.length()) );
			}
		}
		return result;
	}



	/** #instrSet validates and sets the parameter field "value". */
	public boolean instrSet( String instr_value) {
		boolean result = true;
		String info = "";

		value = instr_value;

		if(instr == COMMON_FIELD) {
			// An empty value is rejected here even for non-mandatory fields, before valid_value
			// runs.
			if( value.length() > 0) {
				info = valid_value(value);
				if( info.length() == 0 ) {
					parse_info = " " + PreStorageBase.text.getCurrentLang("instr_ok", PreStorageBase.language) + ": ";
					result = true;
				}
				else {
					parse_info = " " + PreStorageBase.text.getCurrentLang("instr_not_ok", PreStorageBase.language) + ": ";
					instruction_set_ok = false;
					result = false;
				}
			}
			else {
				parse_info = " " + PreStorageBase.text.getCurrentLang("instr_not_ok", PreStorageBase.language) + ": ";
				instruction_set_ok = false;
				result = false;
			}
		}
		else {
			// Any instr other than COMMON_FIELD is rejected, including NONE, the state before
			// setToCommonField.
			parse_info = " invalid instruction type: ";
			instruction_set_ok = false;
			result = false;
		}
		// Gives e.g. " <ok text>: vlan = 12"; on failure the validator's message is appended after
		// the value.
		parse_info = parse_info + identifier + " = " + value + info;

		return result;
	}



 	/** #instrEvalValue returns the value if this is a common field, otherwise "". */
	public String instrEvalValue() {
		String result = "";
		if(instr == COMMON_FIELD) {
			result = value;
		}
		return result;
	}



	/** #instrGetTask returns the current instruction */
	public  int instrGetTask() {
		return instr;
	}



	/** #instrGetValue returns the current instruction value */
	public String instrGetValue() {
		return value;
	}



	/** #instrGetIdentifier returns the current instruction identifier */
	public String instrGetIdentifier() {
		return identifier;
	}



	/** #instrGetParseInfo returns the current parse info */
	public String instrGetParseInfo() {
		return parse_info;
	}



	/** #instrGetValueLen returns the current maximum string length of the value */
	public int instrGetValueLen() {
		return max_value_len;
	}



	/** #valid_value validates the value according to the
	* parameter type.
	*/
	public String valid_value(String value ) {

		String validation_info = "";

		// ignoreMandatory(true) suppresses this check for an empty mandatory field.
		if( ( value.length() == 0 ) && mandatory_field && !mandatory_ignore ) {
			validation_info = " " + PreStorageBase.text.getCurrentLang("instr_mandatory", PreStorageBase.language) ;
			return validation_info;
		}

		// Length is checked before the type, so an overlong value gets the too-long message even
		// if its format is also wrong.
		if(value.length() > max_value_len){
			validation_info = " " + PreStorageBase.text.getCurrentLang("instr_too_long", PreStorageBase.language) ;
			return validation_info;
		}

		// Each pair of IP, boolean and MAC type codes (plain and RFP variants) shares one
		// validator.
		switch( param_type ) {
			case IS_IPADDR  :
			case IS_RFPADDR :
				validation_info = validate_ipaddr(value);
				break;

			case IS_TEXT    :
				validation_info = validate_string(value);
				break;

			case IS_NUMBER  :
				validation_info = validate_number(value);
				break;

			case IS_LIST    :
				validation_info = validate_list(value);
				break;

			case IS_BOOL    :
			case IS_ACTIVEFLAG :
				validation_info = validate_bool(value);
				break;

			case IS_MAC	    :
			case IS_RFPMAC  :
				validation_info = validate_mac(value);
				break;

			case IS_1BYTE	:
			validation_info = validate_1byte(value);
			break;

			case IS_2BYTE	:
				validation_info = validate_2byte(value);
				break;

			case IS_IPADDR_LIST	:
				validation_info = validate_ip_addr_list(value);
				break;

			// A param_type outside the listed codes yields a fixed non-localized message.
			default         :
				validation_info= ( " corrupt instruction definitions" );
				break;
		}
		return validation_info;
	}



	public boolean setToMandatoryField(boolean flag) {
		this.mandatory_field = flag;
		return true;
	}



	public boolean ignoreMandatory(boolean flag) {
		mandatory_ignore = flag;
		return true;
	}



	public boolean setToCommonField() {
		instr = COMMON_FIELD;
		return true;
	}



	public boolean isMandatoryField() {
		return mandatory_field;
	}



	public boolean singleInstrSetOk() {
		return instruction_set_ok;
	}



	/**
	 * Checks a dotted quad. cnt counts octets started, d counts digits in the current octet, and
	 * octet accumulates its value. The empty string passes, since every check needs a nonzero
	 * length.
	 */
	protected String validate_ipaddr(String value) {
		boolean number = true;
		String info = "";
		int	cnt = 0;
		int i;
		int d;
		int octet;

		for(i = 0; (i < value.length()) && (cnt < 4) && (info.length() == 0); ) {
			// d may reach 4, so a fourth digit is read and then rejected by the d > 3 test below.
			for(d = 0, octet = 0; (i < value.length()) && (value.charAt(i) != '.') && (info.length() == 0 )&& (d <= 3) ; i++ ) {
				d++;
				switch (value.charAt(i)) {
					case '0': case '1': case '2': case '3': case '4': case '5': case '6': case '7': case '8': case '9':
						if( d==1 ) { cnt++; }
						octet = 10 * octet + (value.charAt(i) - '0');
						break;
					default:
						number = false;
						info   = " " + PreStorageBase.text.getCurrentLang("instr_ip_addr", PreStorageBase.language) ;
						break;
				}
			}
			if( ( (d > 3) || (octet > 255) ) && (info.length() == 0) ) {
				number = false;
				info   = " " + PreStorageBase.text.getCurrentLang("instr_ip_addr", PreStorageBase.language) ;
			}
			else if(( d == 0) && ( info.length()== 0 ) && ( i < value.length() ) && ( value.charAt(i) == '.' ) ) {
				number = false;
				info   = " " + PreStorageBase.text.getCurrentLang("instr_ip_addr", PreStorageBase.language) ;
			}
			else if( ( i < value.length() ) && ( value.charAt(i) == '.') ) {
				i++;
			}
		}
		// Fewer than four octets, e.g. "1.2.3" gives cnt 3 and fails here.
		if( (value.length() > 0) && (cnt < 4) && (info.length() == 0 ) ) {
			number = false;
			info   = " " + PreStorageBase.text.getCurrentLang("instr_ip_addr", PreStorageBase.language) ;
		}
		else if( (value.length() > i) && (info.length() == 0) ) {
			number = false;
			info   = " " + PreStorageBase.text.getCurrentLang("instr_ip_addr", PreStorageBase.language) ;
		}
		else if( (value.length() > 0) && ( value.charAt(value.length() - 1) == '.') ) {
			number = false;
			info   = " " + PreStorageBase.text.getCurrentLang("instr_ip_addr", PreStorageBase.language) ;
		}
		return info;
	}



	protected String validate_number(String value) {
		String info = "";

		// Accepts only decimal digits, with no range limit; "" passes.
		for(int i = 0; (i < value.length()) && ( info.length() == 0 ); i++) {
			switch ( value.charAt(i) ) {
				case '0': case '1': case '2': case '3': case '4': case '5':
				case '6': case '7': case '8': case '9':
					break;
 				default:
					info   = " " + PreStorageBase.text.getCurrentLang("instr_number", PreStorageBase.language) ;
					break;
			}
		}
		return info;
	}



	/**
	 * Accepts any value; only the mandatory and length checks in valid_value apply to this type.
	 */
	protected String validate_string(String value) {
		String info = "";
		return info;
	}



	protected String validate_list(String value) {
		String info = "";
		return info;
	}



	protected String validate_bool(String value) {
		String info = "";

		// Accepts "", "0" or "1" only.
		if ((value.length() > 0) && ( (value.length() > 1) ||
		    ( (value.charAt(0) != '1') && (value.charAt(0) != '0') ) ) ) {
			info = " " + PreStorageBase.text.getCurrentLang("instr_bool", PreStorageBase.language) ;
		}
		return info;
	}



	/**
	 * Checks six groups of one or two hex digits separated by '-' or ':'. Separators may be mixed,
	 * e.g. "00-1a:2b-3c:4d-5e" passes. The failure cases mirror validate_ipaddr: an empty group,
	 * more than six groups, or a trailing separator.
	 */
	protected String validate_mac(String value) {
		boolean number = true;
		String info = "";
		int	cnt = 0;
		int i;
		int d;

		for(i = 0; (i < value.length()) && (cnt < 6) && (info.length() == 0); ) {
			// d may reach 3, so a third hex digit is read and then rejected by the d > 2 test
			// below.
			for(d = 0; (i < value.length()) && (value.charAt(i) != '-') && (value.charAt(i) != ':') && (info.length() == 0 ) &&( d <= 2 ) ; i++ ) {
				d++;
				switch (value.charAt(i)) {
					case '0': case '1': case '2': case '3': case '4': case '5':
					case '6': case '7': case '8': case '9':
					case 'a': case 'b': case 'c': case 'd': case 'e': case 'f':
					case 'A': case 'B': case 'C': case 'D': case 'E': case 'F':
						if( d == 1 ) { cnt++; }
						break;
					default:
						number = false;
						info   = " " + PreStorageBase.text.getCurrentLang("instr_mac", PreStorageBase.language) ;
						break;
				}
			}
			if( ( d > 2 ) && (info.length() == 0 ) ) {
				number = false;
				info   = " " + PreStorageBase.text.getCurrentLang("instr_mac", PreStorageBase.language) ;
			}
			else if( ( d==0 ) && ( info.length() == 0 ) && ( i < value.length() ) && ( ( value.charAt(i) == '-' ) || ( value.charAt(i) == ':' ) ) ) {
				number = false;
				info   = " " + PreStorageBase.text.getCurrentLang("instr_mac", PreStorageBase.language) ;
			}
			else if( ( i < value.length() ) && ( ( value.charAt(i) == '-' ) || ( value.charAt(i) == ':' ) ) ) {
				i++;
			}
		}
		if( ( value.length() > 0 ) && ( cnt < 6 ) && ( info.length() == 0 ) ) {
			number = false;
			info   = " " + PreStorageBase.text.getCurrentLang("instr_mac", PreStorageBase.language) ;
		}
		else if( (value.length() > i) && (info.length() == 0) ) {
			number = false;
			info   = " " + PreStorageBase.text.getCurrentLang("instr_mac", PreStorageBase.language) ;
		}
		else if( ( value.length() > 0 ) && (( value.charAt(value.length() - 1) == '-') || ( value.charAt(value.length() - 1) == ':') ) ) {
			number = false;
			info   = " " + PreStorageBase.text.getCurrentLang("instr_mac", PreStorageBase.language) ;
		}
		return info;
	}



	protected String validate_1byte(String value) {
		String info = "";
		return info;
	}



	protected String validate_2byte(String value) {
		int result = 0;
		String info = "";

		// Accumulates the decimal value and stops once it exceeds 65535. "65535" passes, while
		// "65536" reaches 65536 on its last digit and fails. "" passes.
		for( int i = 0; ( i < value.length() ) && ( info.length() == 0 ) && ( result <= 65535 ); i++ ) {
			result = 10 * result;
			switch( value.charAt(i) ) {
				case '0':                       break;
				case '1': result = result + 1;  break;
				case '2': result = result + 2;  break;
				case '3': result = result + 3;  break;
				case '4': result = result + 4;  break;
				case '5': result = result + 5;  break;
				case '6': result = result + 6;  break;
				case '7': result = result + 7;  break;
				case '8': result = result + 8;  break;
				case '9': result = result + 9;  break;
				default:
					info = " " + PreStorageBase.text.getCurrentLang("instr_2byte", PreStorageBase.language) ;
					break;
			}
			if( result > 65535 ) {
				info = " " + PreStorageBase.text.getCurrentLang("instr_2byte", PreStorageBase.language) ;
			}
		}
		return info;
	}



	/**
	 * Accepts any value; only the mandatory and length checks apply.
	 */
	protected String validate_ip_addr_list(String value) {
		String info = "";
		return info;
	}



	/** Returns the first word after the '=' sign, ending at a blank or '#'. */
	public static String extractInstrValue( String text ) {

		int index = 0;
		boolean found_sign = false;
		boolean collect_text = false;
		boolean text_complete = false;
		String value="";

		if( system_out ) {
			System.out.println( ":extractInstrValue: " + text );
		}

		// With no '=', or '=' as the last character, the result is also "".
		if( text.length() <= 0 ) return "";

		/* find the '=' sign */
		do {
			// Stops at the first '=', leaving index just past it.
			if (text.charAt(index)=='=') { found_sign = true; if( system_out ) { System.out.println(":extractInstrValue: go on"); } }
			index++;
		} while ( found_sign == false && index < text.length());

		/* collect the value, if `=` was found */
		if(index < text.length() && found_sign==true) {

			// Skips leading blanks, then collects characters until a blank or '#'. A '#' before
			// any character ends with "", so "=  # c" gives "" and " = 12 # x" gives "12".
			do {
				if ( collect_text == false ) {
					if ( text.charAt(index) != ' ' && text.charAt(index) != '#' ) { collect_text = true; value = value + text.charAt(index);  if( system_out ) { System.out.println(":extractInstrValue: collect_text==false: " +value);} }
					else if ( text.charAt(index) == '#' ) { text_complete = true; }
				}
				else if ( text_complete == false ) {
					if ( text.charAt(index) != ' ' && text.charAt(index) != '#' ) { value = value + text.charAt(index);  if( system_out ) { System.out.println(":extractInstrValue: collect_text==true: " +value); } }
					else { text_complete = true; if( system_out ) { System.out.println(":extractInstrValue: text_comolete==true: " +value); } }
				}
				index++;
			} while ( index < text.length() && text_complete==false);
		}
		if( system_out ) { System.out.println(":extractInstrValue: value =" +value); }
		return value;
	}

}
