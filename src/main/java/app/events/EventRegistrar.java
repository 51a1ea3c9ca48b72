/*
 * Contract for objects that attach themselves to a given EventSource.
 */
package app.events;

public interface EventRegistrar {
    void register(EventSource eventSource);

}
