/*
 * Two literal ids and mainGraph, read from R.xml, are held as mutable public static ints.
 */
package app.res;

import com.zalvitor.taxidriver.orderapp.R;

public abstract class IntegerIds {
	public static int integerA = 2131755008;
	public static int integerB = 2131755009;
	public static int mainGraph = R.xml.main_graph;
}
