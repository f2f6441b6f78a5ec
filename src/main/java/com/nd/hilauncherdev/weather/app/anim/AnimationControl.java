package com.nd.hilauncherdev.weather.app.anim;

/**
 * An animated part of a weather page, driven by ViewWeatherFrame.
 */
public interface AnimationControl {

	/**
	 * Starts watching the part: from now on it plays when it is on screen.
	 */
	void showAnimation();

	/**
	 * Rewinds the part to its start state, so it plays again the next time it is shown.
	 */
	void hideAnimation();

	/**
	 * Plays the part if it has come on screen since it was last rewound.
	 */
	void playAnimation();
}
