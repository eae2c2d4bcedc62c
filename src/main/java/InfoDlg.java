/*
 * Shows a dialog holding either the licence text or localized help for one parameter, chosen by
 * the title passed to the constructors, all of which hand that title to initDialog. For "EULA" it
 * reads config/eula.txt, first from disk and then from the classpath. For any other title it looks
 * the title up as a tag in the XML help file via readLanguageText, falling back to the "nohelp"
 * entry. Help entries are elements whose language descendants carry a numeric id attribute and a
 * CDATA body; parseImageTag rewrites img src paths in that body to classpath URLs. isHelpAvailable
 * runs the same search without reading text.
 */
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.StyledEditorKit;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class InfoDlg extends JDialog implements ActionListener {

	private static final long serialVersionUID = 7526472295622776148L;
	private static final String helpFile = "config/op_help.xlp";
	
	public InfoDlg(Dialog parent)
	   {super(parent);initDialog("");}
	public InfoDlg(Frame parent)
	   {super(parent);initDialog("");}
	public InfoDlg(Frame parent, boolean modal)
	   {super(parent,modal);initDialog("");}
	public InfoDlg(java.awt.Dialog parent,String title)
	   {super(parent);initDialog(title);}
	public InfoDlg(java.awt.Dialog parent,String title, boolean modal)
	   {super(parent,title,modal);initDialog(title);}
	public InfoDlg(Frame parent,String title)
	{super(parent);initDialog(title);}
	public InfoDlg(Frame parent,String title, boolean modal)
		{super(parent,title,modal);initDialog(title);}
	public InfoDlg(Dialog parent,String title, boolean modal,GraphicsConfiguration gc)
		{super(parent,title,modal,gc);initDialog(title);}
	public InfoDlg(Frame parent,String title, boolean modal,GraphicsConfiguration gc)
		{super(parent,title,modal,gc);initDialog(title);}

	protected void initDialog(String para)
	{		
		JPanel panel=new JPanel();
		JPanel p=new JPanel();
		// The parent window is cast to modeFrame here and below for localized labels, so the
		// dialog depends on being owned by one; any other owner throws ClassCastException.
		JButton ok = new JButton(((modeFrame)getParent()).getCurrentLang("ok"));
		JEditorPane tp = new JEditorPane("text/html","");
		tp.setEditable(false);
		tp.setAutoscrolls(true);
		String text=null;
		//read EULA text or help text
		String eula="";
		if(para == "EULA")
		{
			FileReader fr = null;
			try 
			{
				fr=new FileReader("config/eula.txt");	
				// The buffer is one char longer than the file's byte length, and a single read
				// fills it; the count read becomes the string length. For an empty file read
				// returns -1, copyValueOf throws, and the classpath copy is tried instead.
				char eulachar[]=new char[(int)(new File("config/eula.txt").length()+1)];
				eula=String.copyValueOf(eulachar,0,fr.read(eulachar));
			}
			catch (Exception ex)
			{
				// Any failure on disk falls back to the classpath resource; if that is missing
				// too, the null stream throws, the error is printed and eula stays empty, so the
				// help branch runs.
				InputStream is=this.getClass().getResourceAsStream("config/eula.txt");
				try 
				{
					eula=new String(is.readAllBytes());
					is.close();
				} catch (Exception e) {e.printStackTrace();}
			}
			finally
			{
				try {if(fr != null)fr.close();} catch (IOException e) {e.printStackTrace();}
			}
		}
		
		// Licence text replaces the HTML pane with a plain-text one sized to the parent less 50
		// pixels per side once that side is at least 150; for example 800x600 gives 750x550, while
		// a width of 120 stays 120.
		if(eula.length() > 0)
		{
			tp = new JEditorPane("text/plain",eula);
			tp.setEditable(false);
			tp.setAutoscrolls(true);
			int x=((modeFrame)getParent()).getWidth();
			int y=((modeFrame)getParent()).getHeight();
			
			if(x>=150)
				x=x-50;
			if(y>=150)
				y=y-50;
			tp.setSize(x,y);
			this.setTitle(((modeFrame)getParent()).getCurrentLang("EULA"));
		} 
		else
		{
			// StyledEditorKit actions find their editor from the event source, so firing a
			// synthetic event whose source is tp applies the 8-point size to this pane.
			Action act= new StyledEditorKit.FontSizeAction(" 8 ",8);
			act.actionPerformed(new ActionEvent(tp,ActionEvent.ACTION_PERFORMED,(String)act.getValue(Action.NAME),0));
			// readLanguageText returns null both when no entry matches the tag and language and
			// when parsing fails.
			try{text=readLanguageText(para,ConfigReader.language);}catch(SAXException e){e.printStackTrace();}
			if(text != null)tp.setText("<html>"+text+"</html>");
			else
			{
				try{text=readLanguageText("nohelp",ConfigReader.language);}catch(SAXException e){e.printStackTrace();}
				tp.setText("<html>"+text+"</html>");
			}
			this.setTitle(((modeFrame)getParent()).getCurrentLang("info"));
		}
		p.add("South",ok);
	
		ok.addActionListener(this);
		ok.setActionCommand("Ok");
		p.add(ok);	
		
		getContentPane().add("Center",panel);
		panel.setLayout(new GridLayout(1,1));
		JScrollPane scrollpane = new JScrollPane(tp);
		// Puts the caret at the start of the text.
		tp.select(0, 0);
		panel.add("Center",scrollpane);
		getContentPane().add("South",p);				
		
		pack();	
	}	

	/**
	 * Old AWT event hook: closes on window destruction or an "Ok" argument, and reports every
	 * event as handled.
	 */
	public boolean handleEvent(Event evt)
	{
	   if(evt.id == Event.WINDOW_DESTROY || evt.arg == "Ok")
	   {
	   	hide();
	   	dispose();
	   }
	   return true;
	}

	public void actionPerformed(ActionEvent e)
	{
		if("Ok".equals(e.getActionCommand()))
		{hide();dispose();}
		else
		if(e.getID() == Event.WINDOW_DESTROY)
		{hide();dispose();}
	}

	/**
	 * True when any element named parameter has a language descendant whose id attribute equals
	 * id. Any parse or IO failure on the disk file falls back to the classpath copy. A non-numeric
	 * id attribute throws NumberFormatException to the caller.
	 */
	public boolean isHelpAvailable(String parameter, int id)
	{
		DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
		Document doc = null;
		DocumentBuilder builder = null;
		try 
			{builder = domFactory.newDocumentBuilder();} 
		catch (ParserConfigurationException e) 
			{e.printStackTrace();}
		try 
		{
			File file=new File(helpFile);
			doc = builder.parse(file);
		} 
		catch (SAXException sxe) {}
		catch (IOException ioe){}
		try 
		{
			if(doc == null) doc = builder.parse(this.getClass().getResourceAsStream(helpFile));
		} 
		catch (SAXException e) 
			{e.printStackTrace();} 
		catch (IOException e) 
			{e.printStackTrace();}
		NodeList nl = doc.getElementsByTagName(parameter);
		for (int i = 0; i < nl.getLength(); i++)
		{
			Node node = nl.item(i);
			if(node.getNodeType()==Node.ELEMENT_NODE)
			{
				NodeList languageList = ((Element)node).getElementsByTagName("language");
				for(int k=0;k<languageList.getLength();k++)
				{
					Element language = (Element)languageList.item(k);
					int lang_id=Integer.parseInt(language.getAttribute("id"));
					if(lang_id==id)
						return true;
				}	
			}
		}
		return false;		
	}

	/**
	 * Unlike isHelpAvailable, only FileNotFoundException switches to the classpath copy. Returns
	 * the first CDATA child of the first matching language element, after image rewriting; plain
	 * text children are skipped, so the body must be CDATA. All errors are printed and give null.
	 */
	private String readLanguageText(String parameter, int id) throws SAXException
	{
		try
	    {
			Document doc = null;
		  DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		  try
		  {
			  File file=new File(helpFile);
			  doc = builder.parse(file);
		  }
		  catch (FileNotFoundException fe) 
		  {
			  InputStream is=this.getClass().getResourceAsStream(helpFile);
			  doc = builder.parse(is);
		  }
		  
		  doc.getDocumentElement().normalize();
		  NodeList nl = doc.getElementsByTagName(parameter);
		  for (int i = 0; i < nl.getLength(); i++)
		  {
			Node node = nl.item(i);
			if(node.getNodeType()==Node.ELEMENT_NODE)
			{
			  NodeList languageList = ((Element)node).getElementsByTagName("language");
			  for(int k=0;k<languageList.getLength();k++)
			  {
				Element language = (Element)languageList.item(k);
				NodeList childNodes = language.getChildNodes();
				int lang_id=Integer.parseInt(language.getAttribute("id"));
				if(lang_id==id)
				{
		 		  for(int j=0;j<childNodes.getLength();j++)
		 		  {
		 			if(childNodes.item(j).getNodeType() == Node.CDATA_SECTION_NODE)
					return parseImageTag(childNodes.item(j).getNodeValue());
		 		  }
		 		}
			  }
			}
		  }
		  return null;
		}
		catch(SAXParseException e)
		{
			// Prints the localized parse-error message with the line number and system id of the
			// failing document.
			System.out.println(((modeFrame)getParent()).getCurrentLang("parse_error")+((modeFrame)getParent()).getCurrentLang("line") + e.getLineNumber() + ", uri " + e.getSystemId());
			System.out.println(" " + e.getMessage());
		}
		catch (SAXException e)
		{
		   Exception x = e.getException();
		   if (x == null)
		      e.printStackTrace();
		   else x.printStackTrace();
		}
		catch (Throwable t)
		{
		   t.printStackTrace();
		}
		return null;
	}

	/**
	 * Walks each occurrence of img src=", copies text up to and including the opening quote, then
	 * appends the resource URL for the path up to the next quote and continues after it. Example:
	 * <img src="a.png">x becomes <img src=" + URL of a.png + ">x. Paths resolve through
	 * Class.getResource relative to InfoDlg's package.
	 */
	private String parseImageTag(String image_code)
	{
		String start_tag="img src=\"";
		String last_string=image_code;
		String tmp="";
		int pos=0;
		String return_string="";
		
		while(pos>-1)
		{
			pos=last_string.indexOf(start_tag); //<img >
			if(pos>-1)
			{
				tmp=last_string.substring(0,pos+start_tag.length());
				String laststr=last_string.substring(last_string.substring(tmp.length(),last_string.length()).indexOf("\"")+start_tag.length()+pos,last_string.length());
				String filename=last_string.substring(pos+start_tag.length(),last_string.substring(pos+start_tag.length(),last_string.length()).indexOf("\"")+start_tag.length()+pos);
				URL u1 = InfoDlg.class.getResource(filename);
				if(u1 == null)
					System.out.println(((modeFrame)getParent()).getCurrentLang("cant_find")+filename+" !!");
				return_string+=tmp+u1;
				last_string=laststr;
			}
		}
		return_string+=last_string;
		return return_string;
	}
	
	
}
