/*
 * Applies a wallpaper whose file path arrives in a broadcast's wallpaper_path extra. When the
 * launcher supplies a wallpaper animation view, that view is shown and animated after a one-second
 * delay, and the wallpaper is set on a pool thread once the animation ends. Without such a view
 * the wallpaper is set on a pool thread at once. The animation view is stored on the shared
 * receiver, so each later broadcast overwrites it.
 */
package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nd.hilauncherdev.kitset.util.BitmapLoader;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.broadcast.BroadcastListener;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class WallpaperChangeHandler implements BroadcastListener {
	
	final WallpaperIntentReceiver receiver;
	private Launcher launcher;
    
	public WallpaperChangeHandler(WallpaperIntentReceiver receiver, Launcher launcher) {
		this.receiver = receiver;
		this.launcher = launcher;
	}
	
	@Override
    public void onReceive(Context context, Intent intent) {
		try {
	    	Bundle b = intent.getExtras();
	        if(b!=null){
	        	final String wallpaperPath = b.getString("wallpaper_path");
	        	// Missing extras, a null path or an empty path do nothing.
	        	if( wallpaperPath != null && !wallpaperPath.equals("") ){
	                receiver.wallpaperAnimation = launcher.getWallPaperAnimation();
	                System.gc();
	                if(receiver.wallpaperAnimation != null){					
	                	receiver.wallpaperAnimation.postDelayed(new Runnable() {
							@Override
							public void run() {
								receiver.wallpaperAnimation.setVisibility(View.VISIBLE);
		    					// The wallpaper is set in onAnimationEnd, so with an animation
		    					// view it is applied only after the animation finishes.
		    					receiver.wallpaperAnimation.startAnimation(1, new AnimatorListenerAdapter() {
		    						@Override
		    						public void onAnimationEnd(Animator animation) {
		    							ThreadPools.executeCached(new Runnable() {
		    								public void run() {
		    									BitmapLoader.setWallpaper( LauncherConfig.getContext(), wallpaperPath );
		    								}
		    							});
		    						}
		    					});
							}
	                	}, 1000);
	                } else {
	                	ThreadPools.executeCached(new Runnable() {
							public void run() {
								BitmapLoader.setWallpaper( LauncherConfig.getContext(), wallpaperPath );
							}
						});
	                }
	        	}
	        }
		} catch (Exception e) {
			// Failures in this method are printed and dropped; work already posted or queued is
			// not covered by this catch.
			e.printStackTrace();
		}     			
	}
}
