// Stand-in for Play Billing's ready-made results (shrunk name g_2).
package c.a.a.a;

public class g_2 {

    // OK.
    public static final f_2 e = new f_2(0);

    // Client already connecting (developer error).
    public static final f_2 c_4 = new f_2(5);

    // Service disconnected (client closed).
    public static final f_2 f = new f_2(-1);

    // Billing unavailable.
    public static final f_2 b = new f_2(3);
}
