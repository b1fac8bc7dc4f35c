/*
 * Shared constant holding the key string "account" used for account extras.
 */
package com.dorravik.syjee.im.main.model;

public interface Extras {

    String EXTRA_ACCOUNT = "account";
}
