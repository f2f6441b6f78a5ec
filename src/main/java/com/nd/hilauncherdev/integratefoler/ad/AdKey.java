/*
 * Key with a timestamp; equality and hashing use only key, so timestamp never distinguishes
 * entries, and key must be non-null.
 */
package com.nd.hilauncherdev.integratefoler.ad;

public class AdKey {

	public String key;
	public long timestamp;

	
	@Override
	public boolean equals(Object obj) {
		return obj == this || (obj instanceof AdKey) && ((AdKey) obj).key.equals(key);
	}

	@Override
	public int hashCode() {
		return this.key.hashCode();
	}

	

}
