package com.cisco.uct.utils;

import java.util.ResourceBundle;

/**
 * Holds the resource bundle with the texts of the UCT screens and messages.
 */
public class Localization {
	public ResourceBundle bundle = ResourceBundle.getBundle("uct");
}
