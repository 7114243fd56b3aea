// Stand-in for Play Billing's BillingResult (shrunk name f_2): only the response code a.
package c.a.a.a;

public class f_2 {

    public final int a;

    public f_2(int responseCode) {
        this.a = responseCode;
    }
}
