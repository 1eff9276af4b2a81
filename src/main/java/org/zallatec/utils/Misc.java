/*
 * Declares an empty final class with no fields or methods.
 */
package org.zallatec.utils;

public final class Misc {
}
