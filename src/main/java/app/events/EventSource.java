/*
 * Event source type whose nested listener interface receives Event notifications.
 */
package app.events;

public interface EventSource {

    public interface EventListener {

        void onEvent(Event event);


    }
}
