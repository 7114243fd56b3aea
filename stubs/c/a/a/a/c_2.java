// Stand-in for Play Billing's client implementation (shrunk name c_2): starts disconnected and never holds a service.
package c.a.a.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

public class c_2 extends c.a.a.a.b_2 {

    // 0 disconnected, 1 connecting, 2 connected, 3 closed.
    public int a;

    public final String b = "2.1.0";

    public final a_2 d;

    public final Context e;

    // The billing service; always null, the stand-in never connects.
    public Object f;

    // The service connection, made by the caller.
    public b_2 g;

    public c_2(Context context) {
        this.a = 0;
        this.d = new a_2(context);
        this.e = context;
    }

    public class b_2 implements ServiceConnection {

        private final e_2 listener;

        // The second argument is unused (the caller passes null).
        public b_2(e_2 listener, Object unused) {
            this.listener = listener;
        }

        // No billing service is talked to: the binding is dropped and billing reported unavailable.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            e.unbindService(this);
            a = 0;
            listener.a(g_2.b);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            f = null;
            a = 0;
        }
    }
}
