// Stand-in for Play Billing's BillingClientStateListener (shrunk name e_2): told the setup result.
package c.a.a.a;

public interface e_2 {

    void a(f_2 billingResult);
}
