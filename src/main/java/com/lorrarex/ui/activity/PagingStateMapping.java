/*
 * Maps each paging LoadingState to a fixed case number from 1 to 5, keyed by the enum's ordinal,
 * so code can switch on a state through this table and not on the enum itself.
 */
package com.lorrarex.ui.activity;

import com.firebase.ui.firestore.paging.LoadingState;

/* Switch indices for the paging loading states. */
public final class PagingStateMapping {
    /**
     * Sized to the enum's full length. Any state not assigned in the static block keeps the
     * default 0.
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
