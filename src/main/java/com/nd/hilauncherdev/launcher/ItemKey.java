/*
 * Key identifying a launcher item by package name, class name and user hash, for hash-based
 * lookups; label appears only in toString.
 */
package com.nd.hilauncherdev.launcher;

class ItemKey {

	String packageName;

	String className;

	String label;

	String userHash;
	
	final LauncherUtils owner;
	
	ItemKey(LauncherUtils owner) {
		this.owner = owner;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof ItemKey)) {
			return false;
		}
		ItemKey other = (ItemKey) o;
		// A key missing any of the three fields equals only itself, matching hashCode's fallback
		// to the identity hash.
		if (packageName == null || className == null || userHash == null) {
			return false;
		}
		return packageName.equals(other.packageName)
				&& className.equals(other.className)
				&& userHash.equals(other.userHash);
	}

	@Override
	public int hashCode() {
		if (packageName == null || className == null || userHash == null) {
			return super.hashCode();
		}
		int result = packageName.hashCode();
		result = 31 * result + className.hashCode();
		result = 31 * result + userHash.hashCode();
		return result;
	}

	@Override
	public String toString() {
		return packageName + "_" + className + "_" + label + "_" + userHash + "@";
	}
}
