/*
 * Adapter for reaction rows built on ApolloFeedRecyclerAdapter. It supplies a DiffUtil callback
 * keyed on the reaction id, the ReactionViewHolder class with the view_reaction_item layout, and
 * turns on Apollo caching.
 */
package com.selvaria.holopix.reactions;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.selvaria.holopix.R;
import com.selvaria.holopix.apollo.ApolloFeedRecyclerAdapter;
import com.selvaria.holopix.model.Reaction;

public class ReactionsAdapter extends ApolloFeedRecyclerAdapter<Reaction, ReactionViewHolder> {

  /**
   * Both checks compare only ids. A reaction whose other fields change but whose id stays the same
   * counts as unchanged, so the diff does not rebind it.
   */
  public static final DiffUtil.ItemCallback<Reaction> DIFF_CALLBACK =
      new DiffUtil.ItemCallback<Reaction>() {
        @Override
        public boolean areItemsTheSame(@NonNull Reaction oldItem, @NonNull Reaction newItem) {
          return oldItem.getId().equals(newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull Reaction oldItem, @NonNull Reaction newItem) {
          return oldItem.getId().equals(newItem.getId());
        }
      };

  public ReactionsAdapter() {
    super(DIFF_CALLBACK, ReactionViewHolder.class, R.layout.view_reaction_item);
  }

  @Override
  protected boolean enableApolloCaching() {
    return true;
  }
}
