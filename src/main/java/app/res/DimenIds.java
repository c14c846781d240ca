package app.res;

/**
 * Dimension resource ids. Values rise in field order, so no two fields share an id.
 */
public abstract class DimenIds {
	public static int dimenA = 2131099675;
	public static int dimenB = 2131099676;
	public static int dimenC = 2131099695;
	public static int dimenD = 2131099703;
	public static int dimenE = 2131099704;
	public static int dimenF = 2131099705;
	public static int dimenG = 2131099706;
	public static int dimenH = 2131099710;
	public static int dimenI = 2131099715;
	public static int dimenJ = 2131099718;
}
