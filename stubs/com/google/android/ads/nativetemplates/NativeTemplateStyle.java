// Stand-in for the native ad templates' NativeTemplateStyle: only the background drawable q.
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.ColorDrawable;

public class NativeTemplateStyle {

    public ColorDrawable q;
}
