package com.selvaria.glviewsynth;

/**
 * GLSL snippets that the synthesizer's shader sources pull in through their #HEADER,
 * #GRAY_TO_DISPARITY_FUNC, #VEC4_TO_UINT_FUNC and #UINT_TO_VEC4_FUNC markers.
 */
class ShaderString {
   private ShaderString() {}

   static String header() {
      return "#version 320 es\nprecision highp float;\nprecision highp int;\n";
   }

   /** Grey 0..1 to signed disparity -1..1, 0.5 being the convergence plane. */
   static String grayToDisparity() {
      return "float grayToDisparity(float gray) { return (gray - 0.5) * 2.0; }\n";
   }

   /** Packs an RGBA colour into one uint, red in the high byte. */
   static String vec4ToUint() {
      return "uint vec4ToUint(vec4 c) { uvec4 b = uvec4(clamp(c, 0.0, 1.0) * 255.0 + 0.5);"
              + " return (b.r << 24u) | (b.g << 16u) | (b.b << 8u) | b.a; }\n";
   }

   /** The inverse of vec4ToUint. */
   static String uintToVec4() {
      return "vec4 uintToVec4(uint v) { return vec4(float((v >> 24u) & 255u), float((v >> 16u) & 255u),"
              + " float((v >> 8u) & 255u), float(v & 255u)) / 255.0; }\n";
   }
}
