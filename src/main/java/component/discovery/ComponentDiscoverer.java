package component.discovery;

/**
 * Abstracts a class that discovers components.
 */
public interface ComponentDiscoverer {

    /**
     * Trigger discovery of components.
     */
    void discoverComponents();
}
