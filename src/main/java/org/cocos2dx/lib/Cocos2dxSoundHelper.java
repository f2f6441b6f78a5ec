/*
 * Wraps one shared Cocos2dxSound behind static methods. prepareSound builds it once with effects
 * volume 0.5 and keeps the first context passed in. Every other method does nothing or returns a
 * default while the player is null: playEffect returns 0 and getEffectsVolume returns 0.0. soundOn
 * gates only playEffect, so stop, pause, resume, preload, unload and volume calls still reach the
 * player while sound is off.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.util.Log;

public class Cocos2dxSoundHelper {
	public static boolean soundOn = true;
	private static Cocos2dxSound soundPlayer;

	public static void prepareSound(Context context) {
		if (soundPlayer == null) {
			soundPlayer = new Cocos2dxSound(context);
			soundPlayer.setEffectsVolume((float) 0.5);
		}
	}

	public static int playEffect(String path, boolean isLoop) {
		Log.i("Cocos2dxSoundHelper", "playEffect path:" + path + " isLoop:"
				+ isLoop + " soundOn:" + soundOn);
		// With soundOn false this returns 0, the same value as having no player, so callers cannot
		// tell the two cases apart.
		if (soundPlayer != null && soundOn)
			return soundPlayer.playEffect(path, isLoop);
		return 0;
	}

	public static void stopEffect(int nSoundId) {
		if (soundPlayer != null) {
			soundPlayer.stopEffect(nSoundId);
		}
	}

	public static void pauseEffect(int nSoundId) {
		if (soundPlayer != null) {
			soundPlayer.pauseEffect(nSoundId);
		}
	}

	public static void resumeEffect(int nSoundId) {
		if (soundPlayer != null) {
			soundPlayer.resumeEffect(nSoundId);
		}
	}

	public static float getEffectsVolume() {
		if (soundPlayer != null) {
			return soundPlayer.getEffectsVolume();
		}
		return 0.0f;
	}

	public static void setEffectsVolume(float volume) {
		if (soundPlayer != null) {
			soundPlayer.setEffectsVolume(volume);
		}
	}

	public static void preloadEffect(String path) {
		if (soundPlayer != null) {
			soundPlayer.preloadEffect(path);
		}
	}

	public static void unloadEffect(String path) {
		if (soundPlayer != null) {
			soundPlayer.unloadEffect(path);
		}
	}

	public static void stopAllEffects() {
		if (soundPlayer != null) {
			soundPlayer.stopAllEffects();
		}
	}

	public static void pauseAllEffects() {
		if (soundPlayer != null) {
			soundPlayer.pauseAllEffects();
		}
	}

	public static void resumeAllEffects() {
		if (soundPlayer != null) {
			soundPlayer.resumeAllEffects();
		}
	}

	/**
	 * The player reference is kept after end(), so a later prepareSound call does not create a new
	 * one.
	 */
	public static void end() {
		if (soundPlayer != null) {
			soundPlayer.end();
		}
	}
}
