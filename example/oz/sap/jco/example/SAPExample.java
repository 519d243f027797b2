/*
 * Loads SAP connection settings from a properties file, groups the keys by system ID into one
 * attribute list per store, and turns each list into a SAPClientInfo by writing it to a byte
 * stream and reading it back through SAPClientInfo.read. Each SAPClientInfo becomes an
 * OZSAPDataStore in one data module, and the settings of the store named by the second argument
 * are printed. An OZSAPDataFactory then lists the functions matching the pattern. With more
 * arguments it also lists the parameters and data sets of one function and the fields of one of
 * its tables.
 */
package oz.sap.jco.example;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.JDBCType;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import oz.dm.meta.OZBasicDataField;
import oz.dm.meta.OZDataModule;
import oz.dm.meta.OZSAPDataStore;
import oz.framework.cp.io.OZDataInputStream;
import oz.framework.cp.io.OZDataOutputStream;
import oz.sap.jco.OZSAPConst;
import oz.sap.jco.OZSAPDataFactory;
import oz.sap.jco.SAPClientInfo;
import oz.util.OZAttributeList;

/**
 * Does the part of the host that loads this SDK: reads the data stores from a settings file in
 * the form SAPClientInfo.save writes, then lists functions, parameters and fields of one store.
 * Arguments: settings file, data store name, function pattern [, function name [, table name]].
 */
public class SAPExample {

	public static void main(String[] args) throws Exception {
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream(args[0])) {
			settings.load(in);
		}
		Map<String, OZAttributeList> stores = new LinkedHashMap<String, OZAttributeList>();
		for (String key : settings.stringPropertyNames()) {
			// getSID returns the key's part before a known setting name, or null when the suffix
			// is unknown (DEV.type gives null). For example, SAP.DEV.host gives SAP.DEV, and
			// cutting the ID plus its dot leaves host as the key stored in the list.
			String sid = OZSAPConst.getSID(key);
			if (sid != null)
				stores.computeIfAbsent(sid, name -> new OZAttributeList()).put(key.substring(sid.length() + 1), settings.getProperty(key));
		}
		OZDataModule dm = new OZDataModule();
		for (Map.Entry<String, OZAttributeList> store : stores.entrySet()) {
			// The grouped keys lost their ID prefix, so the ID is added back under P_SID before
			// the list is serialized.
			store.getValue().put(OZSAPConst.P_SID, store.getKey());
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			store.getValue().write(new OZDataOutputStream(bytes));
			SAPClientInfo sci = new SAPClientInfo();
			sci.read(new OZDataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
			dm.addDataStore(store.getKey(), new OZSAPDataStore(sci));
			if (store.getKey().equals(args[1]))
				sci._print(System.out);
		}

		OZSAPDataFactory factory = new OZSAPDataFactory();
		System.out.println("Functions matching " + args[2] + ": " + factory.getFunctions(dm, args[1], args[2]));
		if (args.length > 3) {
			// One-element arrays act as out parameters: the call fills params[0] and dataSets[0],
			// and both are read right after it.
			OZAttributeList[] params = new OZAttributeList[1];
			Hashtable[] dataSets = new Hashtable[1];
			factory.getFunctionParameters(dm, args[1], args[3], params, dataSets);
			print("Parameters of " + args[3], params[0]);
			for (Object name : dataSets[0].keySet()) {
				System.out.println("Data set " + name + ":");
				for (OZBasicDataField field : (OZBasicDataField[]) dataSets[0].get(name))
					System.out.println("  " + field.getFieldName() + " : " + JDBCType.valueOf(field.getFieldType()));
			}
		}
		if (args.length > 4)
			print("Fields of " + args[4], factory.getTableParameters(dm, args[1], args[3], args[4]));
	}

	private static void print(String title, OZAttributeList list) {
		System.out.println(title + ":");
		for (String name : list.keySet())
			System.out.println("  " + name + " : " + list.get(name));
	}
}
