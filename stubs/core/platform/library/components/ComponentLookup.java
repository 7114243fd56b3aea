// Stand-in for Firebase components' container lookup: all registered instances of a type.
package core.platform.library.components;

import java.util.Set;

public interface ComponentLookup {

    <T> Set<T> getAll(Class<T> type);
}
