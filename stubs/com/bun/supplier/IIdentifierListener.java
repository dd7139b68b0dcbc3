package com.bun.supplier;

/** @description: MSA OAID SDK stand-in: answer callback */
public interface IIdentifierListener {
	void OnSupport(boolean isSupport, IdSupplier supplier);
}
