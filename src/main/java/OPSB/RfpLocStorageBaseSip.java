/*
 * Adapts the location-file reader to SIP-DECT. Both constructors size the sequence and instruction
 * field counts and allocate the line buffer that readSequenceLine fills. resetInstructions runs
 * before each read or template write. addRecord rejects a line whose IP another record already
 * has, then parses it into a RecordLocRfpSip and keeps that record only if parsing succeeds.
 */
package OPSB;

/**********************************************************************************
 Location files of the SIP-DECT product line: the common fields, then VLAN id,
 country, preferred TFTP server, import URL and configuration file server.
 **********************************************************************************
 */
public class RfpLocStorageBaseSip extends RfpLocStorageBase {

    public RfpLocStorageBaseSip(String locFile) {
        super(locFile);
        m_max_sequence_fields = RecordLocRfpSip.MAX;
        m_max_instruction_fields = RfpLocInstrFieldsSip.MAX;
        m_sequenceLine = new String[m_max_sequence_fields];
    }

    public RfpLocStorageBaseSip(String locFile, String dir) {
        super(locFile, dir);
        m_max_sequence_fields = RecordLocRfpSip.MAX;
        m_max_instruction_fields = RfpLocInstrFieldsSip.MAX;
        m_sequenceLine = new String[m_max_sequence_fields];
    }

    @Override
    protected void resetInstructions() {
        m_instrFields = new RfpLocInstrFieldsSip(m_max_instruction_fields);
    }

    @Override
    protected boolean addRecord() {
        RecordLocRfpSip cr = new RecordLocRfpSip();
        // A duplicate IP or a failed parse drops the line and sets m_error_no, so
        // proceedConfigOverwrite returns false, but reading continues with the next line.
        if (CrossCheckMacIp(m_sequenceLine)) {
            if (cr.parseAndSetFields( m_sequenceLine, writeReadPreDataProtFile, m_data_record_sequence_counter ))
                rfpRecords.addElement( cr );
            else
                m_error_no = 1;
        }
        else
            // data check is fail
            m_error_no = 1;
        m_data_record_sequence_counter++;
        // Always true; the outcome is reported through m_error_no.
        return true;
    }
}
