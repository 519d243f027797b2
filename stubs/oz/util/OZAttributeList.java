/*
 * Stand-in for the report framework that loads this SDK: its OZAttributeList, written from the
 * SDK's calls.
 */
package oz.util;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import oz.framework.cp.io.OZDataInputStream;
import oz.framework.cp.io.OZDataOutputStream;

/**
 * Names with their values, in the order they were first put.
 */
public class OZAttributeList {

	private final Map<String, String> attributes = new LinkedHashMap<String, String>();

	/**
	 * A name put again keeps its place and takes the new value.
	 */
	public void put(String name, String value) {
		attributes.put(name, value);
	}

	/**
	 * @return the value, or null when the name is absent
	 */
	public String get(String name) {
		return attributes.get(name);
	}

	/**
	 * @return the names, in order
	 */
	public Set<String> keySet() {
		return attributes.keySet();
	}

	/**
	 * Adds the names and values that write put on the stream.
	 */
	public void read(OZDataInputStream in) throws IOException {
		for (int i = in.readInt(); i > 0; i--)
			put(in.readUTF(), in.readUTF());
	}

	public void write(OZDataOutputStream out) throws IOException {
		out.writeInt(attributes.size());
		for (Map.Entry<String, String> attribute : attributes.entrySet()) {
			out.writeUTF(attribute.getKey());
			out.writeUTF(attribute.getValue());
		}
		out.flush();
	}
}
