/*
 * Stand-in for the report framework that loads this SDK: a plain field of a data set.
 */
package oz.dm.meta;

public class OZBasicDataField extends OZAbstractField {
}
