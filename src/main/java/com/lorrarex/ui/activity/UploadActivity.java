/*
 * Builds an admin screen that lists wallpapers from a JSON reply, filtered by a category spinner.
 * onCreate inflates the layout by hand, binds a checkbox, list and spinner, fills the spinner from
 * array_cat_names and queues a Volley request. Choosing a spinner entry calls loadWallpapers with
 * the stored responseJson and that position. loadWallpapers keeps matching "wallList" entries and
 * gives them to the inner adapter, which fills one card per wallpaper and attaches a click
 * listener. The binding field must be set by onCreate before loadWallpapers or the adapter run.
 */
package com.lorrarex.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.hash.Hashing;

import com.google.android.material.card.MaterialCardView;
import com.lorrarex.R;
import com.lorrarex.model.Wallpaper;
import com.lorrarex.utils.helper.FileSaveHelper;

import viewholder.ImageCallback;
import viewholder.WallpaperViewHolder;

import com.lorrarex.utils.common.BaseActivity;

import com.lorrarex.utils.extensions.ImageViewExtensionsKt;

import com.lorrarex.utils.Screen;

import itemclick.WallpaperClickListener;

import listeners.TaskAction;

import kotlin.text.StringsKt;

import callbacks.Callback;

import kotlin.jvm.internal.Intrinsics;

import com.google.common.hash.HashFunction;

import com.lorrarex.databinding.ActivityAdminBinding;

import kotlin.collections.ArraysKt;

import com.lorrarex.databinding.ItemUploadBinding;

import com.android.volley.toolbox.Volley;

import java.util.HashMap;

