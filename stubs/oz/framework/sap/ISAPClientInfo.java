/*
 * Stand-in for the report framework that loads this SDK: the type of its SAP connection settings.
 */
package oz.framework.sap;

public interface ISAPClientInfo {
}
