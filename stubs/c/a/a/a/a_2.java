// Stand-in for Play Billing's purchases broadcast manager (shrunk name a_2): a context and a receiver that ignores broadcasts.
package c.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class a_2 {

    public final Context a;

    public final b_2 b = new b_2();

    public a_2(Context context) {
        this.a = context;
    }

    public static class b_2 extends BroadcastReceiver {

        // Set by the caller once the receiver is registered.
        public boolean b;

        // No purchase is ever reported.
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}
