package app;

import com.belrora.dueletrando.R;

// Layouts, under the names the dialogs use
public class Layouts {
    public static final int popup_rate_me = R.layout.popup_rate_me;
}
