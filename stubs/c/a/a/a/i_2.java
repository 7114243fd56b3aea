// Stand-in for Play Billing's PurchasesUpdatedListener (shrunk name i_2).
package c.a.a.a;

import java.util.List;

public interface i_2 {

    void a(f_2 billingResult, List<h_2> purchases);
}
