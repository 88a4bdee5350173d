// Stand-in for net.cachapa.expandablelayout.ExpandableLayout (the expandable-layout library, not
// served): a FrameLayout that is shown when expanded and gone when collapsed, without animation.
// It starts collapsed, as the library does by default.
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attrs are ignored, so the library's el_expanded attribute cannot make it start
        // expanded.
        setVisibility(GONE);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the content and reports the fraction 1.
     */
    public void expand() {
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onExpansionUpdate(1f);
        }
    }

    /**
     * Hides the content and reports the fraction 0.
     */
    public void collapse() {
        setVisibility(GONE);
        if (listener != null) {
            listener.onExpansionUpdate(0f);
        }
    }

    public interface OnExpansionUpdateListener {
        /**
         * @param expansionFraction 0 collapsed .. 1 expanded
         */
        void onExpansionUpdate(float expansionFraction);
    }
}
