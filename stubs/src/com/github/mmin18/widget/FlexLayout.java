package com.github.mmin18.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for mmin18's FlexLayout (not served on Maven Central): a plain RelativeLayout; its
 * children are placed with RelativeLayout's attributes.
 */
public class FlexLayout extends RelativeLayout {
    public FlexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
