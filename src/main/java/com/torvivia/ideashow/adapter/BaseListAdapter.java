/*
 * Common abstract base for this package's list adapters; it adds nothing to BaseAdapter.
 */
package com.torvivia.ideashow.adapter;

import android.widget.BaseAdapter;

public abstract class BaseListAdapter extends BaseAdapter {
}
