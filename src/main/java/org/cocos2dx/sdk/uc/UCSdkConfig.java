package org.cocos2dx.sdk.uc;

/**
 * The game's settings for the UC game SDK, read by UCSdkUtils.ucSdkInit().
 */
public class UCSdkConfig {
	public static int cpId = 10000;
	public static int gameId = 20000;
	public static int serverId = 1;
	public static boolean debugMode = true;
}
