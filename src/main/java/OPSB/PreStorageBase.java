package OPSB;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.Vector;

/**********************************************************************************
 This class reads and writes the location files of all formats. Lines starting
 with '#' are comments; before the line "data_sequence" stand the instructions
 "<identifier> = <value>", after it one RFP a line, its fields separated by ';'.
 An empty field takes the value of its instruction, a second line with a MAC
 already read changes that record. The derived classes define the fields.
 Protocols are written into the folder given: the instructions and errors
 (INSTR_PROT), the records read (DATA_PROT) and the RFPs configured (EXEC_PROT).
 **********************************************************************************
 */
public abstract class PreStorageBase {

	public static OpsbText text = new OpsbText();
	/**
	 * 0-based, whereas ConfigReader.language counts from 1.
	 */
	public static int language = 0;	// 0-based

	public static String DATA_SEQUENCE = "data_sequence";
	public static String INSTR_PROT = "opsb_instr.log";
	public static String DATA_PROT = "opsb_data.log";
	public static String EXEC_PROT = "opsb_exec.log";

	protected int m_max_sequence_fields;
	protected int m_max_instruction_fields;
	protected String[] m_sequenceLine;
	protected Vector rfpRecords = new Vector();
	protected PrintWriter writeReadPreDataProtFile;
	protected PrintWriter writeInstrProtFile;
	protected int m_data_record_sequence_counter = 0;
	protected int m_error_no = 0;
	/**
	 * While true, rfpRecords holds MAC strings, not records.
	 */
	protected boolean m_only_mac_list = false;	// rfpRecords holds only the MACs of createMac

	private String m_locFile;
	private String m_protDir;

	public PreStorageBase(String locFile) {
		// The protocols go to the folder of the location file.
		this(locFile, new File(locFile).getAbsoluteFile().getParent());
	}

	public PreStorageBase(String locFile, String dir) {
		m_locFile = locFile;
		m_protDir = dir;
	}

	protected abstract void resetInstructions();
	protected abstract boolean addRecord();
	protected abstract boolean changeRecord();
	public abstract String[] getRecord(int i);
	public abstract String getField(int i, int f);
	public abstract String instrGetParseInfo(int field);
	public abstract boolean instrOk(int field);
	public abstract String getInstrValue(int field);
	public abstract void setInstrValue(int field, String s);
	public abstract String getInstrIdentifier(int field);
	public abstract int instrGetValueLen(int field);
	public abstract String instrEvalValue(int field);
	public abstract String parseSequenceField(int field, String s);
	public abstract int getFieldType(int field);
	public abstract void proceedReviewOfMandatorySettings(String[] data);

	public void setLanguage(int lang) {
		language = lang;
	}

	/** createMac Adds an RFP to the list that getTemplateOfRecords writes */
	public void createMac(String mac) {
		m_only_mac_list = true;
		rfpRecords.addElement(mac);
	}

