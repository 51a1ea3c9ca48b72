/*
 * Event type passed to handlers and listeners in this package.
 */
package app.events;

public class Event {





    public Event(int eventCode,String eventMessage){

    }


}
