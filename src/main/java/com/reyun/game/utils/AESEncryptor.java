/*
 * Encrypts a string's UTF-8 bytes with AES in ECB mode under a fixed 16-byte key, which selects
 * AES-128. A new Cipher is made on each call because a Cipher holds state. PKCS5 padding rounds
 * the output up to whole 16-byte blocks: 20 bytes give 32, and 16 bytes also give 32.
 */
package com.reyun.game.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** @description: AES encryption of the tracking data, used when SDKConst.encryptData is on */
public class AESEncryptor {
	private static final byte[] KEY = "ry-game-tracking".getBytes(StandardCharsets.UTF_8);
	private static final AESEncryptor INSTANCE = new AESEncryptor();

	public static AESEncryptor getInstance() {
		return INSTANCE;
	}

	public byte[] encrypt(String data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
		return cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
	}
}
