/*
 * Runs one app-wide slideshow that every three seconds advances one registered PostIterator and
 * tells every live listener which post it moved to. Iterator ids wait in a round-robin queue: each
 * tick takes the head id, advances its iterator, notifies listeners, then puts the id back at the
 * tail. Registration, removal, start, stop and each tick all lock on the presenter.
 */
package com.selvaria.holopix.ui;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.selvaria.holopix.model.Post;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Presentation class that is meant to serve as a bare bones and concurrent method of tracking and iterating over a list and feeding
 * the change in iteration to its callers.
 *
 * mListeners should be set to weak references to ensure that references aren't held on to beyond their
 * necessity.
 *
 */
public class PostImagePresenter {

    private static final long INTERVAL_IN_SECONDS = 3;
    private static final long INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(INTERVAL_IN_SECONDS);
    private static PostImagePresenter INSTANCE;
    private final List<WeakReference<PresentationListener>> mListeners;
    private final Handler mHandler;
    private TimedRunner mRunner;
    private final Queue<String> mSlideShowQueue;
    private final HashMap<String, PostIterator> mIdToPostIteratorMap;

    private PostImagePresenter() {
        mListeners = new ArrayList<>();
        // The no-argument Handler binds to the looper of the thread that first calls getInstance,
        // and every tick runs on that thread.
        mHandler = new Handler();
        mSlideShowQueue = new LinkedBlockingQueue<>();
        mIdToPostIteratorMap = new HashMap<>();
    }

    public synchronized static PostImagePresenter getInstance() {

        if (INSTANCE == null) {
            INSTANCE = new PostImagePresenter();
        }
        return INSTANCE;
    }

    public synchronized void addListener (PresentationListener listener) {
        mListeners.add(new WeakReference<>(listener));
    }

    public synchronized void addToPresenter(@NonNull PostIterator postIterator) {
        // The id enters the queue only once even if added again, while the map keeps the newest
        // iterator for that id.
        if(!mSlideShowQueue.contains(postIterator.getId())) {
            mSlideShowQueue.add(postIterator.getId());
        }
        mIdToPostIteratorMap.put(postIterator.getId(), postIterator);
    }

    public synchronized void remove(@NonNull PostIterator postIterator) {
        mSlideShowQueue.remove(postIterator.getId());
        mIdToPostIteratorMap.remove(postIterator.getId());
    }

    public synchronized void removeAll() {
        mSlideShowQueue.clear();
        mIdToPostIteratorMap.clear();
    }

    public synchronized void start() {
        if(mRunner == null) {
            mRunner = new TimedRunner();
            // The first tick comes one interval after start; a second start while running does
            // nothing.
            mHandler.postDelayed(mRunner, INTERVAL_MILLIS);
        }
    }

    public synchronized void stop() {
        if(mRunner != null) {
            // The tick already posted still runs but returns at once because of the flag, so the
            // chain ends without removing the callback.
            mRunner.stop();
            mRunner = null;
        }
    }

    private class TimedRunner implements Runnable {

        private boolean mTerminate = false;

        @Override
        public void run() {

            if(mTerminate) {
                return;
            }

            synchronized (PostImagePresenter.this) {
                // On an empty queue poll gives null, the map lookup gives null and the tick only
                // reschedules itself.
                String currentId = mSlideShowQueue.poll();
                PostIterator iterator = mIdToPostIteratorMap.get(currentId);
                List<WeakReference<PresentationListener>> clearedRefs = new ArrayList<>();

                // An id whose iterator was removed is dropped here and not queued again. With A,
                // B, C queued, one tick advances A and leaves B, C, A, so each iterator moves
                // every nine seconds.
                if(iterator != null){
                    Post mediaContent = iterator.next();
                    for(WeakReference<PresentationListener> ref : mListeners){
                        if(ref != null) {
                            PresentationListener listener = ref.get();
                            if(listener != null){
                                listener.onChangeImage(mediaContent, iterator.getId());
                            }else{
                                clearedRefs.add(ref);
                            }
                        }
                    }
                    // Listeners whose referents were collected are pruned only on ticks that
                    // advance an iterator.
                    mListeners.removeAll(clearedRefs);
                    mSlideShowQueue.add(currentId);
                }
            }

            if(!mTerminate) {
                mHandler.postDelayed(this, INTERVAL_MILLIS);
            }
        }

        public void stop() {
            mTerminate = true;
        }
    }

    public interface PresentationListener {
        void onChangeImage(Post post, String key);
    }
}
