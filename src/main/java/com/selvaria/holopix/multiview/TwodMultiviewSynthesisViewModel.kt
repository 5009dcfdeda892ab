/*
 * Turns the photo whose Uri arrives in the bundle into a multiview image and reports the outcome
 * through two LiveData fields. Construction checks the Uri and sends the photo to ApolloService,
 * whose callback downloads the returned image on the IO dispatcher. It then puts the rotated
 * original photo into the first viewpoint, resizes that viewpoint's disparity to the photo's size,
 * re-encodes the image and saves it as a temporary cache file. Coroutines run on one Job bound to
 * the main dispatcher, which onCleared cancels.
 */
package com.selvaria.holopix.multiview

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.selvaria.holopix.apollo.ApolloService
import com.selvaria.holopix.util.BitmapUtil
import com.selvaria.holopix.util.DownloadUtil
import com.selvaria.holopix.util.FileUtil
import com.selvaria.holopix.viewmodel.BundledAndroidViewModel
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder
import com.welterex.androidsdk.photoformat.MultiviewImageEncoder
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import org.apache.commons.io.IOUtils

class TwodMultiviewSynthesisViewModel @Throws(IOException::class) constructor(
    application: Application,
    inputBundle: Bundle
) : BundledAndroidViewModel(
    application, inputBundle
), CoroutineScope {

    val multiviewImageMutableLiveData = MutableLiveData<Uri>()
    val errorLiveData = MutableLiveData<Exception>()
    /**
     * Read once at construction, and only that read feeds the null and file checks in init.
     */
    private var mUri: Uri? = inputBundle.getParcelable("uri-extra-key")

    private val job = Job()
    /**
     * Launched work starts on the main thread, and downloadImage moves its blocking work to IO, so
     * cancelling job stops work still pending.
     */
    override val coroutineContext: CoroutineContext = job + Dispatchers.Main

    private val mTwodToH4VCallback = object : ApolloService.TwodToH4VCallback() {
        override fun onH4VImageUrl(url: String) {
            launch {
                try {
                    val file = downloadImage(url)
                    // Null means no bytes were encoded, because the Uri, the rotated photo, the
                    // decoded image or its first disparity was missing.
                    if (file == null) {
                        errorLiveData.postValue(IllegalStateException())
                    } else {
                        multiviewImageMutableLiveData.postValue(Uri.fromFile(file))
                    }
                } catch (e: IOException) {
                    // Only IOException is caught, so any other exception thrown while downloading
                    // or decoding is not posted here.
                    errorLiveData.postValue(e)
                }
            }
        }

        suspend fun downloadImage(url: String) = withContext(Dispatchers.IO) {
            var multiviewByteArray: ByteArray? = null
            if (mUri != null) {
                // The whole downloaded response is read into memory before decoding.
                val h4vByteArray: ByteArray = IOUtils.toByteArray(
                    DownloadUtil.downloadFile(url)
                )
                val originalPhoto = BitmapUtil.rotateBitmap(mUri!!)
                if (originalPhoto != null) {
                    val multiviewImage =
                        MultiviewImageDecoder.getDefault().decode(h4vByteArray)
                    if (multiviewImage != null) {
                        // Use the original photo as albedo and scale the downloaded disparity to its size
                        multiviewImage.viewPoints?.get(0)?.albedo = originalPhoto
                        // If the first viewpoint or its disparity is absent, nothing is encoded
                        // and the result stays null.
                        multiviewImage.viewPoints?.get(0)?.disparity?.let { disparity ->
                            val scaledDisparity = Bitmap.createScaledBitmap(
                                disparity,
                                originalPhoto.width,
                                originalPhoto.height,
                                true
                            )
                            multiviewImage.viewPoints?.get(0)?.disparity = scaledDisparity
                            multiviewByteArray =
                                MultiviewImageEncoder.getDefault().encode(multiviewImage)
                        }
                    }
                }
            }
            // Checks for cancellation before the cache file is written, so a cleared ViewModel
            // stops here and writes no file.
            yield()
            if (multiviewByteArray != null) {
                FileUtil.saveToTempFileInCache(
                    application,
                    multiviewByteArray,
                    Bitmap.CompressFormat.JPEG
                )
            } else {
                null
            }
        }

        override fun onFailure(e: Exception) {
            errorLiveData.postValue(e)
        }
    }

    init {
        if (mUri != null) {
            // The Uri's path is used as a local file path, and the conversion request is sent only
            // when that file exists.
            if (File(mUri!!.path!!).exists()) {
                ApolloService.twodToH4V(application, mUri, mTwodToH4VCallback)
            } else {
                errorLiveData.postValue(FileNotFoundException())
            }
        } else {
            errorLiveData.postValue(NullPointerException("Uri is null"))
        }
    }

    override fun onCleared() {
        job.cancel()
        super.onCleared()
    }
}
