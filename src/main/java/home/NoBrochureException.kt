/*
 * Unchecked exception with no message or cause; the type alone signals failure.
 */
package home

class NoBrochureException : RuntimeException()
