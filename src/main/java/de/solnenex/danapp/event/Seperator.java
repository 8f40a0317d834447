/*
 * Declares an empty class in the event package, with no fields or methods.
 */
package de.solnenex.danapp.event;

public class Seperator {
}
