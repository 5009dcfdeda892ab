#version 300 es
// Fragment stage of OverlayShader, blended over the frame: horizontal guide lines every tenth of
// the height, by which the vertical alignment of the two eyes can be judged.
precision mediump float;

in vec2 vUV;

out vec4 fragColor;

void main() {
    float line = 1.0 - step(0.01, fract(vUV.y * 10.0));
    fragColor = vec4(0.0, 1.0, 0.0, 0.5 * line);
}
