import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * DelButton The button that deletes an RFP from the RFP list
 */
public class DelButton extends JButton {
	private static final long serialVersionUID = 7526472295622776147L;

	public DelButton() {
		super(new ImageIcon(DelButton.class.getResource("images/pnl_delete.png")));
	}
}
