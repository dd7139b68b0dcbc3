package logserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** @description: Stand-in for the Reyun log server, on loopback: reads SDKDataSyncer's frames, keeps and prints each event, answers each with a 2-byte length and JSON ending "\r\n" */
public class TrackingLogServer {

	private final ServerSocket server;
	private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

	public TrackingLogServer() throws IOException {
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(this::accept);
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** The next event's JSON, or null after timeoutMillis. */
	public String nextEvent(long timeoutMillis) throws InterruptedException {
		return events.poll(timeoutMillis, TimeUnit.MILLISECONDS);
	}

	/** One connection at a time, as the SDK keeps one open. */
	private void accept() {
		while (true) {
			try (Socket socket = server.accept()) {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				DataOutputStream out = new DataOutputStream(socket.getOutputStream());
				while (true) {
					byte[] frame = new byte[in.readInt()];
					in.readFully(frame);
					int api = frame[2];
					int dataLength = ByteBuffer.wrap(frame, 10, 4).getInt();
					String json = new String(frame, 14, dataLength, StandardCharsets.UTF_8);
					System.out.println("[log server] api " + api + ": " + json);
					events.add(json);
					byte[] reply = ("{\"api\":" + api + ",\"length\":" + dataLength + "}\r\n").getBytes(StandardCharsets.UTF_8);
					out.writeShort(reply.length);
					out.write(reply);
				}
			} catch (IOException e) {
				// the SDK closed the connection: wait for its next one
			}
		}
	}
}
