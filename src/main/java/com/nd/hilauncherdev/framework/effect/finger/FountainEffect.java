/*
 * Produces a spray of small particles from the origin whose paths curve as they fade. allocate
 * creates 100 particles and a 2x2 sprite grid, initColors fills 12 colors, and spawn, run by init,
 * gives every particle a random velocity and a steady spin. Each update advances live particles,
 * replaces their acceleration with a unit vector perpendicular to their velocity plus a random
 * negative z, and relaunches some dead ones through resetParticle. spawn reads spriteRects and
 * colors, so allocate and initColors must run first.
 */
package com.nd.hilauncherdev.framework.effect.finger;

import android.graphics.RectF;

public class FountainEffect extends ParticleEffect {
    private RectF[] spriteRects;

    @Override
    public void init() {
        spawn();
    }

    @Override
    public void allocate() {
        particles = new Particle[100];
        spriteRects = new RectF[4];
        for (int y = 0; y < 2; y++) {
            for (int x = 0; x < 2; x++) {
                // Each cell is a quarter of the texture; e.g. x=1, y=0 gives (0.5, 0, 1, 0.5).
                spriteRects[y * 2 + x] = new RectF(x / 2.0f, y / 2.0f, (x + 1) / 2.0f, (y + 1) / 2.0f);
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

    @Override
    public void update() {
        finished = true;
        // The test below is >= 0, so 100/10 = 10 allows 11 relaunches per update (spawnMax 10 down
        // to 0).
        int spawnMax = particles.length / 10;
        int spawnCount = 0;
        for (int i = 0; i < particles.length; i++) {
            if (particles[i].alive) {
                particles[i].update();
                finished = false;
                particles[i].color[3] = particles[i].alpha;

                // The copy keeps normalize from changing the real velocity; with vel (3,4,0) the
                // unit vector (0.6,0.8) rotated by -90 degrees becomes (0.8,-0.6), a sideways push
                // that bends the path each update.
                Vector3 randVec = new Vector3(particles[i].vel);
                randVec.normalize();
                randVec.rotateZ(-(float) Math.PI / 2);
                // z is overwritten after the rotation with a value in (-1, 0].
                randVec.z = -random.nextFloat() * 1;
                particles[i].accel = randVec;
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

    /**
     * Restarts a particle at the origin with a new random direction and speed, new size and fade;
     * sprite, color, rotation and spin are kept from before.
     */
    public void resetParticle(Particle p) {
        p.alive = true;
        p.pos.x = originX;
        p.pos.y = originY;
        p.pos.z = 0;
        Vector3 rand = new Vector3(1, 0, 0);
        // The direction is a random angle over a full turn from +x, and the speed is then scaled
        // into [5, 20).
        rand.rotateZ(-(6.283186f * random.nextFloat()));
        rand.scale(5 + random.nextFloat() * 15);
        p.vel = rand;
        p.alpha = 1;
        // fadeStep ranges from 1 to 1/69, so relaunched particles can live up to about 69 updates.
        p.fadeStep = 1f / (random.nextInt(69) + 1);
        p.color[3] = 1;
        // Half size is 5..14 units times density, matching the first spawn.
        p.halfWidth = (5 + random.nextInt(10)) * density;
        p.halfHeight = p.halfWidth;
    }

    @Override
    public void spawn() {
        if (particles != null) {
            originX = 0;
            originY = 0;
            Vector3 pos, vel, accel, rot, rotVel, rotAccel;
            for (int i = 0; i < particles.length; i++) {
                pos = new Vector3(originX, originY, 0);
                // x and y fall in [-10, 10) and z in (-10, 0].
                vel = new Vector3((
                        random.nextFloat() - 0.5f) * 20,
                        (random.nextFloat() - 0.5f) * 20,
                        -random.nextFloat() * 10);
                accel = new Vector3(0, 0, 0);

                rot = new Vector3(0, 0, 0);
                // Spin of -30 to -49 added to rot.z every update, since rotAccel is zero.
                rotVel = new Vector3(0, 0, -30 - random.nextInt(20));
                rotAccel = new Vector3(0, 0, 0);
                Particle p = new Particle(pos, vel, accel, rot, rotVel, rotAccel, spriteRects[random.nextInt(4)]);
                p.halfWidth = (5 + random.nextInt(10)) * density;
                p.halfHeight = p.halfWidth;
                float[] color = colors[random.nextInt(colorCount)];
                p.color[0] = color[0];
                p.color[1] = color[1];
                p.color[2] = color[2];
                p.color[3] = 1;
                // fadeStep ranges from 1 to 1/49 for the first burst; alpha keeps its default of
                // 1.
                p.fadeStep = 1f / (random.nextInt(49) + 1);
                particles[i] = p;
            }
        }
    }
}
