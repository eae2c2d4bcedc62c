/*
 * Runs scan, send and execute against RfpStub: one instance is started for the class on the
 * loopback address with two MACs, while a third MAC has no RFP to answer. Before each test a fresh
 * window is opened, the station panel is pointed at the loopback address with the address check
 * and proxy options on, and the configurations RfpStub kept are cleared. Network work runs on a
 * background thread, so waitForNetwork must run before any result is read.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import OPSB.RfpLocStorageBaseSip;

/** Scan, Send and Execute against the RFP stand-in on 127.0.0.1 only. */
public class StationTest {
	private static final String MAC1 = "00:30:42:0A:0B:01";
	private static final String MAC2 = "00:30:42:0A:0B:02";
	private static final String NO_RFP = "00:30:42:0A:0B:09";
	/**
	 * Static, so the socket on the fixed RFP port is bound once for all tests rather than rebound
	 * for each.
	 */
	private static RfpStub rfps;
	private modeFrame frame;
	private StationPanel station;

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@BeforeClass
	public static void startStandIn() throws Exception {
		rfps = new RfpStub(Arrays.asList(MAC1, MAC2));
		rfps.start();
	}

	@AfterClass
	public static void stopStandIn() {
		rfps.close();
	}

	@Before
	public void open() throws Exception {
		frame = Gui.open();
		station = modeFrame.station_pnl;
		// every datagram goes to the stand-in, Execute included
		Gui.edt(() -> {
			station.ipadr.setText("127.0.0.1");
			station.ipadrcheck.setSelected(true);
			station.proxy.setSelected(true);
		});
		// configs keeps the last configuration per MAC across tests, so it is emptied before each
		// one.
		rfps.configs.clear();
	}

	@After
	public void close() {
		Gui.close();
	}

	/**
	 * Waits for the network thread to exist and end, then for conf_is_running to drop; the final
	 * empty invokeAndWait lets events the thread queued for the EDT run first, so labels and LEDs
	 * hold their final values.
	 */
	private void waitForNetwork() throws Exception {
		Gui.waitFor(() -> station.n_thread != null && !station.n_thread.isAlive());
		Gui.waitFor(() -> !frame.conf_is_running);
		javax.swing.SwingUtilities.invokeAndWait(() -> {});
	}

	private RfpPanel rfp(int i) {
		// RFP rows are the children of para_pnl in list order.
		return (RfpPanel) frame.rfplist_pnl.para_pnl.getComponent(i);
	}

	@Test
	public void scanListsEachRfpOnce() throws Exception {
		Gui.edt(() -> {
			// NO_RFP is listed before the scan, yet only the two answering MACs remain afterwards,
			// so a scan replaces the list.
			frame.rfplist_pnl.AddRfp(NO_RFP, "", false);
			frame.scan.doClick();
		});
		waitForNetwork();
		assertEquals(2, frame.rfplist_pnl.para_pnl.getComponentCount());
		assertEquals(MAC1, rfp(0).getMac());
		assertEquals(MAC2, rfp(1).getMac());
		assertTrue(frame.save.isEnabled());
		assertEquals("2 RFPs found", modeFrame.statusbar.getText());
	}

	@Test
	public void sendConfiguresTheRfpOfTheMac() throws Exception {
		Gui.edt(() -> {
			station.macadr.setText(MAC2);
			Gui.data("ip").setText("10.1.0.102");
			Gui.data("use_local_cfg").setBool(1);
			for (String name : new String[] { "subnet", "siaddr", "boot_file", "ommip1" })
				Gui.data(name).setText("10.1.0.1");
			station.setListParams("dns=10.1.0.9,10.1.0.10");
			frame.sendconf.doClick();
		});
		waitForNetwork();
		String config = rfps.configs.get(MAC2);
		// The message is CONFIG_REQUEST and the MAC, then one name=value line per parameter in
		// list order, use_local_cfg first and the list parameter last.
		assertTrue(config, config.startsWith(StationPanel.CONFIG_REQUEST + MAC2 + "\nuse_local_cfg=1\nip=10.1.0.102\n"));
		assertTrue(config, config.endsWith("\ndns=10.1.0.9,10.1.0.10"));
		assertEquals("Configuration acknowledged by " + MAC2, modeFrame.statusbar.getText());

		Gui.edt(() -> {
			// NO_RFP sends no acknowledgement, so the status bar reports no answer in red.
			station.macadr.setText(NO_RFP);
			frame.sendconf.doClick();
		});
		waitForNetwork();
		assertEquals("No answer from " + NO_RFP, modeFrame.statusbar.getText());
		assertEquals(Color.RED, modeFrame.statusbar.getForeground());
	}

