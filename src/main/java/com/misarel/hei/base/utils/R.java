package com.misarel.hei.base.utils;

public final class R {
  private R() {
  }

  public static final class attr {
    public static int SpinKitViewStyle = 2130968578;

    public static int clear_drawable = 2130968687;

    public static int clear_size = 2130968688;

    public static int he_code_et_background = 2130968815;

    public static int he_code_et_cursor_color = 2130968816;

    public static int he_code_et_cursor_height = 2130968817;

    public static int he_code_et_cursor_width = 2130968818;

    public static int he_code_et_foucs_background = 2130968819;

    public static int he_code_et_height = 2130968820;

    public static int he_code_et_inputType = 2130968821;

    public static int he_code_et_number = 2130968822;

    public static int he_code_et_spacing = 2130968823;

    public static int he_code_et_text_color = 2130968824;

    public static int he_code_et_text_size = 2130968825;

    public static int he_code_et_underline_default_color = 2130968826;

    public static int he_code_et_underline_focus_color = 2130968827;

    public static int he_code_et_underline_height = 2130968828;

    public static int he_code_et_underline_show = 2130968829;

    public static int he_code_et_width = 2130968830;

    public static int left_drawable = 2130968915;

    public static int left_size = 2130968916;

    private attr() {
    }
  }

  public static final class drawable {
    public static int he_et_svg_ic_clear_12dp = 2131230850;

    public static int he_vciv_paste_bg = 2131230870;

    private drawable() {
    }
  }

  public static final class id {
    public static int he_view_loading = 2131296536;

    public static int number = 2131296586;

    public static int numberPassword = 2131296587;

    public static int text = 2131296677;

    public static int textPassword = 2131296679;

    private id() {
    }
  }

  public static final class layout {
    public static int misarel_view_loading = 2131492896;

    private layout() {
    }
  }

  public static final class style {
    public static int SpinKitView = 2131689669;

    private style() {
    }
  }

  public static final class styleable {
    public static int HeClearEditText_clear_drawable;

    public static int HeClearEditText_clear_size = 1;

    public static int HeClearEditText_left_drawable = 2;

    public static int HeClearEditText_left_size = 3;

    public static int HeCodeInputView_he_code_et_background = 0;

    public static int HeCodeInputView_he_code_et_cursor_color = 1;

    public static int HeCodeInputView_he_code_et_cursor_height = 2;

    public static int HeCodeInputView_he_code_et_cursor_width = 3;

    public static int HeCodeInputView_he_code_et_foucs_background = 4;

    public static int HeCodeInputView_he_code_et_height = 5;

    public static int HeCodeInputView_he_code_et_inputType = 6;

    public static int HeCodeInputView_he_code_et_number = 7;

    public static int HeCodeInputView_he_code_et_spacing = 8;

    public static int HeCodeInputView_he_code_et_text_color = 9;

    public static int HeCodeInputView_he_code_et_text_size = 10;

    public static int HeCodeInputView_he_code_et_underline_default_color = 11;

    public static int HeCodeInputView_he_code_et_underline_focus_color = 12;

    public static int HeCodeInputView_he_code_et_underline_height = 13;

    public static int HeCodeInputView_he_code_et_underline_show = 14;

    public static int HeCodeInputView_he_code_et_width = 15;

    public static int[] HeClearEditText = new int[]{
        2130968687, 2130968688, 2130968915, 2130968916
    };

    public static int[] HeCodeInputView = new int[]{
        2130968815, 2130968816, 2130968817, 2130968818, 2130968819, 2130968820, 2130968821, 2130968822,
        2130968823, 2130968824, 2130968825, 2130968826, 2130968827, 2130968828, 2130968829, 2130968830
    };

    private styleable() {
    }
  }
}
