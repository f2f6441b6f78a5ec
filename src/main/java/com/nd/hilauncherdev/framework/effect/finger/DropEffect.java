/*
 * A 25-particle drop effect in one colour, using the whole texture as its single cell. Spawn
 * places every particle at the origin with random velocity, negative y and z acceleration and a
 * fixed tilt about z. Each update advances live particles and revives up to three dead ones per
 * frame at the current origin. It stops reviving in state 6 and moves to state 7 once all
 * particles are dead.
 */
package com.nd.hilauncherdev.framework.effect.finger;

import android.graphics.RectF;

public class DropEffect extends ParticleEffect {
    public DropEffect()
    {
    }

    private RectF[] cells;
    
    public void init()
    {
        spawn();
    }
        
    public void allocate()
    {
        particles = new Particle[25];
        cells = new RectF[1];
        cells[0] = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
    }
    
    public void initColors()
    {
        colors = new float[1][3];
        colors[0] = new float[] {0.95f,0.68f,0.03f};
        colorCount = 1;
    }
        
    private void resetParticle(Particle p)
    {
        p.alive = true;
        p.pos.x = originX;
        p.pos.y = originY;
        p.pos.z = 0.0f;
        // Unlike spawn's fixed 20*density size, revived particles get a random half-width of 10 to
        // 24 times density, and their velocity is not scaled by density.
        p.vel.x = 15.0f *(random.nextFloat() - 0.5f);
        p.vel.y = 25.0f *(random.nextFloat() - 0.5f);
        p.vel.z = -20.0f*(random.nextFloat() - 0.5f);
        p.halfWidth = (random.nextInt(15)+10)*density;
        p.halfHeight = p.halfWidth;
        
        p.color[3] = 1.0f;
        p.alpha = 1.0f;
        // The fade step is 1 over a random integer from 1 to 39, a wider range than spawn's 1 to
        // 29.
        p.fadeStep = 1.0f/(float)(random.nextInt(39) + 1);
    }
    
    public void update()
    {        
        finished = true;
        // 25/10 = 2, and revival runs while numSpawn >= 0, so at most three particles come back
        // per frame. In state 6 the spawned check skips revival entirely.
        int numSpawn = particles.length / 10;
        int spawned = 0;
        for(int i=0; i<particles.length; ++i)
        {                    
            if(particles[i].alive)
            {
                particles[i].update();
                particles[i].color[3] = particles[i].alpha;
                finished = false;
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
    
    public void spawn()
    {
        if(particles == null)
            return;
        
        originX = 0;
        originY = 0;
        
        for(int i=0; i<particles.length; ++i)
        {
            Vector3 pos = new Vector3(originX, originY, 0.0f);
            Vector3 vel = new Vector3(15.0f*(random.nextFloat() - 0.5f), 25.0f*(random.nextFloat() - 0.5f), -20.0f*(random.nextFloat() - 0.5f));
            Vector3 accel = new Vector3(0.0f, -random.nextFloat()*2.0f, -random.nextFloat()*2.0f);
            // Rotation is set only here, as a random tilt within ±15 degrees about z.
            // resetParticle leaves both it and the acceleration unchanged.
            Vector3 rot = new Vector3(0.0f, 0.0f, 30.0f*(random.nextFloat() - 0.5f));
            Vector3 angularRot = new Vector3(0.0f, 0.0f, 0.0f);
            Vector3 angularAccel= new Vector3(0.0f, 0.0f, 0.0f);
            
            Particle p = new Particle(pos, vel, accel, rot, angularRot, angularAccel, cells[0]);
            p.halfWidth = 20.0f*density;
            p.halfHeight = p.halfWidth;
            int c = random.nextInt(colorCount);
            p.color[0] = colors[c][0];
            p.color[1] = colors[c][1];
            p.color[2] = colors[c][2];
            p.color[3] = 1.0f;
            p.fadeStep = 1.0f / (float)(random.nextInt(29) + 1);
            particles[i] = p;
        }
    }
    
}
