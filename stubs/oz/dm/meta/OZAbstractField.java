/*
 * Stand-in for the report framework that loads this SDK: the base of its data set fields.
 */
package oz.dm.meta;

public abstract class OZAbstractField {

	private String fieldName;
	private int fieldType;

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * @return a java.sql.Types value
	 */
	public int getFieldType() {
		return fieldType;
	}

	public void setFieldType(int fieldType) {
		this.fieldType = fieldType;
	}
}
