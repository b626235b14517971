// Stand-in for FirebaseUI Firestore's LoadingState: the states a paging adapter reports.
package com.firebase.ui.firestore.paging;

public enum LoadingState {
    LOADING_INITIAL,
    LOADING_MORE,
    LOADED,
    FINISHED,
    ERROR
}
