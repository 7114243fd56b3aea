// Stand-in for Play Billing's Purchase (shrunk name h_2): only its JSON c; the stand-ins never make one.
package c.a.a.a;

import org.json.JSONObject;

public class h_2 {

    public final JSONObject c;

    public h_2(JSONObject json) {
        this.c = json;
    }
}
