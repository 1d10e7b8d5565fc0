/*
 * Declares one no-argument refresh callback for a view to implement.
 */
package com.dramevio.aquabot.view;

public interface IRefreshListener {
    void onRefresh();
}
