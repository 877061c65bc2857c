/*
 * Holds the six details of one cluster, fixed once built because there is no setter; each getter
 * returns its constructor argument.
 */
package com.cisco.uct.utils;

/**
 * Details of a cluster as they are stored in the CLUSTER table.
 */
public class ClusterData {
	private String hostname;
	private String username;
	private String password;
	private String description;
	private String version;
	private String status;

	/**
	 * Stores each argument as given, with no check, so any field may be null or empty.
	 */
	public ClusterData(String hostname, String username, String password, String description, String version, String status) {
		this.hostname = hostname;
		this.username = username;
		this.password = password;
		this.description = description;
		this.version = version;
		this.status = status;
	}

	public String getHostname() {
		return hostname;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getDescription() {
		return description;
	}

	public String getVersion() {
		return version;
	}

	public String getStatus() {
		return status;
	}
}
