/*
 * Implements the comments DAO on a Room database. Each Comment maps to one row of thirteen
 * columns: the Author's four fields and the PagingInfo's two fields are flattened into columns,
 * and timestamps and user mentions pass through Converters. Writes go through an insert-or-replace
 * adapter, an update adapter matched on id, and two reusable delete statements, each run in its
 * own transaction. freshInsert and updateComment open an outer transaction around the abstract
 * class's logic, so the inner write calls nest inside it. Reads rebuild Comment objects from
 * cursor rows, either for a single lookup or through a limit/offset paged data source.
 */
package com.selvaria.holopix.reactions.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selvaria.holopix.local.database.Converters;
import com.selvaria.holopix.model.Author;
import com.selvaria.holopix.model.Comment;
import com.selvaria.holopix.model.PagingInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CommentsDao_Impl extends CommentsDao {
  // An instance is needed for the user-mention conversion methods; the timestamp conversions are
  // static and are called on the class.
  private final Converters __converters = new Converters();

  // The database that every statement, transaction and query in this class runs against.
  private final RoomDatabase __db;

  // Binds a Comment to the INSERT OR REPLACE statement, so a row with an existing id is replaced.
  private final EntityInsertionAdapter<Comment> __insertionAdapterOfComment;

  // Binds a Comment to the UPDATE statement, which matches the stored row by id alone.
  private final EntityDeletionOrUpdateAdapter<Comment> __updateAdapterOfComment;

  // A reusable delete statement; callers must acquire it, bind the id, and release it after use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteComment;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCommentsForPost;

  // The adapters and shared statements are built once here and reused by every call on this
  // instance.
  public CommentsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfComment = new EntityInsertionAdapter<Comment>(__db) {
      @Override
      public String createQuery() {
        // The order of the columns fixes the bind indexes in bind below: index 1 is id through
        // index 13 for hasNext. Adding or reordering a column means changing both places.
        return "INSERT OR REPLACE INTO `comments` (`id`,`text`,`reactionKey`,`timestamp`,`postId`,`currentServerTime`,`userMentions`,`full_name`,`profile_picture`,`uid`,`offline_profile_picture`,`nextPageCursor`,`hasNext`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Each nullable value is bound with bindNull instead of bindString, so a missing field is
      // stored as SQL NULL.
      @Override
      public void bind(SupportSQLiteStatement stmt, Comment value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getText());
        }
        if (value.getReactionKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getReactionKey());
        }
        final Long _tmp;
        // The timestamp is stored as a Long from Converters.fromTimestamp. A null result leaves
        // the column NULL.
        _tmp = Converters.fromTimestamp(value.getTimestamp());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getPostId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPostId());
        }
        final Long _tmp_1;
        _tmp_1 = Converters.fromTimestamp(value.getCurrentServerTime());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        final String _tmp_2;
        // The whole user-mention list is stored as a single string in one column.
        _tmp_2 = __converters.fromUserMentionList(value.getUserMentions());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final Author _tmpAuthor = value.getAuthor();
        // A null Author writes NULL to all four author columns. On read, an Author is rebuilt only
        // when at least one of those columns is non-null, so an Author whose four fields are all
        // null reads back as null.
        if (_tmpAuthor != null) {
          if (_tmpAuthor.getFull_name() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpAuthor.getFull_name());
          }
          if (_tmpAuthor.getProfile_picture() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpAuthor.getProfile_picture());
          }
          if (_tmpAuthor.getUid() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpAuthor.getUid());
          }
          if (_tmpAuthor.getOffline_profile_picture() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpAuthor.getOffline_profile_picture());
          }
        } else {
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
        }
        final PagingInfo _tmpPagingInfo = value.getPagingInfo();
        // hasNext is stored as 1 or 0. For example, PagingInfo with cursor "c2" and hasNext true
        // binds "c2" and 1. A null PagingInfo writes NULL to both columns.
        if (_tmpPagingInfo != null) {
          if (_tmpPagingInfo.getNextPageCursor() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpPagingInfo.getNextPageCursor());
          }
          final int _tmp_3;
          _tmp_3 = _tmpPagingInfo.hasNext() ? 1 : 0;
          stmt.bindLong(13, _tmp_3);
        } else {
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
      }
    };
    this.__updateAdapterOfComment = new EntityDeletionOrUpdateAdapter<Comment>(__db) {
      @Override
      public String createQuery() {
        // The fourteenth placeholder is the WHERE id, so the id is bound twice. If no row has that
        // id, the statement changes nothing.
        return "UPDATE OR ABORT `comments` SET `id` = ?,`text` = ?,`reactionKey` = ?,`timestamp` = ?,`postId` = ?,`currentServerTime` = ?,`userMentions` = ?,`full_name` = ?,`profile_picture` = ?,`uid` = ?,`offline_profile_picture` = ?,`nextPageCursor` = ?,`hasNext` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Comment value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getText());
        }
        if (value.getReactionKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getReactionKey());
        }
        final Long _tmp;
        _tmp = Converters.fromTimestamp(value.getTimestamp());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getPostId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPostId());
        }
        final Long _tmp_1;
        _tmp_1 = Converters.fromTimestamp(value.getCurrentServerTime());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __converters.fromUserMentionList(value.getUserMentions());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final Author _tmpAuthor = value.getAuthor();
        if (_tmpAuthor != null) {
          if (_tmpAuthor.getFull_name() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpAuthor.getFull_name());
          }
          if (_tmpAuthor.getProfile_picture() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpAuthor.getProfile_picture());
          }
          if (_tmpAuthor.getUid() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpAuthor.getUid());
          }
          if (_tmpAuthor.getOffline_profile_picture() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpAuthor.getOffline_profile_picture());
          }
        } else {
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
        }
        final PagingInfo _tmpPagingInfo = value.getPagingInfo();
        if (_tmpPagingInfo != null) {
          if (_tmpPagingInfo.getNextPageCursor() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpPagingInfo.getNextPageCursor());
          }
          final int _tmp_3;
          _tmp_3 = _tmpPagingInfo.hasNext() ? 1 : 0;
          stmt.bindLong(13, _tmp_3);
        } else {
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
        // Binds the id into the WHERE clause; the thirteen placeholders before it set the new
        // column values.
        if (value.getId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getId());
        }
      }
    };
    // Shared statements are compiled once and handed out through acquire and release, instead of
    // being rebuilt on every delete.
    this.__preparedStmtOfDeleteComment = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE from comments WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCommentsForPost = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE from comments WHERE postId=?";
        return _query;
      }
    };
  }

  // The whole list is inserted in one transaction, so either all of its rows are written or none
  // are. An empty list writes nothing.
  @Override
  public void insert(List<Comment> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Because of REPLACE, a duplicate id inside the list ends with the later element's values
      // stored.
      __insertionAdapterOfComment.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(Comment comment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfComment.insert(comment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Comment comment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE and matches on id only, unlike getComment, which also checks the
      // post id.
      __updateAdapterOfComment.handle(comment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void freshInsert(String postId, List<Comment> list) {
    // The outer transaction lets the delete and the insert in the abstract class's method nest
    // inside it. If either inner call throws, setTransactionSuccessful is skipped and the whole
    // outer transaction rolls back.
    __db.beginTransaction();
    try {
      super.freshInsert(postId, list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateComment(Comment comment) {
    // Wraps the read in getComment and the write in update in one transaction, so the stored
    // paging info that is copied cannot change between the two.
    __db.beginTransaction();
    try {
      super.updateComment(comment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteComment(String commentId) {
    __db.assertNotSuspendingTransaction();
    // The id is bound before the transaction starts. The finally block releases the statement so
    // the next caller can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteComment.acquire();
    int _argIndex = 1;
    // A null id is bound as NULL; in SQL "id = NULL" matches no row, so the delete removes
    // nothing.
    if (commentId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, commentId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteComment.release(_stmt);
    }
  }

  @Override
  public void deleteCommentsForPost(String postId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCommentsForPost.acquire();
    int _argIndex = 1;
    // A null post id matches no row, so nothing is deleted.
    if (postId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, postId);
    }
    __db.beginTransaction();
    try {
      // The delete runs in its own transaction. Inside freshInsert, this transaction nests within
      // the outer one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCommentsForPost.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, Comment> getCommentsForPostDataSource(String postId) {
    final String _sql = "SELECT * from comments WHERE postId=?";
    // Acquires a pooled query with one argument slot. The argument is bound once here and shared
    // by every data source this factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As with the deletes, a null post id matches no rows, so the data source stays empty.
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    return new DataSource.Factory<Integer, Comment>() {
      @Override
      public LimitOffsetDataSource<Comment> create() {
        // The table name "comments" lets the data source be invalidated when that table changes.
        // The false flag means page queries do not run inside a transaction.
        return new LimitOffsetDataSource<Comment>(__db, _statement, false, "comments") {
          @Override
          protected List<Comment> convertRows(Cursor cursor) {
            // Column positions are looked up by name once per page, and a missing column throws
            // instead of reading the wrong column.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            final int _cursorIndexOfReactionKey = CursorUtil.getColumnIndexOrThrow(cursor, "reactionKey");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
            final int _cursorIndexOfCurrentServerTime = CursorUtil.getColumnIndexOrThrow(cursor, "currentServerTime");
            final int _cursorIndexOfUserMentions = CursorUtil.getColumnIndexOrThrow(cursor, "userMentions");
            final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(cursor, "full_name");
            final int _cursorIndexOfProfilePicture = CursorUtil.getColumnIndexOrThrow(cursor, "profile_picture");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            final int _cursorIndexOfOfflineProfilePicture = CursorUtil.getColumnIndexOrThrow(cursor, "offline_profile_picture");
            final int _cursorIndexOfNextPageCursor = CursorUtil.getColumnIndexOrThrow(cursor, "nextPageCursor");
            final int _cursorIndexOfHasNext = CursorUtil.getColumnIndexOrThrow(cursor, "hasNext");
            // The list is sized to the cursor's row count, and the loop fills it in cursor order.
            final List<Comment> _result = new ArrayList<Comment>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Comment _item;
              final Author _tmpAuthor;
              // An Author is built when any of the four author columns is non-null. For example, a
              // row with only uid set yields an Author with a uid and the other three fields null.
              if (!(cursor.isNull(_cursorIndexOfFullName) && cursor.isNull(_cursorIndexOfProfilePicture) && cursor.isNull(_cursorIndexOfUid) && cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
                _tmpAuthor = new Author();
                _tmpAuthor.setFull_name(cursor.getString(_cursorIndexOfFullName));
                _tmpAuthor.setProfile_picture(cursor.getString(_cursorIndexOfProfilePicture));
                _tmpAuthor.setUid(cursor.getString(_cursorIndexOfUid));
                _tmpAuthor.setOffline_profile_picture(cursor.getString(_cursorIndexOfOfflineProfilePicture));
              } else {
                _tmpAuthor = null;
              }
              final PagingInfo _tmpPagingInfo;
              // A PagingInfo is built when either paging column is non-null. A stored hasNext of 1
              // becomes true and 0 becomes false.
              if (!(cursor.isNull(_cursorIndexOfNextPageCursor) && cursor.isNull(_cursorIndexOfHasNext))) {
                final String _tmpNextPageCursor;
                _tmpNextPageCursor = cursor.getString(_cursorIndexOfNextPageCursor);
                final boolean _tmpHasNext;
                final int _tmp;
                _tmp = cursor.getInt(_cursorIndexOfHasNext);
                _tmpHasNext = _tmp != 0;
                _tmpPagingInfo = new PagingInfo(_tmpNextPageCursor,_tmpHasNext);
              } else {
                _tmpPagingInfo = null;
              }
              _item = new Comment();
              final String _tmpId;
              _tmpId = cursor.getString(_cursorIndexOfId);
              _item.setId(_tmpId);
              final String _tmpText;
              _tmpText = cursor.getString(_cursorIndexOfText);
              _item.setText(_tmpText);
              final String _tmpReactionKey;
              _tmpReactionKey = cursor.getString(_cursorIndexOfReactionKey);
              _item.setReactionKey(_tmpReactionKey);
              final Long _tmp_1;
              // getLong cannot return a null, so a NULL column is checked first and passed to
              // Converters.toTimestamp as a null Long.
              if (cursor.isNull(_cursorIndexOfTimestamp)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getLong(_cursorIndexOfTimestamp);
              }
              _item.setTimestamp(Converters.toTimestamp(_tmp_1));
              final String _tmpPostId;
              _tmpPostId = cursor.getString(_cursorIndexOfPostId);
              _item.setPostId(_tmpPostId);
              final Long _tmp_2;
              if (cursor.isNull(_cursorIndexOfCurrentServerTime)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getLong(_cursorIndexOfCurrentServerTime);
              }
              _item.setCurrentServerTime(Converters.toTimestamp(_tmp_2));
              final String _tmp_3;
              _tmp_3 = cursor.getString(_cursorIndexOfUserMentions);
              // Turns the stored mention string back into a list, the reverse of
              // fromUserMentionList.
              _item.setUserMentions(__converters.toUserMentionList(_tmp_3));
              _item.setAuthor(_tmpAuthor);
              _item.setPagingInfo(_tmpPagingInfo);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public Comment getComment(String commentId, String postId) {
    // The placeholders follow the SQL: post id first, then comment id. This is the reverse of the
    // method's parameter order, so post id is bound at index 1.
    final String _sql = "SELECT * FROM comments WHERE postId=? AND id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    _argIndex = 2;
    if (commentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, commentId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query directly and returns a cursor that is read on this thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfReactionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "reactionKey");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfCurrentServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "currentServerTime");
      final int _cursorIndexOfUserMentions = CursorUtil.getColumnIndexOrThrow(_cursor, "userMentions");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "full_name");
      final int _cursorIndexOfProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_picture");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfOfflineProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_profile_picture");
      final int _cursorIndexOfNextPageCursor = CursorUtil.getColumnIndexOrThrow(_cursor, "nextPageCursor");
      final int _cursorIndexOfHasNext = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNext");
      final Comment _result;
      // Only the first matching row is read. When no row matches, the method returns null;
      // updateComment relies on this to skip its write.
      if(_cursor.moveToFirst()) {
        final Author _tmpAuthor;
        if (!(_cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfOfflineProfilePicture))) {
          _tmpAuthor = new Author();
          _tmpAuthor.setFull_name(_cursor.getString(_cursorIndexOfFullName));
          _tmpAuthor.setProfile_picture(_cursor.getString(_cursorIndexOfProfilePicture));
          _tmpAuthor.setUid(_cursor.getString(_cursorIndexOfUid));
          _tmpAuthor.setOffline_profile_picture(_cursor.getString(_cursorIndexOfOfflineProfilePicture));
        } else {
          _tmpAuthor = null;
        }
        final PagingInfo _tmpPagingInfo;
        if (!(_cursor.isNull(_cursorIndexOfNextPageCursor) && _cursor.isNull(_cursorIndexOfHasNext))) {
          final String _tmpNextPageCursor;
          _tmpNextPageCursor = _cursor.getString(_cursorIndexOfNextPageCursor);
          final boolean _tmpHasNext;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfHasNext);
          _tmpHasNext = _tmp != 0;
          _tmpPagingInfo = new PagingInfo(_tmpNextPageCursor,_tmpHasNext);
        } else {
          _tmpPagingInfo = null;
        }
        _result = new Comment();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _result.setText(_tmpText);
        final String _tmpReactionKey;
        _tmpReactionKey = _cursor.getString(_cursorIndexOfReactionKey);
        _result.setReactionKey(_tmpReactionKey);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _result.setTimestamp(Converters.toTimestamp(_tmp_1));
        final String _tmpPostId;
        _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
        _result.setPostId(_tmpPostId);
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCurrentServerTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCurrentServerTime);
        }
        _result.setCurrentServerTime(Converters.toTimestamp(_tmp_2));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfUserMentions);
        _result.setUserMentions(__converters.toUserMentionList(_tmp_3));
        _result.setAuthor(_tmpAuthor);
        _result.setPagingInfo(_tmpPagingInfo);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The finally block closes the cursor and returns the pooled query, even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
