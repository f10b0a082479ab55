package com.valdafen.permission;

public final class R {
  private R() {
  }

  public static final class attr {
    public static int fontWeight = 2130903563;
    public static int setImageByGlide = 2130903999;

    private attr() {
    }
  }
  public static final class color {
    public static int black = 2131034145;
    public static int button_border_color = 2131034153;
    public static int button_color = 2131034154;
    public static int button_text_color = 2131034157;
    public static int dark_gray = 2131034165;
    public static int gray = 2131034213;
    public static int primary = 2131034844;
    public static int primary_60 = 2131034845;
    public static int real_black = 2131034854;
    public static int title_text_color = 2131034868;
    public static int white = 2131034871;

    private color() {
    }
  }
  public static final class drawable {
    public static int dialog_background = 2131165334;
    public static int dialog_left_button_selector = 2131165335;
    public static int dialog_right_button_selector = 2131165336;

    private drawable() {
    }
  }
  public static final class id {
    public static int dialogButtonCancel = 2131230890;
    public static int dialogButtonSetting = 2131230893;
    public static int dialogContent = 2131230894;
    public static int dialogTitle = 2131230895;
    public static int rootLayout = 2131231110;

    private id() {
    }
  }
  public static final class layout {
    public static int dialog_base = 2131427373;

    private layout() {
    }
  }
  public static final class string {
    public static int finish = 2131755085;
    public static int main_layout_content = 2131755104;
    public static int main_layout_phone = 2131755105;
    public static int main_layout_phone_content1 = 2131755106;
    public static int main_layout_phone_content2 = 2131755107;
    public static int main_layout_phone_history = 2131755108;
    public static int main_layout_phone_history_content = 2131755109;
    public static int next = 2131755196;
    public static int permission_dialog_content = 2131755207;
    public static int permission_dialog_left_button_text = 2131755209;
    public static int permission_dialog_right_button_text = 2131755218;
    public static int permission_dialog_title = 2131755219;
    public static int title_activity_main = 2131755229;
    public static int title_activity_main_content = 2131755230;
    public static int title_activity_ppermission = 2131755231;

    private string() {
    }
  }
  public static final class style {
    public static int Theme_AppCompat_Translucent = 2131821091;

    private style() {
    }
  }
  public static final class styleable {
    public static int[] PPImageView = {
      2130903999
    };
    public static int PPTextView_fontWeight = 0;
    public static int[] PPTextView = {
      2130903563
    };
    public static int PPImageView_setImageByGlide = 0;

    private styleable() {
    }
  }
}
