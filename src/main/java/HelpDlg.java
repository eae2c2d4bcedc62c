/*
 * Shows the About dialog with the localized program name and the VersionString text, centered on
 * the main frame.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * HelpDlg The About dialog: the program's name and version
 */
public class HelpDlg extends JDialog implements ActionListener {
	private static final long serialVersionUID = 7526472295622776147L;

	public HelpDlg(modeFrame frame) {
		super(frame, frame.getCurrentLang("about"));
		JButton ok = new JButton(frame.getCurrentLang("ok"));
		ok.addActionListener(this);
		getContentPane().add(new JLabel("    " + frame.getCurrentLang("om_configurator") + " " + new VersionString() + "    "),
				BorderLayout.CENTER);
		getContentPane().add(ok, BorderLayout.SOUTH);
		// Packing first gives the dialog its final size, so setLocationRelativeTo centers it
		// correctly.
		pack();
		setLocationRelativeTo(frame);
	}

	public void actionPerformed(ActionEvent e) {
		// The only source of events is the OK button, so any action closes the dialog.
		dispose();
	}
}
