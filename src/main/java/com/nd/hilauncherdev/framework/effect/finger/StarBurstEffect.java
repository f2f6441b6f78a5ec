/*
 * Bursts particles that all share one sprite covering the whole texture, tinted from four colors.
 * allocate creates 50 particles, and spawn, run by init, gives each a random velocity, a fixed
 * acceleration with non-positive y and z, and a random fixed tilt. Each update advances live
 * particles and relaunches up to six dead ones through resetParticle, which redraws velocity, size
 * and fade but keeps acceleration, tilt and color. spawn reads spriteRects and colors, so allocate
 * and initColors must run first.
 */
package com.nd.hilauncherdev.framework.effect.finger;

import android.graphics.RectF;

public class StarBurstEffect extends ParticleEffect {
    private RectF[] spriteRects;

    @Override
    public void init() {
        spawn();
    }

    @Override
    public void allocate() {
        particles = new Particle[50];
        spriteRects = new RectF[1];
        spriteRects[0] = new RectF(0, 0, 1, 1);
    }

    @Override
    public void initColors() {
        colors = new float[4][3];
        colors[0] = new float[]{1, 0.87f, 0.16f};
        colors[1] = new float[]{1, 0.81f, 0.25f};
        colors[2] = new float[]{1, 0.84f, 0.34f};
        colors[3] = new float[]{1, 0.86f, 0.39f};

        colorCount = 4;
    }

    private void resetParticle(Particle p) {
        p.alive = true;
        p.pos.x = originX;
        p.pos.y = originY;
        p.pos.z = 0;
        // Velocity ranges are x in [-7.5, 7.5), y in [-12.5, 12.5) and z in (-10, 10].
        p.vel.x = (random.nextFloat() - 0.5f) * 30 / 2;
        p.vel.y = (random.nextFloat() - 0.5f) * 50 / 2;
        p.vel.z = -(random.nextFloat() - 0.5f) * 40 / 2;
        // Half size is 10..24 units times density, while the first spawn uses a fixed 20.
        p.halfWidth = (10 + random.nextInt(15)) * density;
        p.halfHeight = p.halfWidth;
        p.color[3] = 1;
        p.alpha = 1;
        // fadeStep ranges from 1 to 1/39.
        p.fadeStep = 1f / (1 + random.nextInt(39));
    }

    @Override
    public void update() {
        finished = true;
        // The test below is >= 0, so 50/10 = 5 allows six relaunches per update.
        int spawnMax = particles.length / 10;
        int spawnCount = 0;
        for (int i = 0; i < particles.length; i++) {
            if (particles[i].alive) {
                particles[i].update();
                particles[i].color[3] = particles[i].alpha;
                finished = false;
            } else if (6 != getState() || spawnCount > 0) {
                if (spawnMax >= 0) {
                    resetParticle(particles[i]);
                    spawnCount++;
                }
                spawnMax--;
            }
        }
        // state 6 stops emitting; once every particle is gone the state becomes 7
        if (finished && 6 == getState()) {
            setState(7);
        }
    }

    @Override
    public void spawn() {
        if (particles == null) {
            return;
        }
        originX = 0;
        originY = 0;
        for (int i = 0; i < particles.length; i++) {
            Vector3 pos = new Vector3(originX, originY, 0);
            // x falls in [-7.5, 7.5), y in [-12.5, 12.5) and z in (-10, 10].
            Vector3 vel = new Vector3((random.nextFloat() - 0.5f) * 15, (random.nextFloat() - 0.5f) * 25,
                    -(random.nextFloat() - 0.5f) * 20);
            // The y and z pulls lie in (-2, 0] and stay for the particle's life, since
            // resetParticle leaves accel alone.
            Vector3 accel = new Vector3(0, -2 * random.nextFloat(), -2 * random.nextFloat());
            // Tilt lies in [-15, 15) and never changes, since rotVel and rotAccel are zero.
            Vector3 rot = new Vector3(0, 0, (random.nextFloat() - 0.5f) * 60 / 2);
            Vector3 rotVel = new Vector3(0, 0, 0);
            Vector3 rotAccel = new Vector3(0, 0, 0);
            Particle p = new Particle(pos, vel, accel, rot, rotVel, rotAccel, spriteRects[0]);
            p.halfWidth = 20 * density;
            p.halfHeight = p.halfWidth;
            float[] color = colors[random.nextInt(colorCount)];
            p.color[0] = color[0];
            p.color[1] = color[1];
            p.color[2] = color[2];
            p.color[3] = 1;
            // fadeStep ranges from 1 to 1/29; alpha keeps the Particle default of 1.
            p.fadeStep = 1f / (1 + random.nextInt(29));
            particles[i] = p;
        }
    }
}
