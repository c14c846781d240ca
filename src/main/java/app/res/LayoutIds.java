package app.res;

/**
 * Layout resource ids held as static fields. The class is abstract, so it is never instantiated.
 */
public abstract class LayoutIds {
	public static int layoutA = 2130903042;
	public static int layoutB = 2130903043;
	public static int layoutC = 2130903044;
}
