package com.example.vehical_register;

public final class R {

    public static final class array {
        public static int progress_colors = 2130903040;

        private array() {
        }
    }

    public static final class color {
        public static int black = 2131099681;
        public static int ic_launcher_background = 2131099744;
        public static int purple_200 = 2131100379;
        public static int purple_500 = 2131100380;
        public static int purple_700 = 2131100381;
        public static int teal_200 = 2131100394;
        public static int teal_700 = 2131100395;

        private color() {
        }
    }

    public static final class drawable {
        public static int gradient_background = 2131230854;
        public static int gujarat_police_logo = 2131230855;
        public static int ic_launcher_background = 2131230866;
        public static int ic_lock = 2131230867;
        public static int ic_person = 2131230875;
        public static int logo_background = 2131230877;

        private drawable() {
        }
    }

    public static final class id {
        public static int progressBar = 2131296629;
        public static int webView = 2131296773;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_web_view = 2131492892;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131755038;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_Vehical_register = 2131821173;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;
        public static int file_paths = 2131951618;
        public static int network_security_config = 2131951619;

        private xml() {
        }
    }

    private R() {
    }
}
