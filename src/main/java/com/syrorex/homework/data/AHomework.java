/*
 * Empty class with no fields or methods of its own.
 */
package com.syrorex.homework.data;

public class AHomework {
}
