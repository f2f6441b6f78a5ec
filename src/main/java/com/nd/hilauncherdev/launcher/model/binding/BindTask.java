/*
 * Unit of work queued to run after the desktop finishes binding.
 */
package com.nd.hilauncherdev.launcher.model.binding;

public interface BindTask {

	void execute();

}
