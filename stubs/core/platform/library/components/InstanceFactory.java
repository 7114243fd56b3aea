// Stand-in for Firebase components' instance factory: builds one component from a lookup.
package core.platform.library.components;

public interface InstanceFactory {

    Object create(ComponentLookup c);
}