	@Test
	public void pickingAnRfpShowsItsMacAndParameters() throws Exception {
		Gui.edt(() -> {
			// Parameters for a row are NUL-separated name=value pairs; clicking the row copies
			// them to the window, so ommip2, absent from the row, is emptied, domain and core are
			// added, and the dns list splits at its comma into two entries.
			frame.rfplist_pnl.AddRfp(MAC1, "ip=10.1.0.101\0domain=example.org\0dns=10.1.0.9,10.1.0.10\0core=1\0", true);
			Gui.data("ommip2").setText("10.1.0.3");
			rfp(0).dispatchEvent(new MouseEvent(rfp(0), MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
		});
		assertEquals(MAC1, station.macadr.getText());
		assertEquals("10.1.0.101", Gui.data("ip").getText());
		assertEquals("", Gui.data("ommip2").getText());
		assertEquals("example.org", Gui.data("domain").getText());
		assertEquals(2, Gui.data("dns").getList().getModel().getSize());
		assertEquals(1, Gui.data("core").getBoolValue());
	}

	/**
	 * The empty location file gives Execute a storageBase to write opsb_exec.log; each MAC's IP
	 * ends in its list index, and Execute is enabled by hand since nothing was loaded.
	 */
	private void loaded(final String... macs) throws Exception {
		File loc = dir.newFile();
		Files.write(loc.toPath(), "data_sequence\n".getBytes());
		frame.storageBase = new RfpLocStorageBaseSip(loc.getPath(), dir.getRoot().getPath());
		Gui.edt(() -> {
			for (int i = 0; i < macs.length; i++)
				frame.rfplist_pnl.AddRfp(macs[i], "use_local_cfg=1\0ip=10.1.0.10" + i + "\0", true);
			frame.executeconf.setEnabled(true);
		});
	}

	@Test
	public void executeConfiguresEveryListedRfp() throws Exception {
		loaded(MAC1, NO_RFP, MAC2);
		Gui.edt(() -> {
			frame.executeconf.doClick();
			assertEquals("Stop", frame.executeconf.getText());
			assertFalse(frame.scan.isEnabled());
		});
		waitForNetwork();
		// NO_RFP in the middle turns only its own LED red; Execute goes on to the third row, which
		// shows up as entry 3 in the execute log.
		assertEquals(Color.GREEN, rfp(0).led.getBackground());
		assertEquals(Color.RED, rfp(1).led.getBackground());
		assertEquals(Color.GREEN, rfp(2).led.getBackground());
		assertTrue(rfps.configs.get(MAC1).contains("\nip=10.1.0.100\n"));
		assertTrue(rfps.configs.get(MAC2).contains("\nip=10.1.0.102\n"));
		assertEquals("2 RFPs configured", modeFrame.statusbar.getText());
		assertEquals("Execute", frame.executeconf.getText());
		assertTrue(frame.scan.isEnabled() && frame.loadconf.isEnabled());
		assertTrue(new String(Files.readAllBytes(new File(dir.getRoot(), "opsb_exec.log").toPath())).contains(": 3 : " + MAC2));
	}

	@Test
	public void stopHaltsExecute() throws Exception {
		// NO_RFP comes first, so the second click, Stop, lands while Execute is still waiting on
		// it: that row ends red, the next stays gray and no configuration reaches RfpStub.
		loaded(NO_RFP, MAC1, MAC2);
		Gui.edt(() -> {
			frame.executeconf.doClick();
			frame.executeconf.doClick();
		});
		waitForNetwork();
		assertEquals(Color.RED, rfp(0).led.getBackground());
		assertEquals(Color.GRAY, rfp(1).led.getBackground());
		assertTrue(rfps.configs.isEmpty());
		assertEquals("Execute", frame.executeconf.getText());
		assertTrue(frame.scan.isEnabled());
	}

	@Test
	public void deleteButtonRemovesTheRfp() throws Exception {
		Gui.edt(() -> {
			frame.rfplist_pnl.AddRfp(MAC1, "", false);
			frame.rfplist_pnl.AddRfp(MAC2, "", false);
			// Deleting runs on the event dispatch thread, so the row count is already final when
			// edt returns.
			Gui.all(rfp(0), DelButton.class).get(0).doClick();
		});
		assertEquals(1, frame.rfplist_pnl.para_pnl.getComponentCount());
		assertEquals(MAC2, rfp(0).getMac());
	}
}
