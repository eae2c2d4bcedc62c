/**
 * OmConfigurator Starts the OM Configurator; "-debug" prints the datagrams sent and received
 */
public class OmConfigurator {
	public static void main(String[] args) {
		new modeFrame("OM Configurator", args.length > 0 && args[0].equals("-debug")).setVisible(true);
	}
}
