package com.eltavan.dev.uvmc;

import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;

/**
 * Calls the eltavan packaging service: one SOAP 1.1 request over HTTP carrying
 * the project .jar and its config (base64), answered by the .uvm image bytes
 * or an ERR text report.
 */
public class WebServiceClient {

	public static final String NAMESPACE = "http://vendor.example/uVMJIT/";

	public static final String OPERATION = "uVMJIT";

	/**
	 * @param url address of the packaging service (.asmx)
	 * @param jar .jar bytes of the uVMRunnable and the classes it uses
	 * @param config bytes of the project config file
	 * @return the bytes the service answers
	 */
	public static byte[] invokeuVMJITWebService(String url, byte[] jar, byte[] config) throws Exception {

		StringBuffer soap = new StringBuffer();
		soap.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		soap.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">");
		soap.append("<soap:Body><" + OPERATION + " xmlns=\"" + NAMESPACE + "\">");
		soap.append("<jar>" + Base64.getEncoder().encodeToString(jar) + "</jar>");
		soap.append("<config>" + Base64.getEncoder().encodeToString(config) + "</config>");
		soap.append("</" + OPERATION + "></soap:Body></soap:Envelope>");

		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		con.setRequestProperty("SOAPAction", "\"" + NAMESPACE + OPERATION + "\"");

		OutputStream out = con.getOutputStream();
		out.write(soap.toString().getBytes("UTF-8"));
		out.close();

		// A SOAP fault comes back with status 500 on the error stream
		InputStream in = (con.getResponseCode() == 200) ? con.getInputStream() : con.getErrorStream();
		if (in == null)
			throw new Exception("uVMJIT service " + url + " : HTTP " + con.getResponseCode());

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		Document doc = dbf.newDocumentBuilder().parse(in);
		in.close();

		NodeList fault = doc.getElementsByTagName("faultstring");
		if (fault.getLength() > 0)
			throw new Exception("uVMJIT service fault : " + fault.item(0).getFirstChild().getNodeValue());

		NodeList result = doc.getElementsByTagNameNS(NAMESPACE, OPERATION + "Result");
		if (result.getLength() == 0)
			throw new Exception("uVMJIT service " + url + " : no " + OPERATION + "Result");

		StringBuffer text = new StringBuffer();
		NodeList parts = result.item(0).getChildNodes();
		for (int i = 0; i < parts.getLength(); i++)
			text.append(parts.item(i).getNodeValue());

		return Base64.getMimeDecoder().decode(text.toString());
	}

	/**
	 * @return the whole file, or null when it can't be read
	 */
	public static byte[] getFileBytes(String filename) {
		try {
			FileInputStream fin = new FileInputStream(filename);
			byte[] buf = fin.readAllBytes();
			fin.close();
			return buf;
		} catch (Exception e) {
		}
		return null;
	}
}
