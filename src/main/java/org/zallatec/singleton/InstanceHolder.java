/*
 * Hands out a single shared InstanceHolder, which is created on the first call to getInstance.
 */
package org.zallatec.singleton;

public final class InstanceHolder {
	private static InstanceHolder instance; 
	
	public static InstanceHolder getInstance() {
		if (instance == null)
			instance = new InstanceHolder();
		return instance; 
	}
}
