/*
 * Gives the app one access point to the comments cached in the Room database, and hands every call
 * straight to CommentsDao. It adds logic in only two places: the two-step freshInsert and the
 * fresh flag in syncComments.
 */
package com.selvaria.holopix.reactions.repo;

import android.content.Context;

import androidx.paging.DataSource;

import com.selvaria.holopix.local.database.AppDatabase;
import com.selvaria.holopix.model.Comment;
import com.selvaria.holopix.reactions.dao.CommentsDao;

import java.util.List;

public class CommentsRepository {

    private final CommentsDao mCommentsDao;

    private static CommentsRepository INSTANCE;

    /**
     * Later calls ignore their context and return the instance built on the first call.
     */
    public static CommentsRepository getInstance(Context context) {
        if(INSTANCE == null) {
            INSTANCE = new CommentsRepository(context);
        }
        return INSTANCE;
    }

    private CommentsRepository(Context context) {
        AppDatabase db = AppDatabase.getDatabase(context);
        mCommentsDao = db.commentsDao();
    }

    /**
     * Returns a paging factory, so comments for the post are loaded page by page instead of all at
     * once.
     */
    public DataSource.Factory<Integer, Comment> getCommentsForPostDataSource(String postId){
        return mCommentsDao.getCommentsForPostDataSource(postId);
    }

    public Comment getComment(String commentId, String postId){
        return mCommentsDao.getComment(commentId, postId);
    }

    public void deleteComment(String commentId){
        mCommentsDao.deleteComment(commentId);
    }

    public void deleteCommentsForPost(String postId){
        mCommentsDao.deleteCommentsForPost(postId);
    }

    public void insert(List<Comment> comments){
        mCommentsDao.insert(comments);
    }

    public void insert(Comment comment){
        mCommentsDao.insert(comment);
    }

    /**
     * Clears the post's comments before inserting, so comments that are gone from the new list do
     * not linger. The two steps are separate DAO calls here, unlike syncComments, which uses the
     * DAO's own freshInsert.
     */
    public void freshInsert(String postId, List<Comment> comments){
        deleteCommentsForPost(postId);
        insert(comments);
    }

    public void update(Comment comment){
        mCommentsDao.updateComment(comment);
    }

    /**
     * When fresh is true the post's stored comments are replaced; otherwise the rows are added on
     * top of what is already stored.
     */
    public void syncComments(String postId, List<Comment> comments, boolean fresh) {
        if (fresh) {
            mCommentsDao.freshInsert(postId, comments);
        } else {
            mCommentsDao.insert(comments);
        }
    }
}
