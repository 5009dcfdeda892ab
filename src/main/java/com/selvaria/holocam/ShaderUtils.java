/*
 * Builds an OpenGL ES 2.0 program from two GLSL sources stored as raw resources. Each source is
 * read into a string and compiled as a vertex or fragment shader, then both are linked into a
 * program. Compile or link failures are logged and yield 0, while failure to create a shader or
 * program object throws. The calls must run on a thread with a current GL context.
 */
package com.selvaria.holocam;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class ShaderUtils {

    private static final String TAG = "ShaderUtils";

    // Prevent instantiation.
    private ShaderUtils() {
    }

    /**
     * Returns the compiled shader id, or 0 after logging the info log and deleting the shader if
     * compilation failed.
     */
    private static int compileShader( final int shaderType, final String source ) {
        int shaderId = GLES20.glCreateShader( shaderType );
        if ( shaderId != 0 ) {
            GLES20.glShaderSource( shaderId, source );
            GLES20.glCompileShader( shaderId );

            final int[] compileStatus = new int[1];
            GLES20.glGetShaderiv( shaderId, GLES20.GL_COMPILE_STATUS, compileStatus, 0 );

            if ( compileStatus[0] == 0 ) {
                Log.e( TAG, "Error compiling GLSL shader: " + GLES20.glGetShaderInfoLog(
                    shaderId ) );
                GLES20.glDeleteShader( shaderId );
                shaderId = 0;
            }
        } else {
            throw new RuntimeException(
                "Error creating GLSL shader: GLES20.glCreateShader() failed." );
        }

        return shaderId;
    }

    /**
     * Returns the linked program id, or 0 if linking fails.
     */
    static int createAndLinkProgram( final Context context,
                                     final int vertexShaderResource,
                                     final int fragmentShaderResource ) {
        int vertexShader =
            compileShader( GLES20.GL_VERTEX_SHADER,
                           readTextFileFromRawResource( context, vertexShaderResource ) );
        int fragmentShader =
            compileShader( GLES20.GL_FRAGMENT_SHADER,
                           readTextFileFromRawResource( context, fragmentShaderResource ) );

        int programId = GLES20.glCreateProgram();

        if ( programId != 0 ) {
            GLES20.glAttachShader( programId, vertexShader );
            GLES20.glAttachShader( programId, fragmentShader );
            GLES20.glLinkProgram( programId );
            // After linking, the program no longer needs the shaders attached. Detaching them here
            // lets the deletes below free the shader objects right away.
            GLES20.glDetachShader( programId, vertexShader );
            GLES20.glDetachShader( programId, fragmentShader );

            final int[] linkStatus = new int[1];
            GLES20.glGetProgramiv( programId, GLES20.GL_LINK_STATUS, linkStatus, 0 );

            if ( linkStatus[0] == 0 ) {
                Log.e( TAG,
                       "Error linking GLSL program: " + GLES20.glGetProgramInfoLog( programId ) );
                GLES20.glDeleteProgram( programId );
                programId = 0;
            }
        } else {
            throw new RuntimeException(
                "Error creating GLSL program: GLES20.glCreateProgram() failed." );
        }

        // Both shaders are deleted on every path where the program was created. GL ignores a
        // delete of id 0.
        GLES20.glDeleteShader( vertexShader );
        GLES20.glDeleteShader( fragmentShader );

        return programId;
    }

    /**
     * Reads the whole resource as text and closes the reader afterwards. A read error is rethrown
     * as a RuntimeException.
     */
    private static String readTextFileFromRawResource( final Context context,
                                                       final int resourceId ) {
        final InputStream inputStream = context.getResources().openRawResource( resourceId );
        final InputStreamReader inputStreamReader = new InputStreamReader( inputStream );
        final BufferedReader bufferedReader = new BufferedReader( inputStreamReader );

        String nextLine;
        final StringBuilder body = new StringBuilder();

        try {
            while ( ( nextLine = bufferedReader.readLine() ) != null ) {
                // A newline is appended after each line because readLine strips it. This keeps
                // "//" comments from swallowing the next line and keeps line numbers in compile
                // logs correct.
                body.append( nextLine ).append( '\n' );
            }
        } catch ( final IOException e ) {
            throw new RuntimeException( e );
        } finally {
            try {
                bufferedReader.close();
            } catch ( final IOException ignored ) {
            }
        }

        return body.toString();
    }
}
