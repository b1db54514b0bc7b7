/*
 * Abstract receiver for a ranking request's outcome: a failure code and message, an exception, or
 * a typed result T.
 */
package com.sj4399.gamesdk.leaderboard.service;

public abstract class RankCallback<T> {

    public abstract void onFailure(int code, String message);

    public abstract void onError(Exception e);

    public abstract void onSuccess(T result);
}
