/*
 * Callbacks through which the pattern grid reports a new, confirmed, matched or rejected pattern,
 * plus status messages.
 */
package com.nd.hilauncherdev.app.apphide.view;

/**
 * 模式密码界面监听器
 */
public interface PatternListener {
	public void onPatternSet(String encodedPattern);

	public void onPatternConfirmed(String encoded);

	public void onPatternMatched();

	public void onPatternReset();

	public void onMessage(String msg);

}
