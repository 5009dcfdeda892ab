/*
 * Declares the Room queries for the comments table, keyed by post id and comment id. It adds two
 * compound operations that run in one transaction: replacing a post's comments with a new list,
 * and updating a stored comment while keeping its stored paging info.
 */
package com.selvaria.holopix.reactions.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.selvaria.holopix.model.Comment;

import java.util.List;

@Dao
public abstract class CommentsDao {

  /**
   * Deleting before inserting drops any stored comment missing from the new list. Both steps share
   * one transaction, so an insert failure also undoes the delete.
   */
  @Transaction
  public void freshInsert(String postId, List<Comment> list) {
    deleteCommentsForPost(postId);
    insert(list);
  }

  @Transaction
  public void updateComment(Comment comment) {
    // The lookup must match both id and post id. If no stored row matches, nothing is written at
    // all.
    Comment stored = getComment(comment.getId(), comment.getPostId());
    if (stored != null) {
      // keep the paging info already stored for this comment
      comment.setPagingInfo(stored.getPagingInfo());
      update(comment);
    }
  }

  @Query("SELECT * from comments WHERE postId=:postId")
  public abstract DataSource.Factory<Integer, Comment> getCommentsForPostDataSource(String postId);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public abstract void insert(Comment comment);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public abstract void insert(List<Comment> list);

  @Update
  public abstract void update(Comment comment);

  @Query("DELETE from comments WHERE id=:commentId")
  public abstract void deleteComment(String commentId);

  @Query("SELECT * FROM comments WHERE postId=:postId AND id=:commentId")
  public abstract Comment getComment(String commentId, String postId);

  @Query("DELETE from comments WHERE postId=:postId")
  public abstract void deleteCommentsForPost(String postId);
}
