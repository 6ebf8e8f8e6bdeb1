/*
 * Declares an empty class with no fields or methods.
 */
package com.garlario.travel.loading;

public class GifLoading {
}
