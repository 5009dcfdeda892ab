/*
 * Runs two tasks at the same time on two dedicated HandlerThreads and blocks the caller until both
 * finish, so a pair of payloads set through setPayloads can be driven in lockstep. Each run posts
 * one task per thread, and each task counts down a two-count latch in its finally block. The
 * caller then waits on the latch and rethrows any exception a task captured. The public methods
 * are synchronized, so only one synced command runs at a time. release, also called from finalize,
 * stops and joins both threads, after which run logs and returns without acting.
 */
package com.selbelor.stereolib.CameraController.Impl;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.concurrent.CountDownLatch;

public class SyncedDispatcher<T> {

    private static final String TAG = SyncedDispatcher.class.getSimpleName();

    private HandlerThread mThread1;
    private HandlerThread mThread2;
    private Handler mHandler1;
    private Handler mHandler2;

    /**
     * Payloads handed to Command.run, mFirst on thread 1 and mSecond on thread 2; both are cleared
     * when the threads stop.
     */
    private T mFirst;
    private T mSecond;

    public SyncedDispatcher() {

        startThreads();
    }

    /**
     * Safe to call more than once, because stopThreads returns early once mThread1 is null.
     */
    public void release() {
        stopThreads();
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            release();
        } finally {
            super.finalize();
        }
    }

    /**
     * Either payload may be null, but the Command form of run then returns without acting.
     */
    synchronized public void setPayloads(T first, T second) {
        mFirst = first;
        mSecond = second;
    }

    synchronized public void run(Runnable runnable1, Runnable runnable2) throws Exception {

        Log.d(TAG, "Running synced command");

        if (mHandler1 == null || mHandler2 == null) {
            Log.d(TAG, "Resources already released; cannot run synced command");
            return;
        }

        // Sized at two so that await returns only after both tasks have counted down, whether each
        // task succeeded or threw.
        final CountDownLatch mutex = new CountDownLatch(2);
        // A one-element array lets the lambdas report back; if both tasks fail, the exception from
        // whichever writes last is the one rethrown.
        final Exception[] error = new Exception[1];

        // Schedule the two commands
        mHandler1.post(() -> {
            try {
                runnable1.run();
            } catch (Exception exception) {
                error[0] = exception;
            } finally {
                mutex.countDown();
            }
        });

        mHandler2.post(() -> {
            try {
                runnable2.run();
            } catch (Exception exception) {
                error[0] = exception;
            } finally {
                mutex.countDown();
            }
        });

        // Wait for them to complete
        try {
            // Waits while holding this object's monitor, so other synced calls and release block
            // until both tasks finish.
            mutex.await();
        } catch (Exception e) {
            Log.e(TAG, "Command interrupted");
            e.printStackTrace();
            // Restores the interrupt flag before rethrowing, so callers further up can still see
            // the interruption.
            Thread.currentThread().interrupt();
            throw e;
        }

        if (error[0] != null) {
            throw error[0];
        }
    }

    synchronized public void run(Command<T> command) throws Exception {

        Log.d(TAG, "Running synced command");

        if (mHandler1 == null || mHandler2 == null || mFirst == null || mSecond == null) {
            Log.d(TAG, "Resources already released; cannot run synced command");
            return;
        }

        final CountDownLatch mutex = new CountDownLatch(2);
        final Exception[] error = new Exception[1];

        // Schedule the two commands
        boolean posted1 = mHandler1.post(() -> {
            try {
                command.run(mFirst);
            } catch (Exception exception) {
                error[0] = exception;
            } finally {
                mutex.countDown();
            }
        });

        boolean posted2 = mHandler2.post(() -> {
            try {
                command.run(mSecond);
            } catch (Exception exception) {
                error[0] = exception;
            } finally {
                mutex.countDown();
            }
        });

        // post returns false once a looper has quit; each unposted task's count is released by
        // hand so that await cannot hang, and the call fails with IllegalStateException.
        if (!posted1 || !posted2) {
            if (!posted1) {
                mutex.countDown();
            }
            if (!posted2) {
                mutex.countDown();
            }
            error[0] = new IllegalStateException("Synced threads are not running");
        }

        // Wait for them to complete
        try {
            mutex.await();
        } catch (Exception e) {
            Log.e(TAG, "Command interrupted");
            e.printStackTrace();
            Thread.currentThread().interrupt();
            throw e;
        }

        if (error[0] != null) {
            throw error[0];
        }
    }

    private synchronized void startThreads() {

        Log.d(TAG, "Starting background thread");

        mThread1 = new HandlerThread("SyncThread1");
        mThread2 = new HandlerThread("SyncThread2");
        mThread1.start();
        mThread2.start();
        mHandler1 = new Handler(mThread1.getLooper());
        mHandler2 = new Handler(mThread2.getLooper());
    }

    private synchronized void stopThreads() {
        // mThread1 doubles as the stopped flag, since every field is nulled together below.
        if (mThread1 == null) {
            // Already stopped
            return;
        }

        Log.d(TAG, "Stopping synced threads");
        mThread1.quitSafely();
        mThread2.quitSafely();
        try {
            // Fields are cleared only after both joins succeed; an interrupted join leaves them
            // set.
            mThread1.join();
            mThread2.join();

            mThread1 = null;
            mThread2 = null;
            mHandler1 = null;
            mHandler2 = null;
            mFirst = null;
            mSecond = null;

            Log.d(TAG, "Synced threads stopped");

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Work run once per payload, on that payload's thread.
     */
    public interface Command<T> {
        void run(T payload) throws Exception;
    }
}
