/*
 * Spreads 50 particles from the touch origin. Each one is drawn with one of six cells of a 3x2
 * grid and gets a random drift, a spin about z, a size and a color. spawn builds every slot, and
 * update advances the live particles and revives dead ones at the current origin with a fresh
 * velocity and size. When all particles are dead during state 6 (hiding), update sets state 7.
 */
package com.nd.hilauncherdev.framework.effect.finger;

import android.graphics.RectF;

public class FingerSpreadEffect extends ParticleEffect {
	/**
	 * Six rectangles of the unit square in a 3x2 grid, indexed y*3+x; index 4 is (1/3, 0.5, 2/3,
	 * 1).
	 */
	private RectF[] cellRects;

	@Override
	public void init() {
		spawn();
	}

	@Override
	public void allocate() {
		particles = new Particle[50];

		cellRects = new RectF[6];
		for (int y = 0; y < 2; ++y) {
			for (int x = 0; x < 3; ++x) {
				cellRects[y * 3 + x] = new RectF(x / 3f, y / 2f, (x + 1) / 3f, (y + 1) / 2f);
			}
		}

	}

	@Override
	public void initColors() {
		colors = new float[12][3];
		colors[0] = new float[] { 1.0f, 0.8f, 0.6f };
		colors[1] = new float[] { 1.0f, 1.0f, 0.6f };
		colors[2] = new float[] { 1.0f, 0.6f, 1.0f };
		colors[3] = new float[] { 1.0f, 0.6f, 0.8f };
		colors[4] = new float[] { 0.8f, 0.8f, 1.0f };
		colors[5] = new float[] { 0.8f, 1.0f, 0.6f };
		colors[6] = new float[] { 0.8f, 0.6f, 1.0f };
		colors[7] = new float[] { 0.6f, 1.0f, 0.6f };
		colors[8] = new float[] { 0.6f, 1.0f, 0.8f };
		colors[9] = new float[] { 0.6f, 1.0f, 1.0f };
		colors[10] = new float[] { 0.6f, 0.8f, 1.0f };
		colors[11] = new float[] { 0.6f, 0.6f, 1.0f };
		colorCount = 12;
	}

	/**
	 * Resets velocity and size but keeps the acceleration, spin, color and cell chosen in spawn.
	 */
	private void respawn(Particle particle) {
		particle.alive = true;
		particle.pos.x = originX;
		particle.pos.y = originY;
		particle.pos.z = 0f;
		// x velocity lies in [-7.5, 7.5), y in [-12.5, 12.5) and z in (-10, 10].
		particle.vel.x = 15 * (random.nextFloat() - .5f);
		particle.vel.y = 25 * (random.nextFloat() - .5f);
		particle.vel.z = -20 * (random.nextFloat() - .5f);
		particle.halfWidth = (10 + random.nextInt(15)) * density;
		particle.halfHeight = particle.halfWidth;
		particle.color[3] = 1f;
		particle.alpha = 1f;
		// 1 + nextInt(40) is 1..40, so fadeStep lies between 1/40 and 1.
		particle.fadeStep = 1f / (1 + random.nextInt(40));
	}

	@Override
	public void update() {
		finished = true;

		// 50/10 gives five, and the >= 0 test lets up to six particles revive per frame.
		int respawns = particles.length / 10;
		int spawned = 0;
		for (int i = 0; i < particles.length; ++i) {
			if (particles[i].alive) {
				particles[i].update();
				particles[i].color[3] = particles[i].alpha;
				finished = false;
			} else {
				// while hiding (state 6), keep respawning only once this frame has started
				if (6 != getState() || spawned > 0) {
					if (respawns-- >= 0) {
						respawn(particles[i]);
						++spawned;
					}
				}
			}
		}
		if (finished) {
			if (6 == getState()) {
				setState(7);
			}
		}
	}

	@Override
	public void spawn() {
		if (null == particles) {
			return;
		}

		originX = 0f;
		originY = 0f;

		for (int i = 0; i < particles.length; ++i) {
			Vector3 initPos = new Vector3(originX, originY, 0);
			Vector3 initVel = new Vector3(15 * (random.nextFloat() - .5f),
					25 * (random.nextFloat() - .5f),
					-20 * (random.nextFloat() - .5f));
			// y acceleration lies in [0, 2) and z in (-2, 0]; the z rotation below lies in [-15,
			// 15).
			Vector3 acceleration = new Vector3(0, 2 * random.nextFloat(), 2 * -random.nextFloat());
			Vector3 rotation = new Vector3(0, 0, 30 * (random.nextFloat() - .5f));
			Particle particle = new Particle(initPos, initVel, acceleration,
					rotation, new Vector3(0, 0, 0), new Vector3(0, 0, 0),
					cellRects[random.nextInt(6)]);
			particle.halfWidth = (10 + random.nextInt(15)) * density;
			particle.halfHeight = particle.halfWidth;
			float[] color = colors[random.nextInt(colorCount)];
			particle.color[0] = color[0];
			particle.color[1] = color[1];
			particle.color[2] = color[2];
			particle.color[3] = 1f;
			particle.fadeStep = 1f / (1 + random.nextInt(40));
			particles[i] = particle;
		}
	}
}
