/*
 * Tests writing and reading location files through the OPSB storage classes. A file is written
 * into a temporary folder and loaded with proceedConfigOverwrite, and the test checks the parsed
 * values through getField(record, field) and the protocol files written into the folder given as
 * the second constructor argument. A load returns false as soon as an instruction or record is
 * refused, and each error line in opsb_instr.log carries the file's line number and the one-based
 * field number.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import OPSB.PreStorageBase;
import OPSB.RfpLocStorageBase;
import OPSB.RfpLocStorageBaseAvaya;
import OPSB.RfpLocStorageBaseOc1000;
import OPSB.RfpLocStorageBaseOcX;
import OPSB.RfpLocStorageBaseSip;

/** Save and Load of location files, through the OPSB classes as modeFrame calls them. */
public class LocationFileTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Three instruction lines shared by the SIP tests; as the second test shows, loading fills
	 * empty record fields from them.
	 */
	private static final String SIP_INSTR = "net_mask = 255.255.255.0\ntftp_server = 10.1.0.5\ntftp_file = iprfp3G.dnld\n";

	/**
	 * PreStorageBase.language is static, so a test that switches to German would otherwise change
	 * the messages later tests expect in English.
	 */
	@After
	public void english() {
		PreStorageBase.language = 0;
	}

	private File file(String text) throws Exception {
		File f = dir.newFile();
		Files.write(f.toPath(), text.getBytes("ISO-8859-1"));
		return f;
	}

	private String read(String name) throws Exception {
		// The protocol files are looked up by name in the folder root, which every test passes as
		// the storage directory.
		return new String(Files.readAllBytes(new File(dir.getRoot(), name).toPath()));
	}

	/**
	 * Sets English messages and asserts whether the whole file was accepted, returning the base
	 * for field checks.
	 */
	private PreStorageBase load(PreStorageBase base, boolean ok) {
		base.setLanguage(0);
		assertEquals(ok, base.proceedConfigOverwrite());
		return base;
	}

	private PreStorageBase sip(String text, boolean ok) throws Exception {
		return load(new RfpLocStorageBaseSip(file(text).getPath(), dir.getRoot().getPath()), ok);
	}

	@Test
	public void saveWritesHeaderAndALinePerMac() throws Exception {
		String path = new File(dir.getRoot(), "site.txt").getPath();
		PreStorageBase base = new RfpLocStorageBaseSip(path, dir.getRoot().getPath());
		base.setLanguage(0);
		base.createMac("00:30:42:0A:0B:01");
		base.createMac("00:30:42:0A:0B:02");
		base.getTemplateOfRecords(path);
		String saved = read("site.txt");
		assertTrue(saved.contains("# omm_1 = \n"));
		assertTrue(saved.contains("# 24. CONFIG_FILE_SERVER\n"));
		assertTrue(saved.endsWith("data_sequence\n00:30:42:0A:0B:01;;;;;;;;;;;;;;;;;;;;;;;\n00:30:42:0A:0B:02;;;;;;;;;;;;;;;;;;;;;;;\n"));

		// filled in by the user, it loads back
		saved = saved.replace("# omm_1 = ", "omm_1 = 10.1.0.2").replace("# net_mask = ", "net_mask = 255.255.0.0")
				.replace("# tftp_server = ", "tftp_server = 10.1.0.5").replace("# tftp_file = ", "tftp_file = boot")
				.replace("0B:01;;", "0B:01;1;10.1.0.101").replace("0B:02;;", "0B:02;1;10.1.0.102");
		// Removing the comment markers turns the template's instructions into real ones, and
		// giving each record an active flag and an IP makes the saved template load without
		// errors.
		base = load(new RfpLocStorageBaseSip(file(saved).getPath(), dir.getRoot().getPath()), true);
		// getField counts from zero: record 1 is the second MAC, field 2 its IP and field 3 its
		// net mask, taken from the net_mask instruction since the record left it empty; a record
		// index past the end yields an empty string.
		assertEquals("10.1.0.102", base.getField(1, 2));
		assertEquals("255.255.0.0", base.getField(1, 3));
		assertEquals("", base.getField(2, 0));
	}

	@Test
	public void loadFillsEmptyFieldsFromInstructionsAndMapsSipFields() throws Exception {
		// Line one is a comment and is skipped; the file's record columns are not the getField
		// indexes, since the last four values of this record come back at indexes 25, 27, 28 and
		// 29.
		PreStorageBase base = sip("# comment\n" + SIP_INSTR + "omm_1 = 10.1.0.2\ndns_server = 10.1.0.9,10.1.0.10\ndata_sequence\n"
				+ "00:30:42:0A:0B:01;1;10.1.0.101;255.255.0.0;;;;;;;;;;;;;;;;;49;1;http://x;10.1.0.7\n", true);
		assertEquals("00:30:42:0A:0B:01", base.getField(0, 0));
		assertEquals("255.255.0.0", base.getField(0, 3));
		// The record left the TFTP server column empty, so the tftp_server instruction fills it.
		assertEquals("10.1.0.5", base.getField(0, 4));
		// The dns_server instruction keeps its comma-separated list whole at index 9.
		assertEquals("10.1.0.9,10.1.0.10", base.getField(0, 9));
		assertEquals("49", base.getField(0, 25));
		assertEquals("1", base.getField(0, 27));
		assertEquals("http://x", base.getField(0, 28));
		assertEquals("10.1.0.7", base.getField(0, 29));
		assertTrue(read("opsb_instr.log").contains(" instruction ok: omm_1 = 10.1.0.2"));
		// The data log shows each record after filling, so the TFTP server appears already taken
		// from the instruction.
		assertTrue(read("opsb_data.log").contains("record added: 00:30:42:0A:0B:01;1;10.1.0.101;255.255.0.0;10.1.0.5;"));
	}

	@Test
	public void aSecondLineChangesTheRecordOfItsMac() throws Exception {
		// A later line with a MAC already seen changes that record instead of adding one: its
		// non-empty fields overwrite, its empty fields keep the earlier values, and only two
		// records remain.
		PreStorageBase base = sip(SIP_INSTR + "omm_1 = 10.1.0.2\ndata_sequence\n00:30:42:0A:0B:01;1;10.1.0.101\n"
				+ "00:30:42:0A:0B:02;1;10.1.0.102\n00:30:42:0A:0B:01;;10.1.0.111;;;;;10.1.0.3\n", true);
		assertEquals("10.1.0.111", base.getField(0, 2));
		assertEquals("10.1.0.3", base.getField(0, 7));
		// The net mask was never in either line for this MAC, so it still comes from net_mask.
		assertEquals("255.255.255.0", base.getField(0, 3));
		assertEquals("00:30:42:0A:0B:02", base.getField(1, 0));
		assertEquals("", base.getField(2, 0));
		assertTrue(read("opsb_data.log").contains("record changed: 00:30:42:0A:0B:01;1;10.1.0.111;"));
	}

	@Test
	public void sipReviewOfMandatoryFields() throws Exception {
		String line = "data_sequence\n00:30:42:0A:0B:01;1;10.1.0.101\n";
		// no OMM and no config file server: omm_1 is missing
		sip(SIP_INSTR + line, false);
		assertTrue(read("opsb_instr.log").contains(": 5 : error: field 7 :  mandatory field missing"));
		// a config file server makes omm_1 optional
		sip(SIP_INSTR + "config_file_server = 10.1.0.7\n" + line, true);
		// an inactive RFP needs neither IP, net mask, TFTP server and file nor OMM
		sip("data_sequence\n00:30:42:0A:0B:01;0\n", true);
		// With the active flag 1 and no instructions, the missing IP, net mask and TFTP values
		// make the load fail.
		sip("data_sequence\n00:30:42:0A:0B:01;1\n", false);
	}

	@Test
	public void errorsRefuseTheFileAndAreProtocolled() throws Exception {
		String head = SIP_INSTR + "omm_1 = 10.1.0.2\ndata_sequence\n";
		sip(head + "00:30:42:0A:0B:01;1;10.1.0.x\n", false);
		// One-based field 3 is the IP column; the first error refuses the whole file.
		assertTrue(read("opsb_instr.log").contains(": 6 : error: field 3 :  invalid IP address"));
		// an octet above 255, four digits in the last octet
		sip(head + "00:30:42:0A:0B:01;1;10.1.0.256\n", false);
		assertTrue(read("opsb_instr.log").contains(": 6 : error: field 3 :  invalid IP address"));
		sip(head + "00:30:42:0A:0B:01;1;10.1.0.0101\n", false);
		assertTrue(read("opsb_instr.log").contains(": 6 : error: field 3 :  invalid IP address"));
		sip(head + "00:30:42:0A:0B:0G;1;10.1.0.101\n", false);
		assertTrue(read("opsb_instr.log").contains(": 6 : error: field 1 :  invalid MAC address"));
		// three digits in the last group
		sip(head + "0:30:42:0A:0B:011;1;10.1.0.101\n", false);
		assertTrue(read("opsb_instr.log").contains(": 6 : error: field 1 :  invalid MAC address"));
		sip(head + "00:30:42:0A:0B:01;1;10.1.0.101\n00:30:42:0A:0B:02;1;10.1.0.101\n", false);
		assertTrue(read("opsb_instr.log").contains(": 7 : error: field 3 : 10.1.0.101 already used by MAC 00:30:42:0A:0B:01"));
		sip("omm_1 = 10.1.0\n" + head, false);
		assertTrue(read("opsb_instr.log").contains(": 1 : instruction invalid: omm_1 = 10.1.0 invalid IP address"));
		sip("omm_3 = 10.1.0.4\n" + head, false);
		assertTrue(read("opsb_instr.log").contains(": 1 : error: instruction invalid: omm_3 = 10.1.0.4"));
	}

	@Test
	public void protocolsFollowTheLanguage() throws Exception {
		PreStorageBase base = new RfpLocStorageBaseSip(file(SIP_INSTR + "data_sequence\n00:30:42:0A:0B:01;1;10.1.0.x\n").getPath(),
				dir.getRoot().getPath());
		base.setLanguage(1);
		assertFalse(base.proceedConfigOverwrite());
		assertTrue(read("opsb_instr.log").contains(": 5 : Fehler: Feld 3 :  ungültige IP-Adresse"));
	}

	@Test
	public void executeProtocolRecordsEachRfp() throws Exception {
		PreStorageBase base = sip(SIP_INSTR + "omm_1 = 10.1.0.2\ndata_sequence\n00:30:42:0A:0B:01;1;10.1.0.101\n", true);
		// setProtocolLine writes opsb_exec.log with the index shown from one, so index 0 prints as
		// 1 and index 1 as 2.
		base.setProtocolLine(0, "00:30:42:0A:0B:01", "ip=10.1.0.101");
		base.setProtocolLine(1, "00:30:42:0A:0B:02", "ip=10.1.0.102");
		assertEquals(": 1 : 00:30:42:0A:0B:01 : ip=10.1.0.101\n: 2 : 00:30:42:0A:0B:02 : ip=10.1.0.102\n", read("opsb_exec.log"));
		// Writing index 0 again starts the log over, so only that one line remains.
		base.setProtocolLine(0, "00:30:42:0A:0B:03", "ip=10.1.0.103");
		assertEquals(": 1 : 00:30:42:0A:0B:03 : ip=10.1.0.103\n", read("opsb_exec.log"));
	}

	/**
	 * A record of twenty file columns, the last holding 7, shared by the other product lines; each
	 * test appends or swaps its own columns after it.
	 */
	private static final String COMMON = "00:30:42:0A:0B:01;1;10.1.0.101;255.255.255.0;10.1.0.5;boot;10.1.0.2;;;;;;;;;;;;;7";

	@Test
	public void otherProductLinesReadTheirOwnFields() throws Exception {
		String dirPath = dir.getRoot().getPath();
		// Avaya: 20 VIRT_IP, 21 VIRT_NETMASK, 22 VLAN_ID
		PreStorageBase base = load(new RfpLocStorageBaseAvaya(file("data_sequence\n" + COMMON.replace(";7", ";10.2.0.1;255.0.0.0;8")).getPath(), dirPath), true);
		assertEquals("8", base.getField(0, 19));
		assertEquals("10.2.0.1", base.getField(0, 20));
		assertEquals("255.0.0.0", base.getField(0, 21));
		// Oc1000: ... 20 VLAN_ID to 27 CTRL_BOARD, as modeFrame's fields 19 to 26
		base = load(new RfpLocStorageBaseOc1000(file("data_sequence\n" + COMMON + ";10.2.0.1;255.0.0.0;8106;10.3.0.1;5060;49;10.4.0.1").getPath(), dirPath), true);
		assertEquals("10.2.0.1", base.getField(0, 20));
		assertEquals("8106", base.getField(0, 22));
		assertEquals("5060", base.getField(0, 24));
		assertEquals("10.4.0.1", base.getField(0, 26));
		// Index 27 is one this product line does not fill, so it reads back empty.
		assertEquals("", base.getField(0, 27));
		// OcX: ... up to 25 PBX_PORT
		base = load(new RfpLocStorageBaseOcX(file("data_sequence\n" + COMMON + ";10.2.0.1;255.0.0.0;8106;10.3.0.1;5060").getPath(), dirPath), true);
		assertEquals("255.0.0.0", base.getField(0, 21));
		assertEquals("10.3.0.1", base.getField(0, 23));
		assertEquals("", base.getField(0, 27));
		// the base format: ... 21 PREFERRED_TFTP, 22 IMPORT_URL, 23 CONFIG_FILE_SERVER
		base = load(new RfpLocStorageBase(file("data_sequence\n" + COMMON + ";1;http://x;10.1.0.7").getPath(), dirPath), true);
		// The base format's last three columns land at indexes 27, 28 and 29, the same places the
		// SIP test read them from.
		assertEquals("1", base.getField(0, 27));
		assertEquals("10.1.0.7", base.getField(0, 29));
	}
}
