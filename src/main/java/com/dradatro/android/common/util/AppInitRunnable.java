/*
 * Wraps the application's initialize call in a Runnable so it can be handed to code that runs
 * tasks.
 */
package com.dradatro.android.common.util;

final class AppInitRunnable implements Runnable {

    final DradatroBaseApplication application;

    AppInitRunnable(final DradatroBaseApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        application.initialize();
    }
}
