/*
 * Single-method callback interface that receives an Event to process.
 */
package app.events;

public interface EventHandler {
    void handle(Event event);
}
