package com.alrerix.package_.bean;

/**
 * Base of the beans parsed from server replies.
 */
public class BaseBean {
}
