import java.awt.Color;

import javax.swing.JLabel;

/**
 * MyStatusBar The status line at the bottom of the main window
 */
public class MyStatusBar extends JLabel {
	private static final long serialVersionUID = 7526472295622776147L;

	public MyStatusBar() {
		super(" ");
	}

	public void Info(String s) {
		setForeground(Color.BLACK);
		setText(s);
	}

	public void Error(String s) {
		setForeground(Color.RED);
		setText(s);
	}
}
