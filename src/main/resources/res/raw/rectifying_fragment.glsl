#version 300 es
#extension GL_OES_EGL_image_external_essl3 : enable
// Fragment stage of RectifyingShader: for each pixel of the rectified eye, the ray through it is
// turned back by the inverse rectifying rotation iR, distorted by the lens model of the eye's
// calibration (OpenCV's rational model k1..k6, p1, p2; or its fisheye model k1..k4 when those are
// set) and projected with the normalized camera matrix (cameraF, cameraCenter) to the place the
// camera saw it, which is sampled.
precision highp float;

uniform samplerExternalOES uTexture;
uniform mat3 iR;
uniform vec2 cameraF;
uniform vec2 cameraCenter;
uniform vec3 distortionK123;
uniform vec3 distortionK456;
uniform vec2 distortionP;
uniform vec4 distortionFisheye;

in vec2 vUV;

out vec4 fragColor;

void main() {
    vec3 ray = iR * vec3((vUV - cameraCenter) / cameraF, 1.0);
    vec2 p = ray.xy / ray.z;
    float r2 = dot(p, p);
    vec2 d;
    if (any(notEqual(distortionFisheye, vec4(0.0)))) {
        float r = sqrt(r2);
        float theta = atan(r);
        float t2 = theta * theta;
        float thetaD = theta * (1.0 + t2 * (distortionFisheye.x + t2 * (distortionFisheye.y
                + t2 * (distortionFisheye.z + t2 * distortionFisheye.w))));
        d = r > 0.0 ? p * (thetaD / r) : p;
    } else {
        float radial = (1.0 + r2 * (distortionK123.x + r2 * (distortionK123.y + r2 * distortionK123.z)))
                / (1.0 + r2 * (distortionK456.x + r2 * (distortionK456.y + r2 * distortionK456.z)));
        d = p * radial + vec2(2.0 * distortionP.x * p.x * p.y + distortionP.y * (r2 + 2.0 * p.x * p.x),
                distortionP.x * (r2 + 2.0 * p.y * p.y) + 2.0 * distortionP.y * p.x * p.y);
    }
    fragColor = texture(uTexture, d * cameraF + cameraCenter);
}
