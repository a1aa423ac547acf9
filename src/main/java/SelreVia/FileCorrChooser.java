/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package SelreVia;

public class FileCorrChooser {
}
