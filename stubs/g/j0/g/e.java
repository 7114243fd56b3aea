package g.j0.g;

import java.io.IOException;

import g.d0;
import g.e_2;
import okhttp3.Call;

/**
 * Adapter for OkHttp's RealCall under its shrunk name: b() executes the call.
 */
public class e implements e_2 {
    public final Call call;

    public e(Call call) {
        this.call = call;
    }

    @Override
    public d0 b() throws IOException {
        return new d0(call.execute());
    }
}
