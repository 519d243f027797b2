/*
 * Holds the parameters for an SAP connection as strings, along with pool-size, timeout and trace
 * settings, and moves them between three forms: an attribute list on OZ data streams through read
 * and write, a block of key=value text through save, and a console listing through _print that
 * masks the password. getConnectionType sorts the filled-in fields into types 1 to 5, or -1 when
 * no combination matches, and write uses it to fill in an empty type. Every string field starts as
 * "" so the length checks work before any setter runs.
 */
package oz.sap.jco;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Serializable;

import oz.framework.cp.io.OZDataInputStream;
import oz.framework.cp.io.OZDataOutputStream;
import oz.framework.sap.ISAPClientInfo;
import oz.util.OZAttributeList;

public class SAPClientInfo implements Serializable, ISAPClientInfo {
	
	/**
	 * Stored under the key SAP_SID, used as the heading in _print, and used as the key prefix for
	 * every line that save writes.
	 */
	private String m_sid = "";       
	/**
	 * Left empty until it is set or read; write then fills it with "TYPE" plus the number from
	 * getConnectionType.
	 */
	private String m_type = ""; /** type */    
	private String m_client = ""; /** client */	
	private String m_user = ""; /** user */
	private String m_pwd = ""; /** password */
	private String m_lang = ""; /** language */
	private String m_host = ""; /** host */
	private String m_sysNo = ""; /** sysno */
	private String m_r3name = ""; /** r3name */
	private String m_group = ""; /** group */
	private String m_gwhost = ""; /** gwhost */
	private String m_gwserv = ""; /** gwserv */
	private String m_tpname = ""; /** tpname */

	private String m_tphost = ""; /** tphost */
	/**
	 * Written under maxcnt only, though read also accepts initcnt.
	 */
	private int m_clientCnt = 1; /** maxcnt */
	/**
	 * The product is 600000.
	 */
	private long m_timeout = 10 * 60 * 1000;
	private long m_checkPeriod = 1 * 1000;

	private boolean m_trace = false;  /** trace enable/disable  {true/false} */

	/**
	 * Fixed so that serialized copies stay compatible as long as this value is unchanged.
	 */
	static final long serialVersionUID = 4353921262927782503L;
	private boolean m_doConnectionCheck = false;

	public SAPClientInfo() {
	}

	public String getSAPSID() {
		return m_sid;
	}
	
	public String getType() {
		return m_type;
	}
	
	public String getClient() {
		return m_client;
	}
	
	public String getUser() {
		return m_user;
	}
	
	public String getPWD() {
		return m_pwd;
	}
	
	public String getLanguage() {
		return m_lang;
	}
	
	public String getHost() {
		return m_host;
	}
	
	public String getSystemNO() {
		return m_sysNo;
	}
	
	public String getR3Name() {
		return m_r3name;
	}
	
	public String getGroup() {
		return m_group;
	}
	
	public String getGWHost() {
		return m_gwhost;
	}
	
	public String getGWServ() {
		return m_gwserv;
	}
	
	public String getTPName() {
		return m_tpname;
	}
	
	public String getTPHost() {
		return m_tphost;
	}
	
	public int getClientCnt() {
		return m_clientCnt;
	}
	
	public long getTimeout() {
		return m_timeout;
	}
	
	public long getCheckPeriod() {
		return m_checkPeriod;
	}
	
	public boolean isTrace() {
		return m_trace;
	}
	
	public boolean isDoConnecionCheck() {
		return m_doConnectionCheck;
	}
	
	public void setSAPSID(String sid) {
		m_sid = sid;
	}
	
	public void setType(String type) {
		m_type = type;
	}
	
	public void setClient(String client) {
		m_client = client;
	}
	
	public void setUser(String user) {
		m_user = user;
	}
	
	public void setPWD(String password) {
		m_pwd = password;
	}
	
	public void setLanguage(String language) {
		m_lang = language;
	}
	
