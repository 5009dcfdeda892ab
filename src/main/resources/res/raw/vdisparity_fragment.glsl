#version 300 es
// Fragment stage of DisparityShader: the matching cost of a vertical disparity for an image row of
// the side-by-side stereo texture: the mean absolute difference over uPixels pixels between the left
// eye (left half) and the right eye (right half) moved up or down by that disparity. Low is a match.
precision highp float;

uniform sampler2D uTexture;
uniform highp vec2 uImageSize;
uniform int uPixels;

in vec2 vUV;
in float vShift;

out vec4 fragColor;

void main() {
    float cost = 0.0;
    for (int i = 0; i < uPixels; ++i) {
        float x = vUV.x * 0.5 + float(i) / uImageSize.x;
        vec3 left = texture(uTexture, vec2(x, vUV.y)).rgb;
        vec3 right = texture(uTexture, vec2(x + 0.5, vUV.y + vShift)).rgb;
        cost += dot(abs(left - right), vec3(1.0 / 3.0));
    }
    cost /= float(max(uPixels, 1));
    fragColor = vec4(cost, cost, cost, 1.0);
}
