/*
 * Holds primary and secondary effect codes as static, process-wide state. Setters store any code
 * but 1. Given 1, they pick a random entry from a list fetched once from LauncherItemManager and
 * cached. The enabled checks treat 2 as off.
 */
package com.nd.hilauncherdev.framework.effect;

import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.LauncherItemManager;

import java.util.Random;

public class EffectSelector{

	private static int effectType;
	private static int secondaryEffect;
	private static int[] effectList;
	private static int[] secondaryList;

	private static Random random;

	public static int getEffectType() {
		// When effects are disabled in config, the stored code itself is overwritten with 0, not
		// just the value returned.
		if(LauncherConfig.isEffectDisabled())
			effectType=0;
		return effectType;
	}

	public static void setEffectType(int type) {
		if (type != 1){
			effectType = type;
		}
		else {
			if (random == null)
				random = new Random();

			if (effectList == null)
			    effectList = LauncherItemManager.getInstance().getEffectList();

			if (random != null && effectList != null && effectList.length > 2){
				// Indices 0 and 1 are never picked: a list of 5 gives nextInt(3), so index 2 to 4.
				// A list of 2 or fewer leaves the code unchanged.
				int t = random.nextInt(effectList.length - 2);
				effectType = effectList[t + 2];
			}
		}
	}

	public static boolean isEffectEnabled() {
		return effectType != 2;
	}

	public static int getSecondaryEffect() {
		return secondaryEffect;
	}

	public static void setSecondaryEffect(int type) {

    	if (type != 1)
    		secondaryEffect = type;
    	else {
    		if (random == null)
    			random = new Random();

    		if (secondaryList == null)
     		   secondaryList = LauncherItemManager.getInstance().getSecondaryEffectList();

    		if (random != null && secondaryList != null && secondaryList.length > 2){
    			int t = random.nextInt(secondaryList.length - 2);
    			secondaryEffect = secondaryList[t + 2];
    		}
    	}
	}

	public static boolean isSecondaryEnabled() {
		return secondaryEffect != 2;
	}

}
