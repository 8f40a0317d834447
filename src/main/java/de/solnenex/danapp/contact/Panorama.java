/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package de.solnenex.danapp.contact;

public class Panorama {
}