	public void setHost(String host) {
		m_host = host;
	}
	
	public void setSystemNO(String sysno) {
		m_sysNo = sysno;
	}
	
	public void setR3Name(String r3name) {
		m_r3name = r3name;
	}
	
	public void setGroup(String group) {
		m_group = group;
	}
	
	public void setGWHost(String gwhost) {
		m_gwhost = gwhost;
	}
	
	public void setGWServ(String gwserv) {
		m_gwserv = gwserv;
	}
	
	public void setTPName(String tpname) {
		m_tpname = tpname;
	}

	public void setTPHost(String tphost) {
		m_tphost = tphost;
	}
	
	public void setClientCnt(int cnt) {
		m_clientCnt = cnt;
	}
	
	public void setTimeout(long timeout) {
		m_timeout = timeout;
	}
	
	public void setCheckPeriod(long period) {
		m_checkPeriod = period;
	}
	
	public void setTrace(boolean istrace) {
		m_trace = istrace;
	}
	
	public void setDoConnectionCheck(boolean doConnectionCheck) {
		m_doConnectionCheck = doConnectionCheck;
	}
	
	/**
	 * Each string field is replaced by its value from the list, or by "" if the key is absent, so
	 * a second read also clears fields that the stream leaves out.
	 */
	public void read(OZDataInputStream in)
		throws IOException {

		OZAttributeList attlist = new OZAttributeList();
		attlist.read(in);

		m_sid = get(attlist, "SAP_SID");
		m_type = get(attlist, "type");
		m_client = get(attlist, "client");
		m_user = get(attlist, "user");
		m_pwd = get(attlist, "password");
		m_lang = get(attlist, "language");
		m_host = get(attlist, "host");
		m_sysNo = get(attlist, "sysno");
		m_r3name = get(attlist, "r3name");
		m_group = get(attlist, "group");
		m_gwhost = get(attlist, "gwhost");
		m_gwserv = get(attlist, "gwserv");
		m_tpname = get(attlist, "tpname");
		m_tphost = get(attlist, "tphost");
		// The initcnt value is parsed first, and a valid maxcnt then overrides it. If maxcnt is
		// missing, get returns "", parseInt throws, the empty catch swallows it, and the initcnt
		// value stays.
		try {
			m_clientCnt = Integer.parseInt(get(attlist, "initcnt"));
		} catch (Throwable t) {
		};
		try {
			m_clientCnt = Integer.parseInt(get(attlist, "maxcnt"));
		} catch (Throwable t) {
		};
		// An absent or non-numeric value keeps whatever was set before, which for a new object is
		// the default.
		try {
			m_timeout = Long.parseLong(get(attlist, "timeout"));
		} catch (Throwable t) {
		};
		try {
			m_checkPeriod = Long.parseLong(get(attlist, "timeoutcheckperiod"));
		} catch (Throwable t) {
		};
		// Boolean.valueOf does not throw and gives false for "" or for any text other than "true"
		// in any case, so a missing istrace key sets the flag to false.
		try {
			m_trace = Boolean.valueOf(get(attlist, "istrace"));
		} catch (Throwable t) {
		};
		try {
			m_doConnectionCheck = Boolean.valueOf(get(attlist, "doConnectionCheck"));
		} catch (Throwable t) {
		};
	}

