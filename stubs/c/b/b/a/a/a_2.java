// Stand-in for the native ad templates' NativeTemplateStyle under its shrunk name a_2: the same style, field q inherited.
package c.b.b.a.a;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;

public class a_2 extends NativeTemplateStyle {
}
