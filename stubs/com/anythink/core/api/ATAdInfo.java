/*
 * Carries only the placement id, unlike TopOn's fuller ATAdInfo.
 */
package com.anythink.core.api;

/** @description: TopOn (AnyThink) ad SDK stand-in: facts about a shown ad */
public class ATAdInfo {

	private final String placementId;

	public ATAdInfo(String placementId) {
		this.placementId = placementId;
	}

	@Override
	public String toString() {
		return "ATAdInfo{placementId=" + placementId + "}";
	}
}
