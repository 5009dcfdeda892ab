/*
 * Wraps a native neural network handle and moves data to and from it through JNI bundles. Both
 * constructors marshal runtime, profile, priority hint, selected output layers, flags and input
 * dimension overrides, then create the native network from a container file or a builder stream's
 * native memory. Afterwards init reads the model metadata back in a fixed order: version, output
 * layer names, input tensor attributes, output tensor attributes. The float-tensor execute sends
 * each tensor's handle, name and direct buffer and copies the outputs into new NativeFloatTensor
 * objects. The user-buffer execute sends only handles and names and updates the caller's TF8
 * tensors with the quantization values returned.
 */
package com.qualcomm.qti.snpe.internal;

import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;

import com.qualcomm.qti.snpe.FloatTensor;
import com.qualcomm.qti.snpe.NeuralNetwork;
import com.qualcomm.qti.snpe.TF8UserBufferTensor;
import com.qualcomm.qti.snpe.Tensor;
import com.qualcomm.qti.snpe.TensorAttributes;
import com.qualcomm.qti.snpe.UserBufferTensor;
import com.qualcomm.qti.snpe.internal.util.JniInputBundle;
import com.qualcomm.qti.snpe.internal.util.JniOutputBundle;
import com.qualcomm.qti.snpe.internal.util.NativeBufferOutputStream;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NativeNetwork implements NeuralNetwork {

    /**
     * Shared by every instance and guarded by synchronizing on the map itself; entries are never
     * removed, so the first native answer for a runtime is kept for the life of the process.
     */
    private static final HashMap<NeuralNetwork.Runtime, Boolean> mRuntimeAvailability  = new HashMap<>();
    private NeuralNetwork.Runtime mTargetRuntime;
    private Set<String> mOutputLayerNames;
    /**
     * Zero after release; set by whichever native init call the constructor used.
     */
    private long mNativeHandle;
    private TensorAttributesMap mInputTensors;
    private TensorAttributesMap mOutputTensors;
    private String mModelVersion;
    /**
     * Controls only whether execute logs its forward-pass timing.
     */
    private boolean mIsDebugEnabled;

    public static boolean isRuntimeAvailable(final NeuralNetwork.Runtime runtime) {
        synchronized (mRuntimeAvailability) {
            // Checking and inserting under the same lock means concurrent callers trigger at most
            // one native query per runtime.
            if (!mRuntimeAvailability.containsKey(runtime)) {
                mRuntimeAvailability.put(runtime, nativeIsRuntimeAvailable(runtime.ordinal));
            }
            return mRuntimeAvailability.get(runtime);
        }
    }

    public NativeNetwork(final NeuralNetwork.Runtime runtime,
                         final NativeBufferOutputStream networkBuilderStream,
                         final Set<String> outputLayerNames,
                         final boolean isDebugEnabled,
                         final NeuralNetwork.PerformanceProfile profile,
                         final ExecutionPriorityHint priorityHint,
                         final boolean useUserSuppliedBuffers,
                         final boolean useCpuFixedPointRuntime,
                         final Map<String, int[]> inputDimensions) {
        final JniInputBundle bundle = createInitBundle(runtime, outputLayerNames, isDebugEnabled,
                profile, priorityHint, useUserSuppliedBuffers, useCpuFixedPointRuntime, inputDimensions);
        final ByteBuffer byteBuffer = bundle.marshall();
        final long startTimeMillis = SystemClock.elapsedRealtime();
        // The builder stream is passed by its native address together with the marshalled options;
        // the timing is measured with elapsedRealtime and logged only in debug mode.
        mNativeHandle = nativeInitFromBuffer(networkBuilderStream.getNativeAddress(), byteBuffer, byteBuffer.capacity());
        final long endTimeMillis = SystemClock.elapsedRealtime();
        if (isDebugEnabled) {
            Log.d("snpe-android", "Network initialization took " + (endTimeMillis - startTimeMillis) + " ms");
        }
        // init must run after mNativeHandle is set, because it queries the native network for
        // metadata.
        init(runtime, outputLayerNames, isDebugEnabled);
    }

    private void init(NeuralNetwork.Runtime runtime,
                      Set<String> outputLayerNames,
                      boolean isDebugEnabled) {
        // These reads must follow the exact order in which the native side writes the metadata
        // bundle: version string, output layer names, input attributes, output attributes.
        final JniOutputBundle outputBundle = nativeGetModelMetadata(mNativeHandle);
        mModelVersion = outputBundle.readString();
        mOutputLayerNames = readOutputLayerNames(outputBundle);
        mInputTensors = new TensorAttributesMap(outputBundle);
        mOutputTensors = new TensorAttributesMap(outputBundle);
        mTargetRuntime = runtime;
        mIsDebugEnabled = isDebugEnabled;
        // Every requested output layer must be among the model's output layers, so an empty
        // selection always passes.
        assertSelectedOutputLayer(mOutputLayerNames, outputLayerNames);
    }

    public NativeNetwork(final NeuralNetwork.Runtime runtime,
                         final File containerFile,
                         final Set<String> outputLayerNames,
                         final boolean isDebugEnabled,
                         final NeuralNetwork.PerformanceProfile profile,
                         final ExecutionPriorityHint priorityHint,
                         final boolean useUserSuppliedBuffers,
                         final boolean useCpuFixedPointRuntime,
                         final Map<String, int[]> inputDimensions) {
        final JniInputBundle bundle = createInitBundle(runtime, outputLayerNames, isDebugEnabled,
                profile, priorityHint, useUserSuppliedBuffers, useCpuFixedPointRuntime, inputDimensions);
        final ByteBuffer byteBuffer = bundle.marshall();
        final long startTimeMillis = SystemClock.elapsedRealtime();
        mNativeHandle = nativeInitFromFile(containerFile.getAbsolutePath(), byteBuffer, byteBuffer.capacity());
        final long endTimeMillis = SystemClock.elapsedRealtime();
        if (isDebugEnabled) {
            Log.d("snpe-android", "Network initialization took " + (endTimeMillis - startTimeMillis) + " ms");
        }
        init(runtime, outputLayerNames, isDebugEnabled);
    }

    @Override
    public Map<String, FloatTensor> execute(final Map<String, FloatTensor> input) {
        // Each entry is checked before marshalling: the tensor must be non-null, a
        // NativeFloatTensor, named as a model input, and of matching shape. This is why the
        // following cast cannot fail.
        if (input == null || input.isEmpty()) {
            throw new NeuralNetwork.InvalidInput("Input tensor map can not be null or empty!");
        }
        final Map<String, NativeFloatTensor> inputMap = new HashMap<>();
        for (String key : input.keySet()) {
            Tensor tensor = input.get(key);
            assertInputTensor(key, tensor);
            inputMap.put(key, NativeFloatTensor.class.cast(tensor));
        }
        final JniInputBundle inputBundle = new JniInputBundle();
        // The bundle entries and the returned buffer list come from the same loop over the same
        // map. The i-th handle/name/size entry therefore pairs with the i-th buffer passed to
        // nativeForward.
        final List<ByteBuffer> inputBuffers = writeInputTensors(inputBundle, inputMap);
        final ByteBuffer inputByteBuffer = inputBundle.marshall();
        final long startTimeMillis = SystemClock.elapsedRealtime();
        final JniOutputBundle outputBundle = nativeForward(mNativeHandle, inputByteBuffer,
                inputByteBuffer.capacity(), inputBuffers.toArray(new ByteBuffer[inputBuffers.size()]));
        final long endTimeMillis = SystemClock.elapsedRealtime();
        if (mIsDebugEnabled) {
            Log.d("snpe-android", "Network forward took " + (endTimeMillis - startTimeMillis) + " ms");
        }
        // Each call allocates new native tensors for the outputs, and each of them needs its own
        // release.
        return readOutputTensors(outputBundle);
    }

    @Override
    public boolean execute(Map<String, ? extends UserBufferTensor> input, Map<String, ? extends UserBufferTensor> output) {
        if (input == null || input.isEmpty()) {
            throw new NeuralNetwork.InvalidInput("Input tensor map can not be null or empty!");
        }

        if (output == null || output.isEmpty()) {
            throw new NeuralNetwork.InvalidInput("Output tensor map can not be null or empty");
        }

        // User-buffer tensors are checked only for type and for a name known to the model, not for
        // shape.
        for (String name : input.keySet()) {
            UserBufferTensor tensor = input.get(name);
            assertInputTensor(name, tensor);
        }

        for (String name : output.keySet()) {
            UserBufferTensor tensor = output.get(name);
            assertOutputTensor(name, tensor);
        }

        final JniInputBundle inputBundle = new JniInputBundle();
        // write just the handles for input and output tensors
        writeUserBufferTensors(inputBundle, input);
        // Inputs are written before outputs, each section prefixed by its count, so the native
        // side can tell the two groups apart.
        writeUserBufferTensors(inputBundle, output);
        final ByteBuffer inputByteBuffer = inputBundle.marshall();

        final long startTimeMillis = SystemClock.elapsedRealtime();
        final JniOutputBundle outputBundle = nativeUserBufferForward(mNativeHandle,
                inputByteBuffer, inputByteBuffer.capacity());
        final long endTimeMillis = SystemClock.elapsedRealtime();
        if (mIsDebugEnabled) {
            Log.d("snpe-android", "Network forward took " + (endTimeMillis - startTimeMillis) + " ms");
        }
        // Returns false as soon as the native side names an output missing from the caller's map;
        // tensors read before that point are already updated.
        return readOutputUserBufferTensors(outputBundle, output);
    }

    @Override
    public FloatTensor createFloatTensor(final int... shape) {
        // Requiring every dimension to be at least 1 keeps the element count positive, e.g. (1,
        // 224, 224, 3). The shape is matched against the model only later, in execute.
        if (shape == null || shape.length == 0) {
            throw new IllegalArgumentException("Tensor shape can not be null or empty!");
        }

        for (int i : shape) {
            if (i < 1) {
                throw new IllegalArgumentException("Shape dimension can not be < 1!");
            }
        }
        return new NativeFloatTensor(shape);
    }

    @Override
    public TF8UserBufferTensor createTF8UserBufferTensor(int tensorSize, int[] strides, int exactly0, float quantStepSize, ByteBuffer buffer) {
        // exactly0 is the 8-bit code that stands for 0.0, hence the 0–255 range. Direct buffer and
        // native byte order are checked by the tensor's constructor.
        if (tensorSize <= 0) {
            throw new IllegalArgumentException("Buffer size has to be greater than 0");
        }
        for (int stride : strides) {
            if (stride < 1) {
                throw new IllegalArgumentException("Strides can not be less than 1");
            }
        }
        if (exactly0 < 0 || exactly0 > 255) {
            throw new IllegalArgumentException("Step representing 0.0 has to be a valid 8-bit value");
        }
        if (quantStepSize <= 0.0) {
            throw new IllegalArgumentException("Step size has to be a positive value");
        }
        if (buffer == null) {
            throw new IllegalArgumentException("Buffer must be allocated, not null");
        }
        return new NativeTF8UserBufferTensor(tensorSize, strides, exactly0, quantStepSize, buffer);
    }

    @Override
    public Map<String, int[]> getInputTensorsShapes() {
        // Copying into a new HashMap means the caller can add or remove entries without touching
        // the network's attribute map; the int arrays themselves are shared.
        return new HashMap<>(mInputTensors.getTensorShapes());
    }

    @Override
    public Map<String, int[]> getOutputTensorsShapes() {
        return new HashMap<>(mOutputTensors.getTensorShapes());
    }

    @Override
    public Set<String> getInputTensorsNames() {
        // Returned as the attribute map gives it, without the copy the shape getters make.
        return mInputTensors.keySet();
    }

    @Override
    public Set<String> getOutputTensorsNames() {
        return mOutputTensors.keySet();
    }

    @Override
    public TensorAttributes getTensorAttributes(String tensor) {
        // Input names are searched first, so a name present in both maps resolves to its input
        // attributes.
        if (mInputTensors.containsKey(tensor)) {
            return mInputTensors.get(tensor);
        } else if (mOutputTensors.containsKey(tensor)) {
            return mOutputTensors.get(tensor);
        }
        throw new IllegalArgumentException("Network has no tensor with name " + tensor);
    }

    @Override
    public String getModelVersion() {
        return mModelVersion;
    }

    @Override
    public NeuralNetwork.Runtime getRuntime() {
        return mTargetRuntime;
    }

    @Override
    public Set<String> getOutputLayers() {
        // This is the full set of output layers read from model metadata, not the caller's
        // selection, which is only validated.
        return mOutputLayerNames;
    }

    @Override
    public synchronized void release() {
        // A second explicit release throws here, while doRelease alone is idempotent.
        if (mNativeHandle == 0) {
            throw new IllegalStateException("Network instance already released!");
        }
        doRelease();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        doRelease();
    }

    private void doRelease() {
        if (mNativeHandle != 0) {
            nativeRelease(mNativeHandle);
            mNativeHandle = 0;
        }
    }

    /**
     * Count-prefixed list of strings; duplicate names collapse into one set entry.
     */
    private static Set<String> readOutputLayerNames(JniOutputBundle outputBundle) {
        Set<String> names = new HashSet<>();
        final int numberOfNames = outputBundle.readInt();
        for (int i = 0; i < numberOfNames; i++) {
            names.add(outputBundle.readString());
        }
        return names;
    }

    private static void assertSelectedOutputLayer(Set<String> actual,
                                                 Set<String> selected) {
        for (String name : selected) {
            if (!actual.contains(name)) {
                throw new IllegalArgumentException("Selected layer is not amongst " +
                        "network output layers: " + name);
            }
        }
    }

    /**
     * The write order here must match the native parser: runtime, profile and priority ordinals,
     * output layer names, the three booleans, then a count and a name/dimensions pair for each
     * input override. An empty override map writes a count of 0.
     */
    private static JniInputBundle createInitBundle(NeuralNetwork.Runtime runtime,
                                                   Set<String> outputLayerNames,
                                                   boolean isDebugEnabled,
                                                   NeuralNetwork.PerformanceProfile profile,
                                                   ExecutionPriorityHint priorityHint,
                                                   boolean useUserSuppliedBuffers,
                                                   boolean useCpuFixedPointRuntime,
                                                   Map<String, int[]> inputDimensions) {
        final JniInputBundle bundle = new JniInputBundle();

        bundle.writeInt(runtime.ordinal);
        bundle.writeInt(profile.ordinal);
        bundle.writeInt(priorityHint.ordinal);
        bundle.writeStrings(outputLayerNames);
        bundle.writeBoolean(isDebugEnabled);
        bundle.writeBoolean(useUserSuppliedBuffers);
        bundle.writeBoolean(useCpuFixedPointRuntime);
        bundle.writeInt(inputDimensions.size());
        for (String key : inputDimensions.keySet()) {
            bundle.writeString(key);
            bundle.writeInts(inputDimensions.get(key));
        }
        return bundle;
    }

    /**
     * Count-prefixed sequence of name, shape and data per tensor; a repeated name overwrites the
     * earlier tensor in the result.
     */
    private Map<String, FloatTensor> readOutputTensors(JniOutputBundle bundle) {
        Map<String, FloatTensor> tensors = new HashMap<>();
        final int numTensors = bundle.readInt();
        for (int i = 0; i < numTensors; i++) {
            Pair<String, FloatTensor> nameToTensor = readTensor(bundle);
            tensors.put(nameToTensor.first, nameToTensor.second);
        }
        return tensors;
    }

    @SuppressWarnings("ConstantConditions") // data can not be null
    private Pair<String, FloatTensor> readTensor(JniOutputBundle outputBundle) {
        final String name = outputBundle.readString();
        final int[] shape = outputBundle.readIntArray();
        final float[] data = outputBundle.readFloatArray();
        // The data is copied into a fresh tensor starting at offset 0. data.length must not exceed
        // the element count of the shape, or write throws BufferOverflowException.
        NativeFloatTensor tensor = new NativeFloatTensor(shape);
        tensor.write(data, 0, data.length);
        return Pair.create(name, (FloatTensor) tensor);
    }

    private boolean readOutputUserBufferTensors(JniOutputBundle bundle, Map<String, ? extends UserBufferTensor> outTensors) {
        final int numTensors = bundle.readInt();
        for (int i = 0; i < numTensors; i++) {
            final String name = bundle.readString();
            if (!outTensors.containsKey(name)) {
                return false;
            }
            readUserBufferTensor(bundle, outTensors.get(name));
        }
        return true;
    }

    private void readUserBufferTensor(JniOutputBundle bundle, UserBufferTensor tensor) {
        // Only TF8 outputs carry extra fields, the zero step and step size, which are copied onto
        // the caller's tensor; other encodings read nothing from the bundle.
        if (tensor.getEncoding() == UserBufferTensor.Encoding.TF8) {
            if (!(tensor instanceof NativeTF8UserBufferTensor)) {
                throw new IllegalStateException("UserBuffer tensor encodings do not match");
            }
            NativeTF8UserBufferTensor tf8Tensor = NativeTF8UserBufferTensor.class.cast(tensor);
            int stepExactly0 = bundle.readInt();
            float quantStepSize = bundle.readFloat();
            tf8Tensor.setStepExactly0(stepExactly0);
            tf8Tensor.setQuantizedStepSize(quantStepSize);
        }
    }

    private List<ByteBuffer> writeInputTensors(JniInputBundle bundle,
                                               Map<String, NativeFloatTensor> tensors) {
        // Layout is the tensor count, then per tensor the fields written by writeTensor.
        bundle.writeInt(tensors.size());
        final List<ByteBuffer> tensorByteBuffer = new LinkedList<>();
        for (String name : tensors.keySet()) {
            tensorByteBuffer.add(writeTensor(bundle, name, tensors.get(name)));
        }
        return tensorByteBuffer;
    }

    private ByteBuffer writeTensor(JniInputBundle bundle, String name, NativeFloatTensor tensor) {
        // Writes handle, name and buffer capacity in bytes, and returns the buffer so execute can
        // pass it to nativeForward separately from the bundle.
        bundle.writeLong(tensor.getNativeHandle());
        bundle.writeString(name);
        ByteBuffer tensorBuffer = tensor.asByteBuffer();
        bundle.writeInt(tensorBuffer.capacity());
        return tensorBuffer;
    }

    private void writeUserBufferTensors(JniInputBundle bundle, Map<String, ? extends UserBufferTensor> tensors) {
        bundle.writeInt(tensors.size());
        for (String name : tensors.keySet()) {
            // The cast cannot fail because assertInputTensor and assertOutputTensor already
            // rejected other types.
            long nativeHandle = NativeUserBufferHandle.class.cast(tensors.get(name)).getNativeHandle();
            bundle.writeLong(nativeHandle);
            bundle.writeString(name);
        }
    }

    private void assertInputTensor(String name, Tensor tensor) {
        if (tensor == null) {
            throw new NeuralNetwork.InvalidInput("Tensor can not be null: " + name);
        }
        if (!(tensor instanceof NativeFloatTensor)) {
            throw new NeuralNetwork.InvalidInput(
                    "Input Tensor must be an instance of " +  NativeFloatTensor.class);
        }
        if (!mInputTensors.containsKey(name)) {
            throw new NeuralNetwork.InvalidInput("Tensor not amongst network input tensors: " + name);
        }
        // Compares rank first, then each dimension, against the dims the model reported for this
        // input.
        TensorUtil.assertShape(name, mInputTensors.get(name).getDims(), tensor.getShape());
    }

    private void assertInputTensor(String name, UserBufferTensor tensor) {
        if (tensor == null) {
            throw new NeuralNetwork.InvalidInput("Tensor can not be null: " + name);
        }
        if (!(tensor instanceof NativeUserBufferHandle)) {
            throw new NeuralNetwork.InvalidInput(
                    "Input Tensor must be an instance of " +  NativeUserBufferHandle.class);
        }
        if (!mInputTensors.containsKey(name)) {
            throw new NeuralNetwork.InvalidInput("Tensor not amongst network input tensors: " + name);
        }
    }

    private void assertOutputTensor(String name, UserBufferTensor tensor) {
        if (tensor == null) {
            throw new NeuralNetwork.InvalidInput("Tensor can not be null: " + name);
        }
        if (!(tensor instanceof NativeUserBufferHandle)) {
            throw new NeuralNetwork.InvalidInput(
                    "Output Tensor must be an instance of " +  NativeUserBufferHandle.class);
        }
        if (!mOutputTensors.containsKey(name)) {
            throw new NeuralNetwork.InvalidInput("Tensor not amongst network output tensors: " + name);
        }
    }

    private native long nativeInitFromFile(String containerFilePath, ByteBuffer bundleByteBuffer, int bundleSize);

    private native long nativeInitFromBuffer(long builderInstanceAddress, ByteBuffer bundleByteBuffer, int bundleSize);

    private static native boolean nativeIsRuntimeAvailable(int runtimeOrdinal);

    private native JniOutputBundle nativeForward(long nativeHandle, ByteBuffer bundleByteBuffer, int bundleSize, ByteBuffer[] tensors);

    private native JniOutputBundle nativeUserBufferForward(long nativeHandle, ByteBuffer bundleByteBuffer, int bundleSize);

    private native JniOutputBundle nativeGetModelMetadata(long nativeHandle);

    private native void nativeRelease(long handle);
}
