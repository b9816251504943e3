package com;

import com.syvitia.android.conquerors.col;

/**
 * Guest (device) switching runs through AccountHelper.loginByDeviceInfo; nothing starts this
 * activity, AccountHelper.init only hands it the game.
 */
public class SwitchsToDeviceLoginActivity extends BaseActivity{
	private static col GameInstance;
	public static void init(col game) {
		GameInstance = game;
	}
}
