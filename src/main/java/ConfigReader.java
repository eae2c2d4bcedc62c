import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * ConfigReader Reads the languages, parameters and texts of the configuration
 * file: from the working folder, else from the class path. Sections:
 * [languages] one name a line; [parameters]
 * name;type;list;required;shown;invisible;label of language 1;label of language 2...;
 * [texts] key;text of language 1;text of language 2...
 */
public class ConfigReader {
	/**
	 * 1-based, matching the language numbers that readConfigFile gives each LanguageText; the
	 * first language of [languages] is 1.
	 */
	public static int language = 1;
	public static Vector allTexts = new Vector();
	public static Vector allParameters = new Vector();
	private Vector languages = new Vector();
	private String file;

	public ConfigReader(String file) {
		this.file = file;
	}

	public void readConfigFile() {
		Vector texts = new Vector();
		Vector parameters = new Vector();
		languages = new Vector();
		// A file in the working folder wins over the class path copy. A missing resource gives
		// null, turned into FileNotFoundException so both cases end in the catch.
		try (InputStream is = new File(file).exists() ? new FileInputStream(file)
				: ConfigReader.class.getResourceAsStream("/" + file)) {
			if (is == null)
				throw new FileNotFoundException(file);
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String section = "";
			String line;
			while ((line = br.readLine()) != null) {
				if (line.trim().length() == 0 || line.startsWith("#")) {
					continue;
				}
				if (line.startsWith("[")) {
					section = line.trim();
					continue;
				}
				// Without a limit, split drops trailing empty fields, so a [parameters] line needs
				// its first six fields filled.
				String[] f = line.split(";");
				int firstText = 1;
				if (section.equals("[languages]")) {
					languages.add(line.trim());
					continue;
				} else if (section.equals("[parameters]")) {
					parameters.add(new ConfigRow(f[0], Integer.parseInt(f[1]), f[2].equals("1"), f[3].equals("1"),
							f[4].equals("1"), f[5].equals("1")));
					firstText = 6;
				}
				// Text numbers start at 1 in each section: in [texts] f[1] is language 1, in
				// [parameters] f[6] is.
				for (int l = firstText; l < f.length; l++) {
					texts.add(new LanguageText(f[0], l - firstText + 1, f[l]));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// After a read error the lists read so far still replace the previous ones.
		allTexts = texts;
		allParameters = parameters;
	}

	public Vector getLanguages() {
		return languages;
	}

	/**
	 * getCurrentLang Translate Function
	 * 
	 * @param s
	 * @return the text of s in the current language, or s itself
	 */
	public static String getCurrentLang(String s) {
		for (int i = 0; i < allTexts.size(); i++) {
			LanguageText lt = (LanguageText) allTexts.elementAt(i);
			// With a key given twice for a language, the earlier line wins.
			if (lt.isSysText(s) && lt.isLanguage(language)) {
				return lt.getText();
			}
		}
		return s;
	}

	/** @return the index of the parameter in allParameters, or -1 */
	public static int getIndexFromConfig(String name) {
		for (int i = 0; i < allParameters.size(); i++) {
			if (((ConfigRow) allParameters.elementAt(i)).getName().equals(name)) {
				return i;
			}
		}
		return -1;
	}
}
