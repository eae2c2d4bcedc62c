/*
 * Builds the yes/no row of the parameter panel. Two radio buttons share one ButtonGroup and are
 * registered as a DataObj in the shared DataObj.config_data list. The static create method, which
 * ListPanel also calls, places the description and value in the center and the help and delete
 * buttons to the east. It wires both buttons to one listener that routes the click to ParamPanel
 * by action command.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;

/**
 * BoolPanel A yes / no parameter on the parameter panel
 */
public class BoolPanel extends JPanel {
	private static final long serialVersionUID = 7526472295622776147L;

	public BoolPanel(ConfigRow cr, int config_index, int value, boolean enabled, ParamPanel pp) {
		JLabel description = new JLabel("  " + cr.getLanguageText() + ":");
		JRadioButton rb_true = new JRadioButton(ConfigReader.getCurrentLang("bool_true"));
		JRadioButton rb_false = new JRadioButton(ConfigReader.getCurrentLang("bool_false"));
		// The group makes the two choices exclusive, so at most one of true and false is selected.
		ButtonGroup group = new ButtonGroup();
		group.add(rb_true);
		group.add(rb_false);
		DataObj dao = new DataObj(description, cr.getName(), rb_true, rb_false, cr.isRequired(), cr.isShown(),
				cr.isInvisible());
		dao.setConfigRowRef(config_index);
		dao.setBool(value);
		// Building the panel registers its DataObj in the shared list, so every constructed row is
		// added there, even an invisible one.
		DataObj.config_data.add(dao);

		JPanel rb_pnl = new JPanel(new GridLayout(1, 2, 0, 0));
		rb_pnl.add(rb_true);
		rb_pnl.add(rb_false);
		JPanel desc_pnl = new JPanel(new GridLayout(1, 2, 0, 0));
		desc_pnl.add(description);
		desc_pnl.add(rb_pnl);
		// desc_pnl must already hold the description and value, because create places it in the
		// center as it stands.
		create(this, desc_pnl, cr, enabled, pp);
	}

	/**
	 * create Lays out a parameter panel like StrPanel: the description and
	 * value, then the help and delete buttons
	 */
	static void create(final JPanel pnl, JPanel desc_pnl, ConfigRow cr, boolean enabled, final ParamPanel pp) {
		// Final so the anonymous listener below can use the name after create returns.
		final String name = cr.getName();
		pnl.setLayout(new BorderLayout());
		pnl.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		pnl.add(desc_pnl, BorderLayout.CENTER);

		JPanel del_help_pnl = new JPanel(new GridLayout(1, 2, 0, 0));
		final JButton help_button = new JButton(new ImageIcon(BoolPanel.class.getResource("images/help.png")));
		// The help button is enabled only when InfoDlg reports help for this name in the current
		// language, whatever the enabled flag is.
		help_button.setEnabled(new InfoDlg(pp.getFrame(), enabled).isHelpAvailable(name, ConfigReader.language));
		help_button.setActionCommand("parahelp");
		JButton delete_button = new JButton(new ImageIcon(BoolPanel.class.getResource("images/pnl_delete.png")));
		delete_button.setEnabled(enabled);
		delete_button.setActionCommand("paradel");
		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Both buttons share this listener, so the action command set on each button
				// decides whether the parameter is removed or its help is shown.
				if (e.getActionCommand().equals("paradel"))
					pp.removeParameter(name);
				if (e.getActionCommand().equals("parahelp"))
					pp.showInfoDlg(name, help_button.getLocationOnScreen().x, pnl.getLocationOnScreen().y);
			}
		};
		help_button.addActionListener(al);
		delete_button.addActionListener(al);
		del_help_pnl.add(help_button);
		del_help_pnl.add(delete_button);
		pnl.add(del_help_pnl, BorderLayout.EAST);
		// Invisible parameters are still built and registered, only hidden.
		pnl.setVisible(!cr.isInvisible());
	}
}
