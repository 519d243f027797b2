/*
 * Stand-in for SAP JCo 2 and an SAP system, which can't be had here: the description of one
 * function module, from which functions are made.
 */
package com.sap.mw.jco;

public interface IFunctionTemplate {

	JCO.Function getFunction();
}
