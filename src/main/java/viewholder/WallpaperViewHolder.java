/*
 * Passes the binding's root card to RecyclerView as the item view and keeps the whole binding, so
 * callbacks such as ImageCallback can reach the row's other views.
 */
package viewholder;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrarex.databinding.ItemUploadBinding;

/**
 * A row of UploadActivity's list, holding the views of its item_upload binding.
 */
public final class WallpaperViewHolder extends RecyclerView.ViewHolder {

    public final ItemUploadBinding binding;

    public WallpaperViewHolder(ItemUploadBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
