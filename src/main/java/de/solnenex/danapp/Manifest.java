/*
 * Holds the name of the app's own C2D_MESSAGE permission as a string constant.
 */
package de.solnenex.danapp;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "de.solnenex.danapp.permission.C2D_MESSAGE";
    }
}
