package res;

import com.zalvitor.taxidriver.orderapp.R;

/**
 * Navigation graph resource ids (the graphs live in res/xml).
 */
public abstract class NavigationIds {
    /**
     * next_graph holds the R.xml id of the profile graph.
     */
    public static int next_graph = R.xml.profile_graph;
}
