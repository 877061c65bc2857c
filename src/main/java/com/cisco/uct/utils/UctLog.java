package com.cisco.uct.utils;

import java.util.logging.Logger;

/**
 * Writes the UCT log messages through java.util.logging.
 */
public class UctLog {
	private static final Logger logger = Logger.getLogger("com.cisco.uct");

	public static void info(String message) {
		logger.info(message);
	}

	public static void error(String message) {
		logger.severe(message);
	}
}
