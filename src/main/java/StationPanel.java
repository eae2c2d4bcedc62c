import java.awt.GridLayout;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.border.EtchedBorder;

/**
 * StationPanel The RFP to configure and the address the datagrams go to; it
 * talks to the RFPs. Protocol: UDP datagrams of UTF-8 text on RFP_PORT. Scan
 * sends SCAN_REQUEST, each RFP answers SCAN_ANSWER + its MAC. Send sends
 * CONFIG_REQUEST + MAC, then a line name=value per parameter; the RFP of that
 * MAC answers CONFIG_ACK + its MAC.
 */
public class StationPanel extends JPanel {
	private static final long serialVersionUID = 7526472295622776147L;
	/**
	 * Scan and configuration datagrams go to this port; the answers come back to the sending
	 * socket.
	 */
	public static final int RFP_PORT = 64000;
	public static final String SCAN_REQUEST = "OMCFG SCAN";
	public static final String SCAN_ANSWER = "OMCFG RFP ";
	public static final String CONFIG_REQUEST = "OMCFG CONFIG ";
	public static final String CONFIG_ACK = "OMCFG ACK ";
	/** how long answers are awaited, in ms */
	public static final int TIMEOUT = 2000;
	public Thread n_thread;
	public JTextField macadr = new JTextField();
	public JCheckBox ipadrcheck = new JCheckBox();
	public JTextField ipadr = new JTextField();
	public JCheckBox proxy = new JCheckBox();
	private JLabel mac_label = new JLabel();
	private modeFrame main_frame;
	private ParamPanel param_pnl;

	public StationPanel(modeFrame frame) {
		main_frame = frame;
		setLayout(new GridLayout(3, 2, 5, 2));
		setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		add(mac_label);
		add(macadr);
		add(ipadrcheck);
		add(ipadr);
		add(proxy);
		setTexts();
		// Both send buttons are enabled only while a MAC is entered. Insert and remove route to
		// changedUpdate.
		macadr.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				changedUpdate(e);
			}

			public void removeUpdate(DocumentEvent e) {
				changedUpdate(e);
			}

