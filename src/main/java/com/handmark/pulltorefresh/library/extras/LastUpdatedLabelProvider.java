package com.handmark.pulltorefresh.library.extras;

/**
 * Gives the "last updated" text shown in the pull-to-refresh header.
 */
public interface LastUpdatedLabelProvider {

    String getLastUpdatedLabel();
}
