/*
 * An empty type with no fields or methods, so instances carry no data.
 */
package com.dorvevia.saposhipper.model;

public class Route {
}
