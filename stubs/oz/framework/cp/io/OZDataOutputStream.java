/*
 * Stand-in for the report framework that loads this SDK: its data output stream.
 */
package oz.framework.cp.io;

import java.io.DataOutputStream;
import java.io.OutputStream;

public class OZDataOutputStream extends DataOutputStream {

	public OZDataOutputStream(OutputStream out) {
		super(out);
	}
}
