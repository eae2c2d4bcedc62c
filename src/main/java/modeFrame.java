/*
 * Builds the main Swing window of the configurator: a toolbar, a menu bar, a status bar and a grid
 * of three panels (RFP list, station, parameters), with texts looked up through getCurrentLang by
 * the static ConfigReader.language. Buttons and menu items register this frame as their listener,
 * so actionPerformed dispatches on the action command string, and a button and its menu twin share
 * one command. Save and load pick a PreStorageBase subclass from the translated "omm_stream" key
 * and map the 1-based UI language to the storage's 0-based one. A load turns each stored row into
 * a MAC plus NUL-separated name=value pairs for the RFP list, and execute starts sending from the
 * first row. Static fields station_pnl, if_addr and statusbar are set in the constructor and
 * shared through the class, with if_addr holding the IPv4 address of the chosen interface.
 */
import OPSB.PreStorageBase;
import OPSB.RfpLocStorageBase;
import OPSB.RfpLocStorageBaseAvaya;
import OPSB.RfpLocStorageBaseOc1000;
import OPSB.RfpLocStorageBaseOcX;
import OPSB.RfpLocStorageBaseSip;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FilenameFilter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Acts as the ActionListener for its own controls; the two combo boxes use their own anonymous
 * ItemListeners instead.
 */
public class modeFrame extends JFrame implements ActionListener {

	private static final long serialVersionUID = 7526472295622776147L;
	/**
	 * Static and assigned in the constructor, so a second frame would replace the first one's
	 * panel here.
	 */
	public static StationPanel station_pnl;
	private ParamPanel param_pnl;
	public RfpListPanel rfplist_pnl;
	/**
	 * Set by SAVE and LOAD_CONF; SAVE sets it back to null when done, while a successful load
	 * leaves it set, and EXECUTE_CONF writes its protocol line through whatever a load left here.
	 */
	public PreStorageBase storageBase = null;
	/**
	 * True while a batch configuration is in progress; setTexts and the execute handler use it to
	 * choose between the stop and execute labels.
	 */
	public boolean conf_is_running = false;
	/**
	 * Language names from the config file; position i in this vector corresponds to
	 * ConfigReader.language i + 1.
	 */
	private Vector lang;
	/**
	 * Display names of interfaces having at least one address that passes the constructor's
	 * filter; backs ethCB.
	 */
	private Vector eth;
	/**
	 * IPv4 address of the currently chosen interface, or null when none was found or the chosen
	 * interface has none.
	 */
	public static InetAddress if_addr;
	private JMenu m_conf, m_help;
	public JMenuItem conf_scan;
	public JMenuItem conf_save;
	public JMenuItem conf_load;
	public JMenuItem conf_execute;
	private JMenuItem conf_add;
	public JMenuItem conf_send;
	private JMenuItem conf_reset;
	private JMenuItem mi_exit;
	private JMenuItem help_about;
	private JMenuItem help_eula;
	public JButton scan;
	public JButton save;
	public JButton loadconf;
	public JButton executeconf;
	public JButton sendconf;
	private JButton param_add;
	private JButton resetconf;
	private JComboBox languageCB;
	private JComboBox ethCB;
	/**
	 * Static; only the two-argument constructor assigns it, after the one-argument constructor has
	 * finished.
	 */
	private static boolean debugFeature;
	public static final String ICON_PATH = "images/icon.png";
	private ImageIcon icon;
	/**
	 * Static, created in the constructor; the ethCB listener and the save and load handlers report
	 * through it.
	 */
	public static MyStatusBar statusbar;

