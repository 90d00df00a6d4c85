package com.bramerel.collage.musically.flower.task;

import android.os.AsyncTask;

/**
 * The app's name for the platform AsyncTask: work in doInBackground, result on the main thread.
 */
public abstract class BackgroundTask<P, G, R> extends AsyncTask<P, G, R>
{
}
