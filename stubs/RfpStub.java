/*
 * RfpStub: a stand-in for the RFPs (DECT base stations), which can't be had
 * here. It is not the device: it only speaks the OM Configurator's UDP
 * protocol (see StationPanel) on 127.0.0.1, port StationPanel.RFP_PORT.
 * It answers a scan with each of its MACs; a configuration for one of its
 * MACs it keeps, prints and acknowledges; for another MAC it stays silent.
 *
 * Start: java -cp target/classes stubs/RfpStub.java MAC [MAC ...]
 */
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RfpStub extends Thread {
	private final DatagramSocket socket;
	private final List<String> macs;
	/** the last configuration received for each MAC */
	public final Map<String, String> configs = new ConcurrentHashMap<String, String>();

	public RfpStub(List<String> macs) throws IOException {
		this.macs = macs;
		socket = new DatagramSocket(StationPanel.RFP_PORT, InetAddress.getLoopbackAddress());
	}

	public void run() {
		byte[] buffer = new byte[65535];
		while (!socket.isClosed()) {
			try {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				socket.receive(packet);
				String msg = new String(packet.getData(), 0, packet.getLength(), "UTF-8");
				if (msg.equals(StationPanel.SCAN_REQUEST)) {
					for (String mac : macs)
						answer(packet, StationPanel.SCAN_ANSWER + mac);
				} else if (msg.startsWith(StationPanel.CONFIG_REQUEST)) {
					String mac = msg.substring(StationPanel.CONFIG_REQUEST.length()).split("\n")[0];
					for (String own : macs) {
						if (own.equalsIgnoreCase(mac)) {
							configs.put(own, msg);
							System.out.println(msg + "\n");
							answer(packet, StationPanel.CONFIG_ACK + own);
						}
					}
				}
			} catch (IOException e) {
				if (!socket.isClosed())
					e.printStackTrace();
			}
		}
	}

	private void answer(DatagramPacket request, String msg) throws IOException {
		byte[] data = msg.getBytes("UTF-8");
		socket.send(new DatagramPacket(data, data.length, request.getSocketAddress()));
	}

	public void close() {
		socket.close();
	}

	public static void main(String[] args) throws IOException {
		System.out.println("RFP stand-in on 127.0.0.1:" + StationPanel.RFP_PORT + " with " + Arrays.asList(args));
		new RfpStub(Arrays.asList(args)).run();
	}
}
