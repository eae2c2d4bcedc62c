/*
 * Builds a list-valued parameter row. The initial values are copied into a DefaultListModel, the
 * JList is registered as a DataObj in DataObj.config_data, and BoolPanel.create lays out the row.
 * The panel handles its own edits: "+" and Enter in the text field add the typed value, and "-"
 * removes the selected entry.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * ListPanel A parameter with a list of values: "+" adds the value typed in,
 * "-" removes the selected one
 */
public class ListPanel extends JPanel implements ActionListener {
	private static final long serialVersionUID = 7526472295622776147L;
	private DefaultListModel model = new DefaultListModel();
	private JList list = new JList(model);
	private JTextField value = new JTextField();

	public ListPanel(JFrame frame, ConfigRow cr, int config_index, Vector values, boolean enabled, ParamPanel pp) {
		JLabel description = new JLabel("  " + cr.getLanguageText() + ":");
		// Copies element by element, so later edits change the model and not the values Vector.
		for (int i = 0; i < values.size(); i++) {
			model.addElement(values.elementAt(i));
		}
		list.setVisibleRowCount(3);
		DataObj dao = new DataObj(description, cr.getName(), list, cr.isRequired(), cr.isShown(), cr.isInvisible());
		dao.setConfigRowRef(config_index);
		DataObj.config_data.add(dao);

		JButton add = new JButton("+");
		add.setActionCommand("listadd");
		add.addActionListener(this);
		JButton remove = new JButton("-");
		remove.setActionCommand("listremove");
		remove.addActionListener(this);
		// Enter in the text field sends the same command as "+", so both take the same add path.
		value.setActionCommand("listadd");
		value.addActionListener(this);

		JPanel add_pnl = new JPanel(new GridLayout(2, 1, 0, 0));
		add_pnl.add(add);
		add_pnl.add(remove);
		JPanel value_pnl = new JPanel(new BorderLayout());
		value_pnl.add(value, BorderLayout.NORTH);
		value_pnl.add(new JScrollPane(list), BorderLayout.CENTER);
		value_pnl.add(add_pnl, BorderLayout.EAST);
		JPanel desc_pnl = new JPanel(new GridLayout(1, 2, 0, 0));
		desc_pnl.add(description);
		desc_pnl.add(value_pnl);
		BoolPanel.create(this, desc_pnl, cr, enabled, pp);
	}

	public void actionPerformed(ActionEvent e) {
		// Blank or whitespace-only text is ignored. Text is stored trimmed, so " a " becomes "a",
		// and duplicates are not rejected.
		if (e.getActionCommand().equals("listadd") && value.getText().trim().length() > 0) {
			model.addElement(value.getText().trim());
			value.setText("");
		}
		// With no selection getSelectedIndex returns -1, so nothing is removed.
		if (e.getActionCommand().equals("listremove") && list.getSelectedIndex() >= 0) {
			model.remove(list.getSelectedIndex());
		}
	}
}
