/*
 * Holds one sprite's state: position, velocity and acceleration, rotation with its own velocity
 * and acceleration, a fading alpha and an RGBA color. update steps these by adding each rate to
 * its value once per call and clears alive when alpha runs out. The write methods fill
 * caller-supplied float buffers with the quad's corner positions and the sprite's texture
 * coordinates, then rewind them to position 0.
 */
package com.nd.hilauncherdev.framework.effect.finger;

import android.graphics.RectF;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class Particle {
    public boolean alive = true;
    public Vector3 pos, vel, accel;
    public Vector3 rot, rotVel, rotAccel;
    /**
     * Sub-rectangle of the texture in 0..1 coordinates; left null by the six-argument constructor,
     * in which case writeTexCoords writes nothing.
     */
    private RectF sprite;

    public float alpha = 1;
    public float fadeStep = 0.01f;

    public float halfWidth = 20, halfHeight = 20;
    public float[] color = new float[]{0, 0, 0, 0};

    public Particle(Vector3 pos, Vector3 vel, Vector3 accel, Vector3 rot, Vector3 rotVel, Vector3 rotAccel) {
        this.pos = pos;
        this.vel = vel;
        this.accel = accel;
        this.rot = rot;
        this.rotVel = rotVel;
        this.rotAccel = rotAccel;
    }

    public Particle(Vector3 pos, Vector3 vel, Vector3 accel, Vector3 rot, Vector3 rotVel, Vector3 rotAccel, RectF sprite) {
        this(pos, vel, accel, rot, rotVel, rotAccel);
        this.sprite = sprite;
    }

    public void update() {
        // Acceleration is added before velocity is applied, so a change takes effect in the same
        // step.
        rotVel.add(rotAccel);
        rot.add(rotVel);
        vel.add(accel);
        pos.add(vel);
        alpha -= fadeStep;
        // With fadeStep 0.25, alpha goes 0.75, 0.5, 0.25, 0 and the particle dies on the fourth
        // update.
        if (alpha <= 0)
            alive = false;
    }

    /**
     * Writes 12 floats, four corners of z=0 centered on the origin in the order (-w,-h), (w,-h),
     * (-w,h), (w,h); the buffer needs room for all 12, and is rewound so readers start at the
     * first corner.
     */
    public void writeQuadVertices(FloatBuffer vertices) {
        vertices.put(-halfWidth);
        vertices.put(-halfHeight);
        vertices.put(0);
        vertices.put(halfWidth);
        vertices.put(-halfHeight);
        vertices.put(0);
        vertices.put(-halfWidth);
        vertices.put(halfHeight);
        vertices.put(0);
        vertices.put(halfWidth);
        vertices.put(halfHeight);
        vertices.put(0);
        ((Buffer) vertices).position(0);
    }

    /**
     * Writes 8 floats matching the corner order of writeQuadVertices, pairing sprite.bottom with
     * the -halfHeight corners and sprite.top with the +halfHeight ones.
     */
    public void writeTexCoords(FloatBuffer texcoords) {
        if (sprite != null) {
            texcoords.put(sprite.left);
            texcoords.put(sprite.bottom);
            texcoords.put(sprite.right);
            texcoords.put(sprite.bottom);
            texcoords.put(sprite.left);
            texcoords.put(sprite.top);
            texcoords.put(sprite.right);
            texcoords.put(sprite.top);
            ((Buffer) texcoords).position(0);
        }
    }
}
