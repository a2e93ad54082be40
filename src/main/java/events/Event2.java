package events;

/** An event whose listeners a holder keeps. */
public class Event2 {
}
