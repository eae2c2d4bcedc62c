/*
 * Builds the scrolling form of configuration parameters. initParameterPanel walks
 * ConfigReader.allParameters and adds one row per parameter that is required, shown or invisible:
 * BoolPanel for type 1, ListPanel for lists, StrPanel otherwise. Rows stack in one GridBagLayout
 * column, placed by the running paramCount. namesOfParams receives each row's name as its panel is
 * added, keeping it in step with para_pnl's children so removeParameter can delete by index.
 * addParameter and the updateParameterPanel overloads append rows later, and setTexts reapplies
 * localized labels.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ParamPanel extends JPanel {
	private JPanel para_pnl;
	private JScrollPane conf_pnl;
	private JFrame main_frame;
	private InfoDlg dialog;
	private GridBagLayout gbl;
	private int paramCount;
	private Vector namesOfParams;
	
	private static final long serialVersionUID = 7526472295622776147L;


	public JFrame getFrame(){return main_frame;}
	
	   public ParamPanel(JFrame frame)
	   {
		this.setLayout(new BorderLayout());
		this.setBorder(new BevelBorder(BevelBorder.RAISED));
		namesOfParams = new Vector();
		main_frame=frame;
		initParameterPanel();
	   }

	   public void initParameterPanel()
	   {
		 gbl = new GridBagLayout();
		 para_pnl = new JPanel(); 	
		 para_pnl.setLayout(gbl); 
		 int size=ConfigReader.allParameters.size();
		 paramCount = 0;
		 for(int i=0;i<size;i++)
		 {
			 ConfigRow cr = (ConfigRow)ConfigReader.allParameters.elementAt(i);
			 // Required rows get enabled=false, which StrPanel uses to disable its delete button.
			 if(cr.isRequired() || cr.isShown() || cr.isInvisible())
			 {
				 // type 1 is a boolean parameter
				 if(cr.getType()==1)
				 {
					 BoolPanel fb=new BoolPanel(cr,i,0,!cr.isRequired(),this);
					 // gridy is paramCount, not i, so skipped config entries leave no empty grid
					 // rows, while i is still passed as the row's config index.
					 gbl.setConstraints(fb,setAllConstraints(0,paramCount,1,1,1.0,1.0));
					 namesOfParams.add(paramCount,cr.getName());
					 para_pnl.add(fb);
				 }
				 else
					 if(cr.isList())
					 {
						 ListPanel lp=new ListPanel(main_frame,cr,i,new Vector(),!cr.isRequired(),this);
						 gbl.setConstraints(lp,setAllConstraints(0,paramCount,1,1,1.0,1.0));
						 namesOfParams.add(paramCount,cr.getName());
						 para_pnl.add(lp);
					 }
					 else
					 {
						 StrPanel sp;
						 if(cr.getName().compareTo("stream")==0)
						 {
							 // The "stream" parameter starts with the localized "stream_var" text
							 // as its value.
							 sp=new StrPanel(cr,i,getCurrentLang("stream_var"),!cr.isRequired(),this);
						 }
						 else
						 {
							 sp=new StrPanel(cr,i,"",!cr.isRequired(),this);
						 }
						 gbl.setConstraints(sp,setAllConstraints(0,paramCount,1,1,1.0,1.0));
						 namesOfParams.add(paramCount,cr.getName());
						 para_pnl.add(sp);
					 }				
				 paramCount++;	
			 }
		 }
		 
		 conf_pnl = new JScrollPane();
	     TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),getCurrentLang("conf_headline"));
	     conf_pnl.setBorder(border);
		 conf_pnl.setViewportView(para_pnl);
		 add(conf_pnl,BorderLayout.CENTER);
	   }

	   /**
	    * Returns true only when the name was not yet on the panel and exists in the config. An
	    * unknown name still gets a free-text row but returns false; a name already shown adds
	    * nothing.
	    */
	   public boolean addParameter(String parameter)
	   {
		int index=namesOfParams.indexOf(parameter);
		if(index<0)
		{
		     index = ConfigReader.getIndexFromConfig(parameter);
		     if(index<0)
		     {
		    	 updateParameterPanel(parameter);
		    	 return false;
		     }
		     else
		     {
		    	 updateParameterPanel(index);
		    	 return true;
		     }
		}
		else
			return false;
	   }

	   /**
	    * Returns the first text entry for the key in the current language, or the key itself when
	    * none matches; for example an untranslated "conf_headline" shows as "conf_headline".
	    */
	   private String getCurrentLang(String searchtxt)
	   {
	     for(int i=0;i<ConfigReader.allTexts.size();i++)
	     {
		   LanguageText lt = (LanguageText)ConfigReader.allTexts.elementAt(i);
		   if(lt.isSysText(searchtxt) && lt.isLanguage(ConfigReader.language))
			   return lt.getText();
	     }	
	     return searchtxt;
	   }

	   public void setTexts()
	   {
		 TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),getCurrentLang("conf_headline"));
	     conf_pnl.setBorder(border);
		 
		 // Walks the shared DataObj.config_data list, keeping the two-space label prefix that
		 // StrPanel uses.
		 int size=DataObj.config_data.size();
		 for(int i=0;i<size;i++)
		 {
			 DataObj dao = (DataObj)DataObj.config_data.elementAt(i);
			 dao.getLabel().setText("  "+getCurrentLang(dao.getName()));
			 if(dao.isBool())
			 {
				 dao.getRB(true).setText(getCurrentLang("bool_true"));
				 dao.getRB(false).setText(getCurrentLang("bool_false"));
			 }
		 }		 
	   }

	   public boolean isShown(String parameter_name)
	   {
		 int index=namesOfParams.indexOf(parameter_name);
		 if(index<0)return false;
		 else return true;
	   }

	   /**
	    * Rows added here are always enabled, hence deletable, and go below all existing ones;
	    * resetting the viewport and re-adding conf_pnl refresh the layout. A negative index is
	    * ignored.
	    */
	   public void updateParameterPanel(int index)
	   {
		 if(index<0)return;
		 ConfigRow cr = (ConfigRow)ConfigReader.allParameters.elementAt(index);
		 para_pnl.setLayout(gbl); 	
		 if(cr.getType()==1)
		 {
			 BoolPanel fb=new BoolPanel(cr,index,0,true,this);
			 gbl.setConstraints(fb,setAllConstraints(0,paramCount,1,1,1.0,1.0));
			 namesOfParams.add(cr.getName());
			 para_pnl.add(fb);
		 }
		 else
			 if(cr.isList())
			 {
				 ListPanel lp=new ListPanel(main_frame,cr,index,new Vector(),true,this);
				 gbl.setConstraints(lp,setAllConstraints(0,paramCount,1,1,1.0,1.0));
				 namesOfParams.add(cr.getName());
				 para_pnl.add(lp);
			 }
			 else
			 {
				 StrPanel sp=new StrPanel(cr,index,"",true,this);
				 gbl.setConstraints(sp,setAllConstraints(0,paramCount,1,1,1.0,1.0));
				 namesOfParams.add(cr.getName());
				 para_pnl.add(sp);
			 }				
		 paramCount++;	
		 conf_pnl.setViewportView(para_pnl);
		 add(conf_pnl,BorderLayout.CENTER);
		 conf_pnl.doLayout();
		 para_pnl.doLayout();
	   }

	   /**
	    * Adds a free-text row that is not tied to any config entry, labelled with the given name.
	    */
	   public void updateParameterPanel(String moduleName)
	   {
		 StrPanel sp=new StrPanel(moduleName,"",true,this,false);
		 gbl.setConstraints(sp,setAllConstraints(0,paramCount,1,1,1.0,1.0));
		 namesOfParams.add(moduleName);
		 para_pnl.add(sp);
		 paramCount++;
		 conf_pnl.setViewportView(para_pnl);
		 add(conf_pnl,BorderLayout.CENTER);
		 conf_pnl.doLayout();
		 para_pnl.doLayout();
	   }

	   public void removeParameter(String parameter) 
	   {
	     // Removing the name and the child at the same index relies on both lists staying aligned.
	     int index=namesOfParams.indexOf(parameter);
	     if(index>=0)
		 {
			namesOfParams.remove(index);
			para_pnl.remove(index);	     

		    for(int k=0;k<DataObj.config_data.size();k++)
		    {
				DataObj dao=(DataObj)DataObj.config_data.elementAt(k);
			    // matches treats the parameter as a regular expression, so names are compared by
			    // pattern rather than literally.
			    if(dao.getName().matches(parameter))
			    	DataObj.config_data.removeElementAt(k);
		    }
		 }
		 conf_pnl.setViewportView(para_pnl);
		 add(conf_pnl,BorderLayout.CENTER);
		 conf_pnl.doLayout();
		 para_pnl.doLayout();	    
	   }

	  /**
	   * Keeps at most one help dialog from this panel open. Its right edge sits at x and it is
	   * centred vertically on y: for x=500, y=300 and a 200x100 dialog it opens at (300,250).
	   */
	  public void showInfoDlg(String parameter, int x, int y)
	  {
	    if(dialog != null){dialog.hide();dialog.dispose();}
	    dialog =new InfoDlg(main_frame,parameter);
	    Dimension d = dialog.getSize();
	    dialog.setLocation(x-d.width,y-d.height/2);
	    dialog.show();
	  }
	private GridBagConstraints setAllConstraints(int x,int y,int w,int h,double wx,double wy)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.fill=GridBagConstraints.BOTH;
		c.gridx=x;c.gridy=y;c.gridwidth=w;c.gridheight=h;c.weightx=wx;c.weighty=wy;
		return c;
	}
}
