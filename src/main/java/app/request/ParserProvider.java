package app.request;

import dagger.internal.Factory;

/**
 * Stateless singleton; get() returns a new Parser each call.
 */
public final class ParserProvider implements Factory<Parser> {
  public static final ParserProvider INSTANCE = new ParserProvider();

  @Override
  public Parser get() {
    // Every get() builds a new Parser.
    return new Parser();
  }
}
