/*
 * Lets the user choose a parameter to add to the parameter panel. The combo box lists the labels
 * of the ConfigReader parameters the panel does not show. A typed own name takes precedence over
 * the combo choice, and the chosen name goes to ParamPanel.addParameter before the dialog closes.
 */
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * ParamAddDlg Offers the parameters that are not on the parameter panel, and
 * a field for the name of a parameter of the user's own
 */
public class ParamAddDlg extends JDialog implements ActionListener {
	private static final long serialVersionUID = 7526472295622776147L;
	private ParamPanel param_pnl;
	/**
	 * Holds the internal names in the same order as the combo labels, so a combo index selects the
	 * matching name.
	 */
	private Vector names = new Vector();
	private JComboBox params;
	private JTextField own_name = new JTextField();

	public ParamAddDlg(modeFrame frame, ParamPanel pp) {
		super(frame, frame.getCurrentLang("add_param"));
		param_pnl = pp;
		Vector labels = new Vector();
		for (int i = 0; i < ConfigReader.allParameters.size(); i++) {
			ConfigRow cr = (ConfigRow) ConfigReader.allParameters.elementAt(i);
			if (!pp.isShown(cr.getName())) {
				names.add(cr.getName());
				labels.add(cr.getLanguageText());
			}
		}
		params = new JComboBox(labels);
		JButton ok = new JButton(frame.getCurrentLang("ok"));
		ok.addActionListener(this);
		getContentPane().setLayout(new GridLayout(4, 1, 0, 0));
		getContentPane().add(params);
		getContentPane().add(new JLabel(frame.getCurrentLang("own_param")));
		getContentPane().add(own_name);
		getContentPane().add(ok);
		pack();
		setLocationRelativeTo(frame);
	}

	public void actionPerformed(ActionEvent e) {
		String name = own_name.getText().trim();
		// The combo choice is used only when no own name was typed.
		if (name.length() == 0 && params.getSelectedIndex() >= 0) {
			name = (String) names.elementAt(params.getSelectedIndex());
		}
		// If neither gives a name, for example when every parameter is already shown, nothing is
		// added, but the dialog still closes.
		if (name.length() > 0) {
			param_pnl.addParameter(name);
		}
		dispose();
	}
}
