/*
 * Table indexed by LoadingState ordinal that turns each paging state into a fixed small integer,
 * so a switch over those integers can branch on the state.
 */
package com.lorrarex.utils.common;

import com.firebase.ui.firestore.paging.LoadingState;

// Maps each LoadingState to its switch case index.
public final class PagingStateMapping {
    /**
     * Sized from LoadingState.values(), so every ordinal has a slot, and any state not set in the
     * static block keeps 0.
     */
    public static final int[] $SwitchMap$com$firebase$ui$firestore$paging$LoadingState = new int[LoadingState.values().length];

    static {
        $SwitchMap$com$firebase$ui$firestore$paging$LoadingState[LoadingState.LOADING_INITIAL.ordinal()] = 1;
        $SwitchMap$com$firebase$ui$firestore$paging$LoadingState[LoadingState.LOADING_MORE.ordinal()] = 2;
        $SwitchMap$com$firebase$ui$firestore$paging$LoadingState[LoadingState.LOADED.ordinal()] = 3;
        $SwitchMap$com$firebase$ui$firestore$paging$LoadingState[LoadingState.FINISHED.ordinal()] = 4;
        $SwitchMap$com$firebase$ui$firestore$paging$LoadingState[LoadingState.ERROR.ordinal()] = 5;
    }
}
