/*
 * Declares the analytics HTTP call: track sends a string-keyed map as a POST body, with a
 * Continuation callback.
 */
package ai.tabby.android.internal.analytics.impl.network;

import lang.Unit;

import coroutines.Continuation;

import java.util.HashMap;

import annotations.Body;
import annotations.Post;

/**
 * Interface definition for Analytics API
 */
public interface AnalyticsService {
    @Post("/v1/t")
    Object track(@Body HashMap<String, Object> data, Continuation<? super Unit> callback);
}
