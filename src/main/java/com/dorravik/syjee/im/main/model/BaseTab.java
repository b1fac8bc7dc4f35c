/*
 * Empty marker interface that lets both main-tab enums be handled as one type.
 */
package com.dorravik.syjee.im.main.model;

public interface BaseTab {
}
