package com.selbelor.stereolib.ImageProcessing.Shaders;

import android.opengl.GLES31;
import android.util.Log;

import com.selbelor.stereolib.ImageProcessing.IShaderProgram;
import com.selbelor.stereolib.OpenGL.GlUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * A basic OpenGL ES shader program base class.
 */
public abstract class ShaderProgram implements IShaderProgram {

    private static final String TAG = "ShaderProgram";

    /**
     * Guards mProgram and mIsInitialized across threads.
     */
    private final Object mLockObject = new Object();

    private final boolean mUseExternalOES;

    private int mProgram = 0;

    private boolean mIsInitialized = false;

    public ShaderProgram(boolean useExternalOES) {
        Log.d(TAG, "Shader program constructed");

        mUseExternalOES = useExternalOES;
    }

    /**
     * Returns the description for the shader program.
     */
    public abstract String getName();

    /**
     * Initialize the program for use.
     */
    public void initialize() {
        synchronized (mLockObject) {
            // Initialization is idempotent. If initializeShaders throws, the flag stays false and
            // a later call retries.
            if (mIsInitialized) { return; }

            initializeShaders(getVertexShader(), getFragmentShader());
            mIsInitialized = true;
        }
    }

    /**
     * Returns whether the shader is correctly initialized.
     */
    @Override
    public boolean isInitialized() {
        synchronized (mLockObject) {
            return mIsInitialized;
        }
    }

    /**
     * Disposes of the program.
     */
    public void dispose() {
        // Must be on GL context
        synchronized (mLockObject) {
            // Unbinding first means the program is not current when deleted. GL would otherwise
            // only flag a current program for deletion.
            releaseProgram();

            // Dispose of the shader program
            if (mProgram != 0) {
                GLES31.glDeleteProgram(mProgram);
                mProgram = 0;

                // The flag resets only when a program existed, so disposing an uncreated shader
                // leaves the state untouched.
                mIsInitialized = false;
            }
        }
    }

    /**
     * Returns the program object handle.
     */
    public int getProgram() {
        synchronized (mLockObject) {
            return mProgram;
        }
    }

    /**
     * Use the program with GlUseProgram.
     */
    public void useProgram() {
        synchronized (mLockObject) {
            GLES31.glUseProgram(mProgram);
        }
    }

    /**
     * Release program from current use with GlUseProgram.
     */
    public void releaseProgram() {
        synchronized (mLockObject) {
            GLES31.glUseProgram(0);
        }
    }

    /**
     * Initializes the shader program.
     * @param vertexShader The vertex shader text.
     * @param fragmentShader The fragment shader text.
     */
    protected void initializeShaders(String vertexShader, String fragmentShader) {
        // Vertex and Fragment shaders have been resolved by this point.
        int vertexShaderHandle = -1;
        // -1 marks a shader not yet created. compileShader deletes its own handle before throwing,
        // and the variable keeps -1, so the finally block never deletes that handle twice.
        int fragmentShaderHandle = -1;

        Log.d(TAG, "Creating shader: " + getName());

        try
        {
            mProgram = GLES31.glCreateProgram();
            checkGlError("Creating program");

            if(!mUseExternalOES)
            {
                // Normal textures cannot have the samplerExternalOES parameter type.
                // External texture can use standard texture lookup, but have to declare the extension.
                vertexShader = vertexShader.replace("samplerExternalOES", "sampler2D");
                fragmentShader = fragmentShader.replace("samplerExternalOES", "sampler2D");
            }

            Log.d(TAG, "Compiling vertex shader");
            vertexShaderHandle = compileShader(vertexShader, true);

            Log.d(TAG, "Compiling fragment shader");
            fragmentShaderHandle = compileShader(fragmentShader, false);

            Log.d(TAG, "Attaching components: " + getName());
            GLES31.glAttachShader(mProgram, vertexShaderHandle);
            GLES31.glAttachShader(mProgram, fragmentShaderHandle);

            link();
        }
        catch (Exception exception)
        {
            // Drops the partly built program before rethrowing, so mProgram is not left pointing
            // at an unlinked program.
            dispose();
            throw exception;
        }
        finally
        {
            // After linking, the program keeps its executable, so the shader objects are detached
            // and deleted whether linking succeeded or not.
            if (vertexShaderHandle != -1)
            {
                if (mProgram != 0) { GLES31.glDetachShader(mProgram, vertexShaderHandle); }
                GLES31.glDeleteShader(vertexShaderHandle);
            }
            if (fragmentShaderHandle != -1)
            {
                if (mProgram != 0) { GLES31.glDetachShader(mProgram, fragmentShaderHandle); }
                GLES31.glDeleteShader(fragmentShaderHandle);
            }
        }

        Log.d(TAG, "Shader created: " + getName());
    }

