// Stands in for androidx.percentlayout's PercentRelativeLayout (deprecated, not on Maven Central): a
// RelativeLayout, which is all that the app's layouts and bindings ask of it.
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {
    public PercentRelativeLayout(Context context) { super(context); }

    public PercentRelativeLayout(Context context, AttributeSet attrs) { super(context, attrs); }
}