	/** getTemplateOfRecords Writes the header, "data_sequence" and a line per MAC of createMac */
	public void getTemplateOfRecords(String path) {
		// Fresh instruction fields so getInstrIdentifier can name them in the header.
		resetInstructions();
		try {
			PrintWriter out = new PrintWriter(new FileWriter(path));
			printUserInfoHeader(out);
			out.println(DATA_SEQUENCE);
			for (int i = 0; i < rfpRecords.size(); i++) {
				// Expects the MAC strings of createMac in rfpRecords.
				String line = (String) rfpRecords.elementAt(i);
				// m_max_sequence_fields - 1 separators give one empty column per field: 24 SIP
				// fields, 23 ';' after the MAC.
				for (int f = 1; f < m_max_sequence_fields; f++)
					line += ";";
				out.println(line);
			}
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void printUserInfoHeader(PrintWriter outStream) {
		outStream.println("# ----------------------------------------------------- #");
		outStream.println("# instruction section                                   #");
		outStream.println("# ----------------------------------------------------- #");
		outStream.println(" ");
		for (int i = 0; i < m_max_instruction_fields; i++) {
			String identifier = getInstrIdentifier(i);
			if (identifier.length() > 0)
				outStream.println("# " + identifier + " = ");
		}
		outStream.println(" ");
		outStream.println("# ----------------------------------------------------- #");
		outStream.println("# data sequence                                         #");
		outStream.println("# ----------------------------------------------------- #");
		for (int i = 0; i < m_max_sequence_fields; i++) {
			// Sequence field i takes the name of instruction i; a field without one gets a fixed
			// label.
			String identifier = getInstrIdentifier(i).toUpperCase();
			if (identifier.length() == 0)
				identifier = (i == RecordLocRfp.MAC_ADDR ? "MAC_ADDR           " : "RFPADDR            ") + "! no instruction supported !";
			// Numbers below 10 get a leading blank so "# 1." lines up with "# 10.".
			outStream.println("# " + (i < 9 ? " " : "") + (i + 1) + ". " + identifier);
		}
		outStream.println(" ");
	}

	/**
	 * proceedConfigOverwrite Reads the location file
	 * @return true if it holds no error
	 */
	public boolean proceedConfigOverwrite() {
		boolean data = false;
		String line;
		resetInstructions();
		// Reset before reading, so a second load keeps nothing of the first.
		rfpRecords = new Vector();
		m_only_mac_list = false;
		m_error_no = 0;
		try {
			// FileWriter without append: each load starts both protocols anew.
			writeInstrProtFile = new PrintWriter(new FileWriter(new File(m_protDir, INSTR_PROT)));
			writeReadPreDataProtFile = new PrintWriter(new FileWriter(new File(m_protDir, DATA_PROT)));
			try (LineNumberReader in = new LineNumberReader(new FileReader(m_locFile))) {
				writeInstrProtFile.println(m_locFile);
				while ((line = in.readLine()) != null) {
					// The number counts comment and blank lines too, so errors name the real line
					// of the file.
					m_data_record_sequence_counter = in.getLineNumber();
					line = line.trim();
					if (line.length() == 0 || line.startsWith("#"))
						continue;
					if (data) {
						readSequenceLine(line);
					} else if (line.equals(DATA_SEQUENCE)) {
						data = true;
						// The parse info of every instruction is protocolled once, when the data
						// part begins.
						for (int i = 0; i < m_max_instruction_fields; i++) {
							if (getInstrIdentifier(i).length() > 0)
								writeInstrProtFile.println(instrGetParseInfo(i));
						}
					} else {
						readInstruction(line);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			m_error_no = 1;
		}
		// Either writer is null if opening it failed.
		if (writeInstrProtFile != null)
			writeInstrProtFile.close();
		if (writeReadPreDataProtFile != null)
			writeReadPreDataProtFile.close();
		return m_error_no == 0;
	}

	private void readInstruction(String line) {
		int eq = line.indexOf('=');
		// Without '=' the whole line is taken as the name.
		String name = (eq > 0) ? line.substring(0, eq).trim() : line;
		for (int i = 0; i < m_max_instruction_fields; i++) {
			if (name.length() > 0 && name.equals(getInstrIdentifier(i))) {
				setInstrValue(i, RfpLocInstrElem.isInstr(line, name));
				if (!instrOk(i)) {
					writeInstrProtFile.println(": " + String.valueOf(m_data_record_sequence_counter) + " :" + instrGetParseInfo(i));
					m_error_no = 1;
				}
				return;
			}
		}
		// An unknown instruction marks the file bad, but reading goes on so every error gets
		// protocolled.
		printError(text.getCurrentLang("instr_not_ok", language) + ": " + line);
		m_error_no = 1;
	}

	/** printError Writes ": <line> : error: what" into the instruction protocol */
	private void printError(String what) {
		writeInstrProtFile.println(": " + String.valueOf(m_data_record_sequence_counter) + " : " +
			text.getCurrentLang("records_error", language) + ": " + what);
	}

	private void readSequenceLine(String line) {
		// Limit -1 keeps trailing empty fields; fields missing at the end become "".
		String[] fields = line.split(";", -1);
		for (int i = 0; i < m_max_sequence_fields; i++)
			m_sequenceLine[i] = (i < fields.length) ? fields[i].trim() : "";

		// The MAC is compared before empty fields take instruction values, so changeRecord
		// receives the line as written.
		for (int i = 0; i < rfpRecords.size(); i++) {
			if (m_sequenceLine[RecordLocRfp.MAC_ADDR].equals(getRecord(i)[RecordLocRfp.MAC_ADDR])) {
				changeRecord();
				return;
			}
		}
		for (int i = 0; i < m_max_sequence_fields; i++) {
			if (m_sequenceLine[i].length() == 0)
				m_sequenceLine[i] = instrEvalValue(i);
		}
		// Runs after the instruction values are filled in, so an instruction can supply a
		// mandatory field.
		proceedReviewOfMandatorySettings(m_sequenceLine);
		boolean ok = true;
		// Every field is parsed, so all bad fields of a line are protocolled, not only the first.
		for (int i = 0; i < m_max_sequence_fields; i++) {
			String res = parseSequenceField(i, m_sequenceLine[i]);
			if (res.length() > 0) {
				printError(text.getCurrentLang("parse_fields", language) + " " + String.valueOf(i + 1) + " : " + res);
				ok = false;
			}
		}
		if (ok)
			addRecord();
		else
			m_error_no = 1;
	}

	/**
	 * CrossCheckMacIp Checks that no other RFP read has the IP address of line
	 * @return false, with the error in the instruction protocol, if one has
	 */
	public boolean CrossCheckMacIp(String[] line) {
		// The line itself is not in rfpRecords yet, so only other RFPs are compared.
		String ip = line[RecordLocRfp.IP_ADDR];
		// An empty IP skips the check; RFPs without an IP never collide.
		for (int i = 0; i < rfpRecords.size() && ip.length() > 0; i++) {
			String[] record = getRecord(i);
			if (ip.equals(record[RecordLocRfp.IP_ADDR])) {
				printError(text.getCurrentLang("parse_fields", language) + " " + String.valueOf(RecordLocRfp.IP_ADDR + 1) + " : " + ip + " " +
					text.getCurrentLang("records_ip_used", language) + " " + record[RecordLocRfp.MAC_ADDR]);
				return false;
			}
		}
		return true;
	}

	/** setProtocolLine Records an RFP that Execute configuration configures; the first one starts the protocol anew */
	public void setProtocolLine(int i, String mac, String line) {
		try {
			// i == 0 truncates the protocol, later calls append. Numbering is i + 1.
			PrintWriter out = new PrintWriter(new FileWriter(new File(m_protDir, EXEC_PROT), i > 0));
			out.println(": " + String.valueOf(i + 1) + " : " + mac + " : " + line);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
