/*
 * Declares the Mail class, which has no fields or methods.
 */
package com.dorbelia.email;

public class Mail {
}