import tasks.CombinedTask;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UploadActivity extends BaseActivity {
  /**
   * Blank final; the static block at the end of the class gives it the value 0.
   */
  public static final int DEFAULT_VALUE;

  /**
   * Set once in onCreate; every later read checks it for null and throws an uninitialized-property
   * exception naming "binding".
   */
  public ActivityAdminBinding binding;

  /**
   * Read by loadWallpapers on each spinner selection; while it is null a selection shows nothing,
   * because loadWallpapers returns at once.
   */
  public JSONObject responseJson;

  public UploadActivity() {}

  @Override
  public void initViews() {}

  @Override
  public int getLayoutRes() {
    // onCreate inflates activity_admin and sets the content view itself, so no layout resource is
    // returned here.
    return 0;
  }

  @Override
  public Screen getScreenConfig() {
    return Screen.ADMIN;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Inflated with no parent, because setContentView attaches the root below.
    View view = this.getLayoutInflater().inflate(R.layout.activity_admin, null, false);
    // viewId always holds the id of the last lookup, so the exception at the end names the first
    // view that was missing.
    int viewId = R.id.checkboxFCM;
    AppCompatCheckBox checkboxFCM = (AppCompatCheckBox)view.findViewById(viewId);
    if(checkboxFCM != null) {
      viewId = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView)view.findViewById(viewId);
      if(recyclerView != null) {
        viewId = R.id.spinner;
        AppCompatSpinner spinner = (AppCompatSpinner)view.findViewById(viewId);
        if(spinner != null) {
          // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
          LinearLayout root = (LinearLayout)view;
          this.binding = new ActivityAdminBinding(root, checkboxFCM, recyclerView, spinner);
          Intrinsics.checkNotNullExpressionValue(root, "binding.root");
          this.setContentView(root);
          new FileSaveHelper(this);
          String[] catNames = this.getResources().getStringArray(R.array.array_cat_names);
          Intrinsics.checkNotNullExpressionValue(catNames, "resources.getStringArray(R.array.array_cat_names)");
          // The same platform layout is used for the closed spinner and its dropdown rows.
          ArrayAdapter categoryAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, catNames);
          categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
          ActivityAdminBinding adminBinding = binding;
          if(adminBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
          }
          ((AppCompatSpinner) adminBinding.spinner).setAdapter(categoryAdapter);
          adminBinding = binding;
          if(adminBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
          }
          ((AppCompatSpinner) adminBinding.spinner).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override  // android.widget.AdapterView$OnItemSelectedListener
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
              // position indexes array_cat_names, the same array loadWallpapers matches against,
              // so position 2 shows only entries whose category equals the third name.
              UploadActivity.this.loadWallpapers(UploadActivity.this.responseJson, position);
            }

            @Override  // android.widget.AdapterView$OnItemSelectedListener
            public void onNothingSelected(AdapterView<?> parent) {
            }
          });
          TaskAction taskAction = new TaskAction(this);
          Callback callback = new Callback(this);
          CombinedTask combinedTask = new CombinedTask(taskAction, callback);
          // TaskAction and Callback are both built around this activity and handle the request's
          // result; onCreate returns without waiting for it.
          Volley.newRequestQueue(this).add(combinedTask);
          return;
        }
      }
    }

    // Reached when any of the three views is absent; with the checkbox found but recyclerView
    // absent, the message names recyclerView.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
  }

  /**
   * categoryIndex -1 keeps every entry whose category is in array_cat_names, while any other value
   * keeps only the category at that index. Entries with an unknown category are dropped. A missing
   * key makes the JSON call throw, and the catch below rethrows the exception unwrapped.
   */
  public final void loadWallpapers(JSONObject responseJson, int categoryIndex) {
    try {
      if(responseJson == null) {
        return;
      }
      ArrayList wallpapers = new ArrayList();
      // getJSONArray throws if the "wallList" key is absent.
      JSONArray wallList = responseJson.getJSONArray("wallList");
      int length = wallList.length();
      for(int position = 0; position < length; ++position) {
        JSONObject item = wallList.getJSONObject(position);
        String category = item.getString("category");
        String[] stringArray = this.getResources().getStringArray(R.array.array_cat_names);
        Intrinsics.checkNotNullExpressionValue(stringArray, "resources.getStringArray(R.array.array_cat_names)");
        // The index found here also picks the category id at the same position in array_cat_id, so
        // the two arrays must stay aligned.
        int index = ArraysKt.indexOf(stringArray, category);
        // With "Nature" at index 3, the entry is kept for categoryIndex 3 or -1 and skipped for
        // categoryIndex 1.
        if(index != -1 && (categoryIndex == -1 || categoryIndex == index)) {
          HashFunction hasher = Hashing.sha256();
          SecureRandom secureRandom = new SecureRandom();
          // Random 20-character alphanumeric document id
          StringBuilder stringBuilder = new StringBuilder();
          for(int i = 0; i < 20; ++i) {
            // The bound 62 equals the alphabet's length, so every index drawn is valid.
            stringBuilder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".charAt(secureRandom.nextInt(62)));
          }
          // The id is the SHA-256 of the random string, printed as 64 hex characters; it is drawn
          // anew on every call, so the same entry gets a different id on each reload.
          String documentId = hasher.hashUnencodedChars(stringBuilder.toString()).toString();
          String title = item.getString("name");
          String description = item.getString("description");
          String categoryName = item.getString("category");
          String categoryId = this.getResources().getStringArray(R.array.array_cat_id)[index];
          String wallpaperUrl = item.getString("url");
          String wallpaperThumb = item.getString("url_thumb");
          String size = item.getString("size");
          String width = item.getString("width");
          String height = item.getString("height");
          String tag = item.getString("tag");
          Intrinsics.checkNotNullExpressionValue(tag, "item.getString(\"tag\")");
          // The tag is split on single spaces with no limit, so "a  b" yields "a", an empty string
          // and "b".
          String[] delimiters = new String[]{" "};
          ((List)wallpapers).add(new Wallpaper(documentId, title, description, categoryName, categoryId, "Pixelhaus", item.getString("tag"), wallpaperUrl, wallpaperThumb, 0L, size, height, width, new HashMap<String, Boolean>(), StringsKt.split(tag, delimiters, false, 0), 0, 0, 0));
        }
      }

      // A new adapter replaces the old one on every call; an empty result leaves the list blank.
      ActivityAdminBinding activityAdminBinding = this.binding;
      if(activityAdminBinding == null) {
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
      }

      ((RecyclerView) activityAdminBinding.recyclerView).setAdapter(new WallpaperAdapter(wallpapers));
    } catch (Throwable throwable) {
      // On any failure the list keeps its previous adapter and the exception reaches the caller,
      // here the spinner listener.
      throw rethrow(throwable);
    }
  }

  // Rethrows checked exceptions unchanged, without wrapping them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static  {
    DEFAULT_VALUE = 0;
  }

  /**
   * Inner class so each row's click listener can reach the enclosing activity; it keeps the list
   * it is given.
   */
  public final class WallpaperAdapter extends RecyclerView.Adapter {
    public List<Wallpaper> wallpapers;

    public WallpaperAdapter(List<Wallpaper> wallpapers) {
      this.wallpapers = wallpapers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      // Inflated with the parent for layout params but not attached, since RecyclerView attaches
      // it itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload, parent, false);
      int viewId = R.id.bottomLayout;
      LinearLayout bottomLayout = (LinearLayout)view.findViewById(viewId);
      if(bottomLayout != null) {
        // The item layout's root must be a MaterialCardView, or this cast throws.
        MaterialCardView cardView = (MaterialCardView)view;
        viewId = R.id.imageViewWallpaper;
        AppCompatImageView imageViewWallpaper = (AppCompatImageView)view.findViewById(viewId);
        if(imageViewWallpaper != null) {
          viewId = R.id.textViewDocumentId;
          AppCompatTextView textViewDocumentId = (AppCompatTextView)view.findViewById(viewId);
          if(textViewDocumentId != null) {
            viewId = R.id.textViewSize;
            AppCompatTextView textViewSize = (AppCompatTextView)view.findViewById(viewId);
            if(textViewSize != null) {
              viewId = R.id.textViewTitle;
              AppCompatTextView textViewTitle = (AppCompatTextView)view.findViewById(viewId);
              if(textViewTitle != null) {
                ItemUploadBinding binding = new ItemUploadBinding(cardView, bottomLayout, imageViewWallpaper, textViewDocumentId, textViewSize, textViewTitle);
                return new WallpaperViewHolder(binding);
              }
            }
          }
        }
      }

      // Reports the first missing view, as onCreate does.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      // The cast holds because onCreateViewHolder only ever builds WallpaperViewHolder.
      WallpaperViewHolder holder = (WallpaperViewHolder) viewHolder;
      Wallpaper wallpaper = this.wallpapers.get(position);
      Intrinsics.checkNotNullParameter(wallpaper, "wallpaper");
      holder.binding.textViewTitle.setText(wallpaper.getTitle());
      // The thumbnail value is appended to a fixed base URL, so it is used as a path.
      String imageUrl = "https://www.wallsource.example/walls/upload/" + wallpaper.getWallpaper_thumb();
      AppCompatImageView imageViewWallpaper = holder.binding.imageViewWallpaper;
      Intrinsics.checkNotNullExpressionValue(imageViewWallpaper, "binding.imageViewWallpaper");
      ImageViewExtensionsKt.loadWithPalette(imageViewWallpaper, imageUrl, new ImageCallback(holder, wallpaper));
      holder.binding.textViewSize.setText(wallpaper.getSize());
      holder.binding.textViewDocumentId.setText(wallpaper.getDocumentId());
      // A new listener is made on each bind, so a recycled row always refers to the wallpaper now
      // shown in it.
      holder.itemView.setOnClickListener(new WallpaperClickListener(UploadActivity.this, wallpaper));
    }

    @Override
    public int getItemCount() {
      return this.wallpapers.size();
    }

  }

  }
