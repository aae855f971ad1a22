package web;

import android.content.Context;

/** Holds the context through which a pushed link is resolved and opened. */
public final class CatchAllWebClient {
    public final Context context;

    public CatchAllWebClient(Context context) {
        this.context = context;
    }
}
