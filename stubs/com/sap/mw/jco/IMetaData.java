/*
 * Stand-in for SAP JCo 2 and an SAP system, which can't be had here: the description of the
 * fields of a parameter list, structure or table.
 */
package com.sap.mw.jco;

public interface IMetaData {

	int getFieldCount();

	String getName(int index);

	int getType(int index);

	String getTypeAsString(int index);
}
