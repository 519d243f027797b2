/*
 * Runs OZSAPDataFactory against a data module that holds one SAP store, DEV, and one store of
 * another kind, OTHER. The one-element params and dataSets arrays receive what each
 * getFunctionParameters call fills, and the helpers flatten results to NAME:TYPE strings. Covered
 * here are pattern search, parameter and data-set description, table and structure fields, and the
 * errors for unknown functions, non-SAP stores and an unreadable system file.
 */
package oz.sap.jco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.UncheckedIOException;
import java.sql.JDBCType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import oz.dm.meta.OZBasicDataField;
import oz.dm.meta.OZDataModule;
import oz.dm.meta.OZDataStore;
import oz.dm.meta.OZSAPDataStore;
import oz.util.OZAttributeList;

public class OZSAPDataFactoryTest {

	private final OZSAPDataFactory factory = new OZSAPDataFactory();
	private final OZDataModule dm = new OZDataModule();
	private final OZAttributeList[] params = new OZAttributeList[1];
	private final Hashtable[] dataSets = new Hashtable[1];

	@Before
	public void setUp() {
		// JCO.Client.connect reads the system file named by this property each time a client
		// connects. setUp sets it before every test, so a test that changes it doesn't affect the
		// others.
		System.setProperty("sap.system", "stubs/sap-system.txt");
		dm.addDataStore("DEV", new OZSAPDataStore(new SAPClientInfo()));
		dm.addDataStore("OTHER", new OZDataStore() {});
	}

	/** Each entry as NAME:VALUE, in order. */
	private static List<String> entries(OZAttributeList list) {
		List<String> entries = new ArrayList<String>();
		for (String name : list.keySet())
			entries.add(name + ":" + list.get(name));
		return entries;
	}

	/** The fields of a data set as NAME:SQL type. */
	private List<String> fields(String dataSet) {
		List<String> fields = new ArrayList<String>();
		// JDBCType.valueOf turns each field's java.sql.Types code into its name, for example
		// Types.VARCHAR into VARCHAR.
		for (OZBasicDataField field : (OZBasicDataField[]) dataSets[0].get(dataSet))
			fields.add(field.getFieldName() + ":" + JDBCType.valueOf(field.getFieldType()));
		return fields;
	}

	@Test
	public void getFunctionsMatchesThePattern() throws Exception {
		assertEquals(Arrays.asList("BAPI_CUSTOMER_GETLIST", "BAPI_CUSTOMER_GETDETAIL"), factory.getFunctions(dm, "DEV", "BAPI_*"));
		// An empty pattern is expected to return all four functions, not an empty list.
		assertEquals(Arrays.asList("RFC_FUNCTION_SEARCH", "BAPI_CUSTOMER_GETLIST", "BAPI_CUSTOMER_GETDETAIL", "RFC_SYSTEM_INFO"),
				factory.getFunctions(dm, "DEV", ""));
	}

	@Test
	public void getFunctionParametersDescribesTheDataSets() throws Exception {
		// The lowercase function name is expected to resolve just like the uppercase one.
		factory.getFunctionParameters(dm, "DEV", "bapi_customer_getlist", params, dataSets);
		// Exactly two parameters are typed OZSAPDATASET, matching the two data sets checked next.
		assertEquals(Arrays.asList("MAXROWS:INT", "IDRANGE:TABLE", "CPDONLY:CHAR", "ADDRESSDATA:OZSAPDATASET", "SPECIALDATA:OZSAPDATASET"),
				entries(params[0]));
		assertEquals(2, dataSets[0].size());
		assertEquals(Arrays.asList("CUSTOMER:CHAR", "NAME:VARCHAR", "POSTL_COD1:NUMERIC", "CREATED:DATE"), fields("ADDRESSDATA"));
		assertEquals(Arrays.asList("CUSTOMER:CHAR", "PHOTO:VARBINARY"), fields("SPECIALDATA"));

		factory.getFunctionParameters(dm, "DEV", "BAPI_CUSTOMER_GETDETAIL", params, dataSets);
		assertEquals(Arrays.asList("CUSTOMERNO:CHAR", "PI_SALESAREA:STRUCTURE", "SimpleFieldSet:OZSAPDATASET", "PE_ADDRESS:OZSAPDATASET"),
				entries(params[0]));
		assertEquals(2, dataSets[0].size());
		assertEquals(Arrays.asList("CREDIT_LIMIT:DECIMAL", "CHANGED_AT:TIME"), fields("SimpleFieldSet"));
		assertEquals(Arrays.asList("NAME:VARCHAR", "CITY:CHAR", "LANGU:BINARY"), fields("PE_ADDRESS"));

		factory.getFunctionParameters(dm, "DEV", "RFC_SYSTEM_INFO", params, dataSets);
		assertEquals(Arrays.asList("CURRENT_RESOURCES:INTEGER", "MAXIMAL_RESOURCES:SMALLINT", "RECOMMENDED_DELAY:TINYINT",
				"FAST_SER_VERS:FLOAT"), fields("SimpleFieldSet"));
		// An unknown function must raise an exception whose message contains its name followed by
		// "not found".
		assertTrue(assertThrows(Exception.class, () -> factory.getFunctionParameters(dm, "DEV", "NO_SUCH_FUNCTION", params, dataSets))
				.getMessage().contains("NO_SUCH_FUNCTION not found"));
	}

