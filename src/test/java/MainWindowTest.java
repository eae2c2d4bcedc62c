/*
 * Drives the main window from Gui.open through its Swing components on the event dispatch thread.
 * The tests check titles and labels in both languages, the parameter list in DataObj.config_data,
 * and the add, delete, reset, send, help, about and network-interface paths. Each test gets a
 * fresh frame, and Gui.close disposes every window afterwards. Two tests start this class's main
 * in a separate JVM, to check that Exit ends the process with code 0 and that the program starts
 * when its config folder sits only in the working folder.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The main window's parameter jobs, through modeFrame as OmConfigurator builds it. */
public class MainWindowTest {
	private modeFrame frame;

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Before
	public void open() throws Exception {
		frame = Gui.open();
	}

	@After
	public void close() {
		Gui.close();
	}

	/**
	 * The language selector has no other handle, so selectors are found by an item they hold; the
	 * first match in depth-first order wins.
	 */
	private JComboBox combo(String item) {
		for (JComboBox cb : Gui.all(frame.getContentPane(), JComboBox.class))
			for (int i = 0; i < cb.getItemCount(); i++)
				if (item.equals(cb.getItemAt(i)))
					return cb;
		throw new AssertionError("no selector with " + item);
	}

	private JButton panelButton(String parameter, String command) {
		// A parameter's label sits two levels below its panel, so the label's grandparent is the
		// panel whose command buttons, such as paradel, are searched.
		JLabel label = Gui.data(parameter).getLabel();
		return Gui.button(label.getParent().getParent(), JButton.class, command);
	}

	@Test
	public void windowOpensWithItsParts() throws Exception {
		Gui.edt(() -> {
			assertEquals("OM Configurator 1.0.0", frame.getTitle());
			assertEquals("Configuration", frame.getJMenuBar().getMenu(0).getText());
			assertFalse(frame.save.isEnabled());
			assertFalse(frame.executeconf.isEnabled());
			assertFalse(frame.sendconf.isEnabled());
			assertEquals(2, combo("Deutsch").getItemCount());
			assertTrue(frame.rfplist_pnl.isShowing());
			assertTrue(modeFrame.station_pnl.isShowing());
			assertTrue(modeFrame.statusbar.isShowing());
			// the required and shown parameters, use_local_cfg first
			String names = "";
			for (Object o : DataObj.config_data)
				names += ((DataObj) o).getName() + " ";
			// These nine starting parameters are the counts the delete and reset tests build on: 8
			// after deleting one, 9 after a reset.
			assertEquals("use_local_cfg ip subnet siaddr boot_file ommip1 ommip2 router dns ", names);
			assertTrue(Gui.data("use_local_cfg").isBool());
			assertTrue(Gui.data("router").isList());
			// At start the English label ends in a colon; after a language switch back to English
			// it has none, as the relabel test expects.
			assertEquals("  IP address:", Gui.data("ip").getLabel().getText());
		});
	}

	@Test
	public void languageRelabelsTheWindow() throws Exception {
		Gui.edt(() -> {
			// setSelectedItem fires the selector's listener on this same thread, so the new texts
			// can be checked right away.
			combo("Deutsch").setSelectedItem("Deutsch");
			assertEquals("Konfiguration", frame.getJMenuBar().getMenu(0).getText());
			assertEquals("Laden", frame.loadconf.getText());
			assertEquals("  IP-Adresse", Gui.data("ip").getLabel().getText());
			assertEquals("ja", Gui.data("use_local_cfg").getRB(true).getText());
			// The first JLabel found in the station panel is its MAC address label.
			assertEquals("  MAC-Adresse:", Gui.all(modeFrame.station_pnl, JLabel.class).get(0).getText());
			combo("Deutsch").setSelectedItem("English");
			assertEquals("Configuration", frame.getJMenuBar().getMenu(0).getText());
			assertEquals("Load", frame.loadconf.getText());
			assertEquals("  IP address", Gui.data("ip").getLabel().getText());
		});
	}

	/**
	 * Clicks Add parameter, waits for the ParamAddDlg, picks the offered label, optionally types
	 * an own name and confirms; an empty label with an own name adds a parameter under that name
	 * alone.
	 */
	private void addParameter(String label, String ownName) throws Exception {
		Gui.button(frame.getContentPane(), JButton.class, "Add parameter").doClick();
		ParamAddDlg dlg = Gui.dialog(ParamAddDlg.class);
		JComboBox offered = Gui.all(dlg.getContentPane(), JComboBox.class).get(0);
		for (int i = 0; i < offered.getItemCount(); i++)
			assertFalse("offered twice: " + label, "IP address".equals(offered.getItemAt(i)));
		offered.setSelectedItem(label);
		Gui.all(dlg.getContentPane(), JTextField.class).get(0).setText(ownName);
		Gui.button(dlg.getContentPane(), JButton.class, "OK").doClick();
	}

