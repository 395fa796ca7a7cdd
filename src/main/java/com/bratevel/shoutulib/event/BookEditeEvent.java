/*
 * Declares an empty type with no fields, only its class identity.
 */
package com.bratevel.shoutulib.event;

public class BookEditeEvent {
}
