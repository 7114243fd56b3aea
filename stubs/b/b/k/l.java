package b.b.k;

/**
 * Adapter for AppCompatActivity under its shrunk name: the screens use no AppCompat feature, so it
 * hands on to androidx FragmentActivity (through b.k.a.d_2, which serves R()).
 */
public class l extends b.k.a.d_2 {
}
