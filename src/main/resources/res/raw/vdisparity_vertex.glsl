#version 300 es
// Vertex stage of DisparityShader: one grid row per image row whose vertical disparity is measured
// (aPosition in clip space), each vertex with the disparity it tries (aDisparity, pixels) and the
// first column of the row's window (aStartOffset, pixels).
uniform highp vec2 uImageSize;

in vec2 aPosition;
in float aDisparity;
in float aStartOffset;

out vec2 vUV;
out float vShift;

void main() {
    gl_Position = vec4(aPosition, 0.0, 1.0);
    vUV = aPosition * 0.5 + 0.5;
    vUV.x += aStartOffset / uImageSize.x;
    vShift = aDisparity / uImageSize.y;
}
