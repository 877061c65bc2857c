package com.cisco.uct.core;

import com.cisco.uct.utils.Localization;
import com.cisco.uct.utils.UctLog;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 *Description: Sends the AXL SOAP requests of a request file to a cluster over HTTPS and keeps its
 *answers in response files.
 */
public class AxlSqlToolkit {
	private static Localization localemsg = new Localization();
	// Static, so the outcome of the last AXL_main reaches every instance that asks for it.
	private static String errorMessage;
	private static String output1;

	/**
	 * Each arg is -name=value: -username, -password, -host, -input (the request file), -output1
	 * and -output2 (the files that get the answers to the first and second request).
	 */
	public static void AXL_main(String[] args) {
		Map<String, String> options = new HashMap<String, String>();
		for (String arg : args) {
			options.put(arg.substring(1, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
		}
		output1 = options.get("output1");
		String[] outputs = { output1, options.get("output2") };
		String credentials = options.get("username") + ":" + options.get("password");
		String auth = Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
		try {
			// Answers from an earlier call must not be read as answers to this one.
			for (String output : outputs) {
				if (output != null) {
					new File(output).delete();
				}
			}
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			dbFactory.setNamespaceAware(true);
			Document requests = dbFactory.newDocumentBuilder().parse(new File(options.get("input")));
			int sent = 0;
			for (Node request = requests.getDocumentElement().getFirstChild(); request != null; request = request.getNextSibling()) {
				if (request.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				HttpsURLConnection connection = (HttpsURLConnection) new URL("https://" + options.get("host") + ":8443/axl/").openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
				connection.setRequestProperty("Authorization", "Basic " + auth);
				NodeList body = ((Element) request).getElementsByTagNameNS("*", "Body");
				Node operation = body.item(0).getFirstChild();
				while (operation.getNodeType() != Node.ELEMENT_NODE) {
					operation = operation.getNextSibling();
				}
				String namespace = operation.getNamespaceURI();
				connection.setRequestProperty("SOAPAction", "\"CUCM:DB ver=" + namespace.substring(namespace.lastIndexOf('/') + 1) + " " + operation.getLocalName() + "\"");
				try (OutputStream out = connection.getOutputStream()) {
					TransformerFactory.newInstance().newTransformer().transform(new DOMSource(request), new StreamResult(out));
				}
				int code = connection.getResponseCode();
				InputStream answer = code == HttpsURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
				if (sent < outputs.length && outputs[sent] != null && answer != null) {
					File file = new File(outputs[sent]);
					file.getAbsoluteFile().getParentFile().mkdirs();
					Files.copy(answer, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
				sent++;
				if (code != HttpsURLConnection.HTTP_OK) {
					UctLog.error("The AXL server " + options.get("host") + " answered HTTP " + code);
					errorMessage = localemsg.bundle.getString("UCT.AXL.BADRESPONSE.TEXT");
					return;
				}
			}
			errorMessage = localemsg.bundle.getString("UCT.AXL.PASS.TEXT");
		} catch (SSLException e) {
			UctLog.error("The TLS handshake with " + options.get("host") + " failed. Error: " + e.getMessage());
			errorMessage = localemsg.bundle.getString("UCT.AXL.JREPROBLEM.MSG.TEXT");
		} catch (Exception e) {
			UctLog.error("The AXL request to " + options.get("host") + " could not be sent. Error: " + e);
			errorMessage = localemsg.bundle.getString("UCT.AXL.MESSAGESEND.TEXT");
		}
	}

	/**
	 * The outcome of the last AXL_main, as one of the UCT.AXL message texts.
	 */
	public String geterrorMessage() {
		return errorMessage;
	}

	/**
	 * Returns the version in the answer that the last AXL_main wrote to -output1, or null when it
	 * holds none.
	 */
	public String parse_response() {
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			dbFactory.setNamespaceAware(true);
			Document doc = dbFactory.newDocumentBuilder().parse(new File(output1));
			NodeList versions = doc.getElementsByTagNameNS("*", "version");
			return versions.getLength() == 0 ? null : versions.item(0).getTextContent();
		} catch (Exception e) {
			UctLog.info("No version in the AXL answer " + output1 + ". Error: " + e.getMessage());
			return null;
		}
	}
}
