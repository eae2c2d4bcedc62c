/**
 * ConfigRow One parameter of the configuration file
 */
public class ConfigRow {
	private String name;
	private int type;
	private boolean list;
	private boolean required;
	private boolean shown;
	private boolean invisible;

	public ConfigRow(String name, int type, boolean list, boolean required, boolean shown, boolean invisible) {
		this.name = name;
		this.type = type;
		this.list = list;
		this.required = required;
		this.shown = shown;
		this.invisible = invisible;
	}

	public String getName() {
		return name;
	}

	/** @return 1 for a boolean parameter, 0 for a text or list parameter */
	public int getType() {
		return type;
	}

	public boolean isList() {
		return list;
	}

	public boolean isRequired() {
		return required;
	}

	public boolean isShown() {
		return shown;
	}

	public boolean isInvisible() {
		return invisible;
	}

	/** @return the label of the parameter in the current language */
	public String getLanguageText() {
		return ConfigReader.getCurrentLang(name);
	}
}
