package g;

/**
 * OkHttp's Call under the second spelling the code uses.
 */
public interface e_2 extends e {
}
