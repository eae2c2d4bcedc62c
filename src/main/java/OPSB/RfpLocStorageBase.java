/*
 * Keeps RFP location records read from sequence lines. addRecord turns m_sequenceLine into a new
 * RecordLocRfp, changeRecord merges it into the stored record with the same MAC, and getRecord and
 * getField read records back. Field validation and every instruction accessor delegate by index to
 * m_instrFields, which stays null until resetInstructions builds it. Failures never stop
 * processing; they set m_error_no to 1.
 */
package OPSB;

/**********************************************************************************
 This class contains data and methods common to all locations data formats.
 **********************************************************************************
 */
public class RfpLocStorageBase extends PreStorageBase{

	static int NO_OF_NOT_COMMON_FIELDS = 2;	// number of instructions not common for all formats

    RfpLocInstrFields m_instrFields;
    public RfpLocStorageBase(String locFile) {
	super(locFile);

        m_max_sequence_fields = RecordLocRfp.MAX;
        m_max_instruction_fields = RfpLocInstrFields.MAX;
        m_sequenceLine = new String[m_max_sequence_fields];
    }

    public RfpLocStorageBase(String locFile, String dir) {
	   
	super(locFile, dir);

        m_max_sequence_fields = RecordLocRfp.MAX;
        m_max_instruction_fields = RfpLocInstrFields.MAX;
        m_sequenceLine = new String[m_max_sequence_fields];
    }

    @Override
    protected void resetInstructions() {
        // Each call discards instruction values set earlier through setInstrValue, because a new
        // table replaces the old one.
        m_instrFields = new RfpLocInstrFields(m_max_instruction_fields);
    }

    @Override
    protected boolean addRecord() {
            // The record is added only when the MAC/IP cross-check passes and parseAndSetFields
            // succeeds. Either failure sets m_error_no and drops the line, yet the method still
            // returns true.
            RecordLocRfp cr = new RecordLocRfp();
            if (CrossCheckMacIp(m_sequenceLine)) {
                if (cr.parseAndSetFields( m_sequenceLine, writeReadPreDataProtFile, m_data_record_sequence_counter ))
                    rfpRecords.addElement( cr );
                else
                    m_error_no = 1;
            }
            else
                // data check is fail
                m_error_no = 1;
            // The counter also advances for failed lines, so it counts every processed sequence
            // line.
            m_data_record_sequence_counter++;
         return true;

    }

    @Override
    protected boolean changeRecord() {
        boolean found=false;
        boolean Ok=  true;
        int i;
        int field;

        if (rfpRecords==null) return false;

        field = RecordLocRfp.MAC_ADDR;
        i=0;
        // The linear search stops at the first record whose MAC matches exactly under
        // case-sensitive compareTo, so only that record is changed.
        while (i<rfpRecords.size()&&!found){
            RecordLocRfp cr= (RecordLocRfp)rfpRecords.get(i);
            if (m_sequenceLine[RecordLocRfp.MAC_ADDR].compareTo(cr.data[RecordLocRfp.MAC_ADDR])==0) {
                found=true;
                Ok = true;
                // all fields except mac are optional while changing; empty ones keep the stored value
                do {
                    // Empty fields from ACTIVE_FLAG onward take the stored value; for example, a
                    // blank field with "1" stored becomes "1". Fields before ACTIVE_FLAG are kept
                    // as given.
                    if (!(m_sequenceLine[field].length() > 0 || field < RecordLocRfp.ACTIVE_FLAG))
                        m_sequenceLine[field] = cr.data[field];

                    // The same index selects both the sequence field and its instruction, so the
                    // sequence order must match the instruction table. A non-empty result is error
                    // text and is logged with the 1-based field number.
                    String res = parseSequenceField(field, m_sequenceLine[field]);

                    if (res.length() > 0) {
                        writeInstrProtFile.println(": " + String.valueOf(m_data_record_sequence_counter) + " : " +
                            PreStorageBase.text.getCurrentLang("records_error", PreStorageBase.language) + ": " +
                            PreStorageBase.text.getCurrentLang("parse_fields", PreStorageBase.language) + " " + String.valueOf(field + 1) + " : " + res);
                        Ok = false;
                        m_error_no = 1;
                    }
                    field++;
                } while (field < m_max_sequence_fields);
                // One failed field blocks the whole change and leaves the stored record as it was.
                if (Ok)
                    cr.parseAndChangeFields( m_sequenceLine, writeReadPreDataProtFile, m_data_record_sequence_counter );
            }
            i++;
        }

        // Ok can turn false only after a match, so this reports every line whose MAC matched no
        // record.
        if (!found && Ok) {
            writeInstrProtFile.println(": " + String.valueOf(m_data_record_sequence_counter) + " : " +
				PreStorageBase.text.getCurrentLang("records_error", PreStorageBase.language) + ": " +
				PreStorageBase.text.getCurrentLang("records_mac", PreStorageBase.language) + m_sequenceLine[RecordLocRfp.MAC_ADDR] + " " +
				PreStorageBase.text.getCurrentLang("records_not_found", PreStorageBase.language));
            m_error_no = 1;
        }

            m_data_record_sequence_counter++;
        return true;
    }

    @Override
    public String[] getRecord(int i) {
        if (rfpRecords==null) return null;

        if (i < rfpRecords.size()){
            RecordLocRfp r= (RecordLocRfp)rfpRecords.get(i);
            // Returns the record's own data array, so writes to it change the stored record. An
            // index past the end gives null.
            return r.data;
        } else
            return null;
    }

    @Override
    public String getField(int i, int f) {
            if (rfpRecords==null) return "";
            if (m_only_mac_list) return "";

            if (i < rfpRecords.size()){
                RecordLocRfp r = (RecordLocRfp)rfpRecords.get(i);
                return r.getField( f );
            } else
                return "";
    }

    /**
     * Each accessor below indexes m_instrFields.elem directly, so field must lie within the table
     * and resetInstructions must have run.
     */
    @Override
    public String instrGetParseInfo( int field ) { return m_instrFields.elem[field].instrGetParseInfo(); }
    @Override
    public boolean  instrOk( int field )             { return m_instrFields.elem[field].singleInstrSetOk(); }
    @Override
    public String getInstrValue( int field )       { return m_instrFields.elem[field].instrGetValue(); }
    @Override
    public void     setInstrValue( int field, String s ){  m_instrFields.elem[field].instrSet(s); }
    @Override
    public String getInstrIdentifier( int field )        { return m_instrFields.elem[field].instrGetIdentifier(); }
    @Override
    public int      instrGetValueLen( int field )    { return m_instrFields.elem[field].instrGetValueLen(); }
    @Override
    public String  instrEvalValue( int field )       { return m_instrFields.elem[field].instrEvalValue(); }
    @Override
    public String  parseSequenceField( int field, String s ) {
                                                      return m_instrFields.elem[field].valid_value(s); }
    @Override
    public int      getFieldType( int field )        {return m_instrFields.elem[field].param_type; }
    @Override
    public void     proceedReviewOfMandatorySettings( String[] data ) { m_instrFields.reviewMandatorySettings(data); }
}
