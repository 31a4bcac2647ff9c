/*
 * Shows the splash layout for about four seconds on a background thread, then opens
 * VideoListActivity and finishes.
 */
package com.ci.videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.velvelor.hd3gpmp4.videoplayer.R;

public class SplashScreen extends Activity {
	protected boolean _active = true;
	protected int _splashTime = 4000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_activity);
		Thread splashTread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					// Sleeps in 100 ms steps, so the default 4000 ms takes 40 steps. Setting
					// _active to false ends the loop at the next check.
					while (_active && (waited < _splashTime)) {
						sleep(100);
						if (_active) {
							waited += 100;
						}
					}
				} catch (InterruptedException e) {
					// do nothing
					e.toString();
				} finally {
					// This runs in finally, so an interrupted wait still moves on to the list
					// screen.
					Intent int_home = new Intent(SplashScreen.this,
							VideoListActivity.class);
					startActivity(int_home);
					overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
					finish();
				}
			}
		};
		splashTread.start();
	}

}
