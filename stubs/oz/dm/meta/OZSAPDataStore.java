/*
 * Stand-in for the report framework that loads this SDK: its SAP data store, which opens an
 * OZSAPConnection from one SAPClientInfo.
 */
package oz.dm.meta;

import oz.sap.jco.OZSAPConnection;
import oz.sap.jco.OZSAPException;
import oz.sap.jco.SAPClientInfo;

public class OZSAPDataStore extends OZDataStore {

	private final SAPClientInfo clientInfo;
	private OZSAPConnection connection;

	public OZSAPDataStore(SAPClientInfo clientInfo) {
		this.clientInfo = clientInfo;
	}

	/**
	 * Opens the connection.
	 * @throws OZSAPException when the SAP system can't be reached
	 */
	public void init() throws OZSAPException {
		connection = new OZSAPConnection(clientInfo);
	}

	/**
	 * @return the OZSAPConnection opened by init, or null
	 */
	public Object getConnection() {
		return connection;
	}

	/**
	 * Disconnects; does nothing when init failed.
	 */
	public void free() {
		if (connection != null)
			connection.disconnect();
		connection = null;
	}
}
