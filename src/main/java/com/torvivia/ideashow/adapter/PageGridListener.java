/*
 * Marker interface with no methods, used as the grid adapter's listener type.
 */
package com.torvivia.ideashow.adapter;

public interface PageGridListener {
}
