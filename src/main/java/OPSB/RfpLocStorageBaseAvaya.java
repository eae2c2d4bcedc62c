/*
 * Adapts the generic RFP location storage to the Avaya record layout. The constructors size the
 * shared m_sequenceLine buffer and the instruction count from this layout's constants. addRecord
 * and changeRecord both consume the current m_sequenceLine: the first appends a new record, the
 * second merges the line into the stored record with the same MAC address. Both report problems
 * through the protocol writers and m_error_no rather than their return value. Every instruction
 * accessor reads m_instrFields, which exists only after resetInstructions has run.
 */
package OPSB;

import java.io.PrintWriter;

public class RfpLocStorageBaseAvaya extends RfpLocStorageBase {
   /**
    * Instruction field set for this layout; it stays null until resetInstructions builds it, and
    * the accessors below index its elem array directly.
    */
   RfpLocInstrFieldsAvaya m_instrFields;

   /**
    * Sizes are assigned after super returns; m_sequenceLine gets one slot per record field, which
    * also bounds the field loop in changeRecord.
    */
   public RfpLocStorageBaseAvaya(String locFile) {
      super(locFile);
      m_max_sequence_fields     = RecordLocRfpAvaya.MAX;
      m_max_instruction_fields  = RfpLocInstrFieldsAvaya.MAX;
      m_sequenceLine            = new String[m_max_sequence_fields];
   }

   public RfpLocStorageBaseAvaya(String locFile,String dir) {
      super(locFile,dir);
      m_max_sequence_fields     = RecordLocRfpAvaya.MAX;
      m_max_instruction_fields  = RfpLocInstrFieldsAvaya.MAX;
      m_sequenceLine            = new String[m_max_sequence_fields];
   }

   /**
    * Builds a fresh field set, discarding any instruction values set so far.
    */
   protected void resetInstructions() {
      m_instrFields = new RfpLocInstrFieldsAvaya(m_max_instruction_fields);
   }

   /**
    * A line becomes a record only if both the MAC/IP cross-check and the record's own parsing
    * succeed. Either failure sets m_error_no to 1 and drops the line, yet true is still returned
    * so processing continues.
    */
   protected boolean addRecord() {
      RecordLocRfpAvaya record = new RecordLocRfpAvaya();
      if(CrossCheckMacIp(m_sequenceLine)) {
         if(record.parseAndSetFields(m_sequenceLine,writeReadPreDataProtFile,m_data_record_sequence_counter)) {
            rfpRecords.addElement(record);
         } else {
            m_error_no = 1;
         }
      } else {
         m_error_no = 1;
      }
      // Counted for every line, accepted or not, so numbers in the protocol files follow input
      // order.
      ++m_data_record_sequence_counter;
      return true;
   }

   /**
    * Finds the record whose MAC matches m_sequenceLine, fills empty fields from it, validates
    * every field and applies the change only if none failed. Returns false only when no record
    * list exists.
    */
   protected boolean changeRecord() {
      RecordLocRfpAvaya record;
      boolean found = false;
      boolean valid = true;
      int  j = 0;
      int  i = RecordLocRfp.MAC_ADDR;
      String value = "";

      if(rfpRecords == null)
         return false;

      for(j = 0; j < rfpRecords.size() && !found; ++j) {
         record = (RecordLocRfpAvaya) rfpRecords.get(j);
         // Exact, case-sensitive comparison; the loop stops at the first match.
         if((m_sequenceLine[RecordLocRfpAvaya.MAC_ADDR].compareTo(record.data[RecordLocRfpAvaya.MAC_ADDR])) == 0) {
            found = true;
            do {
               // empty fields keep the value already stored in the record
               if(m_sequenceLine[i].length() <= 0  &&  i >= RecordLocRfp.ACTIVE_FLAG) {
                  // Written back into m_sequenceLine, so validation and parseAndChangeFields see
                  // the merged line.
                  m_sequenceLine[i] = record.data[i];
               }
               // An empty result means valid, anything else is error text. All fields are checked
               // even after a failure, so each bad field is logged as i + 1; index 3, for example,
               // is reported as field 4, matching the header list.
               value = parseSequenceField(i,m_sequenceLine[i]);
               if(!value.isEmpty()) {
                  writeInstrProtFile.println(": " +
                   String.valueOf(m_data_record_sequence_counter) + " : " +
                  PreStorageBase.text.getCurrentLang("records_error",PreStorageBase.language) + ": " +
                  PreStorageBase.text.getCurrentLang("parse_fields",PreStorageBase.language)  + " " +
                  String.valueOf(i + 1) + " : " + value);
                  m_error_no = 1;
                  valid = false;
               }
            } while(++i < m_max_sequence_fields);
            // One invalid field leaves the stored record unchanged.
            if(valid == true) {
               record.parseAndChangeFields(m_sequenceLine,writeReadPreDataProtFile,m_data_record_sequence_counter);
            }
         }
      }
      // valid only turns false after a match, so this branch means the MAC was not found.
      if((found == false) && (valid == true)) {
         writeInstrProtFile.println(": " + String.valueOf(m_data_record_sequence_counter) + " : " +
                                    PreStorageBase.text.getCurrentLang("records_error",PreStorageBase.language) + ": " +
                                    PreStorageBase.text.getCurrentLang("records_mac",PreStorageBase.language) +
                                    m_sequenceLine[RecordLocRfp.MAC_ADDR] + " " +
                                    PreStorageBase.text.getCurrentLang("records_not_found",PreStorageBase.language));
         m_error_no = 1;
      }
      ++m_data_record_sequence_counter;
      return true;
   }

