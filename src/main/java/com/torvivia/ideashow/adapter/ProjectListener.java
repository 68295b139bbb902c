/*
 * Marker interface with no methods; ProjectListAdapter stores it as its listener.
 */
package com.torvivia.ideashow.adapter;

public interface ProjectListener {
}
