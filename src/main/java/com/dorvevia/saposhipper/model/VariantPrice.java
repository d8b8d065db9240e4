/*
 * Declares no fields, so a serialized instance carries no data.
 */
package com.dorvevia.saposhipper.model;

import java.io.Serializable;

public class VariantPrice implements Serializable {
}
