/*
 * Scatters large particles outward from the origin. The constructor sets blend mode 5, allocate
 * creates 50 particles and a 2x2 sprite grid, initColors fills 12 colors, and spawn, run by init,
 * launches every particle with a random velocity and spin. Each update advances live particles
 * and, unless the state is 6, sends up to five dead ones back to the origin through resetParticle.
 * spawn reads spriteRects and colors, so allocate and initColors must run first.
 */
package com.nd.hilauncherdev.framework.effect.finger;

import android.graphics.RectF;

public class ScatterEffect extends ParticleEffect {
    private RectF spriteRects[];

    public ScatterEffect() {
        setBlendMode(5);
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
    public void allocate() {
        particles = new Particle[50];
        spriteRects = new RectF[4];
        for (int y = 0; y < 2; y++) {
            for (int x = 0; x < 2; x++) {
                // Each cell is a quarter of the texture; e.g. x=0, y=1 gives (0, 0.5, 0.5, 1).
                spriteRects[y * 2 + x] = new RectF(x / 2.0f, y / 2.0f, (x + 1) / 2.0f, (y + 1) / 2.0f);
            }
        }
    }

    @Override
    public void init() {
        spawn();
    }

    /**
     * Only position, alpha and fade are reset; velocity, rotation and spin stay as they were, and
     * since acceleration is zero a relaunched particle retakes its previous straight path.
     */
    private void resetParticle(Particle p) {
        p.alive = true;
        p.pos.x = originX;
        p.pos.y = originY;
        p.pos.z = 0;
        p.alpha = 1;
        // fadeStep ranges from 1 to 1/29.
        p.fadeStep = 1f / (1 + random.nextInt(29));
        p.color[3] = 1;
    }

    @Override
    public void update() {
        finished = true;
        // The post-decrement test allows relaunches while the count is 5..1, so 50/10 gives
        // exactly five per update.
        int spawnMax = particles.length / 10;
        for (int i = 0; i < particles.length; i++) {
            if (particles[i].alive) {
                particles[i].update();
                finished = false;
                particles[i].color[3] = particles[i].alpha;
            } else if (6 != getState()) {
                if (spawnMax-- > 0) {
                    resetParticle(particles[i]);
                }
            }
        }
        // state 6 stops emitting; once every particle is gone the state becomes 7
        if (finished && 6 == getState()) {
            setState(7);
        }
    }

    @Override
    public void spawn() {
        if (particles != null) {
            originX = 0;
            originY = 0;
            Vector3 pos, vel, accel, rot, rotVel, rotAccel;
            for (int i = 0; i < particles.length; i++) {
                pos = new Vector3(originX, originY, 0);
                // x and y fall in [-20, 20) and z in (-20, 0].
                vel = new Vector3((random.nextFloat() - 0.5f) * 20 * 2, (random.nextFloat() - 0.5f) * 20 * 2, -random.nextFloat() * 10 * 2);
                accel = new Vector3(0, 0, 0);
                rot = new Vector3(0, 0, 0);
                rotVel = new Vector3(0, 0, -30 - random.nextInt(20));
                rotAccel = new Vector3(0, 0, 0);
                Particle p = new Particle(pos, vel, accel, rot, rotVel, rotAccel, spriteRects[random.nextInt(4)]);
                // Half size is 20..34 units times density.
                p.halfWidth = (20 + random.nextInt(15)) * density;
                p.halfHeight = p.halfWidth;
                float[] color = colors[random.nextInt(colorCount)];
                p.color[0] = color[0];
                p.color[1] = color[1];
                p.color[2] = color[2];
                p.alpha = 1;
                // fadeStep ranges from 1 to 1/34 for the first burst, slightly slower than the
                // 1/29 limit used on relaunch.
                p.fadeStep = 1f / (1 + random.nextInt(34));
                p.color[3] = 1;
                particles[i] = p;
            }
        }
    }
}
