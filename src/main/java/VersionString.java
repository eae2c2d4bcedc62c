/**
 * VersionString The version of the OM Configurator
 */
public class VersionString {
	public String toString() {
		return "1.0.0";
	}
}