	@Test
	public void getFunctionParametersExTagsTableSets() throws Exception {
		factory.getFunctionParametersEx(dm, "DEV", "BAPI_CUSTOMER_GETLIST", params, dataSets);
		// The Ex variant tags the same table parameter as OZSAPTABLESET, where the plain call gave
		// OZSAPDATASET.
		assertEquals("OZSAPTABLESET", params[0].get("ADDRESSDATA"));
	}

	@Test
	public void getTableParametersFindsTablesAndStructures() throws Exception {
		assertEquals(Arrays.asList("SIGN:CHAR", "OPTION:CHAR", "LOW:CHAR", "HIGH:CHAR"),
				entries(factory.getTableParameters(dm, "DEV", "BAPI_CUSTOMER_GETLIST", "IDRANGE")));
		assertEquals(Arrays.asList("SALESORG:CHAR", "DISTR_CHAN:CHAR", "DIVISION:CHAR"),
				entries(factory.getTableParameters(dm, "DEV", "BAPI_CUSTOMER_GETDETAIL", "PI_SALESAREA")));
		// Here PHOTO keeps its SAP type name XSTRING, while the data set maps it to VARBINARY. The
		// lowercase table name is expected to match.
		assertEquals(Arrays.asList("CUSTOMER:CHAR", "PHOTO:XSTRING"),
				entries(factory.getTableParameters(dm, "DEV", "BAPI_CUSTOMER_GETLIST", "specialdata")));
		// RETURN and an unknown table name both give an empty list rather than an exception.
		assertTrue(entries(factory.getTableParameters(dm, "DEV", "BAPI_CUSTOMER_GETLIST", "RETURN")).isEmpty());
		assertTrue(entries(factory.getTableParameters(dm, "DEV", "BAPI_CUSTOMER_GETLIST", "NOPE")).isEmpty());
		assertTrue(assertThrows(Exception.class, () -> factory.getTableParameters(dm, "DEV", "NO_SUCH_FUNCTION", "IDRANGE"))
				.getMessage().contains("NO_SUCH_FUNCTION not found"));
	}

	@Test
	public void aStoreThatIsNotSAPIsRefused() {
		assertTrue(assertThrows(Exception.class, () -> factory.getFunctions(dm, "OTHER", "*")).getMessage().startsWith("Illegal data store"));
		assertTrue(assertThrows(Exception.class, () -> factory.getFunctionParameters(dm, "OTHER", "RFC_SYSTEM_INFO", params, dataSets))
				.getMessage().startsWith("Illegal data store"));
		// A store name the module doesn't hold gets the same "Illegal data store" message as a
		// store of the wrong kind.
		assertTrue(assertThrows(Exception.class, () -> factory.getTableParameters(dm, "NOPE", "RFC_SYSTEM_INFO", "RFCSI_EXPORT"))
				.getMessage().startsWith("Illegal data store"));
	}

	@Test
	public void aSystemThatCannotBeReachedGivesOZSAPException() {
		// A missing file makes connect throw UncheckedIOException, which the factory is expected
		// to wrap in an OZSAPException that keeps it as its throwable.
		System.setProperty("sap.system", "stubs/no-such-system.txt");
		OZSAPException e = assertThrows(OZSAPException.class, () -> factory.getFunctions(dm, "DEV", "*"));
		assertTrue(e.getThrowable() instanceof UncheckedIOException);
	}
}
