package oz.sap.jco;

/**
 * Constants used by OZ SAP SDK
 * 
 */
public class OZSAPConst {
	/**
	 * SAP system ID (DataStore Name)
	 */
	public static final String P_SID   = "SAP_SID";
	/**
	 * Use type
	 */
	public static final String P_TYPE   = "type";
	/**
	 * Use Client
	 */	
	public static final String P_CLIENT   = "client";
	/**
	 * User 
	 */	
	public static final String P_USER   = "user";	
	/**
	 * Password
	 */	
	public static final String P_PWD   = "password";
	/**
	 * Language
	 */	
	public static final String P_LANG   = "language";	
	/*//////////////////////////////////////////////////////////////
	 * Connection parameter for not-pooling connection
	 */
	/**
	 *  Host name
	 */
	public static final String P_HOST   = "host";	
	/**
	 * System No
	 */
	public static final String P_SYSNO   = "sysno";
	/*//////////////////////////////////////////////////////////////
	 * Connection parameter for pooling connection
	 */
	/**
	 * R/3 Name
	 */
	public static final String P_R3NAME = "r3name";
	/**
	 * Group
	 */
	public static final String P_GROUP = "group";
	/**
	 * Gateway host name 
	 */
	public static final String P_GWHOST = "gwhost";	
	/**
	 * Gateway service name
	 */
	public static final String P_GWSERVER = "gwserv";
	/**
	 * Transaction program ID
	 */
	public static final String P_TPNAME = "tpname";	
	/**
	 * Host name of TP     	 
	 */
	public static final String P_TPHOST = "tphost";
	/*///////////////////////////////////////////////////////////////
	 * Shared connection parameter
	 */
	/**
	 * Initial connection number of SAP Connection pool 
	 */
	public static final String P_CLIENT_CNT = "initcnt";		
	/**
	 * Maximal connection number of SAP Connection pool 
	 */
	public static final String P_CLIENT_CNT_EX = "maxcnt";		
	/**
	 * The timeout value of oz.sap.jco.OZSAPConnectionPool
	 */
	public static final String P_TIMEOUT = "timeout";
	/**
	 * The checking period of receiving connection operation of oz.sap.jco.OZSAPConnectionPool object
	 */
	public static final String P_TIMEOUT_CHECK_PERIOD = "timeoutcheckperiod";
	/**
	 * System trace
	 */
	public static final String P_TRACE = "istrace";

	
	/**
	 * Do check the connection
	 */
	public static final String P_DOCONNECTION_CHECK = "doConnectionCheck";
	
	/**
	 * Encrypted user
	 */
	public static final String P_ENCRYPTED_USER   = "user_encrypted";
	
	/**
	 * Encrypted password
	 */
	public static final String P_ENCRYPTED_PASSWORD   = "password_encrypted";
	 

	/**
	 * Get DataStore Name
	 * @param key the original key like XXXX.P_xxxx
	 * @return the DataStore Name, or null if the key has no known suffix
	 */
	public static String getSID(String key){
		
		// Branch order matters where one suffix ends another: "gwhost" and "tphost" both end with
		// "host", so they must be tested before P_HOST or their keys would be cut one part too
		// short.
		if(key.endsWith(OZSAPConst.P_CLIENT)){
			// The -1 drops one separator character before the suffix, e.g. "DS1.client" gives
			// "DS1". The key needs at least one character before the suffix; a bare "client" would
			// give substring(0, -1) and throw.
			return key.substring(0, key.lastIndexOf(OZSAPConst.P_CLIENT)-1);
		}
		else if(key.endsWith(OZSAPConst.P_USER)){
			return key.substring(0, key.lastIndexOf(OZSAPConst.P_USER)-1);
		}
		else if(key.endsWith(OZSAPConst.P_PWD)){
			return key.substring(0, key.lastIndexOf(OZSAPConst.P_PWD)-1);
		}
		else if(key.endsWith(OZSAPConst.P_LANG)){
			return key.substring(0, key.lastIndexOf(OZSAPConst.P_LANG)-1);
		}
		else if(key.endsWith(OZSAPConst.P_GWHOST)){
			return key.substring(0, key.lastIndexOf(OZSAPConst.P_GWHOST)-1);
		}
		else if(key.endsWith(OZSAPConst.P_TPHOST)){
			return key.substring(0, key.lastIndexOf(OZSAPConst.P_TPHOST)-1);
		}
		else if(key.endsWith(OZSAPConst.P_HOST)){
			return key.substring(0, key.lastIndexOf(OZSAPConst.P_HOST)-1);
		}
		else if(key.endsWith(OZSAPConst.P_SYSNO)){
			return key.substring(0, key.lastIndexOf(OZSAPConst.P_SYSNO)-1);
		}
		else if(key.endsWith(OZSAPConst.P_R3NAME)){
			return key.substring(0, key.lastIndexOf(OZSAPConst.P_R3NAME)-1);
		}
		else if(key.endsWith(OZSAPConst.P_GROUP)){
			return key.substring(0, key.lastIndexOf(OZSAPConst.P_GROUP)-1);
		}
		else if(key.endsWith(OZSAPConst.P_GWSERVER)){
			return key.substring(0, key.lastIndexOf(OZSAPConst.P_GWSERVER)-1);
		}
		else if(key.endsWith(OZSAPConst.P_TPNAME)){
			return key.substring(0, key.lastIndexOf(OZSAPConst.P_TPNAME)-1);
		}
		else if(key.endsWith(OZSAPConst.P_CLIENT_CNT)){
			return key.substring(0, key.lastIndexOf(OZSAPConst.P_CLIENT_CNT)-1);
		}
		else if(key.endsWith(OZSAPConst.P_CLIENT_CNT_EX)){
			return key.substring(0, key.lastIndexOf(OZSAPConst.P_CLIENT_CNT_EX)-1);
		}
		else if(key.endsWith(OZSAPConst.P_TIMEOUT_CHECK_PERIOD)){
			// "timeoutcheckperiod" does not end with "timeout", so this branch and the next do not
			// shadow each other either way round.
			return key.substring(0, key.lastIndexOf(OZSAPConst.P_TIMEOUT_CHECK_PERIOD)-1);
		}
		else if(key.endsWith(OZSAPConst.P_TIMEOUT)){
			return key.substring(0, key.lastIndexOf(OZSAPConst.P_TIMEOUT)-1);
		}
		else if(key.endsWith(OZSAPConst.P_TRACE)){
			return key.substring(0, key.lastIndexOf(OZSAPConst.P_TRACE)-1);
		}
		else if(key.endsWith(OZSAPConst.P_ENCRYPTED_USER)){
			return key.substring(0, key.lastIndexOf(OZSAPConst.P_ENCRYPTED_USER)-1);
		}
		else if(key.endsWith(OZSAPConst.P_ENCRYPTED_PASSWORD)){
			return key.substring(0, key.lastIndexOf(OZSAPConst.P_ENCRYPTED_PASSWORD)-1);
		} else if (key.endsWith(OZSAPConst.P_DOCONNECTION_CHECK)) {
			return key.substring(0, key.lastIndexOf(OZSAPConst.P_DOCONNECTION_CHECK)-1);
		}

		// P_SID and P_TYPE keys, and any unknown suffix, land here. A null key fails earlier on
		// endsWith.
		return null;
	}
	
}
