/*
 * Plays a cleaning effect of about 4.25 seconds: a spinning tornado that turns into a flash, a
 * pulsing ring, particles that move to the centre, and stars that twinkle at the end.
 * startAnimation runs a ValueAnimator over 0–4250, stores the eased value in progress and
 * invalidates. The update methods turn a frame time on that same millisecond scale into each
 * sprite's scale, rotation, alpha and offsets, and onDraw paints every sprite from those fields.
 * At each animation start the sprites are rebuilt and a FlashThread is started; at the end the
 * view hides itself and calls the callback's show(). stop() and a long click cut the effect short.
 */
package com.nd.hilauncherdev.widget.cleaner;

import com.bd.android.mobolauncher.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * Listens to its own long clicks once onFinishInflate registers it, so a long press on the effect
 * is passed on to the parent.
 */
public class CleanerFlashView extends View implements View.OnLongClickListener{
	/**
	 * Replaced by a new, started thread at each animation start and paused when the animation
	 * ends.
	 */
	FlashThread flashThread;
	private final int particleCount = 35;
	private final int starCount=5;
	private Drawable starDrawable;
	private Drawable flashDrawable;
	private Drawable tornadoDrawable;
	private Drawable ringDrawable;
	
	/**
	 * Its icon is swapped to flashDrawable during the 1400–2000 ms phase and set back to
	 * tornadoDrawable when a run starts.
	 */
	private FlashParams tornadoSprite;
	private FlashParams ringSprite;
	/**
	 * Index 0 is the large centre star timed by the whole final phase; indices 1–4 are small stars
	 * offset by their speed values and timed by assignStarTimes.
	 */
	private FlashParams[]  stars=new FlashParams[starCount];
	private FlashParams[] particles = new FlashParams[particleCount];
	/**
	 * Animated value in 0–4250, eased by the interpolator rather than following wall-clock time.
	 */
	float progress = 0;
	/**
	 * Shared scratch rectangle that each draw method resets to a width-by-width square centred
	 * vertically, e.g. a 300×500 view gives (0, 100, 300, 400).
	 */
	private Rect bounds = new Rect();
	/**
	 * Only the layout-inflation constructor exists; init loads resources and builds all sprites
	 * before any draw.
	 */
	public CleanerFlashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	// 动画的关键时间节点（毫秒）
	private int[] timePoints = { 0, 200, 1400, 2000, 2600, 3100, 3550, 3850, 4250 };
    @Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setOnLongClickListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is computed here; sprites are painted with whatever values the update methods
		// last wrote.
		drawAll(canvas);
		super.onDraw(canvas);
	}

	public void init(Context context) {

		// Drawables must be loaded before initTornadoAndRing, which copies these references into
		// the sprites.
		starDrawable = context.getResources().getDrawable(R.drawable.cleaner_star_icon);
		flashDrawable = context.getResources().getDrawable(R.drawable.cleaner_flash_drawable);
		ringDrawable = context.getResources().getDrawable(R.drawable.cleaner_flash_ring_drawable);
		tornadoDrawable = context.getResources().getDrawable(R.drawable.cleaner_tornado_icon);

		initTornadoAndRing();
		// The thread is only created here; it is started in onAnimationStart.
		flashThread = new FlashThread(this);
	}

    /**
     * Creates fresh sprites so that no scale, alpha or offset from a previous run survives, then
     * rebuilds stars and particles through initStars.
     */
    public void initTornadoAndRing()
    {
        ringSprite = new FlashParams(this);
        ringSprite.mIcon = ringDrawable;
        tornadoSprite = new FlashParams(this);
        tornadoSprite.mIcon = tornadoDrawable;
        initStars();
    }
    // 初始化星星和粒子
   public void initStars()
   {
	   stars[0]=new FlashParams(this);
       stars[0].mIcon = starDrawable;
       stars[1]=new FlashParams(this);
       stars[1].mIcon = starDrawable;
       // drawStars uses the speed values as a fixed offset in view widths, e.g. star 4 sits
       // 0.13·width right of and 0.05·width below the centre; star 0 has none and stays centred.
       stars[1].mSpeedX = -0.1f;
       stars[1].mSpeedY = -0.1f;
       stars[2]=new FlashParams(this);
       stars[2].mIcon = starDrawable;
       stars[2].mSpeedX = 0.08f;
       stars[2].mSpeedY = -0.08f;
       stars[3]=new FlashParams(this);
       stars[3].mIcon = starDrawable;
       stars[3].mSpeedX = -0.07f;
       stars[3].mSpeedY = 0.07f;
       stars[4]=new FlashParams(this);
       stars[4].mIcon = starDrawable;
       stars[4].mSpeedX = 0.13f;
       stars[4].mSpeedY = 0.05f;
		for (int i = 0; i < particles.length; i++) {
			particles[i] = new FlashParams(this);

			particles[i].mIcon = starDrawable;
			particles[i].mRotation = 0;
			particles[i].setAlpha(180);
			// One random value in [0.10, 0.15) is used for both axes.
			double randomNum = (0.10 + 0.05 * Math.random());
			float num = (float) randomNum;
			particles[i].setPositionX(num);
			particles[i].setPositionY(num);

			// Each particle's launch time is random in [2000, 3550) ms.
			int randomFrame = (int) (timePoints[3] + Math.random()
					* (timePoints[6] - timePoints[3]));
			particles[i].mIndex = randomFrame;
			float randomBaseRadius = 0.32f;

			// 在半径为0.32的圆上随机取一点
			float newRadiusDoubleTemp = (float) (-0.32 + 0.64 * Math.random());
			// The sign is random, so the point can lie on either half of the circle; e.g. x = 0.2
			// gives y = ±sqrt(0.1024 − 0.04) ≈ ±0.25.
			float newRadius = (float) ((Math.random() > 0.5 ? 1 : -1) * (Math
					.sqrt(Math.pow(randomBaseRadius, 2)
							- Math.pow(newRadiusDoubleTemp, 2))));
			particles[i].setScale(newRadiusDoubleTemp);
			particles[i].setRadius(newRadius);
		}
	}

	// 为星星随机分配出现和消失的时刻
	public void assignStarTimes() {
        // Restores the tornado icon, which updateTornado replaces with the flash drawable during
        // each run.
        tornadoSprite.mIcon = tornadoDrawable;
        {
            // Star 0 is skipped because updateStars times it by the whole 3850–4250 phase.
            for(int i=1;i<5;i++)
            {
                // 在最后两个时间节点之间随机取值
                int duration= timePoints[timePoints.length-1] - timePoints[timePoints.length-2];
                int start = (int) (timePoints[timePoints.length-2] + (duration*Math.random() ));
                // The window is 400 ms, so start falls in [3850, 4250) and end lies up to 400 ms
                // later; it can pass 4250, e.g. start 4100 and end 4380.
                int end = (int) (start + (duration * Math.random()));
                stars[i].mFrame = start;
                stars[i].mEndFrame = end;
                
                Log.i("debug","setFlashStarTime："+start+":"+end); 
            }
        }
    }
	

	public void startAnimation(){
		setVisibility(View.VISIBLE);
		// Listeners are removed before cancel, so the old run's end handler does not hide the view
		// or call show() during the new run.
		if (animator != null) {
			animator.removeAllListeners();
			animator.cancel();
		}
		// Range and duration both equal the last time point, so the animated value reads as
		// milliseconds on the timePoints scale.
		animator = ValueAnimator.ofFloat(0, 4250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				progress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.setDuration(4250);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				// A running thread is paused and interrupted before the field is overwritten.
				if (flashThread != null && !flashThread.stopped) {
					flashThread.pause();
					flashThread.interrupt();
					flashThread = null;
				}
				flashThread = new FlashThread(CleanerFlashView.this);
				flashThread.start();
                // Sprites and star times are reset at each start, so particle positions and star
                // windows are re-randomised every run.
                initTornadoAndRing();
                assignStarTimes();
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
                Log.i("debug", "CleanerFlashView:onAnimationEnd");
                // flashThread is non-null here because onAnimationStart always assigns it before
                // the end can arrive.
                setVisibility(GONE);
                if(callback!=null)
                	callback.show();              
                flashThread.pause();
			}
		});
		animator.start();
	}
	
    /**
     * Phase tests use strict comparisons, so a frame exactly on a time point matches no phase and
     * leaves the previous values unchanged.
     */
    public void updateTornado(float frame)
    {
        if(timePoints[0]<frame&&frame<timePoints[1])
        {
            // E.g. frame 100 gives ratio 0.5, alpha 255 (ratio + 0.5 capped at 1), scale 0.2 and
            // rotation −50.
            float ratio = frame / (float)timePoints[1];
            
                tornadoSprite.mAlphaOffset = (int)(255 * (ratio + 0.5f>= 1 ? 1 : (ratio + 0.5f)));
                tornadoSprite.mScaleX = 0.4f * ratio;
                tornadoSprite.mScaleY = 0.4f * ratio;
                tornadoSprite.mRotation = -100.0f * ratio;

        }
        else if(timePoints[1]<frame&&frame<timePoints[2])
        {
            float ratio = (frame - timePoints[1]) / (float)(timePoints[2] - timePoints[1]);
            tornadoSprite.mAlphaOffset = 255;
            tornadoSprite.mScaleX = 0.4f - (0.1f * ratio);
            tornadoSprite.mScaleY = 0.4f - (0.1f * ratio);
            // Rotation ends at −820, which is −100 minus two full turns, so the next phase
            // starting at −100 shows no jump.
            tornadoSprite.mRotation = -100.0f + (ratio * -720f);
            
        }
        else if(timePoints[2]<frame&&frame<timePoints[4])
        {
        	//旋风爆炸
            if(timePoints[2] < frame && frame < timePoints[3]) {
            	// The swap happens only between 1400 and 2000 ms, and the flash icon stays in
            	// place for the rest of the run.
            	tornadoSprite.mIcon = flashDrawable;
            }          
            float ratio = (frame - timePoints[2]) / (float)(timePoints[4] - timePoints[2]);
            tornadoSprite.mAlphaOffset = 255;
            // Scale grows from 0.3 to 1.0 over 1400–2600 ms; e.g. 2000 ms gives ratio 0.5 and
            // scale 0.65.
            tornadoSprite.mScaleX = 0.3f+ (0.7f * ratio);
            tornadoSprite.mScaleY = 0.3f + (0.7f * ratio);
            tornadoSprite.mRotation = -100 + (ratio * -840f);

        }
        else if(timePoints[4]<frame&&frame<timePoints[5])
        {
            float ratio = (frame - timePoints[4]) / (float)(timePoints[5] - timePoints[4]);
            tornadoSprite.mAlphaOffset = 255;
            tornadoSprite.mScaleX = 1 - 0.3f*ratio;
            tornadoSprite.mScaleY = 1 - 0.3f*ratio;
            tornadoSprite.mRotation = 120 + (ratio * -360);
        }
        else if(timePoints[5]<frame&&frame<timePoints[6])
        {
            float ratio = (frame - timePoints[5]) / (float)(timePoints[6] - timePoints[5]);
            tornadoSprite.mAlphaOffset = 255;
            tornadoSprite.mScaleX = 0.7f+0.4f*ratio;
            tornadoSprite.mScaleY = 0.7f+0.4f*ratio;
            tornadoSprite.mRotation = 120+(ratio * -720);
        }
        else if(timePoints[6]<frame&&frame<timePoints[7])
        {
            float ratio = (frame - timePoints[6]) / (float)(timePoints[7] - timePoints[6]);
            tornadoSprite.mAlphaOffset = 255;
            // Shrinks to zero by 3850 ms, after which the last phase only sets alpha.
            tornadoSprite.mScaleX = 1.1f - 1.1f * ratio;
            tornadoSprite.mScaleY = 1.1f - 1.1f * ratio;
            tornadoSprite.mRotation = 120+(ratio * 620);

        }
        else if (timePoints[7] < frame && frame < timePoints[8])
        {  
        	// Hidden for the last phase; scale and rotation keep their final values.
        	tornadoSprite.mAlphaOffset = 0;
        } 
        Log.i("debug", "mTornadoColorBackGround.rotation:" + tornadoSprite.mRotation);
    }


    public void updateRing(float frame)
    {   
        int duration = timePoints[2] - timePoints[1];
        // The ring is left untouched until halfway through the 200–1400 phase, i.e. until 800 ms.
        if ((timePoints[1] + duration / 2) < frame && frame < timePoints[2])
        {   // 透明度从0渐变到255
            // E.g. frame 1100 gives (1100 − 800) / 600 = 0.5 and alpha 127.
            float ratio = (frame - (timePoints[1] + duration / 2)) / (float)(timePoints[2] - (timePoints[1] + duration / 2));
            ringSprite.mAlphaOffset = (int)(255 * ratio);
            ringSprite.mScaleX = 0.16f;
            ringSprite.mScaleY = 0.16f;
        }
        else if(timePoints[2]<frame&&frame<timePoints[3])
        {
            // 缩小至0.11
            float ratio = (frame - timePoints[2]) / (float)(timePoints[3] - timePoints[2]);
            ringSprite.mAlphaOffset = 255;
            ringSprite.mScaleX = 0.16f - 0.05f*ratio;
            ringSprite.mScaleY = 0.16f - 0.05f*ratio;          
        }
        else if(timePoints[3]<frame&&frame<timePoints[4])
        {   // 放大至1.0
            float ratio = (frame - timePoints[3]) / (float)(timePoints[4] - timePoints[3]);

            ringSprite.mAlphaOffset = 255;

            ringSprite.mScaleX = 0.11f + ratio * 0.89f;
            ringSprite.mScaleY = 0.11f + ratio * 0.89f;
        }
        else if(timePoints[4]<frame&&frame<timePoints[5])
        {   // 变小至原大小一半，是0.5
            float ratio = (frame - timePoints[4]) / (float)(timePoints[5] - timePoints[4]);
            ringSprite.mAlphaOffset = 255;
            ringSprite.mScaleX = 1.0f - ratio * 0.5f;
            ringSprite.mScaleY = 1.0f - ratio * 0.5f;
        }
        else if(timePoints[5]<frame&&frame<timePoints[6])
        {  // 保持同样的比例放大至2倍
            float ratio = (frame - timePoints[5]) / (float)(timePoints[6] - timePoints[5]);
            ringSprite.mAlphaOffset = 255;

            ringSprite.mScaleX = 0.5f+ratio * 0.5f;
            ringSprite.mScaleY = 0.5f + ratio * 0.5f;
        }
        else if (timePoints[6] < frame && frame < timePoints[7])
        {
            float ratio = (frame - timePoints[6]) / (float)(timePoints[7] - timePoints[6]);
            ringSprite.mAlphaOffset = 255;
            // Scale falls 1.3 times faster than the phase and is clamped at 0, reaching zero at
            // ratio ≈ 0.77, about 3781 ms.
            float newRatio=(1 - ratio * 1.3f < 0 ? 0 : 1 - ratio * 1.3f);
            ringSprite.mScaleX = newRatio;
            ringSprite.mScaleY = newRatio;
        }
        else if (timePoints[7] < frame && frame < timePoints[8])
        {
            ringSprite.mAlphaOffset = 0;
        } 
    }
    
    public void updateParticles(float frame)
    {
        // The branches are tested in order, so the second one in effect covers 2000–3850 ms,
        // including exactly 2000.
        if (this.timePoints[2] < frame && frame < this.timePoints[3])
        {   //第1部分：粒子淡入
            float ratio = (frame - this.timePoints[2]) / (float)(this.timePoints[3] - this.timePoints[2]);
            for (int i = 0; i < this.particles.length; i++)
            {
                // Fades toward each particle's own mAlpha; e.g. mAlpha 180 at ratio 0.5 gives 90.
                particles[i].mAlphaOffset = (int)(particles[i].mAlpha * ratio);
            }
        }
        else if (this.timePoints[2] < frame && frame < this.timePoints[7])
        {   //第2部分
            for (int i = 0; i < this.particles.length; i++)
            {  
            	// 大于起始时间
                if(particles[i].mIndex<frame)
                {
                    // ratio uses the fixed 1850 ms span (3850 − 2000); ratio2 uses the time from
                    // this particle's launch to 3850, so every particle reaches ratio2 = 1 at
                    // 3850.
                    float ratio = (frame - particles[i].mIndex) / (float)(this.timePoints[7] - this.timePoints[3]);
                    float ratio2 = (frame - particles[i].mIndex) / (float)(this.timePoints[7] - particles[i].mIndex); 
                    
                    float targetScale = particles[i].mTargetScale; 
                    float targetRadius = particles[i].mTargetRadius;
                    float targetX=particles[i].mTargetX;
                    float targetY=particles[i].mTargetY;
                    // Because 4.5 × 2/9 = 1, the offsets run linearly from the target point to 0
                    // (the centre) over about 411 ms after launch, and the particle is hidden
                    // after that.
                    if(ratio<2.0 / 9.0)
                    {
                        particles[i].mOffsetY = targetScale - ratio * (4.5f * targetScale);
                        particles[i].mOffsetX = targetRadius - ratio * (4.5f * targetRadius);
                    }
                    else
                    {
                        particles[i].mAlphaOffset = 0;
                    }
                    // Scale X starts at mTargetX and reaches 0.02 at ratio2 = 0.5; e.g. targetX
                    // 0.12 gives 0.07 at ratio2 0.25.
                    particles[i].mScaleX = (float) (targetX - 2.0 * (targetX - 0.02) * ratio2);
                    particles[i].mScaleY = (float) (targetY - ratio2 * ((targetX - 0.02) * 2.0));
                }
            }
        }
        else if(this.timePoints[7] < frame && frame < this.timePoints[8])
        {
            for (int i = 0; i < this.particles.length; i++)
            {
                particles[i].mAlphaOffset = 0;
            }
        }
    }

    public void updateStars(float frame)
    {
        if (timePoints[7] < frame && frame < timePoints[8])
        {
            // The factor f is 0.5 + ratio up to ratio 0.5, then 2(1 − ratio), rising from 0.5 to 1
            // and falling back; e.g. ratio 0.25 gives 0.75 and ratio 0.75 gives 0.5.
            float ratio = (frame - timePoints[7]) / (float)(timePoints[8] - timePoints[7]); //[0-1)
            stars[0].mAlphaOffset = (int)(255 * (0.5 + ratio > 1 ? (2 * (1 - ratio)) : (0.5 + ratio)));
            stars[0].mScaleX = (float) (0.15 * (0.5 + ratio > 1 ? (2 * (1 - ratio)) : (0.5 + ratio)));
            stars[0].mScaleY = (float) (0.15 * (0.5 + ratio > 1 ? (2 * (1 - ratio)) : (0.5 + ratio)));
            stars[0].mRotation = 30.0f;
            
            for (int i = 1; i < stars.length; i++)
            {
                // Strict bounds skip a star with an empty window, which also avoids dividing by
                // zero when mEndFrame equals mFrame.
                if (stars[i].mFrame < frame && frame < stars[i].mEndFrame)
                {
                    float ratio1 = (frame - stars[i].mFrame) / (float)(stars[i].mEndFrame - stars[i].mFrame);
                    stars[i].mAlphaOffset = (int) (255 * (0.5 + ratio1 > 1 ? (2 * (1 - ratio1)) : (0.5 + ratio1)));
                    if (ratio1 > 0.7)
                    {
                        // 解决图片消失太慢
                        stars[i].mAlphaOffset = 0;
                    }
                    // The small stars follow the same curve at a third of star 0's size, 0.05
                    // against 0.15.
                    stars[i].mScaleX = (float) (0.05 * (0.5 + ratio1 > 1 ? (2 * (1 - ratio1)) : (0.5 + ratio1)));
                    stars[i].mScaleY = (float) (0.05 * (0.5 + ratio1 > 1 ? (2 * (1 - ratio1)) : (0.5 + ratio1)));
                }
            }
        }
    }
   
    public void drawTornado(Canvas canvas) 
	{
        int width = this.getWidth();
        int height = this.getHeight();
        // When the view is wider than tall the top is negative and the square extends past the
        // view; the clip uses the same square.
        bounds.set(0,(height-width)/2,width,(int)((height - width) / 2.0f + width));
        canvas.save();
        canvas.clipRect(bounds);
        // Both transforms pivot on the view centre, which is also the centre of bounds, so the
        // sprite shrinks and spins in place.
        canvas.scale(tornadoSprite.mScaleX, tornadoSprite.mScaleY, getWidth() / 2, getHeight() / 2);
        canvas.rotate(tornadoSprite.mRotation, getWidth() / 2, getHeight() / 2);
        tornadoSprite.mIcon.setBounds(bounds);
        tornadoSprite.mIcon.setAlpha(tornadoSprite.mAlphaOffset);
        tornadoSprite.mIcon.draw(canvas);
        // Each save is paired with a restore so that the clip and transforms do not carry over to
        // the next sprite.
        canvas.restore();
    }
    public void drawRing(Canvas canvas)
    {

        int width = this.getWidth();
        int height = this.getHeight();
        bounds.set(0, (height-width)/2, width, (int) ((height - width) / 2.0f + width));
        canvas.save();
        canvas.clipRect(bounds);
        // The ring is only scaled, never rotated.
        canvas.scale(ringSprite.mScaleX, ringSprite.mScaleY, getWidth() / 2, getHeight() / 2);
        ringSprite.mIcon.setBounds(bounds);
        ringSprite.mIcon.setAlpha(ringSprite.mAlphaOffset);
        ringSprite.mIcon.draw(canvas);
        canvas.restore();
    }

    // 以下4个方法都是在onDraw中调用的。
    public void drawStars(Canvas canvas)
    {
        
        int width = this.getWidth();
        int height = this.getHeight();
        
        //第一层
        bounds.set(0, (height - width) / 2, width, (int) ((height - width) / 2.0f + width));
        canvas.save();
        canvas.clipRect(bounds);
        // Star 0 is rotated by a fixed 30 degrees before being scaled about the centre.
        canvas.rotate(stars[0].mRotation, getWidth() / 2, getHeight() / 2);
        canvas.scale(stars[0].mScaleX, stars[0].mScaleY, getWidth() / 2, getHeight() / 2);
        stars[0].mIcon.setBounds(bounds);
        stars[0].mIcon.setAlpha(stars[0].mAlphaOffset);
        stars[0].mIcon.draw(canvas);
        canvas.restore();
        // The loop reuses the bounds set for star 0.
        for(int i=1;i<stars.length;i++)
        {  
           
            canvas.save();
            canvas.clipRect(bounds);
            // The translation comes before the scale, so the offset is in unscaled pixels, a
            // fraction of the width.
            canvas.translate(stars[i].mSpeedX*width,stars[i].mSpeedY*width);
            canvas.scale(stars[i].mScaleX, stars[i].mScaleY, getWidth() / 2, getHeight() / 2);
            stars[i].mIcon.setBounds(bounds);
            stars[i].mIcon.setAlpha(stars[i].mAlphaOffset);
            stars[i].mIcon.draw(canvas);
            canvas.restore();
        }
    }
    
    public void drawParticles(Canvas canvas)
    { 

        int width = this.getWidth();
        int height = this.getHeight();
        bounds.set(0, (height - width) / 2, width, (int) ((height - width) / 2.0f + width));
        for (int i = 0; i < particles.length; i++)
        {  
            canvas.save();
            canvas.clipRect(bounds);
            // The horizontal move comes from mOffsetY and the vertical move from mOffsetX.
            canvas.translate(particles[i].mOffsetY*width,particles[i].mOffsetX*width);
            canvas.scale(particles[i].mScaleX, particles[i].mScaleY, getWidth() / 2, getHeight() / 2);
            particles[i].mIcon.setBounds(bounds);
            particles[i].mIcon.setAlpha(particles[i].mAlphaOffset);
            particles[i].mIcon.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Later sprites paint over earlier ones, with the tornado at the back and particles on top.
     */
    public void drawAll(Canvas canvas)
    {
        drawTornado(canvas);
        drawRing(canvas);
        drawStars(canvas);
        drawParticles(canvas);
    }
	
	private ValueAnimator animator;
	
	@Override
	public boolean onLongClick(View v) {
		Log.i("debug","CleanerFlashView:onLongClick");
		if(getParent() != null) {
			stop();
			return ((View)getParent()).performLongClick();
		}
		return false;
	}

	public void stop() {
			this.setVisibility(View.GONE);
		// Cancelling a running animator also delivers onAnimationEnd to the listener from
		// startAnimation, so callback.show() runs there before callback.hide() below; animator is
		// cleared only if it was running.
		if(animator != null && animator.isRunning()) {
			animator.cancel();
			animator = null;
		}
		if(callback!=null)
			callback.hide();				
	}
	
	/**
	 * Optional; each use checks it for null.
	 */
	VisibilityToggle callback;
	public void setCallback(VisibilityToggle callback) {
		this.callback = callback;
	}
}
