package app.res;

/**
 * The raw map style's resource id. The field is not final, so it is read at each use.
 */
public abstract class BoolIds {
	public static int mapStyle = 2131886082;
}
