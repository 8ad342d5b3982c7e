/*
 * Holds two string constants named for location, a key and an action.
 */
package com.rendatia.hsjt.utils;

public class Common {
	public static final String LOCATION="location";
	public static final String LOCATION_ACTION="locationAction";
}
