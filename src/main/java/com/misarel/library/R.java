package com.misarel.library;

public final class R {
        private R() {
            //nothing
        }
        public static final class string {
                private string() {
                   //nothing
                }

                public static int FreeformWindowOrientation_landscape=0x7f0e0000;

                public static int FreeformWindowOrientation_portrait=0x7f0e0001;

                public static int FreeformWindowSize_maximize=0x7f0e0002;

                public static int FreeformWindowSize_phone=0x7f0e0003;

                public static int FreeformWindowSize_tablet=0x7f0e0004;

            }
        public static final class id {
                private id() {
                    //nothing
                }

                public static int unitySurfaceView=0x7f0901bc;

            }
        public static final class style {
                private style() {
                    //nothing
                }

                public static int BaseUnityTheme=0x7f0f00a4;

                public static int UnityThemeSelector=0x7f0f011e;

                public static int UnityThemeSelector_Translucent=0x7f0f011f;

            }
        public static final class color {
                private color() {
                    //nothing
                }

                public static int staticSplashScreenBackgroundColor=0x7f060062;

            }
    }
