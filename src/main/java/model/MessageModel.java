package model;

/** An in-app message to show. */
public class MessageModel {
}
