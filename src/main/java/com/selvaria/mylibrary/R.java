package com.selvaria.mylibrary;

public final class R {
    private R() {
    }

    public static final class raw {
        public static final int disp_nn_c075ccc_224_128_mobilenet_v1 = 2131886081;
        public static final int disparity_fragment = 2131886082;
        public static final int go4v_fragment = 2131886091;
        public static final int left_right_stereoconfig = 2131886093;
        public static final int stereo_fragment = 2131886103;
        public static final int texture_download_fragment = 2131886105;
        public static final int top_bottom_stereoconfig = 2131886108;
        public static final int vertex = 2131886111;

        private raw() {
        }
    }

    public static final class string {
        public static final int snpe_name = 2131952476;

        private string() {
        }
    }
}