    /**
     * Compiles a 3.1 ES shader with the given shader code.
     */
    private int compileShader(String source, boolean isVertexShader) {
        int shaderType = (isVertexShader) ? GLES31.GL_VERTEX_SHADER : GLES31.GL_FRAGMENT_SHADER;
        int shaderHandle = GLES31.glCreateShader(shaderType);
        checkGlError("Creating shader handle");

        GLES31.glShaderSource(shaderHandle, source);
        GLES31.glCompileShader(shaderHandle);

        int[] iVal = new int[1];
        GLES31.glGetShaderiv(shaderHandle, GLES31.GL_COMPILE_STATUS, iVal, 0);
        if (iVal[0] == 0)
        {
            String log = GLES31.glGetShaderInfoLog(shaderHandle);
            Log.e(TAG, "Shader failed to compile: " + log);

            // Deleted here because the caller never receives this handle.
            GLES31.glDeleteShader(shaderHandle);

            throw new RuntimeException("Failed to compile shader");
        }

        return shaderHandle;
    }

    /**
     * Links the shader program. Should be called after creating and attaching all shaders.
     */
    private void link() {
        Log.d(TAG, "Linking shader: " + getName());
        GLES31.glLinkProgram(mProgram);
        int[] iVal = new int[1];
        GLES31.glGetProgramiv(mProgram, GLES31.GL_LINK_STATUS, iVal, 0);
        if (iVal[0] == 0)
        {
            Log.e(TAG, "Link failed: " + GLES31.glGetProgramInfoLog(mProgram));
            // The program handle is kept; the catch in initializeShaders disposes it.
            throw new RuntimeException("Linking of shader failed");
        }
    }

    /**
     * Provides uniform initialization for derived shaders.
     */
    public void setShaderParameters(FrameData frame, FrameType frameType) {}

    /**
     * Checks for errors.
     * @param op The calling operation description.
     */
    protected void checkGlError(String op)
    {
        GlUtil.checkGlError(op);
    }

    /**
     * Returns the text of a shader reading from the given resource file.
     */
    protected String loadShader(String resourcePath) {
        String shaderCode = loadResource(resourcePath);

        // Replace version statement of shader with 3.1.
        shaderCode = shaderCode.replaceAll("[#]version [0-9]+", "#version 310");

        return shaderCode;
    }

    protected String loadResource(String resourcePath) {
        String contents = null;

        // Reading resource for subclass
        BufferedReader reader = null;
        try {
            // Resolved through the class loader, so the path is relative to the classpath root
            // with no leading slash.
            InputStream stream = getClass().getClassLoader().getResourceAsStream(resourcePath);

            if (stream != null) {
                reader = new BufferedReader(new InputStreamReader(stream));
            } else {
                Log.e(TAG, "Failed to load shader resource");
                throw new RuntimeException("Failed to load shader resource");
            }

            StringBuilder stringBuilder = new StringBuilder();

            String line = reader.readLine();
            while (line != null) {
                // readLine strips line terminators. Re-adding "\n" keeps each preprocessor
                // directive on its own line.
                stringBuilder.append(line).append("\n");

                line = reader.readLine();
            }

            contents = stringBuilder.toString();

        } catch (Exception e) {
            // Every failure, including the missing resource above, ends here and is rethrown as a
            // RuntimeException.
            Log.d(TAG, "Error while reading resource");
            throw new RuntimeException("Error while reading resouce");
        } finally {
            try {
                if (reader != null) { reader.close(); }
            } catch (IOException e) {
                Log.e(TAG, "Failed to close resource reader");
            }
        }

        return contents;
    }

    protected int getUniformLocation(String paramName) {
        return getUniformLocation(paramName, true);
    }

    /**
     * Returns the location handle of a uniform.
     *
     * @param paramName The parameter name.
     * @param required whether the parameter is required for the shader, ie. error on not found (true) vs silent ignore (false)
     * @return The handle to the uniform.
     */
    protected int getUniformLocation(String paramName, boolean required) {
        // -1 means the name is not an active uniform in the linked program. A uniform that is
        // declared but unused by the GLSL counts as missing too.
        int ph = GLES31.glGetUniformLocation(getProgram(), paramName);
        checkGlError("Error finding uniform");

        if ((ph == -1) && required)
        {
            Log.e(TAG, "Could not find uniform: " + paramName);
            throw new IllegalArgumentException("Uniform name not found: " + paramName);
        }

        return ph;
    }

    /**
     * Returns the location handle of an attribute.
     * @param paramName The parameter name.
     * @return The handle to the attribute.
     */
    protected int getAttributeLocation(String paramName) {
        int ph = GLES31.glGetAttribLocation(getProgram(), paramName);
        checkGlError("Error finding attribute");

        // Attributes are always required; there is no silent variant.
        if (ph == -1) {
            Log.e(TAG, "Could not find attribute: " + paramName);
            throw new IllegalArgumentException("Attribute name not found: " + paramName);
        }

        return ph;
    }

    /**
     * Returns the vertex shader GLSL code as text.
     */
    protected abstract String getVertexShader();

    /**
     * Returns the fragment sahder GLSL code as text.
     */
    protected abstract String getFragmentShader();

    /**
     * Draws the shader commands.
     * @param posX The X position of the shader draw area.
     * @param posY The Y position of the shader draw area.
     * @param width The width of the shader draw area.
     * @param height The height of the shader draw area.
     * @param isFlipped Whether to flip the final image.
     */
    public abstract void draw(float posX, float posY, float width, float height, boolean isFlipped);
}
