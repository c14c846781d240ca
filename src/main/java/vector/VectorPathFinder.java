/*
 * Builds a VectorGraphic from the resource, sets it as the image view's drawable and hands out its
 * paths by name; recolouring a returned path redraws the view.
 */
package vector;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads a vector drawable into an image view so that its named paths can be recoloured.
 */
public class VectorPathFinder {
    private final VectorGraphic graphic;

    public VectorPathFinder(Context context, int drawableRes, ImageView imageView) {
        graphic = new VectorGraphic(context.getResources(), drawableRes);
        imageView.setImageDrawable(graphic);
    }

    public VectorGraphic.Path findPath(String name) {
        return graphic.findPath(name);
    }
}
