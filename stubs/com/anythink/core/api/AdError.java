/*
 * Holds only a description, where TopOn's AdError also carries codes.
 */
package com.anythink.core.api;

/** @description: TopOn (AnyThink) ad SDK stand-in: a load or play error */
public class AdError {

	private final String desc;

	public AdError(String desc) {
		this.desc = desc;
	}

	public String getFullErrorInfo() {
		return "AdError: " + desc;
	}
}