	/**
	 * All values are written as strings. The numbers and flags are turned to text by concatenating
	 * them with "".
	 */
	public void write(OZDataOutputStream out)
		throws IOException {
		
		OZAttributeList attlist = new OZAttributeList();		
		attlist.put("SAP_SID", m_sid);
		// This changes the object itself, so getType returns the generated value from then on.
		// With type-1 fields filled it becomes "TYPE1", which save matches without regard to case,
		// and with no matching combination it becomes "TYPE-1", which save does not match.
		if (m_type == null || "".equals(m_type))
			m_type = "TYPE" + getConnectionType(this);
		attlist.put("type", m_type);
		attlist.put("client", m_client);
		attlist.put("user", m_user);
		attlist.put("password", m_pwd);
		attlist.put("language", m_lang);
		attlist.put("host", m_host);
		attlist.put("sysno", m_sysNo);		
		attlist.put("r3name", m_r3name);
		attlist.put("group", m_group);
		attlist.put("gwhost", m_gwhost);
		attlist.put("gwserv", m_gwserv);
		attlist.put("tpname", m_tpname);
		attlist.put("tphost", m_tphost);
		attlist.put("maxcnt", m_clientCnt + "");
		attlist.put("timeout", m_timeout + "");
		attlist.put("timeoutcheckperiod", m_checkPeriod + "");
		attlist.put("istrace", m_trace + "");
		attlist.put("doConnectionCheck", m_doConnectionCheck + "");
		attlist.write(out);		
	}

	/**
	 * Turns a missing key into "" and trims surrounding whitespace, so callers never get null and
	 * parsing sees no padding.
	 */
	private String get(OZAttributeList attlist, String key) {
		String value = attlist.get(key);
		if (value == null)
			value = "";
		return value.trim();
	}
	
	public void _print(PrintStream out) {
		out.println("-----------------------------------------------------------");
		out.println("[ " + m_sid + ":" + m_type + " ]");
		out.println("client    : " + m_client);
		out.println("user  : " + m_user);
		// The password is masked, and the doConnectionCheck flag is not printed.
		out.println("password  : " + "****");
		out.println("language  : " + m_lang);
		out.println("host  : " + m_host);
		out.println("sysno  : " + m_sysNo);		
		out.println("r3name  : " + m_r3name);
		out.println("group  : " + m_group);
		out.println("gwhost  : " + m_gwhost);
		out.println("gwserv  : " + m_gwserv);
		out.println("tpname  : " + m_tpname);
		out.println("tphost  : " + m_tphost);
		out.println("maxcnt   : " + m_clientCnt);
		out.println("timeout   : " + m_timeout);
		out.println("timeoutcheckperiod   : " + m_checkPeriod);
		out.println("istrace   : " + m_trace);
		out.println("-----------------------------------------------------------");
	}
	
	/**
	 * Joins the twelve arguments with ':' in this fixed order. tpname and tphost are not part of
	 * it, and a null argument appears as the text "null". For example, sid "S1" and type "TYPE1"
	 * followed by ten empty strings give "S1:TYPE1:" followed by ten more colons.
	 */
	public static String getKEY(String sid, String type, String client, String user, String pwd,
			String lang, String host, String sysno, String r3name, String group, 
			String gwhost, String gwserv) {
		StringBuffer stb = new StringBuffer();
		stb.append(sid + ":");
		stb.append(type + ":");
		stb.append(client + ":");
		stb.append(user + ":");
		stb.append(pwd + ":");
		stb.append(lang + ":");
		stb.append(host + ":");
		stb.append(sysno + ":");
		stb.append(r3name + ":");
		stb.append(group + ":");
		stb.append(gwhost + ":");
		stb.append(gwserv);		
		return stb.toString();
	}
	
