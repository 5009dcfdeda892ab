#version 300 es
// Vertex stage of the stereo library's quad shaders (QuadShader and the fragment stages paired with
// it): places the quad in clip space and hands on the texture coordinate of each corner, turned by
// the texture matrix, moved by the eye's homography uH and by uOffset (convergence along x,
// vertical disparity correction along y).
uniform mat4 uMVPMatrix;
uniform mat4 uTextureMatrix;
uniform mat3 uH;
uniform vec2 uOffset;

in vec2 aPosition;
in vec4 aUV;

out vec2 vUV;

void main() {
    gl_Position = uMVPMatrix * vec4(aPosition, 0.0, 1.0);
    vec2 uv = (uTextureMatrix * aUV).xy;
    vec3 h = uH * vec3(uv, 1.0);
    vUV = h.xy / h.z + uOffset;
}
