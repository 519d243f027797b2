/*
 * Stand-in for the report framework that loads this SDK: the base of its SAP data factories.
 */
package oz.framework.sap;

public abstract class SAPDataFactory {
}
