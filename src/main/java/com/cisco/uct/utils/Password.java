package com.cisco.uct.utils;

/**
 * The master password entered on the splash screen.
 */
public class Password {
	private String password;

	public Password(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}
}
