import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * RfpPanel One RFP of the RFP list: its MAC, an LED and a button that deletes
 * it. A click shows its MAC and parameters on the station and parameter panels.
 */
public class RfpPanel extends JPanel {
	private static final long serialVersionUID = 7526472295622776147L;
	private String mac;
	private String params;
	JPanel led = new JPanel();

	public RfpPanel(String mac, String params, boolean showLed, final RfpListPanel list) {
		this.mac = mac;
		this.params = params;
		setLayout(new BorderLayout(5, 0));
		setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 2));
		led.setPreferredSize(new Dimension(12, 12));
		led.setVisible(showLed);
		resetLED();
		add(led, BorderLayout.WEST);
		add(new JLabel(mac), BorderLayout.CENTER);
		DelButton del = new DelButton();
		del.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				list.delRfp(RfpPanel.this);
			}
		});
		add(del, BorderLayout.EAST);
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				modeFrame.station_pnl.macadr.setText(getMac());
				if (getParams().length() > 0) {
					list.main_frame.resetConfiguration();
					modeFrame.station_pnl.setListParams(getParams());
				}
			}
		});
		setMaximumSize(new Dimension(Integer.MAX_VALUE, getPreferredSize().height));
	}

	public String getMac() {
		return mac;
	}

	public String getParams() {
		return params;
	}

	public void resetLED() {
		led.setBackground(Color.GRAY);
	}

	/** setLED green when the RFP acknowledged its configuration, else red */
	public void setLED(boolean ok) {
		led.setBackground(ok ? Color.GREEN : Color.RED);
	}
}
