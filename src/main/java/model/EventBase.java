package model;

/**
 * Base of the objects that rc.EventPool hands out and takes back.
 */
public abstract class EventBase {
}