	@Test
	public void addParameterAddsThePanelOfItsKind() throws Exception {
		Gui.edt(() -> {
			addParameter("Core file capture", "");
			assertTrue(Gui.data("core").isBool());
			addParameter("NTP server names", "");
			assertTrue(Gui.data("ntpsrvname").isList());
			addParameter("DNS domain", "");
			assertTrue(Gui.data("domain").isText());
			// A parameter chosen from the list keeps the row index of its config entry, while one
			// given an own name gets a negative index and is not also added under the chosen
			// entry's name.
			assertEquals(ConfigReader.getIndexFromConfig("domain"), Gui.data("domain").getConfigRowRef());
			addParameter("Country code", "my_param");
			assertTrue(Gui.data("my_param").isText());
			assertTrue(Gui.data("my_param").getConfigRowRef() < 0);
			assertNull(Gui.data("country"));
		});
	}

	@Test
	public void textPanelOverAnExistingValueShowsIt() throws Exception {
		Gui.edt(() -> {
			StrPanel sp = new StrPanel(Gui.data("ip"), ConfigReader.getIndexFromConfig("ip"), "", true,
					Gui.all(frame.getContentPane(), ParamPanel.class).get(0));
			// A new StrPanel over a DataObj that already has a label takes that label in, so the
			// label's grandparent becomes the new panel.
			assertSame(sp, Gui.data("ip").getLabel().getParent().getParent());
		});
	}

	@Test
	public void aMissingConfigFileLeavesNoParameters() {
		// A config path that does not exist leaves allParameters empty rather than throwing.
		new ConfigReader("config/missing.cfg").readConfigFile();
		assertEquals(0, ConfigReader.allParameters.size());
	}

	@Test
	public void listParameterTakesAndDropsValues() throws Exception {
		Gui.edt(() -> {
			// The list panel is reached through its label; + adds the text field's value and -
			// removes the selected row, so after adding two and removing index 0 only the second
			// value stays.
			ListPanel router = (ListPanel) Gui.data("router").getLabel().getParent().getParent();
			JTextField value = Gui.all(router, JTextField.class).get(0);
			value.setText("10.0.0.1");
			Gui.button(router, JButton.class, "+").doClick();
			value.setText("10.0.0.2");
			Gui.button(router, JButton.class, "+").doClick();
			Gui.data("router").getList().setSelectedIndex(0);
			Gui.button(router, JButton.class, "-").doClick();
			DefaultListModel model = (DefaultListModel) Gui.data("router").getList().getModel();
			assertEquals(Collections.list(model.elements()).toString(), "[10.0.0.2]");
		});
	}

	@Test
	public void deleteRemovesOptionalParametersOnly() throws Exception {
		Gui.edt(() -> {
			// paradel is disabled for the required ip, while for ommip2 it drops the DataObj,
			// taking the list from 9 to 8.
			assertFalse(panelButton("ip", "paradel").isEnabled());
			panelButton("ommip2", "paradel").doClick();
			assertNull(Gui.data("ommip2"));
			assertEquals(8, DataObj.config_data.size());
		});
	}

	@Test
	public void resetDropsAddedParametersAndClearsTheOthers() throws Exception {
		// Reset removes both user-added parameters and empties the text, yes/no and list values of
		// the nine starting ones.
		Gui.edt(() -> {
			addParameter("DNS domain", "");
			addParameter("", "my_param");
			Gui.data("ip").setText("10.0.0.1");
			Gui.data("use_local_cfg").setBool(1);
			((DefaultListModel) Gui.data("dns").getList().getModel()).addElement("10.0.0.9");
			Gui.button(frame.getContentPane(), JButton.class, "Reset").doClick();
			assertNull(Gui.data("domain"));
			assertNull(Gui.data("my_param"));
			assertEquals("", Gui.data("ip").getText());
			assertEquals(0, Gui.data("use_local_cfg").getBoolValue());
			assertEquals(0, Gui.data("dns").getList().getModel().getSize());
			assertEquals(9, DataObj.config_data.size());
		});
	}

	@Test
	public void sendWithARequiredValueEmptyWarnsAndSendsNothing() throws Exception {
		Gui.edt(() -> {
			// German is chosen to check the message text; ip, subnet, siaddr and boot_file are set
			// but ommip1 is left empty.
			combo("Deutsch").setSelectedItem("Deutsch");
			modeFrame.station_pnl.macadr.setText("00:30:42:0A:0B:01");
			Gui.data("use_local_cfg").setBool(1);
			for (String name : new String[] { "ip", "subnet", "siaddr", "boot_file" })
				Gui.data(name).setText("10.0.0.1");
			assertTrue(frame.sendconf.isEnabled());
		});
		// The warning is a JOptionPane, which is modal and blocks the thread that shows it, so the
		// click is queued and this thread stays free to find the dialog.
		SwingUtilities.invokeLater(() -> frame.sendconf.doClick());
		JOptionPane pane = Gui.all(Gui.dialog(javax.swing.JDialog.class).getContentPane(), JOptionPane.class).get(0);
		assertEquals("Der Wert des Parameters OMM-IP-Adresse fehlt.", pane.getMessage());
		// A null n_thread shows that no network thread was started.
		assertNull(modeFrame.station_pnl.n_thread);
	}

