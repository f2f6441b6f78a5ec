/*
 * A particle burst of 50 single-colour squares, each textured with one of six cells of a 3-by-2
 * grid, starting at the origin with random velocity. The base constructor calls initColors,
 * allocate and then init, which runs spawn, so cells and particles exist before spawn reads them.
 * Each update advances live particles and revives up to six dead ones at the current origin. In
 * state 6 it only drains, then moves to state 7 once all particles are dead.
 */
package com.nd.hilauncherdev.framework.effect.finger;

import android.graphics.RectF;

public class BurstEffect extends ParticleEffect {
    public BurstEffect()
    {
    }

    private RectF[] cells;
    
    public void init()
    {
        spawn();
    }
        
    public void allocate()
    {
        particles = new Particle[50];
        cells = new RectF[6];
        
        // Cell i*3+j spans x from j/3 to (j+1)/3 and y from i/2 to (i+1)/2, so cell 4 is (1/3,
        // 1/2) to (2/3, 1).
        for(int i=0; i<2; ++i)
            for(int j=0; j<3; ++j)
                cells[i*3+j] = new RectF((float)j/3.0f, (float)i/2.0f, (float)(j+1)/3.0f, (float)(i+1)/2.0f);
    }
    
    public void initColors()
    {
        colors = new float[1][3];
        colors[0] = new float[] {0.94f,0.99f,0.26f};
        colorCount = 1;
    }
    
    /**
     * Only alive state, position, velocity and fade are reset. Size, colour, cell and acceleration
     * keep their spawn values.
     */
    private void resetParticle(Particle p)
    {
        p.alive = true;
        p.pos.x = originX;
        p.pos.y = originY;
        p.pos.z = 0.0f;
        p.vel.x = 15.0f *(random.nextFloat() - 0.5f) * density;
        p.vel.y = 5.0f * random.nextFloat() * density;
        p.vel.z = 0.0f;
        
        p.color[3] = 1.0f;
        p.alpha = 1.0f;
        // Fade step is the reciprocal of a random integer from 1 to 119.
        p.fadeStep = 1.0f/(float)(random.nextInt(119) + 1);
    }
    
    public void update()
    {        
        finished = true;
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
                // In state 6, spawned is still 0 at this check, since it only grows after the
                // check, so no dead particle is revived in that state.
                if(6 == getState() && spawned <= 0)
                    continue;
                
                // numSpawn starts at 50/10 = 5 and revival runs while it is >= 0, so at most six
                // particles come back per frame.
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
            Vector3 vel = new Vector3(15.0f*(random.nextFloat() - 0.5f)*density, random.nextFloat()*1.0f*density, -10.0f*(random.nextFloat() - 0.5f)*density);
            Vector3 accel = new Vector3(0.0f, random.nextFloat()*1.0f*density, -random.nextFloat()* 1.0f*density);
            Vector3 rot = new Vector3(0.0f, 0.0f, 0.0f);
            Vector3 angularRot = new Vector3(0.0f, 0.0f, 0.0f);
            Vector3 angularAccel= new Vector3(0.0f, 0.0f, 0.0f);
            
            Particle p = new Particle(pos, vel, accel, rot, angularRot, angularAccel, cells[random.nextInt(6)]);
            p.halfWidth = (random.nextInt(5)+20)*density;
            p.halfHeight = p.halfWidth;
            int c = random.nextInt(colorCount);
            p.color[0] = colors[c][0];
            p.color[1] = colors[c][1];
            p.color[2] = colors[c][2];
            p.color[3] = 1.0f;
            p.fadeStep = 1.0f / (float)(random.nextInt(119) + 1);
            particles[i] = p;
        }
    }
    
}