   /**
    * Returns the record's own data array, so the caller's writes change the stored record; an
    * index at or past the end yields null.
    */
   public String[] getRecord(int index) {
      RecordLocRfpAvaya record;
      if(rfpRecords == null)
         return null;
      if(index < rfpRecords.size()) {
         record = (RecordLocRfpAvaya) rfpRecords.get(index);
         return record.data;
      }
      return null;
   }

   /**
    * Returns an empty string when there is no list, when only the MAC list is kept, or when the
    * row is past the end.
    */
   public String getField(int rowindex,int fieldindex) {
      RecordLocRfpAvaya record;
      if((rfpRecords == null) || (m_only_mac_list))
         return "";
      if(rowindex < rfpRecords.size()) {
         record = (RecordLocRfpAvaya) rfpRecords.get(rowindex);
         return record.getField(fieldindex);
      } else {
         return "";
      }
   }

   /**
    * Writes a template: one "# identifier = " line per named instruction, then the numbered field
    * layout.
    */
   public void printUserInfoHeader(PrintWriter outStream) {
      int i = 0;
      outStream.println("# ----------------------------------------------------- #");
      outStream.println("# instruction section                                   #");
      outStream.println("# ----------------------------------------------------- #");
      outStream.println(" ");
      for(i = 0; i < m_max_instruction_fields; ++i) {
         String identifier = getInstrIdentifier(i);
         if(identifier.length() > 0)
            outStream.println("# " + identifier + " = ");
      }
      outStream.println(" ");
      outStream.println("# ----------------------------------------------------- #");
      outStream.println("# data sequence                                         #");
      outStream.println("# ----------------------------------------------------- #");
      // Fixed text whose numbers match changeRecord's 1-based field numbers; here VIRT_IP and
      // VIRT_NETMASK precede VLAN_ID, so edit this together with the record layout.
      outStream.println("#  1. MAC_ADDR           ! no instruction supported !");
      outStream.println("#  2. ACTIVE_FLAG");
      outStream.println("#  3. RFPADDR            ! no instruction supported !");
      outStream.println("#  4. NET_MASK");
      outStream.println("#  5. TFTP_SERVER");
      outStream.println("#  6. TFTP_FILE");
      outStream.println("#  7. OMM1");
      outStream.println("#  8. OMM2");
      outStream.println("#  9. GATEWAY");
      outStream.println("# 10. DNS_SERVER");
      outStream.println("# 11. DNS_DOMAIN");
      outStream.println("# 12. NTP_ADDR");
      outStream.println("# 13. NTP_NAME");
      outStream.println("# 14. SYSLOG_ADDR");
      outStream.println("# 15. SYSLOG_PORT");
      outStream.println("# 16. CORE");
      outStream.println("# 17. USE_VLAN");
      outStream.println("# 18. SRVLIST");
      outStream.println("# 19. BROADCAST_ADDR");
      outStream.println("# 20. VIRT_IP");
      outStream.println("# 21. VIRT_NETMASK");
      outStream.println("# 22. VLAN_ID");
      outStream.println(" ");
   }

   /**
    * Each instruction accessor passes i straight to m_instrFields.elem, so resetInstructions must
    * have run and i must lie within the set.
    */
   public String instrGetParseInfo(int i) {
      return m_instrFields.elem[i].instrGetParseInfo();
   }

   public boolean instrOk(int i) {
      return m_instrFields.elem[i].singleInstrSetOk();
   }

   public String getInstrValue(int i) {
      return m_instrFields.elem[i].instrGetValue();
   }

   public void setInstrValue(int i, String value) {
      m_instrFields.elem[i].instrSet(value);
   }

   public String getInstrIdentifier(int i) {
      return m_instrFields.elem[i].instrGetIdentifier();
   }

   public int instrGetValueLen(int i) {
      return m_instrFields.elem[i].instrGetValueLen();
   }

   public String instrEvalValue(int i) {
      return m_instrFields.elem[i].instrEvalValue();
   }

   /**
    * Returns an empty string when s is acceptable. The sequence index doubles as the instruction
    * index, so the set must cover every sequence field.
    */
   public String parseSequenceField(int i, String s) {
      return m_instrFields.elem[i].valid_value(s);
   }

   public int getFieldType(int i) {
      return m_instrFields.elem[i].param_type;
   }

   public void proceedReviewOfMandatorySettings(String[] data) {
      m_instrFields.reviewMandatorySettings(data);
   }

}
