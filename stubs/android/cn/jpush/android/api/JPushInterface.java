package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the push SDK (a service that is not rebuilt here). It only notes the sequence of
 * the last alias deletion that the app asked for.
 */
public class JPushInterface {
    public static int deletedSequence;

    public static void deleteAlias(Context context, int sequence) {
        deletedSequence = sequence;
    }
}
