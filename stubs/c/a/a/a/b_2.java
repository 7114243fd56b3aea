// Stand-in for Play Billing's BillingClient (shrunk name b_2): the client base type, no members.
package c.a.a.a;

public abstract class b_2 {
}
