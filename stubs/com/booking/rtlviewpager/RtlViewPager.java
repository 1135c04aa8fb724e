// Stand-in for RtlViewPager (com.booking:rtlviewpager, not served; the code imported it as pager.BasePager):
// a plain ViewPager. The library's right-to-left page order for RTL layouts is not reproduced: pages
// run left to right in every layout direction.
package com.booking.rtlviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class RtlViewPager extends ViewPager {
    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
