/*
 * Checks SAPClientInfo. write followed by read must keep the settings, and read must rebuild the
 * object from only the attributes present. save must write the keys of the configured type, and
 * getConnectionType must classify the object by its filled fields. Settings are compared through
 * _print output and through the keys save writes after the DEV. prefix.
 */
package oz.sap.jco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import oz.framework.cp.io.OZDataInputStream;
import oz.framework.cp.io.OZDataOutputStream;
import oz.util.OZAttributeList;

public class SAPClientInfoTest {

	private static SAPClientInfo type1() {
		SAPClientInfo sci = new SAPClientInfo();
		sci.setSAPSID("DEV");
		sci.setClient("800");
		sci.setUser("REPORTS");
		sci.setPWD("secret");
		sci.setLanguage("EN");
		sci.setHost("localhost");
		sci.setSystemNO("00");
		return sci;
	}

	private static OZDataInputStream in(ByteArrayOutputStream bytes) {
		return new OZDataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
	}

	/** The keys that save writes, without the prefix. */
	private static List<String> savedKeys(SAPClientInfo sci) {
		StringWriter text = new StringWriter();
		sci.save(new PrintWriter(text));
		List<String> keys = new ArrayList<String>();
		// \R matches any line break, so the split doesn't depend on the platform's separator.
		// substring(4) drops the four characters of "DEV.".
		for (String line : text.toString().split("\\R"))
			if (line.startsWith("DEV."))
				keys.add(line.substring(4, line.indexOf('=')));
		return keys;
	}

	private static String printed(SAPClientInfo sci) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		sci._print(new PrintStream(bytes));
		return bytes.toString();
	}

	@Test
	public void writeThenReadKeepsTheSettings() throws IOException {
		SAPClientInfo sci = type1();
		sci.setGWHost("gateway");
		sci.setTPName("tp");
		sci.setClientCnt(4);
		sci.setTimeout(5000);
		sci.setCheckPeriod(200);
		sci.setTrace(true);
		sci.setDoConnectionCheck(true);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		sci.write(new OZDataOutputStream(bytes));
		SAPClientInfo back = new SAPClientInfo();
		back.read(in(bytes));

		// type1() never calls setType, yet the copy read back reports TYPE1.
		assertEquals("TYPE1", back.getType());
		assertEquals(printed(sci), printed(back));
		// The password is asserted on its own because _print output doesn't contain it.
		assertEquals("secret", back.getPWD());
		assertEquals(true, back.isDoConnecionCheck());
	}

	@Test
	public void readTakesMaxcntOverInitcntAndClearsAbsentFlags() throws IOException {
		OZAttributeList list = new OZAttributeList();
		list.put("initcnt", "3");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		list.write(new OZDataOutputStream(bytes));
		list.put("maxcnt", " 7 ");
		ByteArrayOutputStream both = new ByteArrayOutputStream();
		list.write(new OZDataOutputStream(both));

		SAPClientInfo sci = type1();
		sci.setTrace(true);
		sci.setDoConnectionCheck(true);
		// Reading a list without trace, connection check or client clears them: both flags set
		// true become false and the client becomes empty.
		sci.read(in(bytes));
		assertEquals(3, sci.getClientCnt());
		assertFalse(sci.isTrace());
		assertFalse(sci.isDoConnecionCheck());
		assertEquals("", sci.getClient());
		sci.read(in(both));
		// With both keys present, maxcnt wins over initcnt (7, not 3), and its padding around the
		// 7 is accepted.
		assertEquals(7, sci.getClientCnt());
	}

	@Test
	public void saveWritesTheKeysOfItsType() {
		List<String> common = Arrays.asList("maxcnt", "timeout", "timeoutcheckperiod", "istrace", "doConnectionCheck");
		SAPClientInfo sci = type1();
		// save picks the keys by the type set here. With TYPE-1, only the five common keys are
		// written.
		sci.setType("TYPE1");
		List<String> type1 = new ArrayList<String>(Arrays.asList("client", "user", "password", "language", "host", "sysno"));
		type1.addAll(common);
		assertEquals(type1, savedKeys(sci));
		sci.setType("TYPE-1");
		assertEquals(common, savedKeys(sci));
		assertFalse(printed(sci).contains("secret"));
	}

	@Test
	public void getConnectionTypeFollowsTheFilledFields() {
		SAPClientInfo sci = type1();
		// Client, user, language, host and system number give type 1, and adding gateway host and
		// service gives type 3.
		assertEquals(1, SAPClientInfo.getConnectionType(sci));
		sci.setGWHost("gateway");
		sci.setGWServ("sapgw00");
		assertEquals(3, SAPClientInfo.getConnectionType(sci));
		sci.setSystemNO("");
		assertEquals(-1, SAPClientInfo.getConnectionType(sci));
		sci.setR3Name("DEV");
		sci.setGroup("PUBLIC");
		// Without a system number the result is -1 until an R3 name and group are set, which gives
		// type 2.
		assertEquals(2, SAPClientInfo.getConnectionType(sci));
		sci.setUser("");
		// An empty user gives -1, yet a TP name alone then gives type 4 and a TP host gives type
		// 5.
		assertEquals(-1, SAPClientInfo.getConnectionType(sci));
		sci.setTPName("tp");
		assertEquals(4, SAPClientInfo.getConnectionType(sci));
		sci.setTPHost("tphost");
		assertEquals(5, SAPClientInfo.getConnectionType(sci));
		// getKEY joins all twelve arguments with colons: an empty string adds nothing between them
		// and null adds the word null.
		assertEquals("DEV:TYPE2:800:::EN:localhost:null:DEV:PUBLIC:gateway:sapgw00",
				SAPClientInfo.getKEY("DEV", "TYPE2", "800", "", "", "EN", "localhost", null, "DEV", "PUBLIC", "gateway", "sapgw00"));
	}
}