	/**
	 * Each getter is called with length(), so every field it checks must be non-null; the ""
	 * defaults meet this, but a setter given null would make this throw NullPointerException.
	 */
	public static int getConnectionType(SAPClientInfo sci) {
		// Types 1 to 3 need client, user, password, language and host. Types 4 and 5 are tried
		// only when one of those is empty.
		if (sci.getClient().length()!=0 && sci.getUser().length()!=0
				&& sci.getPWD().length()!=0 && sci.getLanguage().length()!=0
				&& sci.getHost().length()!=0) {
			// type1 or type3
			if (sci.getSystemNO().length()!=0) {
				// Example: with the logon fields and sysno "00" filled, the result is 1; with
				// gwhost and gwserv also filled, it is 3.
				if (sci.getGWHost().length()!=0 && sci.getGWServ().length()!=0) {
					//type3
					return 3;
				} else {
					//type1
					return 1;
				}
			//type2
			} else if (sci.getR3Name().length()!=0 && sci.getGroup().length()!=0) {
				// Type 2 is chosen only when sysno is empty and both r3name and group are filled.
				return 2;
			}
			// The logon fields are present, but neither sysno nor the r3name/group pair is.
			return -1;
		} else if (sci.getGWHost().length()!=0 && sci.getGWServ().length() !=0
				&& sci.getTPName().length()!=0) {
			// Example: with gwhost, gwserv and tpname filled and tphost empty, the result is 4;
			// with tphost filled too, it is 5.
			if (sci.getTPHost().length()!=0) {
				//type5
				return 5;
			//type4
			} else {
				return 4;
			}
		} else {
			return -1;
		}
	}
	
	/**
	 * Writes the lines that hold settings as sid-prefixed key=value pairs. For sid "S1", the
	 * client line is "S1.client=" followed by the value. Lines starting with "#" act as a header.
	 */
	public void save(PrintWriter out) {

		String prefix = m_sid + ".";
		out.println();
		out.println("#");
		out.println("#  " + m_sid + " :  " + m_type);
		out.println("#");

		// Matching ignores case, so both "type1" and the "TYPE1" written by write select this
		// branch. A type that matches no branch writes only the shared keys below.
		if ("type1".equalsIgnoreCase(m_type)) {
			out.println(prefix + "client" + "=" + getClient());
			out.println(prefix + "user" + "=" + getUser());
			out.println(prefix + "password" + "=" + getPWD());
			out.println(prefix + "language" + "=" + getLanguage());
			out.println(prefix + "host" + "=" + getHost());
			out.println(prefix + "sysno" + "=" + getSystemNO());
		} else if ("type2".equalsIgnoreCase(m_type)) {
			out.println(prefix + "client" + "=" + getClient());
			out.println(prefix + "user" + "=" + getUser());
			out.println(prefix + "password" + "=" + getPWD());
			out.println(prefix + "language" + "=" + getLanguage());
			out.println(prefix + "host" + "=" + getHost());
			out.println(prefix + "r3name" + "=" + getR3Name());
			out.println(prefix + "group" + "=" + getGroup());
		} else if ("type3".equalsIgnoreCase(m_type)) {
			out.println(prefix + "client" + "=" + getClient());
			out.println(prefix + "user" + "=" + getUser());
			out.println(prefix + "password" + "=" + getPWD());
			out.println(prefix + "language" + "=" + getLanguage());
			out.println(prefix + "host" + "=" + getHost());
			out.println(prefix + "sysno" + "=" + getSystemNO());
			out.println(prefix + "gwhost" + "=" + getGWHost());
			out.println(prefix + "gwserv" + "=" + getGWServ());
		} else if ("type4".equalsIgnoreCase(m_type)) {
			out.println(prefix + "gwhost" + "=" + getGWHost());
			out.println(prefix + "gwserv" + "=" + getGWServ());
			out.println(prefix + "tpname" + "=" + getTPName());
		} else if ("type5".equalsIgnoreCase(m_type)) {
			out.println(prefix + "gwhost" + "=" + getGWHost());
			out.println(prefix + "gwserv" + "=" + getGWServ());
			out.println(prefix + "tpname" + "=" + getTPName());
			out.println(prefix + "tphost" + "=" + getTPHost());
		}

		// Written for every type. The keys match the names that read looks for, apart from the sid
		// prefix.
		out.println(prefix + "maxcnt" + "=" + getClientCnt());
		out.println(prefix + "timeout" + "=" + getTimeout());
		out.println(prefix + "timeoutcheckperiod" + "=" + getCheckPeriod());
		out.println(prefix + "istrace" + "=" + isTrace());
		out.println(prefix + "doConnectionCheck" + "=" + isDoConnecionCheck());
		out.println();
	}
}
