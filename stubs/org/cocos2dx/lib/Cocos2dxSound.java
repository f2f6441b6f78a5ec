// Stand-in for org.cocos2dx.lib.Cocos2dxSound of the cocos2d-x engine fork (native, served by no
// registry). It plays effects for real with Android's SoundPool, from a file path or, for a
// relative path, from the app's assets; only the native engine asks for effects, so with no engine
// it stays silent.
package org.cocos2dx.lib;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sound effects: loaded once a path, played on streams.
 */
public class Cocos2dxSound {

	private final Context context;
	private final SoundPool soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
	/** Sound id of each loaded path. */
	private final Map<String, Integer> soundIds = new HashMap<String, Integer>();
	/** Streams played so far. */
	private final List<Integer> streamIds = new ArrayList<Integer>();
	private float volume = 1.0f;

	public Cocos2dxSound(Context context) {
		this.context = context;
	}

	/**
	 * Plays the effect at path, looping if asked; returns the stream id, 0 if it could not be
	 * loaded or played.
	 */
	public int playEffect(String path, boolean isLoop) {
		Integer soundId = load(path);
		if (soundId == null) {
			return 0;
		}
		int streamId = soundPool.play(soundId, volume, volume, 1, isLoop ? -1 : 0, 1.0f);
		if (streamId != 0) {
			streamIds.add(streamId);
		}
		return streamId;
	}

	public void stopEffect(int streamId) {
		soundPool.stop(streamId);
	}

	public void pauseEffect(int streamId) {
		soundPool.pause(streamId);
	}

	public void resumeEffect(int streamId) {
		soundPool.resume(streamId);
	}

	public float getEffectsVolume() {
		return volume;
	}

	/**
	 * Volume, 0 to 1, of the effects played from now on.
	 */
	public void setEffectsVolume(float volume) {
		this.volume = Math.max(0f, Math.min(1f, volume));
	}

	public void preloadEffect(String path) {
		load(path);
	}

	public void unloadEffect(String path) {
		Integer soundId = soundIds.remove(path);
		if (soundId != null) {
			soundPool.unload(soundId);
		}
	}

	public void stopAllEffects() {
		for (int streamId : streamIds) {
			soundPool.stop(streamId);
		}
		streamIds.clear();
	}

	public void pauseAllEffects() {
		soundPool.autoPause();
	}

	public void resumeAllEffects() {
		soundPool.autoResume();
	}

	/**
	 * Releases every effect; the player is not used afterwards.
	 */
	public void end() {
		soundIds.clear();
		streamIds.clear();
		soundPool.release();
	}

	private Integer load(String path) {
		Integer soundId = soundIds.get(path);
		if (soundId == null) {
			try {
				soundId = path.startsWith("/") ? soundPool.load(path, 1)
						: soundPool.load(context.getAssets().openFd(path), 1);
			} catch (IOException e) {
				return null;
			}
			soundIds.put(path, soundId);
		}
		return soundId;
	}
}
