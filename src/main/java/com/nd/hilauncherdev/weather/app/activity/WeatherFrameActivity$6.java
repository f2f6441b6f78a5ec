package com.nd.hilauncherdev.weather.app.activity;

class WeatherFrameActivity$6 implements Runnable {
	final WeatherFrameActivity activity;

	WeatherFrameActivity$6(final WeatherFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 0.0035 every 10 ms takes about 286 steps, roughly 2.9 s, to pass 1. UI changes are
		// posted to the handler, never made on this thread.
		float alpha = 0.0f;
		try {
			while (true) {
				Thread.sleep(10);
				alpha += 0.0035f;

				activity.handler.post(new WeatherFrameActivity$6$1(this, alpha));

				if (alpha > 1) {
					break;
				}
			}

			activity.handler.post(new WeatherFrameActivity$6$2(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
