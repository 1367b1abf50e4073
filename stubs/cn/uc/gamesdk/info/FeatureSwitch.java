// Stand-in for a type of the UC game SDK (a sign-in and billing service), not rebuilt.
package cn.uc.gamesdk.info;

public class FeatureSwitch {
	private boolean showLoading;
	private boolean secondSwitch;

	public FeatureSwitch(boolean showLoading, boolean secondSwitch)
	{
		this.showLoading = showLoading;
		this.secondSwitch = secondSwitch;
	}
}
