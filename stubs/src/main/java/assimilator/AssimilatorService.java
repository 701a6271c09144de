package assimilator;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

/**
 * Stands in for the Assimilator licence service that AssimilatorSoap_Stub calls: its
 * document/literal SOAP operations over HTTP on 127.0.0.1, the port from the setting
 * assimilator.port (default 8095). A licence server that always refuses: inspectCertificate
 * describes the certificate it was sent as not valid, beginSession answers -1, sessionTransaction
 * answers nothing, getMessage says no session exists. echoString and echoBytes echo.
 */
public class AssimilatorService implements HttpHandler {
	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public static void main(String[] args) throws IOException {
		int port = start(Integer.getInteger("assimilator.port", 8095).intValue()).getAddress().getPort();
		System.out.println("Assimilator licence service on 127.0.0.1:" + port);
	}

	/**
	 * Port 0 takes a free port.
	 */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new AssimilatorService());
		server.start();
		return server;
	}

	public void handle(HttpExchange exchange) throws IOException {
		String operation = null;
		// each parameter's texts, escaped for the answer: a byte array comes as one element per byte
		Hashtable values = new Hashtable();
		try {
			// the body's first element names the operation, its children are the parameters
			XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(exchange.getRequestBody());
			boolean inBody = false;
			while (reader.hasNext()) {
				if (reader.next() != XMLStreamReader.START_ELEMENT) {
					continue;
				}
				if (SOAP_ENV.equals(reader.getNamespaceURI()) && reader.getLocalName().equals("Body")) {
					inBody = true;
				} else if (inBody && operation == null) {
					operation = reader.getLocalName();
				} else if (operation != null) {
					texts(values, reader.getLocalName()).addElement(escape(reader.getElementText()));
				}
			}
		} catch (Exception e) {
			operation = null;
		}
		Vector result = new Vector();
		int status = 200;
		if ("inspectCertificate".equals(operation)) {
			Vector certificate = texts(values, "certificate");
			byte[] bytes = new byte[certificate.size()];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = Byte.parseByte((String) certificate.elementAt(i));
			}
			result.addElement(escape("Certificate " + new String(bytes) + ": not valid, it was not issued by this service"));
		} else if ("beginSession".equals(operation)) {
			result.addElement("-1");
		} else if ("sessionTransaction".equals(operation)) {
			// no result: the session ends
		} else if ("getMessage".equals(operation)) {
			result.addElement("No session " + texts(values, "sessionId").elementAt(0) + " exists");
		} else if ("echoString".equals(operation)) {
			result = texts(values, "s");
		} else if ("echoBytes".equals(operation)) {
			result = texts(values, "b");
		} else {
			status = 500;
		}
		StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV + "\"><soap:Body>");
		if (status == 500) {
			xml.append("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown operation " + escape(String.valueOf(operation)) + "</faultstring></soap:Fault>");
		} else {
			xml.append("<ns0:" + operation + "Response xmlns:ns0=\"http://tempuri.org/\">");
			for (int i = 0; i < result.size(); i++) {
				xml.append("<" + operation + "Result>" + result.elementAt(i) + "</" + operation + "Result>");
			}
			xml.append("</ns0:" + operation + "Response>");
		}
		xml.append("</soap:Body></soap:Envelope>");
		byte[] answer = xml.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	private static Vector texts(Hashtable values, String name) {
		Vector texts = (Vector) values.get(name);
		if (texts == null) {
			texts = new Vector();
			values.put(name, texts);
		}
		return texts;
	}

	private static String escape(String text) {
		return text.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
	}
}
