package oz.sap.jco;

import java.util.Properties;

import com.sap.mw.jco.JCO;

/**
 * <p>Description: one connection to an SAP system, made from the settings of a SAPClientInfo</p>
 */
public class OZSAPConnection {

	private JCO.Client client;

	/**
	 * Creates the JCO client from the settings and connects it. The host is the message server
	 * for connection type 2, else the application server.
	 * @param sci the connection settings
	 * @throws OZSAPException when the client can't connect; the cause is kept
	 */
	public OZSAPConnection(SAPClientInfo sci) throws OZSAPException {
		Properties props = new Properties();
		// Properties rejects null values, so every getter here must give a string, an empty one
		// when the setting is unset.
		props.setProperty("jco.client.client", sci.getClient());
		props.setProperty("jco.client.user", sci.getUser());
		props.setProperty("jco.client.passwd", sci.getPWD());
		props.setProperty("jco.client.lang", sci.getLanguage());
		props.setProperty(SAPClientInfo.getConnectionType(sci) == 2 ? "jco.client.mshost" : "jco.client.ashost", sci.getHost());
		props.setProperty("jco.client.sysnr", sci.getSystemNO());
		props.setProperty("jco.client.r3name", sci.getR3Name());
		props.setProperty("jco.client.group", sci.getGroup());
		props.setProperty("jco.client.gwhost", sci.getGWHost());
		props.setProperty("jco.client.gwserv", sci.getGWServ());
		props.setProperty("jco.client.tphost", sci.getTPHost());
		props.setProperty("jco.client.tpname", sci.getTPName());
		props.setProperty("jco.client.trace", sci.isTrace() ? "1" : "0");
		try {
			client = JCO.createClient(props);
			client.connect();
		} catch (Exception e) {
			// The SID in the message tells which store failed.
			throw new OZSAPException(-1, "Can't connect to the SAP system " + sci.getSAPSID() + ": " + e.getMessage(), e);
		}
	}

	/**
	 * @return the connected JCO client
	 */
	public JCO.Client getConnection() {
		return client;
	}

	public void disconnect() {
		// The client is set whenever the constructor returns, because any failure throws.
		client.disconnect();
	}
}
