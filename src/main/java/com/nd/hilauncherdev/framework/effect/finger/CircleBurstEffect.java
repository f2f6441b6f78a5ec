/*
 * Drives a ring-shaped burst of particles. allocate creates a pool of 105 particles and cuts the
 * texture into a 3x2 grid of sprite cells, and initColors fills a 12-entry color table. spawn, run
 * by init, places every particle at the origin with a speed-10 velocity pointing out at evenly
 * spaced angles. Each update advances live particles, copies their fading alpha into the color
 * alpha, and relaunches dead ones on a coarser ring through resetOnCircle. spawn indexes
 * spriteRects and colors, so allocate and initColors must run before init.
 */
package com.nd.hilauncherdev.framework.effect.finger;

import android.graphics.RectF;

public class CircleBurstEffect extends ParticleEffect {

    /**
     * Sprite cells in normalized 0..1 texture coordinates, one of which is picked at random per
     * particle in spawn.
     */
    private RectF spriteRects[];

    @Override
    public void init() {
        spawn();
    }

    @Override
    public void allocate() {
        particles = new Particle[105];
        spriteRects = new RectF[6];
        for (int y = 0; y < 2; y++) {
            for (int x = 0; x < 3; x++) {
                // Each cell is a third of the width and half of the height; e.g. x=2, y=1 gives
                // (0.667, 0.5, 1, 1).
                spriteRects[y * 3 + x] = new RectF(x / 3.0f, y / 2.0f, (x + 1) / 3.0f, (y + 1) / 2.0f);
            }
        }
    }

    @Override
    public void initColors() {
        colors = new float[12][3];
        colors[0] = new float[]{1, 0.8f, 0.6f};
        colors[1] = new float[]{1, 1, 0.6f};
        colors[2] = new float[]{1, 0.6f, 1};
        colors[3] = new float[]{1, 0.6f, 0.8f};
        colors[4] = new float[]{0.8f, 0.8f, 1};
        colors[5] = new float[]{0.8f, 1, 0.6f};
        colors[6] = new float[]{0.8f, 0.6f, 1};
        colors[7] = new float[]{0.6f, 1, 0.6f};
        colors[8] = new float[]{0.6f, 1, 0.8f};
        colors[9] = new float[]{0.6f, 1, 1};
        colors[10] = new float[]{0.6f, 0.8f, 1};
        colors[11] = new float[]{0.6f, 0.6f, 1};

        colorCount = 12;
    }

    /**
     * Revives a particle at the current origin as position i on a ring whose angular step is delta
     * degrees; it keeps the particle's sprite and RGB color, so only position, velocity, size,
     * fade and rotation change.
     */
    public void resetOnCircle(Particle p, int i, float delta) {
        float radius = 10;
        p.alive = true;
        p.halfWidth = 30 * density;
        p.halfHeight = p.halfWidth;
        p.pos.x = originX;
        p.pos.y = originY;
        p.pos.z = 0;
        p.alpha = 1;
        // nextInt(49) gives 0..48, so fadeStep ranges from 1 down to 1/49 and the particle dies
        // after roughly 1 to 49 updates.
        p.fadeStep = 1f / (random.nextInt(49) + 1);
        p.color[3] = 1;

        // The angle is converted from degrees to radians, with sin on x and cos on y so i=0 points
        // along +y; e.g. i=1, delta=24 gives velocity (4.07, 9.14).
        float vecX = (float) (radius * Math.sin(i * delta / 180 * Math.PI));
        float vecY = (float) (radius * Math.cos(i * delta / 180 * Math.PI));
        p.vel.x = vecX;
        p.vel.y = vecY;
        // The sprite is turned by the negative of the same angle, so its orientation follows its
        // direction.
        p.rot.z = -i * delta;
    }

    @Override
    public void update() {
        finished = true;
        // 105/7 gives at most 15 relaunches per update, and delta is 360/15 = 24 degrees, so one
        // update's relaunches form a full ring.
        int spawnMax = particles.length / 7;
        int v = spawnMax;
        float delta = 360f / v;
        int spawnCount = 0;
        for (int i = 0; i < particles.length; i++) {
            if (particles[i].alive) {
                particles[i].update();
                finished = false;
                particles[i].color[3] = particles[i].alpha;
            } else if (6 != getState() || spawnCount > 0) {
                if (spawnMax > 0) {
                    resetOnCircle(particles[i], spawnCount, delta);
                    spawnCount++;
                }
                // Counted for every dead particle seen, so dead slots past the first 15 stay dead
                // until a later update.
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
        // The first burst spreads all 105 particles over 360 degrees, a step of about 3.43
        // degrees, much denser than the 24-degree relaunch ring.
        float delta = 360f / particles.length;
        float radius = 10;
        for (int i = 0; i < particles.length; i++) {
            Vector3 pos = new Vector3(originX, originY, 0);
            float vecX = (float) (radius * Math.sin(i * delta / 180 * Math.PI));
            float vecY = (float) (radius * Math.cos(i * delta / 180 * Math.PI));
            Vector3 vel = new Vector3(vecX, vecY, 0);
            Vector3 accel = new Vector3(0, 0, 0);
            Vector3 rot = new Vector3(0, 0, -i * delta);
            Vector3 rotVel = new Vector3(0, 0, 0);
            Vector3 rotAccel = new Vector3(0, 0, 0);
            // Sprite cell and palette color are chosen once here and stay with the particle for
            // its whole life, since resetOnCircle does not touch them.
            Particle p = new Particle(pos, vel, accel, rot, rotVel, rotAccel, spriteRects[random.nextInt(6)]);
            float[] color = colors[random.nextInt(colorCount)];
            p.color[0] = color[0];
            p.color[1] = color[1];
            p.color[2] = color[2];
            p.alpha = 1;
            p.fadeStep = 1f / (random.nextInt(49) + 1);
            p.color[3] = 1;
            p.halfWidth = 30 * density;
            p.halfHeight = p.halfWidth;
            particles[i] = p;
        }
    }
}
