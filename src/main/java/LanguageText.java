/**
 * LanguageText One text of the configuration file in one language
 */
public class LanguageText {
	private String sysText;
	private int language;
	private String text;

	public LanguageText(String sysText, int language, String text) {
		this.sysText = sysText;
		this.language = language;
		this.text = text;
	}

	public boolean isSysText(String s) {
		return sysText.equals(s);
	}

	public boolean isLanguage(int l) {
		return language == l;
	}

	public String getText() {
		return text;
	}
}
