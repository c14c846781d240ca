package app.res;

/**
 * A single bool resource id. The field is not final, so it is read at each use.
 */
public abstract class BoolIds {
	public static int boolA = 2131886082;
}
