/*
 * Checked exception carrying no message or fields; its type alone is the signal.
 */
package com.selvaria.holocam;

public class OutOfDiskSpaceException extends Exception {

}
