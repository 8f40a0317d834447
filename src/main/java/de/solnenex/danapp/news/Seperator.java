/*
 * An empty class with only a no-argument constructor and no state.
 */
package de.solnenex.danapp.news;

public class Seperator
{
    public Seperator()
    {

    }
}
