#version 300 es
#extension GL_OES_EGL_image_external_essl3 : enable
// Fragment stage of PassThroughShader: the eye's texture as it is (ShaderProgram turns the sampler
// into a sampler2D for a texture that is not an external one).
precision mediump float;

uniform samplerExternalOES uTexture;

in vec2 vUV;

out vec4 fragColor;

void main() {
    fragColor = texture(uTexture, vUV);
}
