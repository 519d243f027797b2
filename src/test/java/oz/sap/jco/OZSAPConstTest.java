/*
 * Checks that OZSAPConst.getSID strips a known setting name from the end of a key, keeps any dots
 * inside the system ID, and returns null when the suffix is not one it knows.
 */
package oz.sap.jco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class OZSAPConstTest {

	@Test
	public void getSIDCutsTheKnownSuffix() {
		assertEquals("DEV", OZSAPConst.getSID("DEV.client"));
		assertEquals("SAP.DEV", OZSAPConst.getSID("SAP.DEV.host"));
		assertEquals("DEV", OZSAPConst.getSID("DEV.gwhost"));
		assertEquals("DEV", OZSAPConst.getSID("DEV.tphost"));
		assertEquals("DEV", OZSAPConst.getSID("DEV.timeoutcheckperiod"));
		assertNull(OZSAPConst.getSID("DEV.type"));
		assertNull(OZSAPConst.getSID("DEV.color"));
	}
}
