/*
 * Exposes only getOAID.
 */
package com.bun.supplier;

/** @description: MSA OAID SDK stand-in: holder of the device ids */
public interface IdSupplier {
	String getOAID();
}
