// Stand-in for Google Mobile Ads' internal AdLoader builder (shrunk name lc2): keeps only the AdListener wrapper.
package c.b.b.c.h.a;

import android.os.RemoteException;

public class lc2 {

    private eb2 listener;

    // Native ads never load, so the native listener is not kept.
    public void a(w3 nativeListener) throws RemoteException {
    }

    public void b(eb2 listener) throws RemoteException {
        this.listener = listener;
    }

    // Builds the loader's handle: here just the AdListener wrapper (null if none was set).
    public eb2 c1() throws RemoteException {
        return listener;
    }
}
