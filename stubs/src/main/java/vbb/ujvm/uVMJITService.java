// Stand-in for the eltavan packaging web service (uVMJIT.asmx, remote, not part of this kit):
// serves its one SOAP operation on loopback. Started by its main, port from -Duvmjit.port.
package vbb.ujvm;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.jar.JarInputStream;
import java.util.zip.ZipEntry;

/**
 * Stand-in for the eltavan packaging web service (uVMJIT.asmx, a remote
 * service the kit calls but does not contain). Serves its one SOAP operation
 * on loopback: takes the project .jar and 1.0.7 config (base64) and answers a
 * .uvm image - version byte, build byte, device name line, two-byte packet
 * count, then 12-byte packets carrying the jar - or an ERR text report when
 * the jar lacks the runnable the config names.
 *
 * java vbb.ujvm.uVMJITService   (port from -Duvmjit.port, default 4243)
 */
public class uVMJITService implements HttpHandler {

	static final String NAMESPACE = "http://vendor.example/uVMJIT/";

	static final String OPERATION = "uVMJIT";

	static final int IMAGE_VERSION = 1;

	static final int IMAGE_BUILD = 1;

	static final int PACKET_LENGTH = 12;

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(System.getProperty("uvmjit.port", "4243"));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new uVMJITService());
		server.start();
		System.out.println("uVMJIT packaging service stand-in on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port);
	}

	public void handle(HttpExchange exchange) {
		try {
			String answer;
			int status = 200;
			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				dbf.setNamespaceAware(true);
				Document request = dbf.newDocumentBuilder().parse(exchange.getRequestBody());
				byte[] image = uVMJIT(getPart(request, "jar"), getPart(request, "config"));
				answer = "<" + OPERATION + "Response xmlns=\"" + NAMESPACE + "\"><" + OPERATION + "Result>"
						+ Base64.getEncoder().encodeToString(image) + "</" + OPERATION + "Result></" + OPERATION + "Response>";
			} catch (Exception e) {
				status = 500;
				answer = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + e + "</faultstring></soap:Fault>";
			}
			byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
					+ answer + "</soap:Body></soap:Envelope>").getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(status, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	private byte[] getPart(Document request, String name) throws Exception {
		NodeList nodes = request.getElementsByTagNameNS(NAMESPACE, name);
		if (nodes.getLength() == 0) throw new Exception("missing " + name);
		StringBuffer text = new StringBuffer();
		NodeList parts = nodes.item(0).getChildNodes();
		for (int i = 0; i < parts.getLength(); i++)
			text.append(parts.item(i).getNodeValue());
		return Base64.getMimeDecoder().decode(text.toString());
	}

	/**
	 * Packages the jar for the device the config names.
	 */
	byte[] uVMJIT(byte[] jar, byte[] config) throws Exception {
		uJITOptions options = new uJITOptions(config, null);
		String runnable = options.getOption("UVMRUNNABLE-CLASSFILE");
		String device = options.getDevice();

		StringBuffer errors = new StringBuffer();
		if (runnable == null)
			errors.append("No UVMRUNNABLE-CLASSFILE in the config\n");
		else if (!hasEntry(jar, runnable.replace('.', '/') + ".class"))
			errors.append("uVMRunnable " + runnable + " not found in the jar\n");
		if (device == null)
			errors.append("No DEVICE in the config\n");
		if (errors.length() > 0) {
			System.out.print("ERR " + errors);
			return ("ERR uVMJIT packaging failed\n" + errors).getBytes();
		}

		int packetCount = (jar.length + PACKET_LENGTH - 1) / PACKET_LENGTH;
		ByteArrayOutputStream image = new ByteArrayOutputStream();
		image.write(IMAGE_VERSION);
		image.write(IMAGE_BUILD);
		image.write((device + "\n").getBytes());
		image.write(packetCount >> 8);
		image.write(packetCount & 0xff);
		image.write(jar);
		// the last packet is padded with 0xff
		for (int i = jar.length; i < packetCount * PACKET_LENGTH; i++)
			image.write(0xff);
		System.out.println(runnable + " packaged for " + device + " : " + packetCount + " packets");
		return image.toByteArray();
	}

	private boolean hasEntry(byte[] jar, String name) throws Exception {
		JarInputStream in = new JarInputStream(new ByteArrayInputStream(jar));
		ZipEntry entry;
		while ((entry = in.getNextEntry()) != null) {
			if (entry.getName().equals(name)) return true;
		}
		return false;
	}
}
