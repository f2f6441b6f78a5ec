/*
 * Empty class with no fields, constructors or methods declared.
 */
package com.nd.hilauncherdev.launcher;

public class LauncherStub {
}
