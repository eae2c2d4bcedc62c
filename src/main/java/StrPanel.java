/*
 * One text-parameter row: label, text field, help button and delete button. The first two
 * constructors build a new DataObj around the label and field and append it to the shared
 * DataObj.config_data list; the third reuses an existing DataObj's widgets without registering it
 * again. create lays the widgets out, enables help only when the help file has an entry for the
 * row name in the current language, and sends both buttons to the owning ParamPanel.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class StrPanel extends JPanel implements ActionListener {
	
	private JLabel description;
	private JTextField value;
	private String name;
	private ParamPanel param_pnl;
	private JButton help_button;
	private static final long serialVersionUID = 7526472295622776147L;

	public StrPanel(ConfigRow cr, int config_index,String standardvalue, boolean enabled,ParamPanel pp)
	{
	 description = new JLabel("  "+cr.getLanguageText()+":");
	 value = new JTextField(standardvalue);
	 DataObj dao = new DataObj(description,cr.getName(),value,cr.isRequired(),cr.isShown(),cr.isInvisible());
	 // Links the record to its index in ConfigReader.allParameters.
	 dao.setConfigRowRef(config_index);
	 DataObj.config_data.add(dao);
	 create(dao,standardvalue,enabled,pp);
	}

	/**
	 * Free-text row: the record is marked neither required nor shown, and the name doubles as the
	 * label.
	 */
	public StrPanel(String moduleName, String standardvalue, boolean enabled, ParamPanel pp, boolean Invisible)
	{
	 description = new JLabel("  "+moduleName+":");
	 value = new JTextField(standardvalue);
	 DataObj dao = new DataObj(description,moduleName,value,false,false,Invisible);
	 DataObj.config_data.add(dao);
	 create(dao,standardvalue,enabled,pp);
	}

	public StrPanel(DataObj dao, int config_index, String standardvalue, boolean enabled, ParamPanel pp)
	{
	  description = dao.getLabel();
	  value = dao.getTextField();
	  create(dao,standardvalue,enabled,pp);
	}

	private void create(DataObj dao,String standardvalue, boolean enabled,ParamPanel pp)
	{
	GridBagLayout gbl = new GridBagLayout();
	setLayout(gbl);
	name=dao.getName();
	param_pnl=pp;
	
	setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    
    JPanel desc_help_pnl = new JPanel();
	desc_help_pnl.setLayout(new GridLayout(1,2,0,0));
	
	JPanel del_help_pnl = new JPanel();
	del_help_pnl.setLayout(new GridLayout(1,2,0,0));
	
	desc_help_pnl.add(description);
	desc_help_pnl.add(value);
    
	// The label and field share a two-column cell; the button panel is added with the layout's
	// default constraints.
	gbl.setConstraints(desc_help_pnl,setAllConstraints(0,0,2,1,1.0,0.0));
	add(desc_help_pnl);
	add(del_help_pnl);
	
	URL u1 = StrPanel.class.getResource("images/help.png");
	help_button = new JButton(new ImageIcon(u1));
	// The dialog is built only to query isHelpAvailable; its modal flag receives enabled, and
	// constructing it also runs initDialog with an empty title.
	InfoDlg helpText=new InfoDlg(param_pnl.getFrame(),enabled);
	help_button.setEnabled(helpText.isHelpAvailable(name,ConfigReader.language));	
	help_button.setActionCommand("parahelp");
	help_button.addActionListener(this);
	del_help_pnl.add(help_button);
	
	u1 = StrPanel.class.getResource("images/pnl_delete.png");
	JButton delete_button = new JButton(new ImageIcon(u1));
	delete_button.setEnabled(enabled);
	delete_button.setActionCommand("paradel");
	delete_button.addActionListener(this);
	gbl.setConstraints(delete_button,setAllConstraints(2,0,1,1,0.0,0.0));
	del_help_pnl.add(delete_button);
	
	// Invisible rows are still built and registered in config_data, only hidden.
	if(dao.isInvisible())
	   setVisible(!dao.isInvisible());
	}

	public void actionPerformed(ActionEvent e)
	{
		if(e.getActionCommand().equals("paradel"))
		   param_pnl.removeParameter(name);
		if(e.getActionCommand().equals("parahelp"))
		   param_pnl.showInfoDlg(name,help_button.getLocationOnScreen().x,getLocationOnScreen().y);
	}

	private GridBagConstraints setAllConstraints(int x,int y,int w,int h,double wx,double wy)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.fill=GridBagConstraints.BOTH;
		c.gridx=x;c.gridy=y;c.gridwidth=w;c.gridheight=h;c.weightx=wx;c.weighty=wy;
		return c;
	}

}
