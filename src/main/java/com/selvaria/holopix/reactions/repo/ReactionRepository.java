/*
 * Manages two cached reaction tables in the Room database, a general one and an offline copy, and
 * keeps writes between them in step. syncReactions is the main entry point: a full sync replaces
 * the general table and then asks OfflineDownloadService to fetch those reactions for offline use,
 * at most once per OFFLINE_FEED_SYNC_THRESHOLD. Deletes by reaction id, by post, or of everything
 * touch both tables, so an offline copy does not outlive its reaction.
 */
package com.selvaria.holopix.reactions.repo;

import android.content.Context;

import androidx.paging.DataSource;

import com.selvaria.holopix.local.database.AppDatabase;
import com.selvaria.holopix.model.Reaction;
import com.selvaria.holopix.offline.OfflineDownloadService;
import com.selvaria.holopix.reactions.dao.OfflineReactionDao;
import com.selvaria.holopix.reactions.dao.ReactionDao;
import com.selvaria.holopix.reactions.entity.OfflineReaction;
import com.selvaria.holopix.util.Constants;
import com.selvaria.holopix.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReactionRepository {

    private final ReactionDao mReactionDao;

    private final OfflineReactionDao mOfflineReactionDao;

    private static ReactionRepository INSTANCE;

    private ReactionRepository(Context context) {
        AppDatabase db = AppDatabase.getDatabase(context);
        mReactionDao = db.reactionDao();
        mOfflineReactionDao = db.offlineReactionDao();
    }

    /**
     * synchronized stops two concurrent first callers from each building an instance; only the
     * first caller's context is used.
     */
    public static synchronized ReactionRepository getInstance(Context context) {
        if(INSTANCE == null) {
            INSTANCE = new ReactionRepository(context);
        }

        return INSTANCE;
    }

    public DataSource.Factory<Integer, Reaction> getReactionsDataSource(){
       return mReactionDao.getReactionsByDate();
    }

    public DataSource.Factory<Integer, Reaction> getLimitedOfflineReactionsDataSource(int size){
        return mOfflineReactionDao.getLimitedReactionsByDate(size);
    }

    public List<Reaction> getReactionsWithIds(String[] reactionIds){
        return mReactionDao.getReactionsWithIds(reactionIds);
    }

    public void deleteReactionsWithPostId(String postId){
        //delete all post reactions
        mReactionDao.deleteReactionWithPostId(postId);
        mOfflineReactionDao.deleteReactionWithPostId(postId);
    }

    public void deleteAll(){
        //delete all reactions
        mReactionDao.deleteAll();
        mOfflineReactionDao.deleteAll();
    }

    public void insert(Reaction reactions){
        mReactionDao.insert(reactions);
    }

    public void insertOfflineReactions(List<OfflineReaction> reactions){
        mOfflineReactionDao.insert(reactions);
    }

    public void insert(List<Reaction> reactions){
        mReactionDao.insert(reactions);
    }

    public void deleteReaction(String reactionId){
        mReactionDao.deleteReaction(reactionId);
        mOfflineReactionDao.deleteReaction(reactionId);
    }

    /**
     * ids lists the offline reactions to keep, and every offline row whose id is not in it is
     * removed.
     */
    public void deleteOfflineReactionNotInIds(String[] ids){
        mOfflineReactionDao.deleteReactionsNotInIds(ids);
    }

    public List<OfflineReaction> getOfflineReactionNotInIds(String[] ids){
        return mOfflineReactionDao.getOfflineReactionsNotInIds(ids);
    }

    /**
     * Returns before reading or writing the preference when the list is null or empty, so an empty
     * sync does not push back the next allowed download.
     */
    public void syncOfflineReaction(Context context, List<Reaction> reactions){
        if(reactions==null || reactions.isEmpty()){
            return;
        }

        long lastSync = SharedPreferenceUtil.getLastOfflineReactionsSyncTime(context);
        long now = Calendar.getInstance().getTime().getTime();
        // Both times are in milliseconds since the epoch. If the stored time is t and now is
        // exactly t plus the threshold, the difference equals the threshold and a download starts;
        // one millisecond less and nothing is sent.
        if (now - lastSync >= Constants.OFFLINE_FEED_SYNC_THRESHOLD) {
            ArrayList<String> reactionIds  = new ArrayList<>();
            for (Reaction reaction : reactions) {
                reactionIds.add(reaction.getId());
            }
            // Only the reaction ids are handed to the service, not the Reaction objects.
            OfflineDownloadService.downloadOfflineReactions(context, reactionIds, true);

            //save current time in preference for reaction sync
            SharedPreferenceUtil.setLastOfflineReactionsSyncTime(context);
        }
    }

    /**
     * synchronized keeps two syncs from interleaving their replace and insert steps. A null list
     * is ignored. An empty list with sync true still reaches freshInsert, but syncOfflineReaction
     * then returns early.
     */
    public synchronized void syncReactions(final Context context, final List<Reaction> reactions, boolean sync) {
        if(reactions==null){
            return;
        }

        if(sync) {
            mReactionDao.freshInsert(reactions);
            syncOfflineReaction(context, reactions);
        }
        else {
            // A non-sync call only adds rows to the general table and never starts an offline
            // download.
            mReactionDao.insert(reactions);
        }
    }
}
