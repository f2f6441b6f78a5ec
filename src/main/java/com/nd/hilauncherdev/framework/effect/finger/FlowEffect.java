/*
 * A 50-particle flow effect in two colours, textured from six cells of a 3-by-2 grid. Each
 * particle starts at the origin moving in a random direction, with a constant acceleration of
 * magnitude 2 opposite its velocity. Faster particles get a smaller fade step. Update revives up
 * to six dead particles per frame at the current origin, none in state 6, and switches to state 7
 * once all are dead.
 */
package com.nd.hilauncherdev.framework.effect.finger;

import android.graphics.RectF;

public class FlowEffect extends ParticleEffect {

    private RectF[] cells;
    
    public FlowEffect()
    {
    }

    
    public void allocate()
    {
        particles = new Particle[50];
        
        cells = new RectF[6];
        for(int i=0; i<2; ++i)
            for(int j=0; j<3; ++j)
                cells[i*3+j] = new RectF((float)j/3.0f, (float)i/2.0f, (float)(j+1)/3.0f, (float)(i+1)/2.0f);
        
    }
    
    public void initColors()
    {
        colors = new float[2][3];
        
        colors[0] = new float[] {0.9f, 0.25f, 0.31f};
        colors[1] = new float[] {1.0f, 0.32f, 0.76f};
        colorCount = 2;
    }
        
    public void init() {
        spawn();
    }    
    
    private void resetParticle(Particle p)
    {
        p.alive = true;
        p.pos.x = originX;
        p.pos.y = originY;
        p.pos.z = 0.0f;        
        // x and y speeds lie within ±15*density. z lies within ±5 and is not scaled by density.
        p.vel.x = (random.nextFloat() - 0.5f)*30.0f*density;
        p.vel.y = (random.nextFloat() - 0.5f)*30.0f*density;
        p.vel.z = -10.0f*(random.nextFloat() - 0.5f);        
        // Acceleration becomes a fresh vector, the unit velocity times -2, pointing against the
        // launch direction. vel itself is updated in place.
        Vector3 vn = new Vector3(p.vel);
        vn.normalize();
        vn.scale(-2.0f);
        p.accel = vn;
        p.color[3] = 1.0f;
        p.alpha = 1.0f;
        // The fade step is 1 over the speed: a speed of 20 gives 0.05, and a speed of 5 gives 0.2.
        p.fadeStep = 1.0f / p.vel.length();
    }
    
    public void update()
    {
        finished = true;
        // 50/10 = 5 with a >= 0 test allows six revivals per frame.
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
            Vector3 vel = new Vector3(20.0f*(random.nextFloat() - 0.5f)*density, 20.0f*(random.nextFloat() - 0.5f)*density, -10.0f*(random.nextFloat() - 0.5f)*density);
            Vector3 accel = new Vector3(vel);
            accel.normalize();
            accel.scale(-2.0f);
            Vector3 rot = new Vector3(0.0f, 0.0f, 0.0f);
            Vector3 angularRot = new Vector3(0.0f, 0.0f, 0.0f);
            Vector3 angularAccel= new Vector3(0.0f, 0.0f, 0.0f);
            
            Particle p = new Particle(pos, vel, accel, rot, angularRot, angularAccel, cells[random.nextInt(6)]);
            // Size (half-width 20 to 24 times density), colour and cell are set only here;
            // resetParticle keeps them.
            p.halfWidth = (random.nextInt(5)+20)*density;
            p.halfHeight = p.halfWidth;
            int c = random.nextInt(colorCount);
            p.color[0] = colors[c][0];
            p.color[1] = colors[c][1];
            p.color[2] = colors[c][2];
            p.color[3] = 1.0f;
            p.fadeStep = 1.0f / p.vel.length();
            particles[i] = p;
        }
    }
    
}
