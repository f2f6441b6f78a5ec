/*
 * A mutable float 3D vector used for particle positions, velocities, accelerations and rotations.
 * scale, add, rotateZ and normalize change this vector in place, so callers use the copy
 * constructor when the original must stay unchanged.
 */
package com.nd.hilauncherdev.framework.effect.finger;

public class Vector3 {
    public float x, y, z;

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3(Vector3 other) {
        this(other.x, other.y, other.z);
    }

    public void scale(float factor) {
        x *= factor;
        y *= factor;
        z *= factor;
    }

    public void add(Vector3 other) {
        x += other.x;
        y += other.y;
        z += other.z;
    }


    /**
     * Rotates x and y counterclockwise by rad radians about the z axis, leaving z alone; the
     * temporaries keep the y result from using the already-changed x, e.g. (1,0) by pi/2 gives
     * (0,1).
     */
    public void rotateZ(float rad) {
        float tempx = x * (float) Math.cos(rad) - y * (float) Math.sin(rad);
        float tempy = x * (float) Math.sin(rad) + y * (float) Math.cos(rad);
        x = tempx;
        y = tempy;
    }

    public void normalize() {
        float len = length();
        // A zero-length vector becomes (1,0,0) instead of being divided by zero.
        if(len > 0) {
            len = 1/len;
            x *= len;
            y *= len;
            z *= len;
        } else {
            x = 1;
            y = 0;
            z = 0;
        }
    }

    public float length() {
        return (float)Math.sqrt(x*x+y*y+z*z);
    }
}
