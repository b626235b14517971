// Stand-in for FirebaseUI Firestore's FirestorePagingAdapter: pages the options' query through the Firestore
// stand-in (results arrive on the main looper, as the server's would) and binds each document as the model class.
// It observes its lifecycle owner itself, so a caller can remove it from that lifecycle.
package com.firebase.ui.firestore.paging;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

public abstract class FirestorePagingAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements LifecycleEventObserver {
    private final FirestorePagingOptions<T> options;
    private final List<DocumentSnapshot> snapshots = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean listening;
    private boolean loading;
    private boolean finished;
    // Counts refreshes, so a page asked for before one is dropped.
    private int generation;

    public FirestorePagingAdapter(@NonNull FirestorePagingOptions<T> options) {
        this.options = options;
        if (options.owner != null) {
            options.owner.getLifecycle().addObserver(this);
        }
    }

    // Listens while the owner is started, and leaves the owner's lifecycle when it is destroyed.
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            startListening();
        } else if (event == Lifecycle.Event.ON_STOP) {
            stopListening();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
        }
    }

    public void startListening() {
        if (!listening) {
            listening = true;
            if (snapshots.isEmpty() && !loading && !finished) {
                loadPage();
            }
        }
    }

    public void stopListening() {
        listening = false;
    }

    // Drops the loaded pages and loads the query again from the start.
    public void refresh() {
        generation++;
        loading = false;
        finished = false;
        snapshots.clear();
        notifyDataSetChanged();
        if (listening) {
            loadPage();
        }
    }

    private void loadPage() {
        loading = true;
        final int asked = generation;
        handler.post(() -> {
            if (asked != generation) {
                return;
            }
            loading = false;
            if (!listening) {
                return;
            }
            boolean initial = snapshots.isEmpty();
            onLoadingStateChanged(initial ? LoadingState.LOADING_INITIAL : LoadingState.LOADING_MORE);
            // Only initialLoadSizeHint, pageSize and prefetchDistance are read from the config;
            // unlike a PagedList, placeholders and maxSize have no effect.
            int size = initial ? options.config.initialLoadSizeHint : options.config.pageSize;
            Query query = options.query.limit(size);
            Task<QuerySnapshot> task = (initial ? query : query.startAfter(snapshots.get(snapshots.size() - 1))).get();
            if (!task.isSuccessful()) {
                onLoadingStateChanged(LoadingState.ERROR);
                onError(task.getException());
                return;
            }
            List<DocumentSnapshot> page = task.getResult().getDocuments();
            int start = snapshots.size();
            snapshots.addAll(page);
            notifyItemRangeInserted(start, page.size());
            finished = page.size() < size;
            onLoadingStateChanged(finished ? LoadingState.FINISHED : LoadingState.LOADED);
        });
    }

    @Override
    public int getItemCount() {
        return snapshots.size();
    }

    // Binding within the prefetch distance of the end asks for the next page.
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (listening && !loading && !finished && position >= snapshots.size() - options.config.prefetchDistance) {
            loadPage();
        }
        onBindViewHolder(holder, position, snapshots.get(position).toObject(options.modelClass));
    }

    protected abstract void onBindViewHolder(@NonNull VH holder, int position, @NonNull T model);

    protected void onLoadingStateChanged(@NonNull LoadingState state) {
    }

    protected void onError(@NonNull Exception e) {
        Log.w("FirestorePagingAdapter", "onError", e);
    }
}