			public void changedUpdate(DocumentEvent e) {
				main_frame.sendconf.setEnabled(macadr.getText().trim().length() > 0);
				main_frame.conf_send.setEnabled(macadr.getText().trim().length() > 0);
			}
		});
	}

	public void setParamPanel(ParamPanel pp) {
		param_pnl = pp;
	}

	public void setTexts() {
		mac_label.setText("  " + ConfigReader.getCurrentLang("mac_address") + ":");
		ipadrcheck.setText(ConfigReader.getCurrentLang("ip_address"));
		proxy.setText(ConfigReader.getCurrentLang("proxy"));
	}

	/**
	 * Scan Asks every RFP for its MAC and lists the MACs that answer
	 */
	public void Scan() {
		// Only one network thread at a time; a click while one runs is ignored.
		if ((n_thread != null) && n_thread.isAlive())
			return;
		main_frame.rfplist_pnl.delRfps();
		// Resolved here, before the thread starts, because it reads the Swing fields.
		final InetAddress target = target();
		if (target == null)
			return;
		n_thread = new Thread() {
			public void run() {
				final Vector macs = new Vector();
				try (DatagramSocket socket = send(target, SCAN_REQUEST)) {
					// One deadline for all answers: the scan listens TIMEOUT, 2000 ms, in all, not
					// per answer.
					long end = System.currentTimeMillis() + TIMEOUT;
					String answer;
					while ((answer = receive(socket, end)) != null) {
						// A MAC answering twice is listed once.
						if (answer.startsWith(SCAN_ANSWER) && !macs.contains(answer.substring(SCAN_ANSWER.length())))
							macs.add(answer.substring(SCAN_ANSWER.length()));
					}
				} catch (IOException e) {
					modeFrame.statusbar.Error(e.toString());
					return;
				}
				// The list and buttons are changed on the event dispatch thread.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						for (int i = 0; i < macs.size(); i++)
							main_frame.rfplist_pnl.AddRfp((String) macs.elementAt(i), "", false);
						main_frame.save.setEnabled(macs.size() > 0);
						main_frame.conf_save.setEnabled(macs.size() > 0);
						modeFrame.statusbar.Info(macs.size() + " " + ConfigReader.getCurrentLang("rfps_found"));
					}
				});
			}
		};
		n_thread.start();
	}

	/**
	 * ParamSend Sends the parameters to the RFP of the MAC in macadr. During
	 * Execute configuration it goes on with the next RFP of the list until the
	 * end of the list or until Stop.
	 */
	public void ParamSend() {
		if ((n_thread != null) && n_thread.isAlive())
			return;
		final InetAddress target = target();
		if (target == null)
			return;
		// Read once; whether Stop was pressed is checked through conf_is_running after each RFP.
		final boolean executing = main_frame.conf_is_running;
		// One-element array so the EDT step can hand the next message to this thread; null ends
		// the loop.
		final String[] config = { configMessage() };
		n_thread = new Thread() {
			int configured = 0;

			public void run() {
				for (int i = 0; config[0] != null; i++) {
					final boolean ok = sendConfig(target, config[0]);
					if (ok)
						configured++;
					// Outside Execute configuration only the one MAC is sent.
					if (!executing)
						return;
					final int next = i + 1;
					try {
						// invokeAndWait: the loop reads config[0] only after the EDT has loaded
						// the next RFP and built its message.
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								JPanel list = main_frame.rfplist_pnl.para_pnl;
								((RfpPanel) list.getComponent(next - 1)).setLED(ok);
								if (main_frame.conf_is_running && next < list.getComponentCount()) {
									RfpPanel rfp = (RfpPanel) list.getComponent(next);
									// Reset first, so no value of the previous RFP remains on the
									// panel.
									main_frame.resetConfiguration();
									setListParams(rfp.getParams());
									macadr.setText(rfp.getMac());
									// next is at least 1, so this appends to the execute protocol;
									// '\0' separators become blanks.
									main_frame.storageBase.setProtocolLine(next, rfp.getMac(),
											rfp.getParams().replace('\0', ' '));
									config[0] = configMessage();
								} else {
									config[0] = null;
									executeEnd(configured);
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								executeEnd(configured);
							}
						});
						return;
					}
				}
			}
		};
		n_thread.start();
	}

	/** executeEnd Brings the buttons back after Execute configuration */
	private void executeEnd(int configured) {
		main_frame.conf_is_running = false;
		main_frame.executeconf.setText(main_frame.getCurrentLang("execute_conf"));
		main_frame.conf_execute.setText(main_frame.getCurrentLang("execute_conf"));
		main_frame.scan.setEnabled(true);
		main_frame.conf_scan.setEnabled(true);
		main_frame.loadconf.setEnabled(true);
		main_frame.conf_load.setEnabled(true);
		modeFrame.statusbar.Info(configured + " " + ConfigReader.getCurrentLang("rfps_configured"));
	}

	/**
	 * setListParams Puts each name=value of params (separated by '\0') onto
	 * the parameter panel
	 */
	public void setListParams(String params) {
		StringTokenizer st = new StringTokenizer(params, "\0");
		while (st.hasMoreTokens()) {
			String param = st.nextToken();
			// Split at the first '=', so the value may hold further '='. Entries without '=' are
			// skipped.
			int eq = param.indexOf('=');
			if (eq < 0)
				continue;
			String name = param.substring(0, eq);
			String value = param.substring(eq + 1);
			// A parameter not yet on the panel is added before its value is set.
			if (!param_pnl.isShown(name))
				param_pnl.addParameter(name);
			// Every DataObj of that name takes the value.
			for (int i = 0; i < DataObj.config_data.size(); i++) {
				DataObj dao = (DataObj) DataObj.config_data.elementAt(i);
				if (!dao.getName().equals(name))
					continue;
				if (dao.isText()) {
					dao.setText(value);
				} else if (dao.isBool()) {
					// Only "1" counts as yes.
					dao.setBool(value.equals("1") ? 1 : 0);
				} else if (dao.isList()) {
					DefaultListModel model = (DefaultListModel) dao.getList().getModel();
					model.clear();
					// Comma separated, trimmed; StringTokenizer skips empty entries.
					StringTokenizer values = new StringTokenizer(value, ",");
					while (values.hasMoreTokens())
						model.addElement(values.nextToken().trim());
				}
			}
		}
	}

	/** @return CONFIG_REQUEST, the MAC and a line name=value for each parameter */
	private String configMessage() {
		String msg = CONFIG_REQUEST + macadr.getText().trim();
		for (int i = 0; i < DataObj.config_data.size(); i++) {
			DataObj dao = (DataObj) DataObj.config_data.elementAt(i);
			String value = "";
			if (dao.isBool()) {
				value = String.valueOf(dao.getBoolValue());
			} else if (dao.isList()) {
				DefaultListModel model = (DefaultListModel) dao.getList().getModel();
				for (int k = 0; k < model.size(); k++)
					value += (k > 0 ? "," : "") + model.elementAt(k);
			} else {
				value = dao.getText();
			}
			msg += "\n" + dao.getName() + "=" + value;
		}
		return msg;
	}

	/** sendConfig Sends one configuration and awaits the acknowledgement */
	private boolean sendConfig(InetAddress target, String config) {
		// The MAC is the first line of the message after CONFIG_REQUEST.
		String mac = new StringTokenizer(config.substring(CONFIG_REQUEST.length()), "\n").nextToken();
		boolean ok = false;
		try (DatagramSocket socket = send(target, config)) {
			long end = System.currentTimeMillis() + TIMEOUT;
			String answer;
			// Other datagrams are ignored until the acknowledgement of this MAC, compared ignoring
			// case, or the deadline.
			while (!ok && (answer = receive(socket, end)) != null)
				ok = answer.equalsIgnoreCase(CONFIG_ACK + mac);
		} catch (IOException e) {
			modeFrame.statusbar.Error(e.toString());
			return false;
		}
		if (ok)
			modeFrame.statusbar.Info(ConfigReader.getCurrentLang("send_ok") + " " + mac);
		else
			modeFrame.statusbar.Error(ConfigReader.getCurrentLang("no_answer") + " " + mac);
		return ok;
	}

	/**
	 * target The address the datagrams go to: the one typed in when "IP
	 * address" is ticked, else the broadcast address of the chosen interface
	 */
	private InetAddress target() {
		try {
			// A ticked IP address wins over the broadcast address; a host name is resolved too.
			if (ipadrcheck.isSelected())
				return InetAddress.getByName(ipadr.getText().trim());
			if (modeFrame.if_addr != null) {
				NetworkInterface ni = NetworkInterface.getByInetAddress(modeFrame.if_addr);
				for (InterfaceAddress ia : ni.getInterfaceAddresses()) {
					// Only the entry of the chosen address counts; IPv6 entries have no broadcast
					// and are skipped.
					if (ia.getAddress().equals(modeFrame.if_addr) && ia.getBroadcast() != null)
						return ia.getBroadcast();
				}
			}
		} catch (IOException e) {
			modeFrame.statusbar.Error(e.toString());
			return null;
		}
		modeFrame.statusbar.Error(ConfigReader.getCurrentLang("cant_find") + "broadcast");
		return null;
	}

	/** @return the socket, bound to the wildcard address, that sent msg and receives the answers */
	private DatagramSocket send(InetAddress target, String msg) throws IOException {
		// The system picks the local port; the answers arrive on this socket.
		DatagramSocket socket = new DatagramSocket();
		// Needed to send to a broadcast address.
		socket.setBroadcast(true);
		byte[] data = msg.getBytes("UTF-8");
		if (modeFrame.debugEnabled())
			System.out.println("send " + target.getHostAddress() + ": " + msg);
		try {
			socket.send(new DatagramPacket(data, data.length, target, RFP_PORT));
		} catch (IOException e) {
			socket.close();
			throw e;
		}
		return socket;
	}

	/** @return the next datagram received, or null when the time is up */
	private String receive(DatagramSocket socket, long end) throws IOException {
		// The time left is computed anew each call, so the deadline holds across datagrams.
		// Returning at 0 matters because setSoTimeout(0) would wait forever.
		long left = end - System.currentTimeMillis();
		if (left <= 0)
			return null;
		socket.setSoTimeout((int) left);
		// 65535 bytes hold any UDP datagram.
		DatagramPacket packet = new DatagramPacket(new byte[65535], 65535);
		try {
			socket.receive(packet);
		} catch (SocketTimeoutException e) {
			return null;
		}
		String msg = new String(packet.getData(), 0, packet.getLength(), "UTF-8");
		if (modeFrame.debugEnabled())
			System.out.println("received " + packet.getAddress().getHostAddress() + ": " + msg);
		return msg;
	}
}
