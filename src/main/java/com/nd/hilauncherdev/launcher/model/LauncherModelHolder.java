/*
 * Empty class with no fields or methods.
 */
package com.nd.hilauncherdev.launcher.model;

public class LauncherModelHolder {
}
