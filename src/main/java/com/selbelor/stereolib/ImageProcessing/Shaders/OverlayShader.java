package com.selbelor.stereolib.ImageProcessing.Shaders;

/**
 * Quad shader with only its fragment source changed. It needs no uniform lookups and no setup
 * before drawing.
 */
public class OverlayShader extends QuadShader {
    public OverlayShader() {
        super(false);
    }

    /**
     * Obtain the fragment shader program from a file
     *
     * @return The fragment shader
     */
    @Override
    protected String getFragmentShader() {
        return loadShader("res/raw/overlay_fragment.glsl");
    }

    @Override
    protected void initializeFragmentShader() {

    }

    @Override
    protected void beforeDrawFragmentSetup() {

    }

    @Override
    public String getName() {
        return "OverlayShader";
    }
}
