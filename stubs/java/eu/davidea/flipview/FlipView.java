// Stand-in for the flip view library's FlipView: the served 1.2.0 is compiled for a newer Java than
// the build runs on, so its classes cannot load. The project only shows and hides it as a progress.
package eu.davidea.flipview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * A view that flips between its children; here only shown and hidden.
 */
public class FlipView extends ViewFlipper {

    public FlipView(Context context) {
        super(context);
    }

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Flips only when there is another child to show.
     */
    @Override
    public void showNext() {
        if (getChildCount() > 1) {
            super.showNext();
        }
    }
}
