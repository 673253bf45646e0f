/*
 * Declares LoginEvent, an empty class with no fields or methods.
 */
package com.alrerix.package_.misc;

public class LoginEvent {
}
