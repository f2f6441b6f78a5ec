/*
 * Background loop that steps the wave phase down one degree every 5 ms while the wave is loading,
 * asking the layout to redraw after each step.
 */
package com.nd.hilauncherdev.integratefoler.pulltorefresh;

class WaveThread extends Thread {

	final WaveLayout layout;

	/**
	 * 构造方法
	 */
	WaveThread(WaveLayout waveLayout) {
		super();
		this.layout = waveLayout;
	}

	@Override
	public void run() {
		while (layout.loading) {
			layout.phase--;
			if (layout.phase == 0) {
				layout.phase = 360;
			}
			layout.frameHandler.sendEmptyMessage(1);
			try {
				Thread.sleep(layout.frameDelay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
