// Stand-in for Google Mobile Ads' internal mediation adapter creator (shrunk name s9): empty.
package c.b.b.c.h.a;

public class s9 {
}
