/*
 * A 100-particle spark effect in seven colours, textured from four cells of a 2-by-2 grid.
 * Particles spin about z. While alive, each gets a new acceleration every frame, perpendicular to
 * its velocity, which bends its path into a curve. Update revives up to eleven dead particles per
 * frame at the current origin, none in state 6, and switches to state 7 once all are dead.
 */
package com.nd.hilauncherdev.framework.effect.finger;

import android.graphics.RectF;

public class SparkEffect extends ParticleEffect {
	
    private RectF[] cells;
    
    public SparkEffect()
    {
    }

    public void allocate()
    {
        particles = new Particle[100];
        cells = new RectF[4];
        // Cell i*2+j covers x from j/2 to (j+1)/2 and y from i/2 to (i+1)/2.
        for(int i=0; i<2; ++i)
            for(int j=0; j<2; ++j)
                cells[i*2+j] = new RectF((float)j/2.0f, (float)i/2.0f, (float)(j+1)/2.0f, (float)(i+1)/2.0f);
    }
    
    public void initColors()
    {
        colors = new float[7][3];
        colors[0] = new float[] {0.99f,0.84f,0.88f};
        colors[1] = new float[] {0.98f,0.88f,0.95f};
        colors[2] = new float[] {0.93f,0.53f,0.62f};
        colors[3] = new float[] {0.90f,0.65f,0.86f};
        colors[4] = new float[] {0.85f,0.43f,0.64f};
        colors[5] = new float[] {0.99f,0.84f,0.96f};
        colors[6] = new float[] {0.99f,0.95f,0.81f};
        colorCount = 7;
    }
    
    public void update()
    {
        finished = true;
        // 100/10 = 10, and revival runs while numSpawn >= 0, so up to eleven particles come back
        // per frame.
        int numSpawn = particles.length / 10;
        int spawned = 0;
        for(int i=0; i<particles.length; ++i)
        {                    
            if(particles[i].alive)
            {
                particles[i].update();
                finished = false;
                particles[i].color[3] = particles[i].alpha;
                // Acceleration is rebuilt after each step: the unit velocity turned a quarter turn
                // about z gives a sideways pull of at most 1, and z gets a random pull of 0 to -1.
                Vector3 vel = new Vector3(particles[i].vel);
                vel.normalize();
                vel.rotateZ(-1.5707964f);
                vel.z = -random.nextFloat()* 1.0f;
                particles[i].accel = vel;
            }
            else
            {
                if(6 == getState() && spawned <= 0)
                    continue;
                
                if(numSpawn >= 0)
                {
                    resetParticle(particles[i]);
                    spawned++;
                }
                numSpawn--;
            }
        }
        
        if(finished && 6 == getState())
            setState(7);
    }
    
    public void init()
    {
        spawn();
    }
    
    public void resetParticle(Particle p)
    {                
        p.alive = true;
        p.pos.x = originX;
        p.pos.y = originY;
        p.pos.z = 0.0f;
        
        // Speed is between 5 and 20, in a direction found by turning the x axis through a random
        // angle of up to a full turn. The z velocity is 0, and nothing is scaled by density.
        Vector3 vel = new Vector3(1.0f, 0.0f, 0.0f);
        vel.rotateZ(-(6.283186f * random.nextFloat()));
        vel.scale(5.0f+random.nextFloat()*15.0f);
        
        p.vel = vel;
        p.alpha = 1.0f;
        // The fade step is 1 over a random integer from 1 to 69, where spawn used 1 to 49.
        p.fadeStep = 1.0f/(float)(random.nextInt(69)+1);
        p.color[3] = 1.0f;
        p.halfWidth = (random.nextInt(10)+5)*density;
        p.halfHeight = p.halfWidth;
    }
        
    public void spawn()
    {
        if(particles == null)
            return;
        
        originX = 0;
        originY = 0;
        
        for(int i=0; i<particles.length; ++i)
        {
            Vector3 pos = new Vector3(originX, originY, 0.0f);
            Vector3 vel = new Vector3(20.0f*(random.nextFloat() - 0.5f), 20.0f*(random.nextFloat() - 0.5f), -random.nextFloat()*10.0f);
            Vector3 accel = new Vector3(0.0f, 0.0f, 0.0f);
            Vector3 rot = new Vector3(0.0f, 0.0f, 0.0f);
            // The spin rate is -30 to -49 about z. resetParticle does not change it, so revived
            // particles keep this rate.
            Vector3 angularRot = new Vector3(0.0f, 0.0f, -30-random.nextInt(20));
            Vector3 angularAccel= new Vector3(0.0f, 0.0f, 0.0f);
            
            Particle p = new Particle(pos, vel, accel, rot, angularRot, angularAccel, cells[random.nextInt(4)]);
            p.halfWidth = (random.nextInt(10)+5)*density;
            p.halfHeight = p.halfWidth;
            int c = random.nextInt(colorCount);
            p.color[0] = colors[c][0];
            p.color[1] = colors[c][1];
            p.color[2] = colors[c][2];
            p.color[3] = 1.0f;
            p.fadeStep = 1.0f / (float)(random.nextInt(49)+1);
            particles[i] = p;
        }
    }
}
