/*
 * Declares an empty public class with no fields or methods.
 */
package org.torbevan.komikindov7.utils;

public class JSONParser {
}
