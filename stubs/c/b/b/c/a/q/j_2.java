// Stand-in for Google Mobile Ads' UnifiedNativeAd (shrunk name j_2): no ad is ever loaded, so nothing makes one.
package c.b.b.c.a.q;

public abstract class j_2 {
}
