// Stand-in for Google Mobile Ads' internal native-ad listener wrapper (shrunk name w3): no native ad ever loads, so it is never called.
package c.b.b.c.h.a;

public class w3 {

    // The caller passes its app.state.contract.LegalStateListener, which is not a type of this stand-in.
    public w3(Object listener) {
    }
}
