/*
 * Base class for the finger particle effects. It owns the particle array, a shared time-seeded
 * Random, a static density, and one quad buffer that each live particle rewrites before it is
 * drawn. State starts at 6 and draw turns 5 into 6. The shown subclass updates stop reviving in
 * state 6 and switch to 7 once all particles are dead.
 */
package com.nd.hilauncherdev.framework.effect.finger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

abstract public class ParticleEffect {
	
	
	protected static Random random = new Random(System.currentTimeMillis());

	protected Particle[] particles = null;

    protected FloatBuffer vertexBuffer;
    protected FloatBuffer texCoordBuffer;
    
	protected float[][] colors;
	
	int blendMode;

	private int state = 6;

	protected boolean finished = false;

	protected int mode = 0;

	protected float originX = 0.0f;
	protected float originY = 0.0f;

	protected float vertices[] = new float[12];

    protected float texCoords[] = {0.0f, 1.0f, 
                        			 1.0f, 1.0f, 
                        			 0.0f, 0.0f, 
                        			 1.0f, 0.0f};
            
	protected int colorCount = 1;

    protected static float density = 1.0f;
    
    /**
     * These calls run before subclass field initializers, so a subclass field given an initializer
     * would overwrite what allocate or initColors set. The shown subclasses declare cells without
     * an initializer.
     */
    public ParticleEffect()
    {
    	initColors();
        allocate();
        initBuffers();
        init();
    }

	protected void setBlendMode(int blendMode) {
		this.blendMode = blendMode;
	}
	
        
    public void init() {}
    abstract public void allocate();
    abstract public void initColors();
    abstract public void update();
    abstract public void spawn();
    
    public void setOrigin(float x, float y)
    {
        originX = x;
        originY = y;
    }
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public void draw(GL10 gl)
    {
		gl.glPushMatrix();

		// blendMode 5 adds the source colour onto the destination. Any other value uses normal
		// alpha blending.
		if (this.blendMode == 5) {
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		} else {
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}

		// The pointers are set once while the buffer contents change per particle. GL10 reads
		// client arrays at each glDrawArrays, so every quad uses its own freshly written vertices.
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);

        for(int i=0; i<particles.length; ++i)
        {
            if(particles[i].alive)
            {
                gl.glPushMatrix();

                gl.glTranslatef(particles[i].pos.x, particles[i].pos.y, particles[i].pos.z);
                gl.glRotatef(particles[i].rot.x, 1.0f, 0.0f, 0.0f);
                gl.glRotatef(particles[i].rot.y, 0.0f, 1.0f, 0.0f);
                gl.glRotatef(particles[i].rot.z, 0.0f, 0.0f, 1.0f);

                gl.glColor4f(particles[i].color[0],
                			particles[i].color[1],
                			particles[i].color[2],
                			particles[i].color[3]);

                particles[i].writeQuadVertices(vertexBuffer);
                particles[i].writeTexCoords(texCoordBuffer);

                gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

                gl.glPopMatrix();
            }
        }

        gl.glPopMatrix();

        if(getState() == 5) {
        	setState(6);
        }
    }
	
	public void setState(int state) {
		this.state = state;
	}
	
	public int getState() {
		return this.state;
	}
	
    public void initBuffers()
    {    	
        // GL client arrays need direct, native-order buffers: 12 floats for four 3D corners and 8
        // for their 2D texture coordinates.
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        vertexBuffer = vbb.asFloatBuffer();
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);
        
        ByteBuffer tbb = ByteBuffer.allocateDirect(texCoords.length * 4);
        tbb.order(ByteOrder.nativeOrder());
        
        texCoordBuffer = tbb.asFloatBuffer();
        texCoordBuffer.put(texCoords);
        
        texCoordBuffer.position(0);
    }

    /**
     * Kills every particle and zeroes the origin without touching state, so the next update may
     * revive them unless the state is 6.
     */
    public void clearParticles()
    {
        if(particles == null)
            return;
        
        originX = 0;
        originY = 0;
        
        for(int i=0; i<particles.length; ++i)
        {
        	particles[i].alpha = 0.0f;
        	particles[i].alive = false;
        }
    }
}
