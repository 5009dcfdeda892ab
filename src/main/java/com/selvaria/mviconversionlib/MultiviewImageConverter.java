/*
 * Turns an image Uri into an MP4 or GIF file through two chained AsyncTasks on
 * AsyncTask.THREAD_POOL_EXECUTOR. A breakdown task completes a future holding a list of bitmaps. A
 * callback on that future then starts a format-specific task, which is handed the file future
 * returned to the caller. The running tasks are kept in fields so that release() can cancel them.
 */
package com.selvaria.mviconversionlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * MultiviewImageConverter converts MVI image Uris to various file formats such as MP4 or GIFs.
 */
public class MultiviewImageConverter
{

    /**
     * Each convert call overwrites its pair of fields, so after a second call of the same kind,
     * release() can reach only the newer tasks.
     */
    private MVIBitmapBreakdownTask mMp4BitmapBreakdownTask;
    private MP4CreatorTask mMp4CreatorTask;

    /**
     * A weak reference lets the Context be collected. get() then returns null, and that null is
     * passed on to the tasks without a check.
     */
    private final WeakReference<Context> mContext;
    private MVIBitmapBreakdownTask mGifBitmapBreakdownTask;
    private MVIGifConversionTask mMviGifConversionTask;

    /**
     * MultiviewImageConverter Constructor. Needs a {@link Context} to extract bitmaps from
     * a  {@link Uri}
     */
    public MultiviewImageConverter( @NonNull Context context )
    {
        mContext = new WeakReference<>( context );
    }

    /**
     * Converts MVI {@link Uri} to a MP4 file.
     * @return File within a Future. It is the converted MP4 file.
     */
    public CompletableFuture< File > convertToMP4( @NonNull Uri uri )
    {
        Context context = mContext.get();

        CompletableFuture< List< Bitmap > > bitmapsFuture = new CompletableFuture<>();
        bitmapsFuture.exceptionally( new ExceptionRaiser<>() );

        CompletableFuture< File > conversionFuture = new CompletableFuture<>();

        // If the list is null, no creator task starts and nothing in this class completes
        // conversionFuture.
        bitmapsFuture.thenAccept( bitmaps ->
        {
            if ( bitmaps != null )
            {
                mMp4CreatorTask = new MP4CreatorTask( bitmaps, conversionFuture );
                mMp4CreatorTask.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
            }

        } ).exceptionally( new ExceptionRaiser<>());

        // The callback is attached before this task starts. bitmapsFuture is reachable only
        // through the callback and this task, so this task is the one that can complete it.
        mMp4BitmapBreakdownTask = new MVIBitmapBreakdownTask( context, uri, bitmapsFuture, true );
        mMp4BitmapBreakdownTask.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );

        return conversionFuture;
    }

    /**
     * Converts MVI {@link Uri} to a GIF file.
     * @return File within a Future. It is the converted GIF file.
     */
    public CompletableFuture< File > convertToGIF( @NonNull Uri uri )
    {
        Context context = mContext.get();

        final CompletableFuture< List< Bitmap > > bitmapsFuture = new CompletableFuture<>();
        bitmapsFuture.exceptionally( new ExceptionRaiser<>() );

        CompletableFuture< File > conversionFuture = new CompletableFuture<>();

        bitmapsFuture.thenAccept( bitmaps ->
        {
            if ( bitmaps != null )
            {
                // Unlike the MP4 path, the GIF task also gets the Context read at the start of the
                // call.
                mMviGifConversionTask = new MVIGifConversionTask( context, bitmaps, conversionFuture );
                mMviGifConversionTask.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
            }

        } ).exceptionally( new ExceptionRaiser<>() );

        // The last argument is false here and true in convertToMP4. That flag is the only
        // difference between the two breakdown steps.
        mGifBitmapBreakdownTask = new MVIBitmapBreakdownTask( context, uri, bitmapsFuture, false );
        mGifBitmapBreakdownTask.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );

        return conversionFuture;
    }


    /**
     * Cancels each stored task with interruption allowed and nulls its field, so calling it twice
     * is harmless. It does not complete futures already returned.
     */
    public void release()
    {
        if ( mMp4BitmapBreakdownTask != null )
        {
            mMp4BitmapBreakdownTask.cancel( true );
            mMp4BitmapBreakdownTask = null;
        }

        if ( mMp4CreatorTask != null )
        {
            mMp4CreatorTask.cancel( true );
            mMp4CreatorTask = null;
        }

        if ( mGifBitmapBreakdownTask != null )
        {
            mGifBitmapBreakdownTask.cancel( true );
            mGifBitmapBreakdownTask = null;
        }

        if ( mMviGifConversionTask != null )
        {
            mMviGifConversionTask.cancel( true );
            mMviGifConversionTask = null;
        }
    }

}