	@Test
	public void helpAboutAndEulaShowTheirTexts() throws Exception {
		Gui.edt(() -> {
			panelButton("ip", "parahelp").doClick();
			InfoDlg help = Gui.dialog(InfoDlg.class);
			assertTrue(Gui.all(help.getContentPane(), JEditorPane.class).get(0).getText().contains("The IP address of the RFP."));
			help.dispose();
			combo("Deutsch").setSelectedItem("Deutsch");
			panelButton("ip", "parahelp").doClick();
			help = Gui.dialog(InfoDlg.class);
			assertTrue(Gui.all(help.getContentPane(), JEditorPane.class).get(0).getText().contains("Die IP-Adresse der RFP."));
			help.dispose();

			Gui.menuItem(frame, "Über").doClick();
			HelpDlg about = Gui.dialog(HelpDlg.class);
			// The About label joins the German title with the version from VersionString.
			assertEquals("OM Konfigurator 1.0.0", Gui.all(about.getContentPane(), JLabel.class).get(0).getText().trim());
			about.dispose();

			Gui.menuItem(frame, "EULA").doClick();
			InfoDlg eula = Gui.dialog(InfoDlg.class);
			assertEquals("EULA", eula.getTitle());
			assertTrue(Gui.all(eula.getContentPane(), JEditorPane.class).get(0).getText().contains("End User Licence Agreement"));
		});
	}

	@Test
	public void choosingAnInterfaceShowsItsAddress() throws Exception {
		// The interface selector is taken to be the combo other than the language one, the last
		// such one found.
		final JComboBox[] eth = new JComboBox[1];
		for (JComboBox cb : Gui.all(frame.getContentPane(), JComboBox.class))
			if (cb != combo("Deutsch"))
				eth[0] = cb;
		// The test is skipped on a machine whose selector lists no interfaces.
		Assume.assumeTrue(eth[0].getItemCount() > 0);
		final String name = (String) eth[0].getItemAt(0);
		String ip = "0.0.0.0";
		for (InetAddress a : Collections.list(NetworkInterface.getByName(name).getInetAddresses()))
			if (a instanceof Inet4Address)
				ip = a.getHostAddress();
		Gui.edt(() -> {
			// Selecting null first makes the next selection a change even if that interface was
			// already selected, so the listener runs.
			eth[0].setSelectedItem(null);
			eth[0].setSelectedItem(name);
		});
		// The status bar is read only after invokeAndWait has returned, so the selection listener
		// has already run.
		assertEquals(ip, modeFrame.statusbar.getText());
	}

	/** For exitEndsTheProgram: the program's window, then Exit */
	public static void main(String[] args) throws Exception {
		// Exit is clicked off the event dispatch thread; if it does not end the JVM within ten
		// seconds, exit code 3 makes runMain fail, since it expects 0.
		Gui.menuItem(Gui.open(), "Exit").doClick();
		Thread.sleep(10000);
		System.exit(3);
	}

	/**
	 * Starts this class's main in the current JVM's java binary with the given class path and
	 * working folder, a null folder meaning the current one, with output passed through.
	 */
	private static void runMain(File workDir, String classPath) throws Exception {
		Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", classPath, "MainWindowTest").directory(workDir).inheritIO().start();
		try {
			assertTrue(p.waitFor(60, TimeUnit.SECONDS));
			assertEquals(0, p.exitValue());
		} finally {
			// destroyForcibly runs in finally, so a child that hangs or fails an assertion never
			// outlives the test.
			p.destroyForcibly();
		}
	}

	@Test
	public void exitEndsTheProgram() throws Exception {
		runMain(null, System.getProperty("java.class.path"));
	}

	@Test
	public void startsWithTheConfigInTheWorkingFolderOnly() throws Exception {
		// The location of the main classes, found through InfoDlg, is copied in two parts: entries
		// under config go to the work folder and all others to the classes folder.
		Path from = Paths.get(InfoDlg.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Path classes = dir.newFolder("classes").toPath(), work = dir.newFolder("work").toPath();
		for (Path p : (Iterable<Path>) Files.walk(from)::iterator) {
			Path rel = from.relativize(p);
			Path to = (rel.startsWith("config") ? work : classes).resolve(rel.toString());
			// Files.walk yields the root first, which resolves to the target folder itself and is
			// skipped; folders come before their contents, so each copy has its parent in place.
			if (!Files.exists(to))
				Files.copy(p, to);
		}
		// without the class path's empty last entry, which stands for the working folder
		runMain(work.toFile(), System.getProperty("java.class.path").replace(from.toString(), classes.toString())
				.replaceAll(File.pathSeparator + "$", ""));
	}
}
