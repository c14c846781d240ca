package app.res;

import com.zalvitor.taxidriver.orderapp.R;

public abstract class DimenIds {
	public static int dimenA = 2131099675;
	public static int dimenB = 2131099676;
	public static int tintEnabled = 2131099695;
	public static int dimenD = 2131099703;
	public static int dimenE = 2131099704;
	public static int tintDisabled = 2131099705;
	public static int dimenG = 2131099706;
	public static int dimenH = 2131099710;
	public static int dimenI = 2131099715;
	public static int dimenJ = 2131099718;
	/**
	 * From here down, each value is copied from R when DimenIds initializes. The literal fields
	 * above keep their numbers whatever R holds.
	 */
	public static int progressColor = R.color.progressColor;
	public static int statusBarLight = R.color.statusBarLight;
	public static int statusBarDark = R.color.statusBarDark;
	public static int routeColor = R.color.routeColor;
	public static int photoButtonTint = R.color.photoButtonTint;
}
