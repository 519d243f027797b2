/*
 * Stand-in for the report framework that loads this SDK: the base of its data stores.
 */
package oz.dm.meta;

public abstract class OZDataStore {
}
