/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.bratenor.cpb;

public class CaptureBypasser {}
