/*
 * Holds the widget for one parameter's value on the parameter panel. Each public constructor sets
 * exactly one of a text field, a yes/no radio pair or a list, and isText, isBool and isList tell
 * which by testing that field for null. The static config_data is the shared list that
 * StationPanel walks, matching by name, to fill the widgets from a parameter string and to build
 * the configuration message.
 */
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * DataObj The value of one parameter on the parameter panel: a text field, a
 * yes / no pair of radio buttons or a list
 */
public class DataObj {
	public static Vector config_data = new Vector();
	private JLabel label;
	private String name;
	private JTextField text;
	private JRadioButton rb_true;
	private JRadioButton rb_false;
	private JList list;
	private boolean required;
	private boolean invisible;
	/**
	 * Stays -1 until setConfigRowRef assigns an index.
	 */
	private int configRowRef = -1;

	/**
	 * Shared by the three public constructors, which each then set their one widget.
	 */
	private DataObj(JLabel label, String name, boolean required, boolean invisible) {
		this.label = label;
		this.name = name;
		this.required = required;
		this.invisible = invisible;
	}

	public DataObj(JLabel label, String name, JTextField text, boolean required, boolean shown, boolean invisible) {
		this(label, name, required, invisible);
		this.text = text;
	}

	public DataObj(JLabel label, String name, JRadioButton rb_true, JRadioButton rb_false, boolean required,
			boolean shown, boolean invisible) {
		this(label, name, required, invisible);
		this.rb_true = rb_true;
		this.rb_false = rb_false;
	}

	public DataObj(JLabel label, String name, JList list, boolean required, boolean shown, boolean invisible) {
		this(label, name, required, invisible);
		this.list = list;
	}

	public void setConfigRowRef(int ref) {
		configRowRef = ref;
	}

	/** @return the index in ConfigReader.allParameters, < 0 for a parameter the user typed in */
	public int getConfigRowRef() {
		return configRowRef;
	}

	public String getName() {
		return name;
	}

	public boolean isText() {
		return text != null;
	}

	public boolean isBool() {
		return rb_true != null;
	}

	public boolean isList() {
		return list != null;
	}

	/**
	 * Only valid for a text object; on a bool or list object text is null and this throws
	 * NullPointerException.
	 */
	public String getText() {
		return text.getText();
	}

	public void setText(String s) {
		text.setText(s);
	}

	public JTextField getTextField() {
		return text;
	}

	public int getBoolValue() {
		return rb_true.isSelected() ? 1 : 0;
	}

	/**
	 * 1 selects rb_true and any other value selects rb_false, so setBool(2) reads back as 0.
	 */
	public void setBool(int value) {
		getRB(value == 1).setSelected(true);
	}

	public JList getList() {
		return list;
	}

	public boolean isRequired() {
		return required;
	}

	public boolean isInvisible() {
		return invisible;
	}

	public JLabel getLabel() {
		return label;
	}

	public JRadioButton getRB(boolean b) {
		return b ? rb_true : rb_false;
	}
}
