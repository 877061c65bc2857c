package com.cisco.uct.utils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the UCT master password one way, and the AXL passwords of the clusters reversibly, so
 * both fit the VARCHAR(40) columns they are stored in.
 */
public class PasswordEncryption {
	private static final byte[] SALT = "uct-master-password".getBytes(StandardCharsets.UTF_8);
	private static final SecretKeySpec AXL_KEY = new SecretKeySpec("uct-axl-password".getBytes(StandardCharsets.UTF_8), "AES");
	private static final int NONCE_LENGTH = 8;

	public PasswordEncryption() {
	}

	/**
	 * The text is handed again to encryptUCTPassword, so nothing is kept here.
	 */
	public PasswordEncryption(String password) {
	}

	/**
	 * One-way and repeatable: the same password always gives the same 40 characters.
	 */
	public String encryptUCTPassword(String password) {
		try {
			PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), SALT, 65536, 240);
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
			return Base64.getEncoder().encodeToString(hash);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * AES in counter mode behind a random 8-byte nonce: a password of 20 characters gives 40.
	 */
	public String encryptAXL(String password) {
		byte[] nonce = new byte[NONCE_LENGTH];
		new SecureRandom().nextBytes(nonce);
		byte[] encrypted = axlCipher(Cipher.ENCRYPT_MODE, nonce, password.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(ByteBuffer.allocate(NONCE_LENGTH + encrypted.length).put(nonce).put(encrypted).array());
	}

	public String decryptAXL(String encrypted) {
		byte[] data = Base64.getDecoder().decode(encrypted);
		byte[] nonce = Arrays.copyOf(data, NONCE_LENGTH);
		byte[] plain = axlCipher(Cipher.DECRYPT_MODE, nonce, Arrays.copyOfRange(data, NONCE_LENGTH, data.length));
		return new String(plain, StandardCharsets.UTF_8);
	}

	private byte[] axlCipher(int mode, byte[] nonce, byte[] input) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
			cipher.init(mode, AXL_KEY, new IvParameterSpec(Arrays.copyOf(nonce, 16)));
			return cipher.doFinal(input);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
