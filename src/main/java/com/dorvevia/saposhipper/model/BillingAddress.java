/*
 * Empty serializable type for a billing address; it declares no fields or methods.
 */
package com.dorvevia.saposhipper.model;

import java.io.Serializable;

public class BillingAddress implements Serializable {
}
