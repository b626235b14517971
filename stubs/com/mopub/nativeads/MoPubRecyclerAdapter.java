// Stand-in for MoPub's MoPubRecyclerAdapter: serves no ad, so it passes the wrapped adapter's items, view types,
// binds and change notifications through unchanged.
package com.mopub.nativeads;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class MoPubRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> originalAdapter;
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    public MoPubRecyclerAdapter(@NonNull Activity activity, @NonNull RecyclerView.Adapter originalAdapter,
            @NonNull MoPubNativeAdPositioning.MoPubClientPositioning adPositioning) {
        this.originalAdapter = originalAdapter;
        originalAdapter.registerAdapterDataObserver(observer);
        setHasStableIds(originalAdapter.hasStableIds());
    }

    public void registerAdRenderer(@NonNull MoPubStaticNativeAdRenderer adRenderer) {
    }

    /**
     * Requests no ad, so item positions never shift and always equal the wrapped adapter's, while
     * MoPub inserts loaded ads at the configured positions.
     */
    public void loadAds(@NonNull String adUnitId) {
    }

    public void refreshAds(@NonNull String adUnitId) {
    }

    public void destroy() {
        originalAdapter.unregisterAdapterDataObserver(observer);
    }

    @Override
    public int getItemCount() {
        return originalAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return originalAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return originalAdapter.getItemId(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return originalAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        originalAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        originalAdapter.onViewRecycled(holder);
    }
}
