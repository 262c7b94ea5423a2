/*
 * Declares an empty class with no fields or methods.
 */
package com.example.distribution.bean.wave;

public class WaveSorting {
}