	/**
	 * modeFrame Constructor for mode Frame
	 * 
	 * @param title
	 */
	public modeFrame(String title) {
		super(title);
		setSize(800, 600);
		getContentPane().setLayout(new BorderLayout());
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// The config file must be read before the first getCurrentLang call, since the labels come
		// from ConfigReader.allTexts; language 1 selects the first language entry.
		ConfigReader cr = new ConfigReader("config/omm_param.cfg");
		cr.readConfigFile();
		lang = cr.getLanguages();
		ConfigReader.language = 1;
		// Toolbar
		JToolBar toolbar = new JToolBar();

		// getCurrentLang returns the key itself when no text exists for the current language, so a
		// missing entry shows as the raw key.
		loadconf = new JButton(getCurrentLang("load_conf"));
		loadconf.setEnabled(true);
		loadconf.setActionCommand("LOAD_CONF");
		loadconf.addActionListener(this);

		// Starts with a fixed label; setTexts later replaces it with the "scan" translation.
		scan = new JButton("Scan");
		scan.setEnabled(true);
		scan.setActionCommand("SCAN");
		scan.addActionListener(this);

		save = new JButton(getCurrentLang("save_conf"));
		// Save starts disabled; within this class the handlers only disable it again.
		save.setEnabled(false);
		save.setActionCommand("SAVE");
		save.addActionListener(this);

		// Execute stays disabled until a load adds at least one RFP row.
		executeconf = new JButton(getCurrentLang("execute_conf"));
		executeconf.setEnabled(false);
		executeconf.setActionCommand("EXECUTE_CONF");
		executeconf.addActionListener(this);

		sendconf = new JButton(getCurrentLang("send_conf"));
		sendconf.setEnabled(false);
		sendconf.setActionCommand("SEND_CONF");
		sendconf.addActionListener(this);

		param_add = new JButton(getCurrentLang("add_param"));
		param_add.setActionCommand("ADD_PARAM");
		param_add.addActionListener(this);

		toolbar.add(scan);
		toolbar.add(save);
		toolbar.add(loadconf);
		toolbar.add(executeconf);
		toolbar.add(param_add);
		toolbar.add(sendconf);

		resetconf = new JButton(getCurrentLang("reset_conf"));
		resetconf.setActionCommand("RESET_CONF");
		resetconf.addActionListener(this);
		toolbar.add(resetconf);
		toolbar.addSeparator();

		// The combo model is the lang vector, so its item order matches the 1-based language
		// numbering.
		languageCB = new JComboBox(lang);
		languageCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				JComboBox cb = (JComboBox) ie.getSource();
				// Swing fires this for both the deselected and the selected item, but both compare
				// against the current selection, so setTexts runs with the new language each time;
				// the loop does not break, so with duplicate names the last match wins.
				for (int i = 0; i < lang.size(); i++) {
					String s = (String) lang.elementAt(i);
					if (cb.getSelectedItem().equals(s)) {
						ConfigReader.language = i + 1;
						setTexts();
					}
				}
			}
		});

		toolbar.add(languageCB);
		toolbar.addSeparator();

		eth = new Vector();

		try {
			// Scans all interfaces to fill the interface list and to choose a default if_addr.
			Enumeration<NetworkInterface> i = NetworkInterface.getNetworkInterfaces();
			// Cleared so the value comes only from the addresses examined below.
			if_addr = null;
			if (i != null) {
				while (i.hasMoreElements()) {
					NetworkInterface ni = i.nextElement();
					// I need some of the interface addresses, but not all
					// therefore haveToAdd can be set to false
					if (ni.getInterfaceAddresses().size() > 0) {
						// The runtime class name of each address is compared as a string to tell
						// IPv4 from IPv6; an address of neither class keeps haveToAdd true.
						for (int a = 0; a < ni.getInterfaceAddresses().size(); a++) {
							boolean haveToAdd = true;
							if (ni.getInterfaceAddresses().get(a) != null) {
								if (ni.getInterfaceAddresses().get(a).getAddress() != null) {
									// IPv6 addresses are never listed and never become if_addr.
									if (ni.getInterfaceAddresses().get(a).getAddress().getClass().toString()
											.equals("class java.net.Inet6Address")) {
										haveToAdd = false;
									} else if (ni.getInterfaceAddresses().get(a).getAddress().getClass().toString()
											.equals("class java.net.Inet4Address")) {
										// I need first to remove subnet mask
										String searchIP = ni.getInterfaceAddresses().get(a).toString();

										StringTokenizer st = new StringTokenizer(searchIP, "/");
										if (st.hasMoreTokens()) {
											searchIP = st.nextToken();
										}
										// skip loopback and addresses containing ':'
										if (searchIP.compareTo("127.0.0.1") == 0 || searchIP.contains(":")) {
											haveToAdd = false;
										}
									}
								}
							}
							// The flag reflects only the current address, so an interface is
							// listed as soon as any one of its addresses passes, and contains()
							// prevents listing it twice.
							if (ni.getDisplayName() != null) {
								if (!eth.contains(ni.getDisplayName()) && haveToAdd) {
									eth.add(ni.getDisplayName());
								}
							}
							// The first passing IPv4 address found becomes the default if_addr;
							// later ones are ignored.
							if (if_addr == null && haveToAdd) {
								if (ni.getInterfaceAddresses().get(a) != null) {
									if (ni.getInterfaceAddresses().get(a).getAddress().getClass().toString()
											.equals("class java.net.Inet4Address")) {
										if_addr = ni.getInterfaceAddresses().get(a).getAddress();
									}
								}
							}
						}
					}
				}
			}
		} catch (SocketException e1) {
			// On failure the interface list may be partial and if_addr may remain null.
			e1.printStackTrace();
		}

		ethCB = new JComboBox(eth);
		ethCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				JComboBox cb = (JComboBox) ie.getSource();
				try {
					// Cleared first, so it stays null if the chosen interface no longer exists or
					// has no IPv4 address.
					if_addr = null;
					// The outer loop re-enumerates all interfaces on each pass; the return ends
					// the handler at the first name match, so extra passes happen only when
					// nothing matched.
					for (int i = 0; i < eth.size(); i++) {
						Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces();
						while (e.hasMoreElements()) {
							NetworkInterface ni = e.nextElement();
							if (ni.getDisplayName().equals(cb.getSelectedItem())) {
								// Shown in the status bar when the chosen interface has no IPv4
								// address.
								String actIP = "0.0.0.0";
								for (int a = 0; a < ni.getInterfaceAddresses().size(); a++) {
									if (ni.getInterfaceAddresses().get(a) != null) {
										if (ni.getInterfaceAddresses().get(a).getAddress() != null) {
											if (ni.getInterfaceAddresses().get(a).getAddress().getClass().toString()
													.equals("class java.net.Inet4Address")) {
												String searchIP = ni.getInterfaceAddresses().get(a).toString();
												StringTokenizer st = new StringTokenizer(searchIP, "/");
												if (st.hasMoreTokens()) {
													searchIP = st.nextToken();
												}
												// The loop does not break, so the last IPv4 address
												// of the interface wins, unlike the constructor,
												// which keeps the first one.
												actIP = searchIP;
												if_addr = ni.getInterfaceAddresses().get(a).getAddress();
											}
										}
									}
								}
								// setze Statusbarinfo
								statusbar.Info(actIP);
								// Returning here stops both loops once the selected interface has
								// been handled.
								return;
							}
						}
					}
				} catch (SocketException e) {
					e.printStackTrace();
				}
			}
		});

		toolbar.add(ethCB);
		getContentPane().add(toolbar, BorderLayout.NORTH);

		JPanel p_sta = new JPanel();
		p_sta.setLayout(new BorderLayout());
		// Created after the listeners above; they use the static field only when an event fires,
		// by which time it is set.
		statusbar = new MyStatusBar();
		p_sta.add(statusbar, BorderLayout.CENTER);
		getContentPane().add(p_sta, BorderLayout.SOUTH);

		// grid bag layout manager for the center panel
		GridBagLayout g = new GridBagLayout();
		// use the layout's LayoutManager to lay out the components of
		// the panel
		JPanel pa = new JPanel();
		pa.setLayout(g);
		// place each component onto the panel

		//
		// MAC Adresses possible
		//
		rfplist_pnl = new RfpListPanel(this);
		// Column 0, row 0, one column wide and two rows tall; weightx 8.0 gives the RFP list a
		// large share of extra width.
		g.setConstraints(rfplist_pnl, this.setAllConstraints(0, 0, 1, 2, 8.0, 1.0));
		pa.add(rfplist_pnl);

		//
		// Parameter panel to enter parameters
		//
		station_pnl = new StationPanel(this);
		// Column 1, row 0 with weighty 0.0, so the station panel keeps its preferred height while
		// the parameter panel below takes extra height.
		g.setConstraints(station_pnl, this.setAllConstraints(1, 0, 1, 1, 1.0, 0.0));
		param_pnl = new ParamPanel(this);
		// Starts at column 1, row 1, spanning 3 by 3 cells; weightx 10.0 exceeds the list's 8.0,
		// so this panel takes the larger share of extra width.
		g.setConstraints(param_pnl, this.setAllConstraints(1, 1, 3, 3, 10.0, 1.0));
		pa.add(station_pnl);
		// Links the station panel to the parameter panel it works with.
		station_pnl.setParamPanel(param_pnl);
		pa.add(param_pnl);

		getContentPane().add(pa, BorderLayout.CENTER);

		JMenuBar menuBar = new JMenuBar();
		m_conf = new JMenu(getCurrentLang("configuration"));

		conf_scan = new JMenuItem(getCurrentLang("scan"));
		conf_scan.setActionCommand("SCAN");
		conf_scan.addActionListener(this);
		conf_save = new JMenuItem(getCurrentLang("save_conf"));
		conf_save.setActionCommand("SAVE");
		conf_save.setEnabled(false);
		conf_save.addActionListener(this);
		conf_load = new JMenuItem(getCurrentLang("load_conf"));
		conf_load.setActionCommand("LOAD_CONF");
		conf_load.addActionListener(this);
		conf_execute = new JMenuItem(getCurrentLang("execute_conf"));
		conf_execute.setActionCommand("EXECUTE_CONF");
		conf_execute.setEnabled(false);
		conf_execute.addActionListener(this);
		conf_add = new JMenuItem(getCurrentLang("add_param"));
		conf_add.setActionCommand("ADD_PARAM");
		conf_add.addActionListener(this);
		conf_send = new JMenuItem(getCurrentLang("send_conf"));
		conf_send.setActionCommand("SEND_CONF");
		conf_send.setEnabled(false);
		conf_send.addActionListener(this);
		conf_reset = new JMenuItem(getCurrentLang("reset_conf"));
		conf_reset.setActionCommand("RESET_CONF");
		conf_reset.addActionListener(this);

		m_conf.add(conf_scan);
		m_conf.add(conf_save);
		m_conf.add(conf_load);
		m_conf.add(conf_execute);
		m_conf.addSeparator();
		m_conf.add(conf_add);
		m_conf.addSeparator();
		m_conf.add(conf_send);
		m_conf.add(conf_reset);
		m_conf.addSeparator();
		mi_exit = new JMenuItem(getCurrentLang("exit"));
		mi_exit.setActionCommand("EXIT");
		mi_exit.addActionListener(this);
		m_conf.add(mi_exit);

		menuBar.add(m_conf);

		m_help = new JMenu(getCurrentLang("help"));
		help_about = new JMenuItem(getCurrentLang("about"));
		help_eula = new JMenuItem(getCurrentLang("EULA"));
		help_about.setActionCommand("ABOUT");
		help_about.addActionListener(this);
		m_help.add(help_about);
		// For one particular stream key the EULA item is left out of the Help menu and not wired;
		// otherwise it opens the EULA dialog.
		if (getCurrentLang("omm_stream").compareTo("omm_avaya") != 0) {
			help_eula.setActionCommand("EULA");
			help_eula.addActionListener(this);
			m_help.add(help_eula);
		}

		menuBar.add(m_help);

		setJMenuBar(menuBar);

		// pack() realises the layout, then setSize restores 800x600; centring example: a 1920x1080
		// screen gives location (560, 240).
		pack();
		setSize(800, 600);
		Dimension frameSize = getSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screenSize.width - frameSize.getSize().width) / 2,
				(screenSize.height - frameSize.getSize().height) / 2);
		// The icon is optional; without the image the frame keeps the default icon.
		icon = createImageIcon(ICON_PATH);
		if (icon != null) {
			setIconImage(icon.getImage());
		}

	}

	/** Returns an ImageIcon, or null if the path was invalid. */
	protected ImageIcon createImageIcon(String path) {
		// Class.getResource resolves the relative path against DelButton's package and returns
		// null when the resource is absent.
		java.net.URL imgURL = DelButton.class.getResource(path);
		if (imgURL != null) {
			return new ImageIcon(imgURL);
		} else {
			return null;
		}
	}

	/**
	 * modeFrame Constructor for modeFrame
	 * 
	 * @param title
	 * @param debug
	 */
	public modeFrame(String title, boolean debug) {
		// Delegates the full setup first, then refines the title.
		this(title);
		String temp_title = getCurrentLang("om_configurator");
		// getCurrentLang returns the key unchanged when no translation exists, so the title is
		// replaced only when a translated product name is found; the VersionString object is
		// appended through its toString.
		if (!temp_title.equals("om_configurator")) {
			setTitle(temp_title + new String(" ") + new VersionString());
		}
		// Set after this(title) has run, so during construction debugEnabled() still reports the
		// previous static value.
		debugFeature = debug;
	}

	/**
	 * debugEnabled Returns a flag holding information about the feature state
	 * 
	 * @return static boolean debugFeature
	 */
	public static boolean debugEnabled() {
		// Static, so it reflects the last frame built with the two-argument constructor.
		return debugFeature;
	}

	/**
	 * setAllConstraints Create the correct Constraint Matrix for the diverse
	 * Window Frame creation
	 * 
	 * @param x
	 * @param y
	 * @param gridwidth
	 * @param gridheight
	 * @param weightx
	 * @param weighty
	 * @return GridBagConstraints
	 */
	private GridBagConstraints setAllConstraints(int x, int y, int gridwidth, int gridheight, double weightx,
			double weighty) {
		// fill BOTH makes each component stretch across its whole cell in both directions.
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.BOTH;
		gc.gridx = x;
		gc.gridy = y;
		gc.gridwidth = gridwidth;
		gc.gridheight = gridheight;
		gc.weightx = weightx;
		gc.weighty = weighty;
		return gc;
	}

	/**
	 * resetConfiguration Remove optional parameters and clear the values of the
	 * remaining ones
	 */
	public void resetConfiguration() {
		// Entries with a negative row reference are user-added; entries that refer to an optional,
		// hidden config row are removed; the rest are kept but emptied.
		for (int i = 0; i < DataObj.config_data.size(); i++) {
			DataObj dobj = (DataObj) DataObj.config_data.elementAt(i);
			int j = dobj.getConfigRowRef();
			if (j < 0) {
				// remove user defined Parameter
				param_pnl.removeParameter(dobj.getName());
				// Steps back so the element that shifted into position i is not skipped; this
				// relies on removeParameter removing exactly one entry from config_data.
				i--;
			} else {
				// A non-negative reference indexes ConfigReader.allParameters.
				ConfigRow cfg_row = (ConfigRow) ConfigReader.allParameters.elementAt(j);
				if (!cfg_row.isRequired() && !cfg_row.isShown()) {
					// remove Parameter
					param_pnl.removeParameter(dobj.getName());
					i--;
				} else {
					// Entries that are neither text, bool nor list keep their value.
					if (dobj.isText()) {
						// set Text empty
						dobj.setText("");
					} else if (dobj.isBool()) {
						// Set back to default
						dobj.setBool(0);
					} else if (dobj.isList()) {
						// clear list
						((DefaultListModel) dobj.getList().getModel()).clear();
					}
				}
			}
		}
	}

	/**
	 * addParameter Add a parameter
	 */
	private void addParameter() {
		// The dialog receives param_pnl so it can add the new parameter to it.
		new ParamAddDlg(this, param_pnl).show();
	}

	/**
	 * warnMessage This Dialog appears on Failure
	 * 
	 * @param cfg_row
	 */
	private void warnMessage(String cfg_row) {
		// A single translated OK button is the only option.
		Object[] options = { getCurrentLang("ok") };
		// The parameter name is translated by the static ConfigReader lookup, the fixed texts by
		// this frame's getCurrentLang.
		String name_of = ConfigReader.getCurrentLang(cfg_row);
		JOptionPane.showOptionDialog(null, getCurrentLang("value_param") + name_of + getCurrentLang("missing"),
				getCurrentLang("warning"), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options,
				options[0]);
	}

	/**
	 * mustParameterSet This is the Check Function for Configuration
	 * 
	 * @return "nothing", or the name of a missing required parameter
	 */
	private String mustParameterSet() {
		// The presence of a "tftp" entry marks a SIP setup, which relaxes the check on "ommip1".
		boolean sip = false;
		String ret = new String("nothing");
		// look for sip
		for (int i = 0; i < DataObj.config_data.size(); i++) {
			DataObj dobj = (DataObj) DataObj.config_data.elementAt(i);
			if (dobj.getName().equals("tftp")) {
				sip = true;
				break;
			}
		}
		for (int i = 0; i < DataObj.config_data.size(); i++) {
			DataObj dobj = (DataObj) DataObj.config_data.elementAt(i);
			// If the first entry's bool value is 0, the check is skipped and "nothing" is
			// returned; with an empty config_data the loop does not run and "nothing" is returned
			// too.
			if (((DataObj) DataObj.config_data.elementAt(0)).getBoolValue() == 0) {
				return ret;
			} else if (dobj.isRequired()) {
				if (dobj.isText()) {
					// text parameter
					if (dobj.getText().equals("")) {
						// In a SIP setup an empty "ommip1" is accepted.
						if (sip && (dobj.getName().equals("ommip1"))) {
							continue;
						} else {
							// The loop does not stop here, so the last missing required parameter
							// is reported; with "ip" and later "subnet" both empty, the result is
							// "subnet".
							ret = dobj.getName();
						}
					}
				} else if (dobj.isList()) {
					// list parameter
					if (((DefaultListModel) dobj.getList().getModel()).isEmpty()) {
						ret = dobj.getName();
					}
				}
			}
		}
		return ret;
	}

	/**
	 * getCurrentLang Translate Function
	 * 
	 * @param s
	 * @return String
	 */
	public String getCurrentLang(String s) {
		// Linear search of allTexts: the first entry matching both key and current language wins,
		// and the key itself is returned on a miss, which the title check and the "omm_stream"
		// comparisons depend on.
		for (int i = 0; i < ConfigReader.allTexts.size(); i++) {
			LanguageText lt = (LanguageText) ConfigReader.allTexts.elementAt(i);
			if (lt.isSysText(s) && lt.isLanguage(ConfigReader.language)) {
				return lt.getText();
			}
		}
		return s;
	}

	/**
	 * setTexts Load the Texts
	 */
	private void setTexts() {
		m_conf.setText(getCurrentLang("configuration"));
		m_help.setText(getCurrentLang("help"));
		conf_scan.setText(getCurrentLang("scan"));
		conf_save.setText(getCurrentLang("save_conf"));
		conf_load.setText(getCurrentLang("load_conf"));
		// The execute label depends on whether a configuration run is active.
		if (conf_is_running)
			conf_execute.setText(getCurrentLang("stop_conf"));
		else
			conf_execute.setText(getCurrentLang("execute_conf"));
		conf_add.setText(getCurrentLang("add_param"));
		conf_send.setText(getCurrentLang("send_conf"));
		conf_reset.setText(getCurrentLang("reset_conf"));
		help_about.setText(getCurrentLang("about"));
		mi_exit.setText(getCurrentLang("exit"));
		scan.setText(getCurrentLang("scan"));
		save.setText(getCurrentLang("save_conf"));
		sendconf.setText(getCurrentLang("send_conf"));
		loadconf.setText(getCurrentLang("load_conf"));
		executeconf.setText(getCurrentLang(conf_is_running ? "stop_conf" : "execute_conf"));
		param_add.setText(getCurrentLang("add_param"));
		resetconf.setText(getCurrentLang("reset_conf"));
		// The child panels refresh their own texts after the frame's controls.
		rfplist_pnl.setTexts();
		station_pnl.setTexts();
		param_pnl.setTexts();
	}

	/**
	 * Accepts .txt, .csv and .tpl names case-insensitively, e.g. "RFPS.CSV"; AWT FileDialog may
	 * ignore filename filters on some platforms.
	 */
	public class FileOpenFilter implements FilenameFilter {
		public boolean accept(File dir, String name) {
			name = name.toLowerCase();
			if (name.endsWith(".txt") || name.endsWith(".csv") || name.endsWith(".tpl"))
				return true;
			else
				return false;
		}
	}

	public void actionPerformed(ActionEvent evt) {
		if ("SCAN".equals(evt.getActionCommand())) {
			// Execute is disabled while scanning; the scan itself is left to the station panel.
			executeconf.setEnabled(false);
			conf_execute.setEnabled(false);
			station_pnl.Scan();
		} else if ("SAVE".equals(evt.getActionCommand())) {
			/* save entries to a file */
			FileDialog fd = new FileDialog(this, getCurrentLang("save_conf"), FileDialog.SAVE);
			FileOpenFilter filter = new FileOpenFilter();
			storageBase = null;
			fd.setFilenameFilter(filter);
			fd.show();
			// getFile() returns null when the dialog is cancelled, so the joined path is used only
			// after the check below.
			String pathname_saved = fd.getDirectory() + fd.getFile();
			String pathname_loadname = fd.getFile();
			if (pathname_loadname != null && pathname_loadname.length() > 0) {
				save.setEnabled(false);
				conf_save.setEnabled(false);
				// which stream can save the entries?
				if (getCurrentLang("omm_stream").compareTo("omm_avaya") == 0) {
					storageBase = new RfpLocStorageBaseAvaya(pathname_saved, fd.getDirectory());

				} else if ((getCurrentLang("omm_stream").compareTo("omm_ffsip") == 0)
						|| getCurrentLang("omm_stream").compareTo("SIP-DECT") == 0) {
					storageBase = new RfpLocStorageBaseSip(pathname_saved, fd.getDirectory());
				} else if (getCurrentLang("omm_stream").compareTo("omm_mitel") == 0) {
					storageBase = new RfpLocStorageBase(pathname_saved, fd.getDirectory());

				} else if ((getCurrentLang("omm_stream").compareTo("omm_a5000") == 0)
						|| (getCurrentLang("omm_stream").compareTo("A5000") == 0)) {
					storageBase = new RfpLocStorageBase(pathname_saved, fd.getDirectory());
				} else if (getCurrentLang("omm_stream").compareTo("omm_oc10xx") == 0) {
					storageBase = new RfpLocStorageBaseOc1000(pathname_saved, fd.getDirectory());
				} else if (getCurrentLang("omm_stream").compareTo("omm_ocx") == 0) {
					storageBase = new RfpLocStorageBaseOcX(pathname_saved, fd.getDirectory());
				} else {
					/* message not configured */
					statusbar.Error(getCurrentLang("cant_find") + getCurrentLang("omm_stream"));
					return;
				}
				// set the storage language (ConfigReader.language is 1-based)
				switch (ConfigReader.language) {
				case 2:
					storageBase.setLanguage(1);
					break;
				case 3:
					storageBase.setLanguage(2);
					break;
				case 4:
					storageBase.setLanguage(3);
					break;
				default:
					storageBase.setLanguage(0);
					break;
				}
				// The MAC of each RFP panel in the list is handed to the storage before the
				// template is written.
				for (int i = 0; i < rfplist_pnl.para_pnl.getComponentCount(); i++) {
					storageBase.createMac(((RfpPanel) rfplist_pnl.para_pnl.getComponent(i)).getMac());
				}
				storageBase.getTemplateOfRecords(pathname_saved);
			}
			// Cleared after a save, including a cancelled one.
			storageBase = null;
		} else if ("LOAD_CONF".equals(evt.getActionCommand())) {
			storageBase = null;
			/* open configuration, read and overwrite values */
			FileDialog fd = new FileDialog(this, getCurrentLang("load_conf"), FileDialog.LOAD);
			FileOpenFilter filter = new FileOpenFilter();
			// A fresh ConfigReader reads the parameter file again before the load dialog opens.
			ConfigReader cr = new ConfigReader("config/omm_param.cfg");
			cr.readConfigFile();
			fd.setFilenameFilter(filter);
			fd.show();
			String pathname_loadname = fd.getFile();
			String pathname_overwrite = fd.getDirectory() + fd.getFile();
			if (pathname_loadname != null && pathname_loadname.length() > 0) {
				save.setEnabled(false);
				conf_save.setEnabled(false);
				executeconf.setEnabled(false);
				conf_execute.setEnabled(false);
				// The existing RFP list is cleared before the file is read, so it stays empty if
				// reading then fails.
				rfplist_pnl.delRfps();

				// which stream can save the entries?
				if (getCurrentLang("omm_stream").compareTo("omm_avaya") == 0) {
					storageBase = new RfpLocStorageBaseAvaya(pathname_overwrite, fd.getDirectory());
				} else if ((getCurrentLang("omm_stream").compareTo("omm_ffsip") == 0)
						|| getCurrentLang("omm_stream").compareTo("SIP-DECT") == 0) {
					storageBase = new RfpLocStorageBaseSip(pathname_overwrite, fd.getDirectory());
				} else if (getCurrentLang("omm_stream").compareTo("omm_mitel") == 0) {
					storageBase = new RfpLocStorageBase(pathname_overwrite, fd.getDirectory());
				} else if ((getCurrentLang("omm_stream").compareTo("omm_a5000") == 0)
						|| (getCurrentLang("omm_stream").compareTo("A5000") == 0)) {
					storageBase = new RfpLocStorageBase(pathname_overwrite, fd.getDirectory());
				} else if (getCurrentLang("omm_stream").compareTo("omm_oc10xx") == 0) {
					storageBase = new RfpLocStorageBaseOc1000(pathname_overwrite, fd.getDirectory());
				} else if (getCurrentLang("omm_stream").compareTo("omm_ocx") == 0) {
					storageBase = new RfpLocStorageBaseOcX(pathname_overwrite, fd.getDirectory());
				} else {
					/* message not configured */
					statusbar.Error(getCurrentLang("cant_find") + getCurrentLang("omm_stream"));
					return;
				}
				// set the storage language (ConfigReader.language is 1-based)
				switch (ConfigReader.language) {
				case 2:
					storageBase.setLanguage(1);
					break;
				case 3:
					storageBase.setLanguage(2);
					break;
				case 4:
					storageBase.setLanguage(3);
					break;
				default:
					storageBase.setLanguage(0);
					break;
				}

				// On a failed read an error is shown and the handler returns, leaving the RFP list
				// empty.
				if (storageBase.proceedConfigOverwrite()) {
					String s = "";
					int i = 0;
					// Rows are read until field 0 of a row is null or empty; i is the row index.
					while ((s = storageBase.getField(i, 0)) != null && s.length() > 0) {
						String mac = new String();
						String params = new String();
						for (int j = 0; j < 30; j++) {
							s = storageBase.getField(i, j);
							if (s.length() > 0) {
								switch (j) {
								case 0: {
									mac = s;
									break;
								}
								case 1: {
									// A pair is appended only if the parameter name exists in
									// ConfigReader.allParameters; each case below follows the same
									// pattern for its own name.
									for (int l = 0; l < ConfigReader.allParameters.size(); l++) {
										ConfigRow cr2 = (ConfigRow) ConfigReader.allParameters.elementAt(l);
										if (cr2.getName().compareTo("use_local_cfg") == 0) {
											params += new String(cr2.getName() + "=" + s + "\0");
											break;
										}
									}
									break;
								}
								case 2: {
									for (int l = 0; l < ConfigReader.allParameters.size(); l++) {
										ConfigRow cr2 = (ConfigRow) ConfigReader.allParameters.elementAt(l);
										if (cr2.getName().compareTo("ip") == 0) {
											params += new String(cr2.getName() + "=" + s + "\0");
											break;
										}
									}
									break;
								}
								case 3: {
									for (int l = 0; l < ConfigReader.allParameters.size(); l++) {
										ConfigRow cr2 = (ConfigRow) ConfigReader.allParameters.elementAt(l);
										if (cr2.getName().compareTo("subnet") == 0) {
											params += new String(cr2.getName() + "=" + s + "\0");
											break;
										}
									}
									break;
								}
								case 4: {
									for (int l = 0; l < ConfigReader.allParameters.size(); l++) {
										ConfigRow cr2 = (ConfigRow) ConfigReader.allParameters.elementAt(l);
										if (cr2.getName().compareTo("siaddr") == 0) {
											params += new String(cr2.getName() + "=" + s + "\0");
											break;
										}
									}
									break;
								}
								case 5: {
									for (int l = 0; l < ConfigReader.allParameters.size(); l++) {
										ConfigRow cr2 = (ConfigRow) ConfigReader.allParameters.elementAt(l);
										if (cr2.getName().compareTo("boot_file") == 0) {
											params += new String(cr2.getName() + "=" + s + "\0");
											break;
										}
									}
									break;
								}
								case 6: {
									for (int l = 0; l < ConfigReader.allParameters.size(); l++) {
										ConfigRow cr2 = (ConfigRow) ConfigReader.allParameters.elementAt(l);
										if (cr2.getName().compareTo("ommip1") == 0) {
											params += new String(cr2.getName() + "=" + s + "\0");
											break;
										}
									}
									break;
								}
								case 7: {
									for (int l = 0; l < ConfigReader.allParameters.size(); l++) {
										ConfigRow cr2 = (ConfigRow) ConfigReader.allParameters.elementAt(l);
										if (cr2.getName().compareTo("ommip2") == 0) {
											params += new String(cr2.getName() + "=" + s + "\0");
											break;
										}
									}
									break;
								}
								case 8: {
									for (int l = 0; l < ConfigReader.allParameters.size(); l++) {
										ConfigRow cr2 = (ConfigRow) ConfigReader.allParameters.elementAt(l);
										if (cr2.getName().compareTo("router") == 0) {
											params += new String(cr2.getName() + "=" + s + "\0");
											break;
										}
									}
									break;
								}
								case 9: {
									for (int l = 0; l < ConfigReader.allParameters.size(); l++) {
										ConfigRow cr2 = (ConfigRow) ConfigReader.allParameters.elementAt(l);
										if (cr2.getName().compareTo("dns") == 0) {
											params += new String(cr2.getName() + "=" + s + "\0");
											break;
										}
									}
									break;
								}
								case 10: {
									for (int l = 0; l < ConfigReader.allParameters.size(); l++) {
										ConfigRow cr2 = (ConfigRow) ConfigReader.allParameters.elementAt(l);
										if (cr2.getName().compareTo("domain") == 0) {
											params += new String(cr2.getName() + "=" + s + "\0");
											break;
										}
									}
									break;
								}
								case 11: {
									for (int l = 0; l < ConfigReader.allParameters.size(); l++) {
										ConfigRow cr2 = (ConfigRow) ConfigReader.allParameters.elementAt(l);
										if (cr2.getName().compareTo("ntpsrv") == 0) {
											params += new String(cr2.getName() + "=" + s + "\0");
											break;
										}
									}
									break;
								}
								case 12: {
									for (int l = 0; l < ConfigReader.allParameters.size(); l++) {
										ConfigRow cr2 = (ConfigRow) ConfigReader.allParameters.elementAt(l);
										if (cr2.getName().compareTo("ntpsrvname") == 0) {
											params += new String(cr2.getName() + "=" + s + "\0");
											break;
										}
									}
									break;
								}
								case 13: {
									for (int l = 0; l < ConfigReader.allParameters.size(); l++) {
										ConfigRow cr2 = (ConfigRow) ConfigReader.allParameters.elementAt(l);
										if (cr2.getName().compareTo("syslgip") == 0) {
											params += new String(cr2.getName() + "=" + s + "\0");
											break;
										}
									}
									break;
								}
								case 14: {
									for (int l = 0; l < ConfigReader.allParameters.size(); l++) {
										ConfigRow cr2 = (ConfigRow) ConfigReader.allParameters.elementAt(l);
										if (cr2.getName().compareTo("syslgport") == 0) {
											params += new String(cr2.getName() + "=" + s + "\0");
											break;
										}
									}
									break;
								}
								case 15: {
									for (int l = 0; l < ConfigReader.allParameters.size(); l++) {
										ConfigRow cr2 = (ConfigRow) ConfigReader.allParameters.elementAt(l);
										if (cr2.getName().compareTo("core") == 0) {
											params += new String(cr2.getName() + "=" + s + "\0");
											break;
										}
									}
									break;
								}
								case 16: {
									for (int l = 0; l < ConfigReader.allParameters.size(); l++) {
										ConfigRow cr2 = (ConfigRow) ConfigReader.allParameters.elementAt(l);
										if (cr2.getName().compareTo("use_vlan") == 0) {
											params += new String(cr2.getName() + "=" + s + "\0");
											break;
										}
									}
									break;
								}
								case 17: {
									for (int l = 0; l < ConfigReader.allParameters.size(); l++) {
										ConfigRow cr2 = (ConfigRow) ConfigReader.allParameters.elementAt(l);
										if (cr2.getName().compareTo("srvlist") == 0) {
											params += new String(cr2.getName() + "=" + s + "\0");
											break;
										}
									}
									break;
								}
								case 18: {
									for (int l = 0; l < ConfigReader.allParameters.size(); l++) {
										ConfigRow cr2 = (ConfigRow) ConfigReader.allParameters.elementAt(l);
										if (cr2.getName().compareTo("broadcast") == 0) {
											params += new String(cr2.getName() + "=" + s + "\0");
											break;
										}
									}
									break;
								}
								case 19: {
									for (int l = 0; l < ConfigReader.allParameters.size(); l++) {
										ConfigRow cr2 = (ConfigRow) ConfigReader.allParameters.elementAt(l);
										if (cr2.getName().compareTo("vlanid") == 0) {
											params += new String(cr2.getName() + "=" + s + "\0");
											break;
										}
									}
									break;
								}
								case 20: {
									for (int l = 0; l < ConfigReader.allParameters.size(); l++) {
										ConfigRow cr2 = (ConfigRow) ConfigReader.allParameters.elementAt(l);
										if (cr2.getName().compareTo("virtip") == 0) {
											params += new String(cr2.getName() + "=" + s + "\0");
											break;
										}
									}
									break;
								}
								case 21: {
									for (int l = 0; l < ConfigReader.allParameters.size(); l++) {
										ConfigRow cr2 = (ConfigRow) ConfigReader.allParameters.elementAt(l);
										if (cr2.getName().compareTo("virtnm") == 0) {
											params += new String(cr2.getName() + "=" + s + "\0");
											break;
										}
									}
									break;
								}
								case 22: {
									for (int l = 0; l < ConfigReader.allParameters.size(); l++) {
										ConfigRow cr2 = (ConfigRow) ConfigReader.allParameters.elementAt(l);
										if (cr2.getName().compareTo("ommport") == 0) {
											params += new String(cr2.getName() + "=" + s + "\0");
											break;
										}
									}
									break;
								}
								case 23: {
									for (int l = 0; l < ConfigReader.allParameters.size(); l++) {
										ConfigRow cr2 = (ConfigRow) ConfigReader.allParameters.elementAt(l);
										if (cr2.getName().compareTo("pbxip") == 0) {
											params += new String(cr2.getName() + "=" + s + "\0");
											break;
										}
									}
									break;
								}
								case 24: {
									for (int l = 0; l < ConfigReader.allParameters.size(); l++) {
										ConfigRow cr2 = (ConfigRow) ConfigReader.allParameters.elementAt(l);
										if (cr2.getName().compareTo("pbxport") == 0) {
											params += new String(cr2.getName() + "=" + s + "\0");
											break;
										}
									}
									break;
								}
								case 25: {
									for (int l = 0; l < ConfigReader.allParameters.size(); l++) {
										ConfigRow cr2 = (ConfigRow) ConfigReader.allParameters.elementAt(l);
										if (cr2.getName().compareTo("country") == 0) {
											params += new String(cr2.getName() + "=" + s + "\0");
											break;
										}
									}
									break;
								}
								case 26: {
									for (int l = 0; l < ConfigReader.allParameters.size(); l++) {
										ConfigRow cr2 = (ConfigRow) ConfigReader.allParameters.elementAt(l);
										if (cr2.getName().compareTo("pbxlc1") == 0) {
											params += new String(cr2.getName() + "=" + s + "\0");
											break;
										}
									}
									break;
								}
								case 27: {
									for (int l = 0; l < ConfigReader.allParameters.size(); l++) {
										ConfigRow cr2 = (ConfigRow) ConfigReader.allParameters.elementAt(l);
										if (cr2.getName().compareTo("prefsrv") == 0) {
											params += new String(cr2.getName() + "=" + s + "\0");
											break;
										}
									}
									break;
								}
								case 28: {
									for (int l = 0; l < ConfigReader.allParameters.size(); l++) {
										ConfigRow cr2 = (ConfigRow) ConfigReader.allParameters.elementAt(l);
										if (cr2.getName().compareTo("rsturl") == 0) {
											params += new String(cr2.getName() + "=" + s + "\0");
											break;
										}
									}
									break;
								}
								case 29: {
									for (int l = 0; l < ConfigReader.allParameters.size(); l++) {
										ConfigRow cr2 = (ConfigRow) ConfigReader.allParameters.elementAt(l);
										if (cr2.getName().compareTo("tftp") == 0) {
											params += new String(cr2.getName() + "=" + s + "\0");
											break;
										}
									}
									break;
								}
								default:
									break;
								}
							}
						}
						// A row is added only with both a MAC and at least one known parameter;
						// the first such row enables execute.
						if (!mac.isEmpty() && !params.isEmpty()) {
							rfplist_pnl.AddRfp(mac, params, true);
							executeconf.setEnabled(true);
							conf_execute.setEnabled(true);
						}
						// The row counter advances for skipped rows too, so reading continues with
						// the next row.
						i++;
					}
					statusbar.Info(getCurrentLang("ok"));
				} else {
					statusbar.Error(getCurrentLang("config_read_failed"));
					return;
				}

			}
		} else if ("EXECUTE_CONF".equals(evt.getActionCommand())) {
			// With the send thread alive, a running configuration is only flagged to stop, and a
			// click while idle is ignored; with no thread alive, a running configuration is
			// stopped and its controls restored; otherwise a new run starts.
			if ((station_pnl.n_thread != null) && (station_pnl.n_thread.isAlive())) {
				if (conf_is_running)
					conf_is_running = false;
				else
					return;
			} else if (conf_is_running) {
				conf_is_running = false;
				executeconf.setText(getCurrentLang("execute_conf"));
				conf_execute.setText(getCurrentLang("execute_conf"));
				scan.setEnabled(true);
				conf_scan.setEnabled(true);
				loadconf.setEnabled(true);
				conf_load.setEnabled(true);
			} else {
				// A run needs at least one RFP row loaded.
				if (rfplist_pnl.para_pnl.getComponentCount() > 0) {
					// Clears the values left from the previous station and resets the RFP panels'
					// LEDs before the run begins.
					resetConfiguration();
					for (int i = 0; i < rfplist_pnl.para_pnl.getComponentCount(); i++) {
						((RfpPanel) rfplist_pnl.para_pnl.getComponent(i)).resetLED();
					}
					conf_is_running = true;
					// Scan and load stay disabled for the whole run and come back in the stop
					// branch above.
					scan.setEnabled(false);
					conf_scan.setEnabled(false);
					loadconf.setEnabled(false);
					conf_load.setEnabled(false);
					executeconf.setText(getCurrentLang("stop_conf"));
					conf_execute.setText(getCurrentLang("stop_conf"));

					// The IP address checkbox is cleared unless the proxy option is selected.
					if (station_pnl.ipadrcheck.isSelected() && !station_pnl.proxy.isSelected()) {
						station_pnl.ipadrcheck.setSelected(false);
					}
					// The first RFP row drives the first send; its NUL-separated params go to the
					// station panel unchanged.
					station_pnl.setListParams(((RfpPanel) rfplist_pnl.para_pnl.getComponent(0)).getParams());
					station_pnl.macadr.setText(((RfpPanel) rfplist_pnl.para_pnl.getComponent(0)).getMac());
					String line = new String(((RfpPanel) rfplist_pnl.para_pnl.getComponent(0)).getParams())
							.replace('\0', ' ');
					// Writes protocol entry 0 through the storage object left by the last
					// successful load.
					storageBase.setProtocolLine(0, ((RfpPanel) rfplist_pnl.para_pnl.getComponent(0)).getMac(), line);
					station_pnl.ParamSend();
				}
			}
		} else if ("SEND_CONF".equals(evt.getActionCommand())) {
			String cfg_row;
			// Sends only when no required parameter is missing; otherwise a warning names the
			// missing one.
			if ((cfg_row = mustParameterSet()).equals("nothing"))
				station_pnl.ParamSend();
			else
				warnMessage(cfg_row);
		} else if ("RESET_CONF".equals(evt.getActionCommand())) {
			resetConfiguration();
		} else if ("ADD_PARAM".equals(evt.getActionCommand())) {
			addParameter();
		} else if ("ABOUT".equals(evt.getActionCommand())) {
			new HelpDlg(this).show();
		} else if ("EULA".equals(evt.getActionCommand())) {
			InfoDlg dlg = new InfoDlg(this, "EULA");
			// Opens 30 pixels right of and below the frame, at a height of 600 with its own width.
			dlg.setLocation(getLocationOnScreen().x + 30, getLocationOnScreen().y + 30);
			dlg.setSize(dlg.getSize().width, 600);
			dlg.show();
		} else if ("EXIT".equals(evt.getActionCommand())) {
			// Hides and disposes the window before ending the JVM with status 0.
			hide();
			dispose();
			System.exit(0);
		}

	}

}
