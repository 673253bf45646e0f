/*
 * Declares a class with no fields or methods.
 */
package com.alrerix.core.info;

public class SdkInfo {
}
