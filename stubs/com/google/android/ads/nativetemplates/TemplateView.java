// Stand-in for the native ad templates' TemplateView: an empty FrameLayout; no ad ever loads, so it shows nothing.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import c.b.b.c.a.q.j_2;

public class TemplateView extends FrameLayout {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
    }

    /**
     * Ignores the ad; the real TemplateView fills its views from it.
     */
    public void setNativeAd(j_2 nativeAd) {
    }
}
