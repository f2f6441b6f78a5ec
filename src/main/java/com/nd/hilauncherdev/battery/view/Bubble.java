package com.nd.hilauncherdev.battery.view;

/**
 * 气泡绘制动画效果
 * 
 * 气泡初生时：
 * 随机  alpha:0x66为下限, randomAlpha为随机值  范围[0x66, 0xFF)
 * 随机  radius:3dp为下限, randomRadius为随机值  范围[3dp, 5dp)
 * 随机位置(x, y):
 * 			x:在画布左右各留15dp   范围[left + 15dp, right - 15dp)
 * 			y:在画布底部1/16内       范围(bottom - (bottom - top)/16, bottom]
 * 持续移动：
 * 每秒30~50dp
 * 透明度持续衰减：
 * 每帧减1~2
 * 
 * 
 * 绘制动画：
 * 1.绘制初始范围内的气泡
 * 2.开始模拟运行，直至透明度为0或高度到达边界之上
 */
class Bubble {

	final ChargeRippleAnimator owner;
	
	int radius;
	
	/**
	 * center holds the spawn point as {x, y}; y is the drawn height, recomputed each frame from
	 * startTime in ms and speed in px per second.
	 */
	int center[];
	
	int alpha;
	
	int y;
	
	float speed;

	long startTime;
	
	Bubble(ChargeRippleAnimator owner) {
		this.owner = owner;
		this.center = new int[2];
	}
	
}
