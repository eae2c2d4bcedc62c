import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

/**
 * RfpListPanel The list of RFPs found by Scan or read from a location file
 */
public class RfpListPanel extends JPanel {
	private static final long serialVersionUID = 7526472295622776147L;
	public JPanel para_pnl;
	private JScrollPane scroll_pnl;
	modeFrame main_frame;

	public RfpListPanel(modeFrame frame) {
		main_frame = frame;
		setLayout(new BorderLayout());
		para_pnl = new JPanel();
		para_pnl.setLayout(new BoxLayout(para_pnl, BoxLayout.Y_AXIS));
		JPanel top_pnl = new JPanel(new BorderLayout());
		top_pnl.add(para_pnl, BorderLayout.NORTH);
		scroll_pnl = new JScrollPane(top_pnl);
		scroll_pnl.setPreferredSize(new Dimension(140, 100));
		add(scroll_pnl, BorderLayout.CENTER);
		setTexts();
	}

	/**
	 * AddRfp Lists an RFP
	 * 
	 * @param mac
	 * @param params name=value\0name=value\0... as modeFrame builds them
	 * @param led true shows the LED that Execute configuration sets
	 */
	public void AddRfp(String mac, String params, boolean led) {
		para_pnl.add(new RfpPanel(mac, params, led, this));
		para_pnl.revalidate();
		repaint();
	}

	public void delRfp(RfpPanel rfp) {
		para_pnl.remove(rfp);
		para_pnl.revalidate();
		repaint();
	}

	public void delRfps() {
		para_pnl.removeAll();
		para_pnl.revalidate();
		repaint();
	}

	public void setTexts() {
		scroll_pnl.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
				ConfigReader.getCurrentLang("rfp_list")));
	}
}
