package com.nhn.android.vaccine.msec;

import android.app.Activity;
import android.os.Bundle;

/**
 * The engine's sample screen: shows its layout and binds the engine, whose answer goes to
 * EngineBindHandler.
 */
public class MsecActivity extends Activity {
	private final EngineCtl engineCtl = new EngineCtl();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		engineCtl.bindEngine(new EngineBindHandler(this), this);
	}

	@Override
	protected void onDestroy() {
		engineCtl.unbindEngine(this);
		super.onDestroy();
	}
}
