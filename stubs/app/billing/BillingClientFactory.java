// Stand-in billing client factory: builds the stand-in Play Billing client (state 0, disconnected) for the given context.
package app.billing;

import android.content.Context;

import c.a.a.a.b_2;
import c.a.a.a.c_2;
import c.a.a.a.i_2;

public class BillingClientFactory {

    // The purchases listener is not kept: the stand-in client never reports a purchase.
    public b_2 create(Context context, i_2 purchasesListener) {
        return new c_2(context);
    }
}
