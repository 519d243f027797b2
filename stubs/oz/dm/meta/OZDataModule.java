/*
 * Stand-in for the report framework that loads this SDK: the data module that holds its data
 * stores by name.
 */
package oz.dm.meta;

import java.util.HashMap;
import java.util.Map;

public class OZDataModule {

	private final Map<String, OZDataStore> dataStores = new HashMap<String, OZDataStore>();

	public void addDataStore(String name, OZDataStore dataStore) {
		dataStores.put(name, dataStore);
	}

	/**
	 * @return the data store, or null for an unknown name
	 */
	public OZDataStore getDataStore(String name) {
		return dataStores.get(name);
	}
}
